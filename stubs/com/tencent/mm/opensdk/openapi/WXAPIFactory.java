// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): sign-in and payment are not available here, so the API it makes sees no WeChat app, sends nothing and handles no callback.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NoWeChatApi();
    }

    /** 没有微信客户端：不注册、不发请求，也没有回调可处理 */
    private static final class NoWeChatApi implements IWXAPI {
        @Override
        public boolean registerApp(String appId) { return false; }

        @Override
        public boolean isWXAppInstalled() { return false; }

        /** 0：没有支持任何 API 版本的微信 */
        @Override
        public int getWXAppSupportAPI() { return 0; }

        @Override
        public boolean sendReq(BaseReq req) { return false; }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
    }
}
