package cn.fentevex.ipnc;

final class DeviceRef {

        final CameraClient device;

        private DeviceRef(CameraClient device) {
            this.device = device;
        }
    }
