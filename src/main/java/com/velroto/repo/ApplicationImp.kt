/*
 * Initializes MMKV key-value storage when the module starts, and holds process-wide state in a
 * companion object: two lazily generated session ids, an integer setting and a picture-sent flag.
 * Each id is regenerated whenever it reads as null or empty. The JvmName renames give the property
 * accessors distinct JVM names, so the explicit get/set functions can keep their plain names
 * without clashing. The trim-memory and configuration callbacks do nothing.
 */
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
        // Must run before any MMKV instance is opened elsewhere.
        MMKV.initialize(app)
    }

    companion object{
        // Creates a new random id when none is set yet
        @get:JvmName("sessionIdValue") @set:JvmName("sessionIdValue")
        var sessionId: String? = null
            get() {
                // An empty string counts as unset, just like null.
                if (field.isNullOrEmpty()) {
                    field = UUID.randomUUID().toString()
                }
                return field
            }
        /**
         * Passing null or "" does not leave the id blank, because the next read replaces it with a
         * fresh UUID.
         */
        fun setSessionId(s: String?) {
            ApplicationImp.sessionId = s
        }

        fun getSessionId(): String? {
            // This reads through the generating getter, so despite the nullable type it returns an
            // id.
            return sessionId
        }

        // Creates a new random id when none is set yet
        @get:JvmName("chatbotSessionIdValue") @set:JvmName("chatbotSessionIdValue")
        var chatbotSessionId: String? = null
            get() {
                if (field.isNullOrEmpty()) {
                    field = UUID.randomUUID().toString()
                }
                return field
            }

        fun setChatbotSessionId(s: String?) {
            // Clearing the id here only takes effect on the next read, which then creates a new
            // one.
            ApplicationImp.chatbotSessionId = s
        }

        fun getChatbotSessionId(): String? {
            return chatbotSessionId
        }

        @get:JvmName("useDefaultValue") @set:JvmName("useDefaultValue")
        var useDefault: Int = 0
        fun getUseDefault(): Int{
            return useDefault
        }

        fun setUseDefault(i: Int){
            useDefault=i
        }


        @get:JvmName("isPictureSentValue") @set:JvmName("isPictureSentValue")
        var isPictureSent: Boolean=false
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
