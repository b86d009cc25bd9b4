package com.velroto.repo.entity

import java.io.Serializable

/**
 * 用户的性别、出生年月日与 MBTI 个人信息。
 */
data class Meta(
    var gender: String? = null,// 性别
    var birth_year: String? = null,// 年份
    var birth_month_day: String? = null, // 月日
    var mbti_type: String? = null // MBTI 个人信息
) : Serializable
