package com.velroto.keyboard.imemodule.prefs

import android.content.Context
import android.content.SharedPreferences
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.prefs.behavior.DoublePinyinSchemaMode

/**
 * 键盘的偏好设置，按分组存放在 SharedPreferences（ime_prefs）中
 */
class AppPrefs private constructor(private val sp: SharedPreferences) {

    /**
     * 一个偏好项：读写 value 即读写 SharedPreferences
     */
    inner class Pref<T : Any>(private val key: String, private val defaultValue: T) {
        @Suppress("UNCHECKED_CAST")
        var value: T
            get() = when (defaultValue) {
                is Int -> sp.getInt(key, defaultValue)
                is Long -> sp.getLong(key, defaultValue)
                is Boolean -> sp.getBoolean(key, defaultValue)
                is String -> sp.getString(key, defaultValue)
                is Enum<*> -> defaultValue.javaClass.enumConstants!!
                    .firstOrNull { it.name == sp.getString(key, null) } ?: defaultValue
                else -> defaultValue
            } as T
            set(value) {
                val editor = sp.edit()
                when (value) {
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is String -> editor.putString(key, value)
                    is Enum<*> -> editor.putString(key, value.name)
                }
                editor.apply()
            }
    }

    // 内部状态：当前输入模式、Rime 方案名、最近一次剪贴板内容
    inner class Internal {
        val inputMethodPinyinMode = Pref("input_method_pinyin_mode", 0x2000 or 0x11)
        val pinyinModeRime = Pref("pinyin_mode_rime", "t9_pinyin")
        val clipboardUpdateTime = Pref("clipboard_update_time", 0L)
        val clipboardUpdateContent = Pref("clipboard_update_content", "")
    }

    inner class Input {
        val doublePYSchemaMode = Pref("double_pinyin_schema_mode", DoublePinyinSchemaMode.flypy)
    }

    inner class Clipboard {
        val clipboardListening = Pref("clipboard_listening", true)
        val clipboardSuggestion = Pref("clipboard_suggestion", true)
    }

    inner class KeyboardSetting {
        val halfWidthSymbolsMode = Pref("half_width_symbols_mode", false)
    }

    val internal = Internal()
    val input = Input()
    val clipboard = Clipboard()
    val keyboardSetting = KeyboardSetting()

    /**
     * 其他模块的偏好项（如 ThemePrefs）也存放在本 SharedPreferences 中
     */
    fun <T> registerProvider(provider: (SharedPreferences) -> T): T = provider(sp)

    companion object {
        @get:JvmName("instanceValue")
        val instance: AppPrefs by lazy {
            AppPrefs(ApplicationImp.context.getSharedPreferences("ime_prefs", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): AppPrefs = instance
    }
}
