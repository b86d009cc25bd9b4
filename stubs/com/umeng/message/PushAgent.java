// Stand-in for Umeng push (com.umeng.message): there is no push service here; register reports failure (no device token) and no message is delivered.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {}

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "推送服务不可用");
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationOnForeground(boolean show) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
