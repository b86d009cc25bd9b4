package com.velroto.app.longshot.utils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import timber.log.Timber

/**
 * 设备工具类
 * 用于检测设备类型和系统版本
 */
object DeviceUtils {
    
    private const val TAG = "DeviceUtils"
    
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
    private const val KEY_KY_VERSION = "ro.mi.os.version.name"

    /**
     * 检测是否为MIUI系统
     * @return true表示是MIUI系统，false表示不是
     */
    fun isMIUI(): Boolean {
        return try {
            // 检查MIUI特有的系统属性
            val miuiVersionCode = getSystemProperty(KEY_MIUI_VERSION_CODE)
            val miuiVersionName = getSystemProperty(KEY_MIUI_VERSION_NAME)
            val miuiInternalStorage = getSystemProperty(KEY_MIUI_INTERNAL_STORAGE)
            val kyVersion = getSystemProperty(KEY_KY_VERSION)
            
            // 如果任何一个MIUI属性存在，则认为是MIUI系统
            val isMiui = miuiVersionCode != null ||
                    miuiVersionName != null ||
                    miuiInternalStorage != null
            val isHy = kyVersion != null && kyVersion != ""

            Timber.tag(TAG).d("=== MIUI 检测结果 ===")
            Timber.tag(TAG).d("ro.miui.ui.version.code: $miuiVersionCode")
            Timber.tag(TAG).d("ro.miui.ui.version.name: $miuiVersionName")
            Timber.tag(TAG).d("ro.miui.internal.storage: $miuiInternalStorage")
            Timber.tag(TAG).d("isMIUI: $isMiui")
            Timber.tag(TAG).d("isHy: $isHy")

            if (isMiui && isHy) {
                return false
            }

            isMiui
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "检测MIUI失败")
            false
        }
    }

    /**
     * 获取系统属性值
     */
    private fun getSystemProperty(key: String): String? {
        return try {
            val process = Runtime.getRuntime().exec("getprop $key")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val value = reader.readLine()
            reader.close()
            process.waitFor()
            value?.takeIf { it.isNotBlank() }
        } catch (e: IOException) {
            Timber.tag(TAG).e(e, "获取系统属性失败: $key")
            null
        }
    }
}
