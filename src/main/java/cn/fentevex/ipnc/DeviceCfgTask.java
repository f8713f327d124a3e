/*
 * Base for the factory's Runnable tasks; each task keeps a reference to its DeviceCfgFactory as
 * owner.
 */
package cn.fentevex.ipnc;

abstract class DeviceCfgTask implements Runnable {
	final DeviceCfgFactory owner;

	private DeviceCfgTask(DeviceCfgFactory operation) {
		owner = operation;
	}

	DeviceCfgTask(DeviceCfgFactory operation, byte ignored) {
		this(operation);
	}

	@Override
	public abstract void run();
}
