// Stand-in for the ByteDance conversion SDK: callbacks of its init and event sending.
package com.bytedance.ads.convert.callback;

public interface BDConvertLifecycleCallback {
    void onOtherError(int reason, Throwable throwable);

    void onEventSendFailure(String eventName, int reason, String requestId, Throwable throwable);

    void onInitFailure(int reason, Throwable throwable);

    void onInitSuccess();

    void onEventSendSuccess(String eventName, String requestId);
}
