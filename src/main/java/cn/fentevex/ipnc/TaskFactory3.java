package cn.fentevex.ipnc;

/**
 * Holds a back-reference to the factory, which tasks receive as their owner.
 */
final class TaskFactory3 {
    final DeviceCfgFactory owner;

    private TaskFactory3(DeviceCfgFactory deviceCfgFactory) {
        this.owner = deviceCfgFactory;
    }

    TaskFactory3(DeviceCfgFactory deviceCfgFactory, byte b) {
        this(deviceCfgFactory);
    }
}
