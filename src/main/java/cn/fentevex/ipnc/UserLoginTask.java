/*
 * Fetches phone-user data for path through CameraHttp. A 200 status passes the body to
 * UserApiClient.handleResponse under requestId; any other status reports ResultCode.FAILED. An
 * exception inside the try, including a null result or a failure in handleResponse, is logged and
 * also reported as FAILED.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.util.Logger;

final class UserLoginTask extends SdkTask {
    private String path = null;
    private int requestId;

    public UserLoginTask(UserApiClient owner, int requestId, String path) {
        super(owner, (byte) 0);
        this.path = path;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        UserApiClient apiClient;
        // Called before the try, so an exception thrown here leaves run without reporting
        // anything.
        OperationResult connect = CameraHttp.getPhoneUserInfo(this.path);
        try {
            if (connect.statusCode == 200) {
                UserApiClient.handleResponse(owner, this.requestId, connect.resultData);
                return;
            }
            // Failures are reported under the current device's ipncId, or "0" when no device info
            // is set.
            String str = owner.deviceInfo != null ? owner.deviceInfo.ipncId : "0";
            apiClient = owner;
            UserApiClient.dispatchCode(apiClient, str, this.requestId, ResultCode.FAILED);
        } catch (Exception e) {
            Logger.info("IPNCSDKUserFactory", "----Exception = " + e.toString(), false);
            apiClient = owner;
            UserApiClient.dispatchCode(apiClient, owner.deviceInfo != null ? owner.deviceInfo.ipncId : "0",
                    this.requestId, ResultCode.FAILED);
        }
    }
}
