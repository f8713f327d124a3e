/*
 * Pairs an id string with a name string; both fields are public and mutable.
 */
package cn.fentevex.ipnc.model;

/**
 * 通过的ID和名称获取描述文件实体类
 */
public final class IdName {
    /** 通过ID */
    public String id;
    /** 描述文件 */
    public String name;

    public IdName(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
