/*
 * Receives Baidu location fixes and stores their latitude and longitude in static
 * ReceiveMsgService fields, where other code can read them.
 */
package cn.fentevex.artandroidclientservice;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

final class BaiduLocationListener implements BDLocationListener {
    final ReceiveMsgService receiveMsgService;

    private BaiduLocationListener(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    /**
     * The byte tag is ignored. It only makes this constructor package-visible, and it delegates to
     * the private one.
     */
    BaiduLocationListener(ReceiveMsgService service, byte tag) {
        this(service);
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {

        // Receive Location
        int locType = location.getLocType();
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // Only GPS, offline and network fixes overwrite the stored coordinates. Any other location
        // type keeps the previous values.
        if (locType == BDLocation.TypeGpsLocation
                || locType == BDLocation.TypeOffLineLocation
                || locType == BDLocation.TypeNetWorkLocation) {
            location.getAddrStr();
            ReceiveMsgService.longitude = lon;
            ReceiveMsgService.latitude = lat;
        }

    }
}
