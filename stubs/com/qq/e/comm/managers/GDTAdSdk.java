// Stand-in for the GDT ads SDK (com.qq.e): ads are not served here; the SDK "starts" at once and every ad it is asked for answers that none is available.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private GDTAdSdk() {}

    public static void initWithoutStart(Context context, String appId) {
    }

    /** 启动成功：之后的广告请求都以"无广告"回调，调用方走无广告流程 */
    public static void start(OnStartListener listener) {
        listener.onStartSuccess();
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
