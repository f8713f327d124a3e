package cn.fentevex.ipnc;

/**
 * Base task class for connection and alarm operations.
 */
abstract class ConnectionTask implements Runnable {

    final CameraClient device;

    /**
     * The private constructor is reached only through the one taking a byte, which ignores that
     * byte.
     */
    ConnectionTask(CameraClient device) {
        this.device = device;
    }

    // Package-private constructor used by subclasses
    ConnectionTask(CameraClient device, byte b) {
        this(device);
    }

    @Override
    public abstract void run();
}
