/*
 * Send callback for GuideTalkKeyboardActivity that builds the list bean according to the message
 * status.
 */
package com.velroto.guide

internal class GuideTalkKeyboardMsgHandler(
    private val activity: GuideTalkKeyboardActivity
) : (String, Int) -> Unit {
    override fun invoke(message: String, status: Int) {
        // Status -1 adds a default bean, status 1 adds a bean built with -1 as its second
        // argument, and any other status adds nothing; both added cases scroll to the new last
        // row.
        when (status) {
            -1 -> {
                activity.adapter.addData(GuideImBean(message))
                activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
            }

            1 -> {
                activity.adapter.addData(GuideImBean(message, -1))
                activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
            }
        }
    }
}
