/*
 * Plays the scripted end of the talk guide. It hides the keyboard, then posts three reply bubbles
 * (beans built with -1), and finally shows the background overlay and finishes the keyboard guide.
 */
package com.velroto.guide

internal class GuideTalkThirdMsgStarter(
    private val activity: GuideTalkKeyboardActivity
) : () -> Unit {
    override fun invoke() {
        activity.hideSoftKeyboard(activity)

        val messageRunnables = listOf<() -> Unit>(
            {
                activity.adapter.addData(GuideImBean("哈哈哈哈行啊", -1))
                activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
            },
            {
                activity.adapter.addData(GuideImBean("走起", -1))
                activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
            },
            {
                activity.adapter.addData(GuideImBean("那我得穿得破一点。", -1))
                activity.binding.imList.smoothScrollToPosition(activity.adapter.itemCount - 1)
            },
            {
                activity.showGuideBgOverlay()
                activity.finishKeyboardGuide()
            }
        )

        // Each step is posted 800 ms after the previous one and stops once the activity is gone.
        fun runMessagesSequentially(index: Int) {
            // Each step is posted only from inside the previous one, so the four steps run about
            // 0.8, 1.6, 2.4 and 3.2 s after invoke, and recursion ends once index reaches 4.
            if (index >= messageRunnables.size) {
                return
            }

            val runnable = Runnable {
                if (activity.binding != null && !activity.isFinishing && !activity.isDestroyed) {
                    messageRunnables[index]()
                    runMessagesSequentially(index + 1)
                }
            }
            // Kept in the activity's delayedRunnables so the activity holds every step that has
            // been posted but may not have run yet.
            activity.delayedRunnables.add(runnable)
            activity.handler.postDelayed(runnable, 800L)
        }

        runMessagesSequentially(0)
    }
}
