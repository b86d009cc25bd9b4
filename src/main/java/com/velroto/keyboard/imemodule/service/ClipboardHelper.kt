/*
 * Watches the system clipboard and stores each non-blank primary clip in the clipboard table, once
 * init has registered this object as the listener. When suggestions are also enabled, it writes
 * the time and text of that clip into internal prefs for other code to read.
 */
package com.velroto.keyboard.imemodule.service

import android.content.ClipboardManager
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.database.DataBaseKT
import com.velroto.keyboard.imemodule.database.entry.Clipboard
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.utils.clipboardManager

object ClipboardHelper : ClipboardManager.OnPrimaryClipChangedListener {

    fun init() {
        ApplicationImp.context.clipboardManager.addPrimaryClipChangedListener(this)
    }

    override fun onPrimaryClipChanged() {
        AppPrefs.instance.run {
            // The listening setting is checked on every change, so turning it off stops recording
            // without removing the listener.
            if (!clipboard.clipboardListening.value) return
            // Only the first clip item is used, and a missing clip or a null or blank first item
            // leaves nothing to store.
            val clip = ApplicationImp.context.clipboardManager.primaryClip?.getItemAt(0)?.takeIf { !it.text.isNullOrBlank() }
            if (clip != null) {
                val content = clip.text.toString()
                DataBaseKT.instance.clipboardDao()
                    .insert(Clipboard(content))
                if (clipboard.clipboardSuggestion.value) {
                    internal.clipboardUpdateTime.value = System.currentTimeMillis()
                    internal.clipboardUpdateContent.value = content
                }
            }
        }
    }
}
