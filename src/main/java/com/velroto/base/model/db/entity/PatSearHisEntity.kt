package com.velroto.base.model.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 下方注解用来创建一个名为patSearHis的表
 * 1、定义实体类：PatSearHisEntity
 * 2、使用Entity注解定义表名：patSearHis
 * 3、使用PrimaryKey注解定义主键（主键自增长autoGenerate = true）
 */
@Deprecated("just for demo")
@Entity(tableName = "patSearHis")
data class PatSearHisEntity(
    @PrimaryKey(autoGenerate = true) var id: Int? = null,  // 主键id
    var patientName: String = ""
)
