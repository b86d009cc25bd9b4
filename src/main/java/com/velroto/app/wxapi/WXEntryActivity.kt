/*
 * Activity that receives WeChat SDK callbacks through the Umeng callback base class and logs every
 * response. Only a successful authorization response leads anywhere: its code is handed to
 * sendWechatLoginMsg. User cancel, auth denial and any other error code are only logged.
 */
package com.velroto.app.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.velroto.msg.sendWechatLoginMsg
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("WXEntryActivity", "onCreate ....")
    }
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without this, getIntent would keep returning the intent that first started the activity,
        // not the newest callback intent.
        setIntent(intent)
    }
    override fun onResp(baseResp: BaseResp) {
        super.onResp(baseResp)
        Log.i("WXEntryActivity", "onResp ${baseResp.errCode}, type: ${baseResp.type}")

        // Responses of any other command type get nothing beyond the log line above.
        if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            when (baseResp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    if (baseResp is SendAuth.Resp) {
                        val rep = baseResp as SendAuth.Resp
                        // 请求的code
                        Log.i("WXEntryActivity", "loginwx ${rep.code}")
                        val code = rep.code
                        val state = rep.state
                        // The non-null assertion throws a NullPointerException if a successful
                        // response carries no code.
                        sendWechatLoginMsg(code!!)
                    }
                }

                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    // 用户取消
                    Log.i("WXEntryActivity", "用户取消登录")
                }

                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    // 用户拒绝授权
                    Log.i("WXEntryActivity", "用户拒绝授权")
                }

                else -> {
                    Log.i("WXEntryActivity", "登录失败: ${baseResp.errCode}")
                }
            }
        }

    }
    /**
     * Incoming requests are only passed on to the base class.
     */
    override fun onReq(baseReq: BaseReq) {
        super.onReq(baseReq)
    }
}
