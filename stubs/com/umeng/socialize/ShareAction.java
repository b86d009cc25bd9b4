// Stand-in for Umeng share (com.umeng.socialize): there is no share service here; open and share report onError, so the share is not done and the caller's failure path runs.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** 分享面板：列表里的平台都不可用 */
    public void open() {
        fail(displayList[0]);
    }

    public void share() {
        fail(platform);
    }

    private void fail(SHARE_MEDIA media) {
        if (callback != null) {
            callback.onError(media, new UnsupportedOperationException("分享服务不可用: " + media));
        }
    }
}
