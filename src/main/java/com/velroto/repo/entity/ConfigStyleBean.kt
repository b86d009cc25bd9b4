package com.velroto.repo.entity

/**
 * 配置样式实体
 */
data class ConfigStyleBean(
    var config: List<GridItem>? = mutableListOf()
)
