package com.velroto.repo.observable

import com.velroto.localkv.SPRepository
import com.velroto.repo.UserInfo

/**
 * 可观察 SharedPreferences 使用示例
 */
object ObservableSPExample {

    private val mmkv = SPRepository.instance.default!!

    // Bool 类型示例 - isVibrateEnable
    val isVibrateEnable = ObservableBool(mmkv, "isVibrateEnable_v2", true)

    // Bool 类型示例 - isSoundEnable
    val isSoundEnable = ObservableBool(mmkv, "isSoundEnable_v2", false)

    // Bool 类型示例 - isFollowSystemTheme
    val isFollowSystemTheme = ObservableBool(mmkv, "isFollowSystemTheme_v2", true)

    // Int 类型示例 - KeyboardType
    val keyboardType = ObservableInt(mmkv, "keyboardType_v2", 1)

    // Int 类型示例 - GuideSettingStatus
    val guideSettingStatus = ObservableInt(mmkv, "guideSettingStatus_v2", 5)

    // String 类型示例 - AccessToken
    val accessToken = ObservableString(mmkv, "accessToken_v2", "")

    // String 类型示例 - LastBuyDialogDate
    val lastBuyDialogDate = ObservableString(mmkv, "lastBuyDialogDate_v2", "")

    // Long 类型示例 - LastSyncTime
    val lastSyncTime = ObservableLong(mmkv, "lastSyncTime_v2", 0L)

    // Object 类型示例 - User
    val user = ObservableObject(mmkv, "user_v2", UserInfo::class.java)

    // String Set 类型示例 - CacheUsers
    val cacheUsers = ObservableSet(mmkv, "cacheUsers_v2")
}
