/*
 * Exposes settings, session data and cached targets as mutable properties of one singleton. Every
 * property is backed by a localkv delegate built on the same SPRepository.instance.default store,
 * so callers read and assign plain properties while the delegates handle storage.
 */
package com.velroto.repo

import com.velroto.localkv.BoolDelegation
import com.velroto.localkv.IntDelegation
import com.velroto.localkv.LongDelegation
import com.velroto.localkv.ObjectDelegation
import com.velroto.localkv.ObjectListDelegation
import com.velroto.localkv.SPRepository
import com.velroto.localkv.SetDelegation
import com.velroto.localkv.StringDelegation
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.TargetEntity

/**
 * Kotlin runs all these initializers together the first time SPHolder is accessed, and each one
 * evaluates SPRepository.instance.default!!. That store must therefore be non-null before anything
 * here is touched; otherwise the NullPointerException surfaces as an initializer error and
 * SPHolder stays unusable for the rest of the process.
 */
object SPHolder {
    var accessToken by StringDelegation(SPRepository.instance.default!!)
    /**
     * UserInfo is used without an import, so it resolves from this package; its class token is
     * handed to the delegate along with the store.
     */
    var user by ObjectDelegation(SPRepository.instance.default!!,UserInfo::class.java)
    var firstLoad by BoolDelegation(SPRepository.instance.default!!,true)
    var keyboardTypeSelected by BoolDelegation(SPRepository.instance.default!!,false)
    /**
     * configStyle and alConfigStyle have the same GridItem list type but separate delegates, so
     * callers must choose the intended one.
     */
    var configStyle by ObjectListDelegation(SPRepository.instance.default!!,GridItem::class.java)
    var alConfigStyle by ObjectListDelegation(SPRepository.instance.default!!,GridItem::class.java)
    var keyboardType by IntDelegation(SPRepository.instance.default!!, 1)
    /**
     * Built with 5, while the other status integers in this object are built with 0.
     */
    var guideSettingStatus by IntDelegation(SPRepository.instance.default!!, 5)
    var keyboardSettingStatus by IntDelegation(SPRepository.instance.default!!, 0)
    var floatingGuideStatus by IntDelegation(SPRepository.instance.default!!, 0)
    var isInGuideMode by BoolDelegation(SPRepository.instance.default!!, false)
    var isVibrateEnable by BoolDelegation(SPRepository.instance.default!!, true)
    var isSoundEnable by BoolDelegation(SPRepository.instance.default!!, false)
    var isFollowSystemTheme by BoolDelegation(SPRepository.instance.default!!, true)
    var navHeight by IntDelegation(SPRepository.instance.default!!, 0)
    var currentPersonTarget by ObjectDelegation(SPRepository.instance.default!!, TargetEntity::class.java)
    var currentGroupTarget by ObjectDelegation(SPRepository.instance.default!!, TargetEntity::class.java)
    var currentTargetIsPerson by BoolDelegation(SPRepository.instance.default!!, true)
    var cacheTargetList by ObjectListDelegation(SPRepository.instance.default!!, TargetEntity::class.java)
    /**
     * Unlike the object and list delegates, SetDelegation receives no class token.
     */
    var cacheTargetPlatform by SetDelegation(SPRepository.instance.default!!)
    var cacheUser by SetDelegation(SPRepository.instance.default!!)
    var isOpenFloat by BoolDelegation(SPRepository.instance.default!!, true)
    var isFirstTimeFloatPermission by BoolDelegation(SPRepository.instance.default!!, true)
    //是否友盟statics初始化
    var uminit by BoolDelegation(SPRepository.instance.default!!, false)
    /**
     * Held as a String, whereas the later time markers use LongDelegation, so it is compared as
     * text rather than as a number.
     */
    var lastBuyDialogDate by StringDelegation(SPRepository.instance.default!!)
    //上次OCR使用的人设
    var lastOcrRoleId by IntDelegation(SPRepository.instance.default!!, 0)
    //上次用户生成建议使用的人设
    var lastSuggestRoleId by IntDelegation(SPRepository.instance.default!!, 0)
    // 是否已经触发过首次进入主页的任务
    var hasTriggeredFirstEnterHomeTask by BoolDelegation(SPRepository.instance.default!!, false)
    // 是否已经显示过登录提示文本框
    var hasShownLoginTipDialog by BoolDelegation(SPRepository.instance.default!!, false)
    // 上一次广告弹窗的时间戳
    var lastSplashAdTimestamp by LongDelegation(SPRepository.instance.default!!, 0L)
    // 上次进入后台的时间戳
    var lastBackgroundTimestamp by LongDelegation(SPRepository.instance.default!!, 0L)
    // 上次进入付费中心页面的时间戳
    var lastPaymentPageTimestamp by LongDelegation(SPRepository.instance.default!!, 0L)
    // 设备标识符
    var deviceToken by StringDelegation(SPRepository.instance.default!!)
}
