/*
 * Holds one user's account record as parsed by Gson, where each @SerializedName maps a snake_case
 * JSON key onto a camelCase property, and any property without it must match its JSON key by its
 * own name.
 */
package com.velroto.repo

import com.google.gson.annotations.SerializedName

/**
 * Fields declared var, such as remainingUsage and childProtection, can be changed on an existing
 * instance, while val fields change only through copy(). As a data class, equals and hashCode
 * compare every constructor property.
 */
data class UserInfo(
    val email: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("is_superuser")
    val isSuperuser: Boolean,
    var full_name: String?,
    val did: String,
    val id: String,
    @SerializedName("membership_expire_at")
    val membershipExpireAt: String?,    // 会员到期日期
    @SerializedName("membership_package_id")
    val membershipPackageId: String?,   // 会员套餐ID
    @SerializedName("wechat_openid")
    val wechatOpenid: String?,
    //苹果登录
    val appleUserId: String?,
    @SerializedName("google_user_id")
    val googleUserId: String?, //google登录
    @SerializedName("remaining_usage")
    var remainingUsage: Int?,            // 剩余使用次数
    @SerializedName("is_vip")
    val isVip: Boolean,
    @SerializedName("wechat_nickname")
    val wechatNickname: String,
    @SerializedName("child_protection")
    var childProtection: Boolean?,    // 儿童保护服务
    @SerializedName("has_child_protection_record")
    var hasChildProtectionRecord: Boolean?,
    var birth_date: String?,          // 出生日期
    var gender: Int?,               // 性别
    var phone_number: String?,    // 手机号
    var isMaster: Boolean?,
    var newUser: Boolean?,        // 是否是新用户
    @SerializedName("has_filled_invite_code")
    var hasFilledInviteCode: Boolean,  // 是否填写过邀请码
    @SerializedName("registered_at")
    val registeredAt: String?, // 注册时间
)
