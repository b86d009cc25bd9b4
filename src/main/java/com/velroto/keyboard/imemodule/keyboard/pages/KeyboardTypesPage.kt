/*
 * Runs a chooser between a nine-key and a full pinyin keyboard and applies the chosen layout.
 * onCreate finds the chooser's views and wires the two option cards so that each toggles the
 * selection and stores a type code. It preselects the card that matches the stored Rime mode and
 * fills funItems. The confirm button and keyboard-type messages received through msg both call
 * onKeyboardMenuClick, which turns a menu mode into an input-mode value and a Rime schema name,
 * saves both and switches the keyboard. msg callbacks read the lateinit option views, so onCreate
 * must run first, and onDestroy undoes its registration.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.view.View
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.entity.SkbFunItem
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.keyboard.KeyboardManager
import com.velroto.keyboard.imemodule.manager.InputModeSwitcherManager
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.prefs.behavior.DoublePinyinSchemaMode
import com.velroto.keyboard.imemodule.prefs.behavior.SkbMenuMode
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.utils.setOnSingleClickListener
import java.util.LinkedList

class KeyboardTypesPage {

    private var inputView: InputView? = null
    /**
     * Starts true, but the preselection click at the end of onCreate always overwrites it.
     */
    private var isT9Selected = true
    private lateinit var btnTypeConfirm: View
    internal lateinit var keyboardType9: View
    internal lateinit var keyboardTypeAll: View
    private lateinit var type9Tip: View
    private lateinit var typeAllTip: View
    /**
     * onCreate appends entries in a fixed order: T9, 26-key, double pinyin, Lx17, then stroke.
     */
    val funItems: MutableList<SkbFunItem> = LinkedList()
    fun onCreate(inputView: InputView, currentView: View) {
        this.inputView = inputView
        // From here onKeyboardTypeChanged can switch layouts until onDestroy unregisters msg.
        msg.register()
        // The chooser is shown only while the flag on ApplicationImp is false; showing it sets the
        // flag, so any later onCreate starts with the chooser hidden.
        if (ApplicationImp.keyboardShowed) {
            currentView.visibility = View.GONE
        } else {
            currentView.visibility = View.VISIBLE
            ApplicationImp.keyboardShowed = true
        }
        btnTypeConfirm = currentView.findViewById(R.id.btn_type_confirm)
        keyboardType9 = currentView.findViewById(R.id.keyboard_type_9)
        keyboardTypeAll = currentView.findViewById(R.id.keyboard_type_all)
        type9Tip = currentView.findViewById(R.id.keyboard_9_selected_tip)
        typeAllTip = currentView.findViewById(R.id.keyboard_all_selected_tip)

        // The nine-key card highlights itself, clears the other card's background (resource 0
        // removes it), shows its own tip and stores type 1; the full card mirrors this with type
        // 2, the codes onKeyboardTypeChanged reads.
        keyboardType9.setOnSingleClickListener {
            keyboardType9.setBackgroundResource(R.drawable.bg_keyboard_type_selected)
            keyboardTypeAll.setBackgroundResource(0)
            type9Tip.visibility = View.VISIBLE
            typeAllTip.visibility = View.GONE
            isT9Selected = true
            SPHolder.keyboardType = 1
        }
        keyboardTypeAll.setOnSingleClickListener {
            keyboardTypeAll.setBackgroundResource(R.drawable.bg_keyboard_type_selected)
            keyboardType9.setBackgroundResource(0)
            type9Tip.visibility = View.GONE
            typeAllTip.visibility = View.VISIBLE
            isT9Selected = false
            SPHolder.keyboardType = 2
        }
        // Confirm applies the selected card as PinyinT9 or Pinyin26Jian, then hides the chooser.
        btnTypeConfirm.setOnSingleClickListener {
            if (isT9Selected) {
                onKeyboardMenuClick(
                    SkbFunItem(
                        currentView.context.getString(R.string.keyboard_name_t9),
                        R.drawable.selece_input_mode_py9,
                        SkbMenuMode.PinyinT9
                    )
                )
            } else {
                onKeyboardMenuClick(
                    SkbFunItem(
                        currentView.context.getString(R.string.keyboard_name_cn26),
                        R.drawable.selece_input_mode_py26,
                        SkbMenuMode.Pinyin26Jian
                    )
                )
            }
            currentView.visibility = View.GONE
        }
        // Swallow clicks so they don't reach the views underneath
        currentView.setOnClickListener {
        }
        val context = currentView.context
        // The value "pinyin" is what onKeyboardMenuClick stores for Pinyin26Jian, so it preselects
        // the full card; any other value, such as "t9_pinyin" or a double pinyin schema,
        // preselects the nine-key card. performClick goes through the listeners above, so this
        // also rewrites SPHolder.keyboardType.
        if (AppPrefs.instance.internal.pinyinModeRime.value == "pinyin") {
            keyboardTypeAll.performClick()
        } else {
            keyboardType9.performClick()
        }

        funItems += SkbFunItem(
            context.getString(R.string.keyboard_name_t9),
            R.drawable.selece_input_mode_py9,
            SkbMenuMode.PinyinT9
        )

        funItems += SkbFunItem(
            context.getString(R.string.keyboard_name_cn26), R.drawable.selece_input_mode_py26,
            SkbMenuMode.Pinyin26Jian
        )

        // The when is used as an expression, so every scheme needs a branch here; each branch
        // picks the label for the double pinyin entry.
        val name = when (AppPrefs.instance.input.doublePYSchemaMode.value) {
            DoublePinyinSchemaMode.ziguang -> R.string.double_pinyin_ziguang
            DoublePinyinSchemaMode.abc -> R.string.double_pinyin_abc
            DoublePinyinSchemaMode.flypy -> R.string.double_pinyin_flypy_plus
            DoublePinyinSchemaMode.mspy -> R.string.double_pinyin_mspy
            DoublePinyinSchemaMode.sogou -> R.string.double_pinyin_sougou
            DoublePinyinSchemaMode.natural -> R.string.double_pinyin_natural
        }
        funItems += SkbFunItem(
            context.getString(name), R.drawable.selece_input_mode_dpy26,
            SkbMenuMode.Pinyin26Double
        )

        funItems += SkbFunItem(
            context.getString(R.string.keyboard_name_pinyin_lx_17),
            R.drawable.selece_input_mode_lx17, SkbMenuMode.PinyinLx17
        )

        funItems += SkbFunItem(
            context.getString(R.string.keyboard_name_stroke),
            R.drawable.selece_input_mode_stroke, SkbMenuMode.PinyinStroke
        )

    }


    /**
     * Created on first access, which is the register call in onCreate.
     */
    val msg: Message by lazy {
        object : Message() {
            override fun onKeyboardTypeChanged(typeNow: Int) {
                super.onKeyboardTypeChanged(typeNow)
                // Type 1 selects T9, and every other value, not only 2, selects Pinyin26Jian.
                if (typeNow == 1) {
                    onKeyboardMenuClick(
                        SkbFunItem(
                            keyboardType9.context.getString(R.string.keyboard_name_t9),
                            R.drawable.selece_input_mode_py9,
                            SkbMenuMode.PinyinT9
                        )
                    )
                } else {
                    onKeyboardMenuClick(
                        SkbFunItem(
                            keyboardTypeAll.context.getString(R.string.keyboard_name_cn26),
                            R.drawable.selece_input_mode_py26,
                            SkbMenuMode.Pinyin26Jian
                        )
                    )
                }
            }
        }
    }

    /**
     * Maps the item's menu mode to an input-mode value and a Rime schema name, stores both in
     * preferences, clears the loaded keyboards, saves the mode, resets inputView if it is set and
     * switches to the layout that InputModeSwitcherManager reports.
     */
    internal fun onKeyboardMenuClick(objMenuMode: SkbFunItem) {

        val skbMenuMode = objMenuMode.skbMenuMode

        var inputMode: Int
        var pinyinRimeMode: String
        when (skbMenuMode) {
            SkbMenuMode.PinyinHandWriting -> {
                inputMode = 0x3000
                pinyinRimeMode = "handwriting"
            }

            SkbMenuMode.Pinyin26Jian -> {
                inputMode = 0x1000
                pinyinRimeMode = "pinyin"
            }

            SkbMenuMode.PinyinStroke -> {
                inputMode = 0x7000
                pinyinRimeMode = "stroke"
            }

            SkbMenuMode.PinyinLx17 -> {
                inputMode = 0x6000
                pinyinRimeMode = "double_pinyin_ls17"
            }

            // Uses the same input-mode value as Pinyin26Jian; only the schema name differs, built
            // from the current scheme value's string form.
            SkbMenuMode.Pinyin26Double -> {
                inputMode = 0x1000
                pinyinRimeMode =
                    "double_pinyin_${AppPrefs.instance.input.doublePYSchemaMode.value}"
            }

            else -> {
                // Covers PinyinT9 and any mode not listed above, such as PinyinHandWriting… no,
                // PinyinHandWriting has its own branch, so here that means PinyinT9 and the other
                // unlisted modes.
                inputMode = 0x2000
                pinyinRimeMode = "t9_pinyin"
            }
        }
        // The same low bits are added to every mode: for example, the T9 value 0x2000 becomes
        // 0x2011.
        inputMode = inputMode or 0x11
        AppPrefs.instance.internal.inputMethodPinyinMode.value = inputMode

        AppPrefs.instance.internal.pinyinModeRime.value = pinyinRimeMode
        // Clearing happens before saveInputMode and switchKeyboard, so the switch runs only after
        // the old keyboards have been dropped.
        KeyboardLoaderUtil.instance.clearKeyboardMap()
        KeyboardManager.instance.clearKeyboard()

        InputModeSwitcherManager.saveInputMode(inputMode)
        inputView?.resetToIdleState()
        // Read only after saveInputMode has stored the new mode.
        val skbLayout = InputModeSwitcherManager.skbLayout
        KeyboardManager.instance.switchKeyboard(skbLayout)
    }

    fun onDestroy() {
        msg.unregister()
    }
}
