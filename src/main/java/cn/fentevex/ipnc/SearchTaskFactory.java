/*
 * Creates the search and change-IP Runnables that DeviceSearcher submits to its executor, each
 * bound to the same DeviceSearcher.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.ChangeIpParams;

final class SearchTaskFactory {
	final DeviceSearcher owner;

	SearchTaskFactory(DeviceSearcher search) {
		owner = search;
	}

	public final BaseTask createSearchCMDTask() {
		return new SearchTask(owner);
	}

	public final BaseTask createChangeIPCMDTask(ChangeIpParams changeIpInfo) {
		return new ChangeIpTask(owner, changeIpInfo);
	}
}
