package com.velroto.keyboard.imemodule.database.entry

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 剪贴板记录
 */
@Entity(tableName = "clipboard")
data class Clipboard(
    val content: String,
    val time: Long = System.currentTimeMillis(),
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
