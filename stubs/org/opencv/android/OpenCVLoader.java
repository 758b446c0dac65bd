// Stands in for org.opencv.android.OpenCVLoader of the OpenCV Android SDK (not served; the served
// org.openpnp:opencv jar is the desktop build, without the org.opencv.android package). initDebug() loads the
// OpenCV native library that the openpnp jar bundles for the host, and answers whether it could.
package org.opencv.android;

public class OpenCVLoader {
    private static Boolean loaded;

    public static synchronized boolean initDebug() {
        if (loaded == null) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = Boolean.TRUE;
            } catch (Throwable t) {
                loaded = Boolean.FALSE;
            }
        }
        return loaded;
    }
}
