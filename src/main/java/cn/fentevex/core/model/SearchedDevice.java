package cn.fentevex.core.model;

/**
 * A camera found by a LAN search (Activity_SearchAddDevice): its id, address and port, and
 * whether the user has ticked it for adding.
 */
public class SearchedDevice {
	public String id;
	public String ip;
	public String port;
	public boolean selected;

	public SearchedDevice() {
	}

	public SearchedDevice(String id, String ip, String port) {
		this.id = id;
		this.ip = ip;
		this.port = port;
	}
}
