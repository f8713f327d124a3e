/*
 * Coordinates device search and network-change commands. It owns a five-thread executor, the
 * shared UDP sockets, a Wi-Fi multicast lock and a 50-second search deadline. Tasks built by
 * SearchTaskFactory run on the executor and report back through notifySearchResult or
 * notifyChangeIpResult, either directly or via SearchHandler messages 100 and 101. The searching
 * flag is shared with the search and timeout tasks.
 */
package cn.fentevex.ipnc;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import cn.fentevex.ipnc.model.ChangeIpParams;
import cn.fentevex.ipnc.util.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 设备查询管理类<br>
 * 
 */
public final class DeviceSearcher {

	/**
	 * A successful search sets this to the replying device's address, without the leading '/'.
	 */
	public static String deviceAddress = null;

	/** Address that search and change-IP commands are broadcast to (tests point it at 127.0.0.1). */
	public static String broadcastAddress = "255.255.255.255";

	private SearchListener searchListener = null;
	private ChangeIpListener changeIpListener = null;

	/**
	 * Becomes true as soon as a search listener is registered, so from then on search results go
	 * through the handler.
	 */
	boolean postToHandler = false;

	boolean changeIpUseHandler = false;

	private ExecutorService executor = null;
	private SearchTaskFactory taskFactory = null;

	boolean searching = false;

	DatagramSocket sendSocket = null;
	DatagramSocket receiveSocket = null;

	WifiManager.MulticastLock multicastLock = null;

	String deviceId = null;

	private DatagramPacket packet = null;

	/**
	 * The Handler is created with the object, so it binds to the Looper of the constructing
	 * thread, which must have one.
	 */
	Handler handler = new SearchHandler(this);

	protected DeviceSearcher() {
		taskFactory = new SearchTaskFactory(this);
		executor = Executors.newFixedThreadPool(5);
	}

	protected final void setSearchListener(SearchListener listener) {
		searchListener = listener;
		postToHandler = true;
	}

	protected final void setChangeIpListener(ChangeIpListener listener,
			boolean useHandler) {
		changeIpListener = listener;
		changeIpUseHandler = useHandler;
	}

	protected final void startSearch(WifiManager wifiManager, String deviceId) {
		multicastLock = wifiManager.createMulticastLock("UDPwifi");
		this.deviceId = deviceId;
		// The lock and deviceId are replaced on every call, but a new task and timer start only
		// when no search is running. The running task reads deviceId on each reply.
		if (!searching) {
			executor.execute(taskFactory.createSearchCMDTask());
			searching = true;
			Timer timer = new Timer();
			timer.schedule(new SearchTimeoutTask(this), 50000L);
		}
	}

	protected final void changeIp(ChangeIpParams changeIpInfo) {
		try {
			executor.execute(taskFactory.createChangeIPCMDTask(changeIpInfo));
		} catch (NullPointerException e) {
			ErrorLogger.OutputException(e);
		}
	}

	protected final void closeReceiveSocket() {
		try {
			if (!receiveSocket.isClosed()) {
				receiveSocket.close();
			}
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}

	void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}
	
	void notifySearchResult(Object result) {
		try {
			if (searchListener != null) {
				searchListener.OnSearchCompletion(result);
			}
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}
	
	void notifyChangeIpResult(int resultCode, Object result) {
		try {
			if (changeIpListener != null) {
				changeIpListener.OnChangeipCompletion(resultCode, result);
			}
		} catch (Exception e) {
			ErrorLogger.OutputException(e);
		}
	}
	
	/**
	 * DataOutputStream.writeBytes keeps only the low eight bits of each char, so "admin" becomes 5
	 * bytes. A null input returns null.
	 */
	static byte[] toBytes(String input) {
		byte[] bytes = null;
		DataOutputStream dos = null;
		ByteArrayOutputStream baos;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeBytes(input);
			bytes = baos.toByteArray();
		} catch (Exception e) {
			// on failure the result stays null
		} finally {
			try {
				dos.close();
			} catch (Exception ignored) {
			}
		}
		return bytes;
	}
}
