package com.velroto.keyboard.imemodule.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.velroto.keyboard.imemodule.database.entry.Clipboard

@Dao
interface ClipboardDao {
    @Insert
    fun insert(clipboard: Clipboard)

    // 最近的记录在前
    @Query("SELECT * FROM clipboard ORDER BY time DESC, id DESC")
    fun getAll(): List<Clipboard>
}
