// Stand-in for Umeng push (com.umeng.message): builds the notification of a push message; no message arrives here.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public int getSmallIconId(Context context, UMessage msg) {
        return 0;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification();
    }

    public Uri getSound(Context context, UMessage msg) {
        return null;
    }
}
