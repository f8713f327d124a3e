package cn.fentevex.update;

/**
 * Called on the handler's thread. updateNoteC and updateNoteE stay null unless the version file
 * had updateC or updateE.
 */
public interface UpdateCallback {
	// 参数updateType为：无参模式下为服务器端软件版本号,	2 更新内核,	3 更新文件系统, 4 更新内核和文件系统, 5 本地升级
	// updateParam为：  2 内核升级参数,	  3 文件系统升级参数,  4 文件系统升级参数@内核升级参数, 5 文件系统升级参数
	// result  : 有新版本: UpdateCheckResult.HAS_NEW_VERSION, 已经是最新版本: UpdateCheckResult.LATEST_VERSION, 更新新状态出错: UpdateCheckResult.CHECK_ERROR, 本地升级: UpdateCheckResult.LOCAL_UPGRADE
	public void CheckUpdateFinished(int result, int updateType, String updateNoteC, String updateNoteE, String updateParam);
}
