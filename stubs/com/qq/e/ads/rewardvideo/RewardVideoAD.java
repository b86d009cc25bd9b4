// Stand-in for the GDT ads SDK (com.qq.e): a rewarded video that never loads; loadAD answers onError (no ad), so the caller's no-ad path runs.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** 无广告填充 */
    private static final int NO_AD = 5004;

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) {
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    /** 和真实请求一样异步回调（主线程） */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(NO_AD, "没有可用的广告")));
    }

    /** 从未加载到广告 */
    public boolean isValid() {
        return false;
    }

    /** 没有加载到的广告可以展示 */
    public void showAD() {
    }

    public void showAD(Activity activity) {
    }
}
