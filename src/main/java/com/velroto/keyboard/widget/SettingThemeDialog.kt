/*
 * Bottom-anchored dialog for picking the keyboard theme mode. Tapping an option only records a
 * pending mode and theme name and redraws the three tick icons. The choice is written to SPHolder
 * and ThemeManager only when the confirm button is pressed. After that the keyboard is rebuilt and
 * the caller's callback runs. Closing the dialog any other way, including tapping outside, drops
 * the pending choice.
 */
package com.velroto.keyboard.widget

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.velroto.keyboard.R
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.data.theme.ThemeMode
import com.velroto.keyboard.imemodule.data.theme.ThemePreset
import com.velroto.keyboard.imemodule.keyboard.KeyboardManager
import com.velroto.keyboard.imemodule.manager.InputModeSwitcherManager
import com.velroto.repo.SPHolder
import com.velroto.utils.setOnSingleClickListener

class SettingThemeDialog(
    context: Context,
    val callback: () -> Unit
) : AlertDialog(context) {

    companion object {
        private const val TAG = "themechange"
        /**
         * Builds and shows the dialog in one step; callback runs only after a confirmed selection.
         */
        fun show(context: Context,callback: () -> Unit){
            SettingThemeDialog(context, callback).apply {
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }

    // 中文注释：待确认的临时选择（未点“确定”前不生效）
    private var pendingMode: ThemeMode = ThemeManager.currentMode()
    private var pendingThemeName: String = ThemeManager.currentThemeName()

    /**
     * Read lazily, so the first lookup happens in initSelectionState, after onCreate has set the
     * layout.
     */
    private val followSystemImg by lazy { findViewById<ImageView>(R.id.follow_system_img) }
    private val nightImg by lazy { findViewById<ImageView>(R.id.night_img) }
    private val normalImg by lazy { findViewById<ImageView>(R.id.normal_img) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_theme)

        // 初始化选中态
        initSelectionState()

        // 点击“确定”才真正生效
        findViewById<View>(R.id.btn_determine)?.setOnSingleClickListener {
            applyPendingSelection()
            dismiss()
        }

        // 选项点击（先只设置 pending）
        findViewById<View>(R.id.follow_system_layout)?.setOnSingleClickListener {
            Log.d(TAG, "选中：跟随系统")
            // Keeps the current theme name; applyPendingSelection passes no name for AUTO in any
            // case.
            onOptionSelected(ThemeMode.AUTO, ThemeManager.currentThemeName())
        }
        findViewById<View>(R.id.little_layout)?.setOnSingleClickListener {
            Log.d(TAG, "选中：浅色（不跟随系统）")
            onOptionSelected(ThemeMode.LIGHT, ThemePreset.materialLight.name)
        }
        findViewById<View>(R.id.night_layout)?.setOnSingleClickListener {
            Log.d(TAG, "选中：深色（不跟随系统）")
            onOptionSelected(ThemeMode.DARK, ThemePreset.materialDark.name)
        }
    }

    /**
     * Re-reads ThemeManager so the ticks reflect the stored mode when the dialog is created.
     */
    private fun initSelectionState() {
        pendingMode = ThemeManager.currentMode()
        pendingThemeName = ThemeManager.currentThemeName()
        updateSelectionIcons(pendingMode)
    }

    /**
     * A null or empty name keeps the previous pending name. For example, choosing DARK and then
     * LIGHT replaces the name with the light preset's name, while a blank name would keep the dark
     * one.
     */
    private fun onOptionSelected(mode: ThemeMode, themeName: String?) {
        pendingMode = mode
        if (!themeName.isNullOrEmpty()) pendingThemeName = themeName
        updateSelectionIcons(mode)
    }

    /**
     * Exactly one icon is ticked for AUTO, DARK or LIGHT; any other mode leaves all three
     * unticked.
     */
    private fun updateSelectionIcons(mode: ThemeMode) {
        val selected = R.drawable.bg_im_keyboard_selected_tip
        val unselected = R.drawable.bg_im_keyboard_unselected_tip

        followSystemImg?.setImageResource(
            if (mode == ThemeMode.AUTO) selected else unselected
        )
        nightImg?.setImageResource(
            if (mode == ThemeMode.DARK) selected else unselected
        )
        normalImg?.setImageResource(
            if (mode == ThemeMode.LIGHT) selected else unselected
        )
    }

    private fun applyPendingSelection() {
        Log.d(TAG, "确认选择: mode=$pendingMode, theme=$pendingThemeName")
        // A mode other than these three changes nothing, yet the keyboard refresh and callback
        // below still run.
        when (pendingMode) {
            ThemeMode.AUTO -> {
                // 中文注释：跟随系统模式，不固定深浅
                SPHolder.isFollowSystemTheme = true
                // Only the mode is passed here, unlike the two fixed modes, which also pass a
                // theme name.
                ThemeManager.setTheme(mode = ThemeMode.AUTO)
            }
            ThemeMode.LIGHT -> {
                SPHolder.isFollowSystemTheme = false
                ThemeManager.setTheme(pendingThemeName.ifEmpty { ThemePreset.materialLight.name }, ThemeMode.LIGHT)
            }
            ThemeMode.DARK -> {
                SPHolder.isFollowSystemTheme = false
                ThemeManager.setTheme(pendingThemeName.ifEmpty { ThemePreset.materialDark.name }, ThemeMode.DARK)
            }
            else -> {}
        }

        // 中文注释：刷新键盘（如果在输入法内），然后通知外部更新状态
        refreshKeyboardIfNeeded()
        callback.invoke()
        Log.d(TAG, "主题确认完成")
    }

    /**
     * Rebuilds the current keyboard layout so the new theme shows. Any exception is logged and
     * swallowed as meaning the dialog runs outside the input method service, so confirming still
     * finishes and the callback still runs.
     */
    private fun refreshKeyboardIfNeeded() {
        Log.d(TAG, "   refreshKeyboardIfNeeded() 开始执行")
        try {
            Log.d(TAG, "   - 调用 KeyboardManager.instance.clearKeyboard()")
            KeyboardManager.instance.clearKeyboard()
            Log.d(TAG, "   - 调用 KeyboardManager.instance.switchKeyboard()")
            Log.d(TAG, "   - skbLayout = ${InputModeSwitcherManager.skbLayout}")
            KeyboardManager.instance.switchKeyboard(InputModeSwitcherManager.skbLayout)
            Log.d(TAG, "   ✅ 键盘刷新成功")
        } catch (e: Exception) {
            Log.w(TAG, "   ⚠️ 不在输入法服务内，跳过键盘刷新: ${e.javaClass.simpleName}: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * The edited attributes are assigned back to the window, because changes to the returned
     * object take effect only when set again. The transparent background leaves only the layout's
     * own drawing visible.
     */
    override fun onStart() {
        super.onStart()
        // 固定在屏幕底部，宽度占满（高度自适应）
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }?.let { window?.attributes = it }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
