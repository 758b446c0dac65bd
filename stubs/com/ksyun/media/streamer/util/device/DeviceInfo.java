// Stands in for com.ksyun.media.streamer.util.device.DeviceInfo of the KSYun streamer SDK (not served): what the
// device can encode. encode_h264 is 1 when an H.264 hardware encoder is present.
package com.ksyun.media.streamer.util.device;

public class DeviceInfo {
    public int encode_h264;
}
