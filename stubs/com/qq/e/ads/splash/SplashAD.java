// Stand-in for the GDT ads SDK (com.qq.e): a splash ad that never loads; fetching answers onNoAD, so the caller's no-ad path runs.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** 无广告填充 */
    private static final int NO_AD = 5004;

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** 和真实请求一样异步回调（主线程） */
    public void fetchFullScreenAdOnly() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "没有可用的广告")));
    }

    /** 没有加载到的广告可以展示 */
    public void showFullScreenAd(ViewGroup container) {
    }
}
