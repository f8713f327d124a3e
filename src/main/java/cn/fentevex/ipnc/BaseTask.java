/*
 * Common base for search-side Runnables, giving each task its DeviceSearcher.
 */
package cn.fentevex.ipnc;

abstract class BaseTask implements Runnable {
	final DeviceSearcher owner;

	BaseTask(DeviceSearcher owner) {
		this.owner = owner;
	}

	public abstract void run();
}
