/*
 * Receives WeChat Open SDK callbacks delivered to this activity and turns a payment result into an
 * in-app signal. onCreate and onNewIntent both pass the delivering intent to the IWXAPI, which
 * calls back into onResp. A successful payment is announced with a local broadcast, cancellation
 * and failure show toasts, and every response closes the activity.
 */
package com.velroto.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velroto.utils.ToastUtilKt;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try{
            api.handleIntent(getIntent(), this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

     @Override
     protected void onNewIntent(Intent intent) {
         super.onNewIntent(intent);
         // setIntent keeps getIntent in step with the intent being handled when the running
         // activity is launched again.
         setIntent(intent);
         api.handleIntent(intent, this);
     }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An errCode of 0 means success, and only this path broadcasts, so listeners hear
            // nothing on cancel or failure.
            if (resp.errCode == 0) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.velroto.app.PAY_SUCCESS"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtilKt.showToast(this, "取消支付");
            } else {
                ToastUtilKt.showToast(this, "支付失败");
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }
}
