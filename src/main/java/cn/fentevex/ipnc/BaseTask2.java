package cn.fentevex.ipnc;

abstract class BaseTask2 implements Runnable {
	final DeviceCfgFactory owner;

	private BaseTask2(DeviceCfgFactory operation) {
		owner = operation;
	}

	/**
	 * Every subclass goes through this constructor; the byte argument is not used.
	 */
	BaseTask2(DeviceCfgFactory operation, byte ignored) {
		this(operation);
	}

	@Override
	public abstract void run();
}
