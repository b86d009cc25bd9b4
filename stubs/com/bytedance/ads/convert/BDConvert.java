// Stand-in for the ByteDance conversion (Ocean Engine attribution) SDK: records nothing and sends nothing.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    private BDConvert() {}

    public static void init(Context context, BDConvertConfig config, Activity activity) {
    }

    public static void sendLaunchEvent(Context context) {
    }
}
