/*
 * Downloads files from the camera using names held on the factory, then reports the result. Action
 * 38 fetches one file named by changeIpInfo, with id as the folder and name as the file. Action 39
 * walks twelve slots of loginInfo.files under loginInfo.path, downloading each non-empty one.
 * Nothing is reported when the required factory field is null or the single name is empty.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.IdName;
import cn.fentevex.ipnc.model.PathList;
import cn.fentevex.ipnc.util.Logger;

final class FileTask extends DeviceCfgTask {
    final DeviceCfgFactory operation;
    int actionCode;

    /**
     * Downloads a single file (38) or a batch of up to 12 files (39) from the camera.
     */
    public FileTask(DeviceCfgFactory operation, int i)
    {
        super(operation, (byte) 0);
        this.operation = operation;
        actionCode = 38;
        actionCode = i;
    }

    @Override
    public final void run()
    {
        if(actionCode == 38)
            if(operation.changeIpInfo != null && operation.changeIpInfo.name != null && !operation.changeIpInfo.name.equals(""))
            {
                Logger.info(DeviceCfgFactory.logTag, (new StringBuilder("----filepath = ")).append(operation.changeIpInfo.id).toString(), true);
                Logger.info(DeviceCfgFactory.logTag, (new StringBuilder("----filename = ")).append(operation.changeIpInfo.name).toString(), true);
                int httpCode = CameraHttp.downloadFaceFile(operation.currentRequest.host, operation.currentRequest.port, operation.currentRequest.userName, operation.currentRequest.password, operation.changeIpInfo.id, operation.changeIpInfo.name);
                if(httpCode == 200)
                {
                    IdName idResult = new IdName((new StringBuilder(String.valueOf(operation.changeIpInfo.id))).append("/").append(operation.changeIpInfo.name).toString(), operation.changeIpInfo.name);
                    // For action 38 the status passed on is the raw HTTP code, so success arrives
                    // as 200 rather than the 100 used by other tasks.
                    operation.notifyResult(operation.currentRequest.deviceId, actionCode, httpCode, idResult);
                } else
                {
                    operation.notifyResult(operation.currentRequest.deviceId, actionCode, httpCode, null);
                }
            }
        if(actionCode == 39)
            if(operation.loginInfo != null)
            {
                // Slots line up with the indexes in files, so a skipped or failed download leaves
                // null in its slot. The loop reads twelve entries of files.
                String resultPaths[] = new String[12];
                for(int i = 0; i < 12; i++)
                {
                    // A null path skips every slot, so the PathList then holds twelve nulls and is
                    // still reported as 100.
                    if(operation.loginInfo.path == null || operation.loginInfo.files[i] == null || operation.loginInfo.files[i].equals(""))
                        continue;
                    int httpCode = CameraHttp.downloadFaceFile(operation.currentRequest.host, operation.currentRequest.port, operation.currentRequest.userName, operation.currentRequest.password, operation.loginInfo.path, operation.loginInfo.files[i]);
                    if(httpCode == 200)
                    {
                        resultPaths[i] = (new StringBuilder(String.valueOf(operation.loginInfo.path))).append("/").append(operation.loginInfo.files[i]).toString();
                        Logger.info(DeviceCfgFactory.logTag, (new StringBuilder("----filenamearray=")).append(resultPaths[i]).toString(), true);
                    }
                }

                PathList result = new PathList(operation.loginInfo.path, resultPaths);
                operation.notifyResult(operation.currentRequest.deviceId, actionCode, 100, result);
            }
    }
}
