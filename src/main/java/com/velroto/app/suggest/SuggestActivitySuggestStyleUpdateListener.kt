/*
 * Message subscriber that reloads SuggestActivity's style list whenever onSuggestStyleUpdated is
 * delivered.
 */
package com.velroto.app.suggest

import com.velroto.msg.Message

class SuggestActivitySuggestStyleUpdateListener internal constructor(private val activity: SuggestActivity) : Message() {
    override fun onSuggestStyleUpdated() {
        super.onSuggestStyleUpdated()
        activity.loadSuggestRoles()
    }
}
