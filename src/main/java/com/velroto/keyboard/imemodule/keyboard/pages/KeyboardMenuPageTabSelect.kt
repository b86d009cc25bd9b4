/*
 * Tab-selection callback for KeyboardMenuPage. It first passes the index to the caller's
 * onTabChange, then stores it in currentTab and shows the matching panel. Any index other than 1,
 * 2 or 3 is stored as 0 and shows the back panel.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

internal class KeyboardMenuPageTabSelect(
    private val onTabChange: (Int) -> Unit,
    private val page: KeyboardMenuPage
) : (Int) -> Unit {
    override fun invoke(select: Int) {
        onTabChange(select)
        when (select) {
            1 -> {
                page.currentTab = 1
                page.showAiHello()
            }

            2 -> {
                page.currentTab = 2
                page.showBoard()
            }

            3 -> {
                page.currentTab = 3
                page.goSetting()
            }

            else -> {
                page.currentTab = 0
                page.showAiBack()
            }
        }
    }
}
