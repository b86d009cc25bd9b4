package com.velroto.keyboard.imemodule.view.preference

import android.content.Context
import android.preference.Preference
import com.velroto.keyboard.imemodule.data.theme.Theme

/**
 * 主题选择项：保存所选主题的名称，未选择时为 defaultValue 的名称
 */
@Suppress("DEPRECATION")
class ThemeSelectPreference(context: Context, defaultValue: Theme) : Preference(context) {
    init {
        setDefaultValue(defaultValue.name)
    }
}
