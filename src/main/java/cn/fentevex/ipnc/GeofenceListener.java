/*
 * Callbacks for entering and leaving a geofence, each given one string.
 */
package cn.fentevex.ipnc;

public abstract interface GeofenceListener {
    public abstract void OnGeofenceEnter(String s);

    public abstract void OnGeofenceExit(String s);
}
