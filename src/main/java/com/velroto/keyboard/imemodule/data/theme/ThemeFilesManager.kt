package com.velroto.keyboard.imemodule.data.theme

import android.util.Log
import com.velroto.keyboard.imemodule.application.ApplicationImp
import kotlinx.serialization.json.Json
import java.io.File

/**
 * 自定义主题的文件：每个主题一个 JSON 文件（<filesDir>/theme/<名称>.json）
 */
object ThemeFilesManager {

    private const val TAG = "ThemeFilesManager"

    private val json = Json { ignoreUnknownKeys = true }

    private val dir: File
        get() = File(ApplicationImp.context.filesDir, "theme").apply { mkdirs() }

    private fun themeFile(theme: Theme.Custom) = File(dir, "${theme.name}.json")

    fun listThemes(): List<Theme.Custom> =
        dir.listFiles { file -> file.extension == "json" }.orEmpty()
            .sortedByDescending { it.lastModified() }
            .mapNotNull { file ->
                try {
                    json.decodeFromString(Theme.Custom.serializer(), file.readText())
                } catch (e: Exception) {
                    Log.e(TAG, "读取主题失败: ${file.name}", e)
                    null
                }
            }

    fun saveThemeFiles(theme: Theme.Custom) {
        themeFile(theme).writeText(json.encodeToString(Theme.Custom.serializer(), theme))
    }

    fun deleteThemeFiles(theme: Theme.Custom) {
        themeFile(theme).delete()
    }
}
