package cn.fentevex.update;

/**
 * 检查更新结果 (UpdateCallback.CheckUpdateFinished的result参数)
 *
 */
final public class UpdateCheckResult {
	// 有新版本
	public final static int HAS_NEW_VERSION = 1;
	// 已经是最新版本
	public final static int LATEST_VERSION = 2;
	// 更新状态出错
	public final static int CHECK_ERROR = 3;
	// 本地升级: 当前FS版本不支持(低于3)
	public final static int LOCAL_UPGRADE = 4;
	/** 空构造器 */
	protected UpdateCheckResult() {
	}
}
