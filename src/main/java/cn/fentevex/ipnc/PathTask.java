/*
 * Sends one parameter query with the given string to the current camera; the reply is discarded
 * and no result is reported.
 */
package cn.fentevex.ipnc;

final class PathTask extends DeviceCfgTask {
    final DeviceCfgFactory operation;
    String path;

    public PathTask(DeviceCfgFactory operation, int i, String s)
    {
        super(operation, (byte) 0);
        this.operation = operation;
        path = s;
    }

    @Override
    public final void run()
    {
        CameraHttp.queryDeviceWithParams(operation.currentRequest.host, operation.currentRequest.port, operation.currentRequest.userName, operation.currentRequest.password, path, false);
    }
}
