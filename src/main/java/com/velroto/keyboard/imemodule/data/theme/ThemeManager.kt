/*
 * ThemeManager holds the keyboard's single active theme, chosen from custom themes stored on disk
 * and a fixed list of builtin presets, and notifies registered listeners when it changes. The
 * selection state is made of the mode, the current name, the light and dark names and the system
 * dark flag. setTheme writes that state to a ContentProvider; init and onThemeChangedFromProvider
 * read it back, so writes made elsewhere can drive changes through a ContentObserver.
 * computeActiveTheme turns the state into a Theme, and setActiveTheme stores it and calls
 * fireChange only when it differs. init must run before activeTheme is read.
 */
package com.velroto.keyboard.imemodule.data.theme

import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.database.ContentObserver
import android.util.Log
import com.velroto.keyboard.imemodule.prefs.AppPrefs
import com.velroto.keyboard.imemodule.prefs.WeakHashSet
import com.velroto.keyboard.imemodule.view.preference.ManagedPreference

object ThemeManager {
    
    private const val TAG = "themechange"
    
    private var appContext: Context? = null

    /**
     * getAllThemes returns these in this order, after all custom themes.
     */
    private val BuiltinThemes = listOf(
        ThemePreset.materialLight,
        ThemePreset.materialDark,
        ThemePreset.pixelLight,
        ThemePreset.pixelDark,
        ThemePreset.nordLight,
        ThemePreset.nordDark,
        ThemePreset.customRed,
        ThemePreset.aMOLEDBlack,
        ThemePreset.customBlue,
        ThemePreset.monokai,
        ThemePreset.customPink,
        ThemePreset.customCrimson,
        ThemePreset.customYellow,
        ThemePreset.customPurple
    )

    /**
     * getTheme falls back to this when no name matches.
     */
    val defaultTheme: Theme.Builtin = ThemePreset.materialLight
    private val DefaultLightTheme: Theme.Builtin = ThemePreset.materialLight
    private val DefaultDarkTheme: Theme.Builtin = ThemePreset.materialDark

    /**
     * lateinit, so reading activeTheme, or calling fireChange, before init, setTheme or
     * refreshThemes has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var _activeTheme: Theme
    val activeTheme: Theme get() = _activeTheme

    @JvmName("activeThemeValue")
    fun getActiveTheme(): Theme = activeTheme

    /**
     * Filled once when the object is first touched, then edited in place by saveTheme, deleteTheme
     * and refreshThemes.
     */
    private val customThemes = ThemeFilesManager.listThemes().toMutableList()

    /**
     * These four fields are the values written to and read from the provider columns theme_mode,
     * theme_name, light_theme and dark_theme.
     */
    private var currentThemeMode = ThemeMode.AUTO
    private var currentThemeName = defaultTheme.name
    private var lightThemeName = DefaultLightTheme.name
    private var darkThemeName = DefaultDarkTheme.name
    /**
     * Only consulted in AUTO mode; set from the Configuration in init and by
     * onSystemDarkModeChange.
     */
    private var isDarkMode = false

    /**
     * A custom theme shadows a builtin of the same name, and an unknown name never fails:
     * getTheme("missing") returns materialLight.
     */
    fun getTheme(name: String): Theme = customThemes.find { it.name == name }
        ?: BuiltinThemes.find { it.name == name }
        ?: defaultTheme

    fun isFollowingSystem(): Boolean = currentThemeMode == ThemeMode.AUTO

    fun currentMode(): ThemeMode = currentThemeMode
    fun currentThemeName(): String = currentThemeName

    fun getAllThemes(): List<Theme> = customThemes + BuiltinThemes

    fun getBuiltinThemes(): List<Theme.Builtin> = BuiltinThemes

    /**
     * Recomputes and notifies unconditionally, so listeners are called even if the resulting theme
     * is equal to the old one.
     */
    fun refreshThemes() {
        customThemes.clear()
        customThemes += ThemeFilesManager.listThemes()
        _activeTheme = computeActiveTheme()
        fireChange()
    }

    private val onChangeListeners = WeakHashSet<OnThemeChangeListener>()

    private fun setActiveTheme(value: Theme) {
        val oldName = if (::_activeTheme.isInitialized) _activeTheme.name else "未初始化"
        Log.d(TAG, ">>> activeTheme setter 被调用")
        Log.d(TAG, "    旧主题: $oldName")
        Log.d(TAG, "    新主题: ${value.name}")
        // Equality by == means an equal theme neither replaces the stored one nor notifies
        // listeners.
        if (::_activeTheme.isInitialized && _activeTheme == value) {
            Log.d(TAG, "    主题未改变，跳过")
            return
        }
        _activeTheme = value
        Log.d(TAG, "    主题已更新，准备触发监听器...")
        fireChange()
        Log.d(TAG, "<<< activeTheme setter 完成")
    }


    fun addOnChangedListener(listener: OnThemeChangeListener) {
        onChangeListeners.add(listener)
    }

    fun removeOnChangedListener(listener: OnThemeChangeListener) {
        onChangeListeners.remove(listener)
    }

    private fun fireChange() {
        Log.d(TAG, ">>> fireChange() 开始通知监听器")
        Log.d(TAG, "    当前监听器数量: ${onChangeListeners.size}")
        Log.d(TAG, "    当前主题: ${activeTheme.name}")
        // Listeners run synchronously on the caller's thread, each receiving the current
        // activeTheme.
        onChangeListeners.forEachIndexed { index, listener ->
            Log.d(TAG, "    通知监听器 #$index: ${listener.javaClass.simpleName}")
            listener.onThemeChange(activeTheme)
        }
        Log.d(TAG, "<<< fireChange() 通知完成")
    }

    fun interface OnThemeChangeListener {
        fun onThemeChange(theme: Theme)
    }

    /**
     * Registered with AppPrefs as soon as ThemeManager is first accessed, before init runs.
     */
    val prefs = AppPrefs.getInstance().registerProvider { ThemePrefs(it) }

    /**
     * Any theme preference change re-notifies listeners with the unchanged active theme; the theme
     * itself is not recomputed.
     */
    private val onThemePrefsChange = ManagedPreference.OnChangeListener<Any> { key, _ ->
        Log.d(TAG, "onThemePrefsChange: key=$key")
        fireChange()
    }

    /**
     * Files are written first, then the in-memory list: an existing name is replaced at its
     * position, a new one goes to index 0 so it is listed first.
     */
    fun saveTheme(theme: Theme.Custom) {
        ThemeFilesManager.saveThemeFiles(theme)

        val existingIndex = customThemes.indexOfFirst { it.name == theme.name }
        if (existingIndex >= 0) {
            customThemes[existingIndex] = theme
        } else {
            customThemes.add(0, theme)
        }

        // Only when the saved theme is the active one does it replace it, and listeners fire only
        // if the new content is unequal.
        if (activeTheme.name == theme.name) {
            setActiveTheme(theme)
        }
    }

    /**
     * Only custom themes are removed; a builtin name deletes nothing.
     */
    fun deleteTheme(name: String) {
        customThemes.find { it.name == name }?.let { theme ->
            ThemeFilesManager.deleteThemeFiles(theme)
            customThemes.remove(theme)
        }

        // The stored names still point at the deleted theme, so recomputing falls back through
        // getTheme. For example, in LIGHT mode with currentThemeName "foo", deleting "foo" yields
        // materialLight.
        if (activeTheme.name == name) {
            setActiveTheme(computeActiveTheme())
        }
    }

    /**
     * Null name arguments keep their fields, but mode is always overwritten and defaults to AUTO.
     * So setTheme("nordDark") alone leaves AUTO active, where currentThemeName is ignored and the
     * light or dark name decides.
     */
    fun setTheme(
        themeName: String? = null, 
        mode: ThemeMode = ThemeMode.AUTO,
        lightTheme: String? = null,
        darkTheme: String? = null,
        forceRefresh: Boolean = true
    ) {
        Log.d(TAG, ">>> ThemeManager.setTheme() 开始执行")
        Log.d(TAG, "    参数: themeName=$themeName, mode=$mode, lightTheme=$lightTheme, darkTheme=$darkTheme, forceRefresh=$forceRefresh")
        Log.d(TAG, "    当前状态: currentThemeMode=$currentThemeMode, currentThemeName=$currentThemeName")
        
        currentThemeMode = mode
        themeName?.let { currentThemeName = it }
        lightTheme?.let { lightThemeName = it }
        darkTheme?.let { darkThemeName = it }
        
        Log.d(TAG, "    更新后状态: currentThemeMode=$currentThemeMode, currentThemeName=$currentThemeName")
        Log.d(TAG, "    lightThemeName=$lightThemeName, darkThemeName=$darkThemeName")
        
        // The provider is written only after init has set appContext; a failed write is logged and
        // the in-memory state is still applied below.
        appContext?.let { context ->
            try {
                Log.d(TAG, "    准备更新 ContentProvider...")
                val values = ContentValues().apply {
                    put("theme_name", currentThemeName)
                    put("theme_mode", currentThemeMode.name)
                    put("light_theme", lightThemeName)
                    put("dark_theme", darkThemeName)
                }
                // No selection is passed, so the update applies to whatever the provider treats as
                // the whole table.
                val rowsUpdated = context.contentResolver.update(
                    ThemeContentProvider.CONTENT_URI,
                    values,
                    null,
                    null
                )
                Log.d(TAG, "    ContentProvider 更新完成，影响行数: $rowsUpdated")
            } catch (e: Exception) {
                Log.e(TAG, "    ❌ ContentProvider 更新失败", e)
            }
        } ?: run {
            Log.w(TAG, "    ⚠️ appContext 未初始化，跳过 ContentProvider 更新")
        }
        
        Log.d(TAG, "    准备计算并应用新主题...")
        val oldThemeName = if (::_activeTheme.isInitialized) _activeTheme.name else "未初始化"
        val newActiveTheme = computeActiveTheme()
        
        // With forceRefresh, an equal theme still notifies listeners. Otherwise setActiveTheme
        // skips equal themes, and on the first call it initialises _activeTheme and fires.
        if (forceRefresh && ::_activeTheme.isInitialized && _activeTheme == newActiveTheme) {
            Log.d(TAG, "    主题相同但强制刷新: ${newActiveTheme.name}")
            _activeTheme = newActiveTheme
            Log.d(TAG, "    强制触发监听器...")
            fireChange()
        } else {
            setActiveTheme(newActiveTheme)
        }
        
        Log.d(TAG, "    主题切换: $oldThemeName -> ${activeTheme.name}")
        Log.d(TAG, "<<< ThemeManager.setTheme() 执行完成")
    }

    /**
     * ThemePreset.reset() runs before every lookup. AUTO picks darkThemeName or lightThemeName by
     * isDarkMode, while LIGHT and DARK both use currentThemeName.
     */
    private fun computeActiveTheme(): Theme {
        ThemePreset.reset()
        return getTheme(
            when (currentThemeMode) {
                ThemeMode.AUTO -> if (isDarkMode) darkThemeName else lightThemeName
                ThemeMode.LIGHT -> currentThemeName
                ThemeMode.DARK -> currentThemeName
            }
        ).also { 
            Log.d(TAG, "computeActiveTheme: mode=$currentThemeMode, isDarkMode=$isDarkMode, themeName=${if (currentThemeMode == ThemeMode.AUTO) { if (isDarkMode) darkThemeName else lightThemeName } else { currentThemeName }}")
        }
    }
    
    /**
     * Returns true only when a row was read. It returns false when appContext is null, the cursor
     * is null or empty, or the query throws. It changes only the state fields, never the active
     * theme.
     */
    private fun loadThemeFromProvider(): Boolean {
        return appContext?.let { context ->
            try {
                context.contentResolver.query(
                    ThemeContentProvider.CONTENT_URI,
                    null,
                    null,
                    null,
                    null
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex("theme_name")
                        val modeIndex = cursor.getColumnIndex("theme_mode")
                        val lightIndex = cursor.getColumnIndex("light_theme")
                        val darkIndex = cursor.getColumnIndex("dark_theme")
                        
                        // A missing column leaves its field as it was; a null value resets it to
                        // the matching default name.
                        if (nameIndex >= 0) {
                            currentThemeName = cursor.getString(nameIndex) ?: defaultTheme.name
                        }
                        if (modeIndex >= 0) {
                            currentThemeMode = ThemeMode.fromString(cursor.getString(modeIndex))
                        }
                        if (lightIndex >= 0) {
                            lightThemeName = cursor.getString(lightIndex) ?: DefaultLightTheme.name
                        }
                        if (darkIndex >= 0) {
                            darkThemeName = cursor.getString(darkIndex) ?: DefaultDarkTheme.name
                        }
                        
                        Log.d(TAG, "Loaded theme from provider: mode=$currentThemeMode, name=$currentThemeName")
                        true
                    } else {
                        false
                    }
                } ?: false
            } catch (e: Exception) {
                Log.e(TAG, "Failed to load theme from provider", e)
                false
            }
        } ?: false
    }
    
    /**
     * notifyForDescendants is true, so changes to child URIs of CONTENT_URI also reach the
     * observer.
     */
    fun observeThemeChanges(context: Context, observer: ContentObserver) {
        try {
            context.contentResolver.registerContentObserver(
                ThemeContentProvider.CONTENT_URI,
                true,
                observer
            )
            Log.d(TAG, "ContentObserver registered")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to register ContentObserver", e)
        }
    }
    
    fun unobserveThemeChanges(context: Context, observer: ContentObserver) {
        try {
            context.contentResolver.unregisterContentObserver(observer)
            Log.d(TAG, "ContentObserver unregistered")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to unregister ContentObserver", e)
        }
    }

    /**
     * If the provider has no row or cannot be read, the state and active theme stay as they were.
     */
    fun onThemeChangedFromProvider() {
        Log.d(TAG, "onThemeChangedFromProvider called")
        if (loadThemeFromProvider()) {
            setActiveTheme(computeActiveTheme())
        }
    }

    /**
     * appContext is set first so provider access works, and isDarkMode before any computation so
     * AUTO resolves correctly.
     */
    fun init(context: Context, configuration: Configuration) {
        appContext = context.applicationContext
        isDarkMode = com.velroto.keyboard.imemodule.utils.isDarkMode(configuration)
        Log.d(TAG, "init: isDarkMode=$isDarkMode")
        
        // An empty provider is seeded with defaults through setTheme, which also sets the active
        // theme and fires listeners.
        if (!loadThemeFromProvider()) {
            Log.d(TAG, "No theme in provider, using defaults")
            setTheme(
                themeName = defaultTheme.name,
                mode = ThemeMode.AUTO,
                lightTheme = DefaultLightTheme.name,
                darkTheme = DefaultDarkTheme.name
            )
        }
        
        // Assigned directly, without comparing or notifying listeners.
        _activeTheme = computeActiveTheme()
        // Every managed preference of ThemePrefs gets the same listener.
        for (pref in prefs.managedPreferences.values) {
            pref.registerOnChangeListener(onThemePrefsChange)
        }
    }

    /**
     * The flag is always stored, but recomputation happens only in AUTO; in LIGHT or DARK the new
     * value takes effect after a later switch back to AUTO.
     */
    fun onSystemDarkModeChange(isDark: Boolean) {
        Log.d(TAG, "onSystemDarkModeChange: old=$isDarkMode, new=$isDark")
        isDarkMode = isDark
        if (currentThemeMode == ThemeMode.AUTO) {
            setActiveTheme(computeActiveTheme())
        }
    }

    /**
     * Passes currentThemeMode explicitly, so the mode is kept rather than reset to setTheme's AUTO
     * default.
     */
    @Deprecated("Use setTheme() instead", ReplaceWith("setTheme(theme.name, ThemeMode.LIGHT)"))
    fun setNormalModeTheme(theme: Theme) {
        setTheme(theme.name, currentThemeMode)
    }
}
