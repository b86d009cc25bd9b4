/*
 * Controls which keyboard panel is visible under the tab menu. onCreate must run first: it caches
 * the panel views from the root view and gives the tab view a KeyboardMenuPageTabSelect. That
 * callback records currentTab and calls showAiBack, showAiHello, showBoard or goSetting. Each show
 * method sets a fixed visibility on every cached panel. The keyboard and candidate views switch to
 * INVISIBLE rather than GONE, so they keep their layout space.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.keyboard.R
import com.velroto.keyboard.widget.KeyBoardTabMenuView

/**
 * @description：键盘Menu的page，即tab及下面的页面
 */
class KeyboardMenuPage {
    /**
     * Because this is lateinit, calling any show method or showTabs before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyBoardTabMenuView: KeyBoardTabMenuView
    /**
     * These panels are nullable because findViewById can return null; every access uses ?., so a
     * missing view is skipped.
     */
    private var aiBackLayout: View? = null
    private var aiHelloLayout: View? = null
    private var aiBoardSettingLayout: View? = null
    private var aiBoardLayout: View? = null
    private var boardCandidates: View? = null
    private var keyboardAiResult: View? = null
    private var aiGetLayout: View? = null
    /**
     * Holds the last selection made through KeyboardMenuPageTabSelect: 0 back, 1 hello, 2 board, 3
     * setting.
     */
    var currentTab: Int = 0
    fun onCreate(
        rootView: View,
        keyBoardTabMenuView: KeyBoardTabMenuView,
        onTabChange: (Int) -> Unit
    ) {
        this.keyBoardTabMenuView = keyBoardTabMenuView
        aiBackLayout = rootView.findViewById(R.id.ai_back_root)
        aiHelloLayout = rootView.findViewById(R.id.ai_hello_root)
        aiBoardSettingLayout = rootView.findViewById(R.id.ai_board_setting_root)
        aiBoardLayout = rootView.findViewById(R.id.skb_input_keyboard_view)
        boardCandidates = rootView.findViewById(R.id.candidates_bar)
        aiGetLayout = rootView.findViewById(R.id.keyboard_input_prepare_layout)
        keyboardAiResult = rootView.findViewById(R.id.keyboard_result_root)

        keyBoardTabMenuView.initView(KeyboardMenuPageTabSelect(onTabChange, this))
        keyBoardTabMenuView.setDefault(0)
    }

    fun onDestroy() {

    }


    fun showAiBack() {
        keyboardAiResult?.visibility = View.GONE
        keyBoardTabMenuView.visibility = View.VISIBLE
        aiBackLayout?.visibility = View.VISIBLE
        aiHelloLayout?.visibility = View.GONE
        aiBoardSettingLayout?.visibility = View.GONE
        aiBoardLayout?.visibility = View.INVISIBLE
        boardCandidates?.visibility = View.INVISIBLE
        aiGetLayout?.visibility = View.GONE
    }

    fun showAiHello() {
        keyboardAiResult?.visibility = View.GONE
        keyBoardTabMenuView.visibility = View.VISIBLE
        aiBackLayout?.visibility = View.GONE
        aiHelloLayout?.visibility = View.VISIBLE
        aiBoardSettingLayout?.visibility = View.GONE
        aiGetLayout?.visibility = View.GONE
        aiBoardLayout?.visibility = View.INVISIBLE
        boardCandidates?.visibility = View.INVISIBLE
    }

    /**
     * Unlike the other two show methods, showBoard leaves keyboardAiResult unchanged.
     */
    fun showBoard() {
        keyBoardTabMenuView.visibility = View.VISIBLE
        aiBackLayout?.visibility = View.GONE
        aiHelloLayout?.visibility = View.GONE
        aiBoardSettingLayout?.visibility = View.VISIBLE
        aiBoardLayout?.visibility = View.VISIBLE
        boardCandidates?.visibility = View.VISIBLE
        aiGetLayout?.visibility = View.VISIBLE
    }

    fun goSetting() {

    }

    /**
     * showTabs(true) always shows the menu, but showTabs(false) hides it only on the board tab
     * (currentTab 2) and leaves it unchanged on other tabs.
     */
    fun showTabs(show: Boolean) {
        if(show){
            keyBoardTabMenuView.visibility=View.VISIBLE
        }else{
            if(currentTab == 2){
                keyBoardTabMenuView.visibility=View.GONE
            }
        }
    }


}
