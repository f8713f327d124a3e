/*
 * Holds a back-reference to the DeviceCfgFactory that tasks receive as owner; the byte argument
 * only selects the package-visible constructor.
 */
package cn.fentevex.ipnc;

final class DeviceCfgTaskFactory {
    final DeviceCfgFactory owner;

    private DeviceCfgTaskFactory(DeviceCfgFactory deviceCfgFactory) {
        this.owner = deviceCfgFactory;
    }

    DeviceCfgTaskFactory(DeviceCfgFactory deviceCfgFactory, byte b) {
        this(deviceCfgFactory);
    }
}
