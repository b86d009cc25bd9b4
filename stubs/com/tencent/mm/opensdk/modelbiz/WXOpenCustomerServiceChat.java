// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the request that opens a customer-service chat.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenCustomerServiceChat {
    private WXOpenCustomerServiceChat() {}

    public static class Req extends BaseReq {
        public String corpId;
        public String url;

        /** 打开企业微信客服会话的请求类型 */
        @Override
        public int getType() { return 37; }
    }
}
