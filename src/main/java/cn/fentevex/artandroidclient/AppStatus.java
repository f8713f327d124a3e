package cn.fentevex.artandroidclient;

/**
 * Activity_CheckOnlineAdd 消息码（handler 的 what）和添加结果（arg1）
 */
final class AppStatus
{
	// handler 消息
	static final int UNKOWN=0;
	static final int WEBSERVER_BUSY=1;
	static final int WEBSERVER_READY=2;
	static final int WEBSERVER_REPLYED=3;
	static final int FINISHED=4;

	// 添加结果
	static final int Addedit_add_success=1;
	static final int Addedit_add_failed=2;
	static final int Addedit_add_timeout=3;

	static final String Addedit_add_success_msg="设备添加成功";
	static final String Addedit_add_failed_msg="设备添加失败";

	private AppStatus()
	{
	}
}
