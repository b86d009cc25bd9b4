package com.velroto.repo

import android.app.Application
import android.content.res.Configuration
import android.util.Log
import com.velroto.base.application.IApplication
import com.tencent.mmkv.MMKV
import java.util.UUID

class ApplicationImp: IApplication {

    override fun initModule(app: Application) {
        Log.i("ApplicationImp", "init kv!")
        MMKV.initialize(app)
    }

    companion object{
        private var sessionId: String? = null
        fun setSessionId(s: String?) {
            ApplicationImp.sessionId = s
        }

        // Creates a new random id when none is set yet
        fun getSessionId(): String? {
            if (sessionId.isNullOrEmpty()) {
                sessionId = UUID.randomUUID().toString()
            }
            return sessionId
        }
        private var chatbotSessionId: String? = null

        fun setChatbotSessionId(s: String?) {
            ApplicationImp.chatbotSessionId = s
        }

        // Creates a new random id when none is set yet
        fun getChatbotSessionId(): String? {
            if (chatbotSessionId.isNullOrEmpty()) {
                chatbotSessionId = UUID.randomUUID().toString()
            }
            return chatbotSessionId
        }

        private var useDefault: Int = 0
        fun getUseDefault(): Int{
            return useDefault
        }

        fun setUseDefault(i: Int){
            useDefault=i
        }


        private var isPictureSent: Boolean=false
        fun isPictureSent(): Boolean {
            return isPictureSent
        }

        fun setPictureSent(b: Boolean){
            isPictureSent=b
        }
    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }
}
