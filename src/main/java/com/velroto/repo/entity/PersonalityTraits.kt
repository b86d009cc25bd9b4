package com.velroto.repo.entity

// 人格特性评分 - 通用字段
data class PersonalityTraits(
    val `专业度`: Int? = null,      // 专业度
    val `温暖度`: Int? = null,      // 温暖度
    val `深度`: Int? = null,        // 深度
    val `实用性`: Int? = null,      // 实用性
    val `耐心`: Int? = null,        // 耐心
    val `实战性`: Int? = null,      // 实战性
    val `直接性`: Int? = null,      // 直接性
    val `技巧性`: Int? = null,      // 技巧性
    val `指导性`: Int? = null,      // 指导性
    val `效率`: Int? = null,        // 效率
    val `智慧`: Int? = null,        // 智慧
    val `温和`: Int? = null,        // 温和
    val `引导性`: Int? = null,      // 引导性
    val `情感理解`: Int? = null,    // 情感理解
    val `积极性`: Int? = null,      // 积极性
    val `激励性`: Int? = null,      // 激励性
    val `建设性`: Int? = null,      // 建设性
    val `正面性`: Int? = null,      // 正面性
    val `支持性`: Int? = null       // 支持性
)
