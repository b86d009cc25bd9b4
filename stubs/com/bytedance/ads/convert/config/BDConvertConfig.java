// Stand-in for the ByteDance conversion SDK: its settings; no lifecycle event happens here.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
    }
}
