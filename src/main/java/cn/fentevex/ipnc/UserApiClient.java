/*
 * Builds form-style request strings for account, verification-code and device-binding operations
 * and submits them to the supplied executor as UserLoginTask runs. It also turns server replies
 * into listener callbacks. sendRequest selects the format through CommandCodeMap.commandIndex.
 * handleResponse maps a reply to a result code, or passes the raw text for some request types,
 * then calls dispatchResult. Results reach the UserLoginListener either at once on the calling
 * thread or later through ApiHandler, with fields on this object carrying the values.
 */
package cn.fentevex.ipnc;

import android.os.Handler;

import cn.fentevex.ipnc.model.BindRequest;
import cn.fentevex.ipnc.model.DeviceInfo;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * 执行设备登录、设备绑定、解绑操作的类<br>
 * 通过在发出请求时传入相应的代码，执行相应的功能操作<br>
 */
public final class UserApiClient {

	/**
	 * Set only by the device requests (cases 11-17). handleResponse reads its ipncId as the
	 * result's id, so it may still hold an earlier request's device.
	 */
	DeviceInfo deviceInfo = null;

	private UserLoginListener loginListener = null;

	/**
	 * When true, results are posted through the handler instead of calling the listener on the
	 * reporting thread.
	 */
	private boolean asyncDispatch = false;

	/**
	 * These four fields carry one pending result from dispatchResult to ApiHandler. A later
	 * dispatch before the handler runs overwrites them.
	 */
	String userId = null;

	int requestType;
	int resultCode;
	Object resultData;

	/**
	 * Created with the object, so it binds to the Looper of the constructing thread, which must
	 * have one.
	 */
	private Handler handler = new ApiHandler(this);

	private ExecutorService executor;
	private SessionHolder requestSender;

	/**
	 * Reports a result code with no data.
	 */
	static void dispatchCode(UserApiClient client, String userId,
			int requestType, int resultCode) {
		client.dispatchResult(userId, requestType, resultCode, null);
	}

	protected UserApiClient(ExecutorService executor) {
		this.executor = executor;
		requestSender = new SessionHolder(this, (byte) 0);
	}

	protected final void setLoginListener(UserLoginListener listener,
			boolean asyncDispatch) {
		loginListener = listener;
		this.asyncDispatch = asyncDispatch;
	}

	protected final UserLoginListener getLoginListener() {
		return loginListener;
	}

	/**
	 * LoginCode is a 1-based index into CommandCodeMap.commandIndex. A LoginCode of 0 or one past
	 * the table throws and is only logged; so is an info object of the wrong type or a null
	 * password. An index that matches no case leaves userInfo null, and the task is still
	 * submitted.
	 */
	protected final void sendRequest(int LoginCode, Object info) {
		try {
			String userInfo = null;
			switch (CommandCodeMap.commandIndex[LoginCode - 1]) {
			// info is appended by string conversion, so any object works here, and null appends
			// "null".
			case 1:
				userInfo = "username=client&password=client&clienttype=checkphone&phonenumber="
						+ info;
				break;
			case 2:
				BindRequest info3 = (BindRequest) info;
				userInfo = "username=client&password=client&clienttype=checkmessagecode&phonenumber="
						+ info3.phoneNumber + "&checkcode=" + info3.checkCode;
				break;
			case 3:
				BindRequest info0 = (BindRequest) info;
				userInfo = "username=client&password=client&clienttype=loginphone&phonenumber="
						+ info0.phoneNumber
						+ "&phonepassword="
						+ java.net.URLEncoder.encode(info0.phonePassword, "UTF-8") + "&phonemode=" + info0.phoneMode;
				break;
			case 4:
				BindRequest info2 = (BindRequest) info;
				userInfo = "clienttype=login&phonenumber=" + info2.phoneNumber
						+ "&phonepassword=" + java.net.URLEncoder.encode(info2.phonePassword, "UTF-8")
						+ "&checkcode=" + info2.checkCode + "&phonemode="
						+ info2.phoneMode;
				break;
			case 5:
				BindRequest info1 = (BindRequest) info;
				// Unlike the other cases, this string starts with '&' and ends with a bare reqjson
				// flag.
				userInfo = "&clienttype=logon&phonenumber=" + info1.phoneNumber
						+ "&phonepassword=" + java.net.URLEncoder.encode(info1.phonePassword, "UTF-8")
						+ "&phonetype=android&clientcode=" + info1.clientCode
						+ "&phonemode=" + info1.phoneMode + "&reqjson";
				break;
			// 用来对用户登录密码的修改
			case 6:
				BindRequest info6 = (BindRequest) info;
				userInfo = "clienttype=changephonepas&phonenumber="
						+ info6.phoneNumber + "&phonepassword="
						+ java.net.URLEncoder.encode(info6.phonePassword, "UTF-8") + "&checkcode=" + info6.checkCode;
				break;
			// 用来设备重新登录绑定
			case 7:
				BindRequest info7 = (BindRequest) info;
				userInfo = "clienttype=rebindphone&phonenumber="
						+ info7.phoneNumber + "&phonemode=" + info7.phoneMode
						+ "&checkcode=" + info7.checkCode;
				break;
			// 用来让平台给手机发送验证码
			case 8:
				BindRequest info8 = (BindRequest) info;
				userInfo = "clienttype=rebindcode&phonenumber="
						+ info8.phoneNumber;
				break;
			case 9:
				BindRequest info9 = (BindRequest) info;
				userInfo = "country=" + info9.country + "&countrycode="
						+ info9.countryCode + "&clienttype=logincode&phonenumber="
						+ info9.phoneNumber;
				break;
			case 10:
				BindRequest info10 = (BindRequest) info;
				userInfo = "clienttype=changepascode&phonenumber="
						+ info10.phoneNumber;
				break;
			case 11:
				DeviceInfo info4 = (DeviceInfo) info;
				deviceInfo = info4;
				userInfo = "clienttype=bindphone&phonenumber="
						+ info4.phoneNumber + "&ipncid=" + info4.ipncId
						+ "&reqjson";
				break;
			case 12:
				DeviceInfo info5 = (DeviceInfo) info;
				deviceInfo = info5;
				userInfo = "clienttype=unbindphone&phonenumber="
						+ info5.phoneNumber + "&ipncid=" + info5.ipncId
						+ "&reqjson";
				break;
			case 13:
				DeviceInfo info13 = (DeviceInfo) info;
				deviceInfo = info13;
				userInfo = "clienttype=addphoneuseripc&bindphonenumber="+info13.bindPhoneNumber+"&phonenumber="
						+ info13.phoneNumber + "&ipncid=" + info13.ipncId
						+ "&reqjson";
				break;
			case 14:
				DeviceInfo info14 = (DeviceInfo) info;
				deviceInfo = info14;
				userInfo = "clienttype=subphoneuseripc&phonenumber="
						+ info14.phoneNumber + "&ipncid=" + info14.ipncId
						+ "&reqjson";
				break;
			case 15:
				DeviceInfo info15 = (DeviceInfo) info;
				deviceInfo = info15;
				userInfo = "clienttype=useroperator&phonenumber="
						+ info15.phoneNumber + "&ipncid=" + info15.ipncId + "&value="+info15.value
						+ "&reqjson";
				break;
			case 16:
				DeviceInfo info16 = (DeviceInfo) info;
				deviceInfo = info16;
				userInfo = "clienttype=setzigbeelimits&phonenumber="
						+ info16.phoneNumber + "&ipncid=" + info16.ipncId + "&value="+info16.value
						+ "&zigbeeid=" +info16.extra;
				break;
			case 17:
				DeviceInfo info17 = (DeviceInfo) info;
				deviceInfo = info17;
				// Here the URL-encoded value comes from extra and is sent as phonepassword.
				userInfo = "clienttype=setipclocation&phonenumber="
						+ info17.phoneNumber + "&phonepassword=" +java.net.URLEncoder.encode(info17.extra, "UTF-8")+"&ipncid=" +info17.ipncId+"&longitude="+info17.longitude+"&latitude="+info17.latitude;
				break;
			}
			// Only the passwords are URL-encoded; the other values are joined as they are, so values
			// containing '&' or '=' change the request.
			executor.execute(new UserLoginTask(requestSender.owner, LoginCode,
					userInfo));
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}

	final void dispatchResult(String userId, int requestType, int resultCode,
			Object data) {
		// With async dispatch the listener runs later on the handler's thread. Otherwise it runs
		// now, on the thread that handled the reply.
		if (asyncDispatch) {
			this.userId = userId;
			this.requestType = requestType;
			this.resultCode = resultCode;
			resultData = data;
			if (handler != null) {
				handler.sendEmptyMessage(100);
			}
		} else {
			notifyLoginListener(userId, requestType, resultCode, data);
		}
	}

	/**
	 * Listener exceptions are caught and logged, so they never reach the task or handler that
	 * reported them.
	 */
	final void notifyLoginListener(String userId, int requestType,
			int resultCode, Object data) {
		try {
			if (loginListener != null) {
				loginListener.OnUserLoginCompletion(userId, requestType,
						resultCode, data);
			}
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}

	/**
	 * 解析服务器返回结果并分发；部分请求类型直接返回原始结果字符串
	 */
	static void handleResponse(UserApiClient client, int requestType,
			String response) {
		ArrayList<Object> list = new ArrayList<>();
		// response must not be null: trim would throw, and this method catches nothing.
		String result = response.trim();
		// The six bind-related request types skip parsing and get code 0 with the trimmed reply
		// text as data. Every other type gets a parsed code with an empty list.
		if (requestType != BindOperation.LOGIN_BIND
				&& requestType != BindOperation.BIND_ADMIN_DEVICE
				&& requestType != BindOperation.BIND_SHARED_DEVICE
				&& requestType != BindOperation.UNBIND_ADMIN_DEVICE
				&& requestType != BindOperation.UNBIND_SHARED_DEVICE
				&& requestType != BindOperation.SET_OPEN_SHARE) {
			int code;
			// Any reply containing "ok" anywhere counts as success.
			if (result.contains("ok")) {
				code = ResultCode.SUCCESS;
			} else {
				// the reason is enclosed in parentheses
				String[] parts = result.split("\\(");
				// The reason is the text between the first '(' and the next ')'. For example,
				// "error(password error)" gives "password error" and PASSWORD_ERROR, while a reply
				// without '(' gives "" and FAILED.
				String resultString = parts.length > 1 ? parts[1].split("\\)", -1)[0] : "";
				Logger.info("IPNCSDKUserFactory", "----resultString = " + resultString, true);
				if (resultString.equals("binded")) {
					code = ResultCode.BINDED;
				} else if (resultString.equals("noipncid")) {
					code = ResultCode.NO_IPNC_ID;
				} else if (resultString.equals("exists")) {
					code = ResultCode.EXISTS;
				} else if (resultString.equals("not limits")) {
					code = ResultCode.NOT_LIMITS;
				} else if (resultString.equals("logon")) {
					code = ResultCode.LOGON;
				} else if (resultString.equals("over times")) {
					code = ResultCode.OVER_TIMES;
				} else if (resultString.equals("check timeout")) {
					code = ResultCode.CHECK_TIMEOUT;
				} else if (resultString.equals("checkcode error")) {
					code = ResultCode.CHECKCODE_ERROR;
				} else if (resultString.equals("not login")
						|| resultString.equals("not phonenumber")
						|| resultString.equals("illegal phoneNumber")) {
					// Three different reasons map to NOT_LOGIN.
					code = ResultCode.NOT_LOGIN;
				} else if (resultString.equals("phonemode error")) {
					code = ResultCode.PHONEMODE_ERROR;
				} else if (resultString.equals("password error")) {
					code = ResultCode.PASSWORD_ERROR;
				} else {
					code = ResultCode.FAILED;
				}
			}
			// The id reported is the last stored device's ipncId, or "0" when no device request
			// has been made.
			client.dispatchResult(client.deviceInfo != null ? client.deviceInfo.ipncId : "0",
					requestType, code, list);
		} else {
			client.dispatchResult(client.deviceInfo != null ? client.deviceInfo.ipncId : "0",
					requestType, 0, result);
		}
	}

}
