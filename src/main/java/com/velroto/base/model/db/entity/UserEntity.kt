package com.velroto.base.model.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

//用户表（可为null的属性，需要注明默认值“= null”，Java的写法是“@ColumnInfo private String patientName = null;”）
//（为null或主键的属性，需要注明类型“?”，Java的写法是“@PrimaryKey Object 或者 @NonNull @ColumnInfo private Object object;”）
@Deprecated("just for demo")
@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey(autoGenerate = true) var index: Long? = null,   // 主键id， 自增长
    var userAccount: String? = null,
    var userToken: String? = null,
    var userPwd: String? = null,
    var publicKey: String? = null,
    // 接口返回的数据对象
    var id: String = "",
    var nickName: String? = null,
    var avatar: String? = null,
    var permission: String? = null,

    // 关联令牌表
    @Ignore
    var token: TokenEntity? = null
)
