// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): base of the requests the app builds.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
