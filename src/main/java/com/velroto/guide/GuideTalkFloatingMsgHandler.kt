/*
 * Send callback for GuideTalkKeyboardActivity: every message becomes a default bean, appended to
 * its list and scrolled into view.
 */
package com.velroto.guide

internal class GuideTalkFloatingMsgHandler(
    private val activity: GuideTalkKeyboardActivity
) : (String, Int) -> Unit {
    override fun invoke(message: String, status: Int) {
        activity.adapter.addData(GuideImBean(message))
        activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
    }
}
