// Stand-in for the OpenCV Android SDK's loader (org.opencv.android): loads the native library that org.openpnp:opencv bundles for this machine.
package org.opencv.android;

public final class OpenCVLoader {
    private static boolean loaded;

    private OpenCVLoader() {}

    /** 加载本地库（只加载一次）；加载失败返回 false */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                return false;
            }
        }
        return true;
    }
}
