package com.velroto.base.model.db.dao

import androidx.room.Dao

// 用户表的 Dao（AppDb 用）
@Deprecated("just for demo")
@Dao
interface UserDao
