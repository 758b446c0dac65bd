// Stands in for com.ksyun.media.streamer.util.device.DeviceInfoTools of the KSYun streamer SDK (not served): looks
// up the device's encoder capabilities. This replacement asks the platform's MediaCodecList for an H.264 encoder.
package com.ksyun.media.streamer.util.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class DeviceInfoTools {
    private static DeviceInfoTools instance;
    private DeviceInfo deviceInfo;

    public static synchronized DeviceInfoTools getInstance() {
        if (instance == null) {
            instance = new DeviceInfoTools();
        }
        return instance;
    }

    public synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            DeviceInfo info = new DeviceInfo();
            info.encode_h264 = hasH264Encoder() ? 1 : 0;
            deviceInfo = info;
        }
        return deviceInfo;
    }

    private static boolean hasH264Encoder() {
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
