/*
 * Callback for a search result, passed as an untyped object.
 */
package cn.fentevex.ipnc;

public abstract interface SearchListener {
    void OnSearchCompletion(Object obj);
}
