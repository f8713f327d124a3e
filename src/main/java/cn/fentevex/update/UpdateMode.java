/*
 * Holds the two update-mode constants; UpdateManager.defaultMode starts at MODE_FIRST.
 */
package cn.fentevex.update;

/**
 * 更新模式
 *
 */
final public class UpdateMode {
    public final static int MODE_SECOND = 2;
    public final static int MODE_FIRST = 1;
	/** 空构造器 */
	protected UpdateMode() {
	}
}
