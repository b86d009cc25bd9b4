package com.velroto.base.model.db.dao

import androidx.room.Dao

// patSearHis 表的 Dao（AppDb 用）
@Deprecated("just for demo")
@Dao
interface PatSearHisDao
