/*
 * Holds a single CameraClient in a final field, fixed at construction.
 */
package cn.fentevex.ipnc;

final class DeviceRef {

        final CameraClient device;

        DeviceRef(CameraClient device) {
            this.device = device;
        }
    }
