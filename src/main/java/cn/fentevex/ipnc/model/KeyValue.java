/*
 * Pairs a key string with a value string; both are public and mutable.
 */
package cn.fentevex.ipnc.model;

/**
 * Key Value
 */
public final class KeyValue {

    /** key */
    public String key;
    /** value */
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
