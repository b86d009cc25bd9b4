// Stand-in for Umeng U-Link (com.umeng.umlink): there is no link service here; a link resolves to no path (onError) and install parameters come back empty.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public final class MobclickLink {
    private MobclickLink() {}

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        listener.onError("U-Link 服务不可用: " + uri);
    }

    public static void getInstallParams(Context context, UMLinkListener listener) {
        getInstallParams(context, true, listener);
    }

    /** 没有匹配到新装参数 */
    public static void getInstallParams(Context context, boolean clipBoardEnabled, UMLinkListener listener) {
        listener.onInstall(new HashMap<>(), null);
    }
}
