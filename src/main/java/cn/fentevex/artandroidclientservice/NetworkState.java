package cn.fentevex.artandroidclientservice;

/**
 * The phone's network, as held in ReceiveMsgService.networkType: none, WiFi, mobile data, or the
 * WiFi of a camera in AP mode (gateway 192.168.8.x).
 */
public final class NetworkState {

    public static final int NONE = 0;
    public static final int WIFI = 1;
    public static final int MOBILE = 2;
    public static final int AP = 3;

    private NetworkState() {
    }
}
