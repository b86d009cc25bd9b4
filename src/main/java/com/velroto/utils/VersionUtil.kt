/*
 * Reads this app's own version name and code from PackageManager, using the flags-object overload
 * on API 33 and up and the int-flags one below; the getVersion functions wrap the properties.
 */
package com.velroto.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

/**
 * 获取应用版本名称
 */
val Context.versionName: String?
    get() {
        return if (Build.VERSION.SDK_INT >= 33) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)).versionName
        } else {
            packageManager.getPackageInfo(packageName, 0).versionName
        }
    }

/**
 * 获取应用版本号
 */
val Context.versionCode: Long
    /**
     * Thrown by getPackageInfo if the package is not found; the returned Long holds
     * versionCodeMajor in its upper 32 bits.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    get() {
        return if (Build.VERSION.SDK_INT >= 33) {
            PackageInfoCompat.getLongVersionCode(
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
            )
        } else {
            PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
        }
    }

/**
 * 获取应用版本名称
 */
@JvmName("versionNameOf")
fun Context.getVersionName(): String? = versionName

/**
 * 获取应用版本号
 */
@JvmName("versionCodeOf")
fun Context.getVersionCode(): Long = versionCode
