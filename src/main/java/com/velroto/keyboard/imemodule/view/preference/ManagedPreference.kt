package com.velroto.keyboard.imemodule.view.preference

import android.content.SharedPreferences
import androidx.core.content.edit
import com.velroto.keyboard.imemodule.prefs.WeakHashSet

/**
 * 存放在 SharedPreferences 中的一个偏好项；值变化时通知监听器
 */
open class ManagedPreference<T : Any>(
    val sharedPreferences: SharedPreferences,
    val key: String,
    val defaultValue: T,
) {

    fun interface OnChangeListener<in T> {
        fun onChange(key: String, value: T)
    }

    private val listeners = WeakHashSet<OnChangeListener<Any>>()

    // SharedPreferences 只弱引用它的监听器，这里持有
    private val spListener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
        if (changedKey == key) {
            val value = getValue()
            listeners.forEach { it.onChange(key, value) }
        }
    }

    @get:JvmName("currentValue")
    val value: T get() = getValue()

    @Suppress("UNCHECKED_CAST")
    open fun getValue(): T = when (defaultValue) {
        is Int -> sharedPreferences.getInt(key, defaultValue)
        is Long -> sharedPreferences.getLong(key, defaultValue)
        is Float -> sharedPreferences.getFloat(key, defaultValue)
        is Boolean -> sharedPreferences.getBoolean(key, defaultValue)
        is String -> sharedPreferences.getString(key, defaultValue)
        else -> defaultValue
    } as T

    open fun setValue(value: T) {
        sharedPreferences.edit { putValueTo(this, value) }
    }

    open fun putValueTo(editor: SharedPreferences.Editor) {
        putValueTo(editor, getValue())
    }

    private fun putValueTo(editor: SharedPreferences.Editor, value: T) {
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
        }
    }

    fun registerOnChangeListener(listener: OnChangeListener<Any>) {
        if (listeners.size == 0) sharedPreferences.registerOnSharedPreferenceChangeListener(spListener)
        listeners.add(listener)
    }
}
