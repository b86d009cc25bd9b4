package com.velroto.keyboard.imemodule.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velroto.keyboard.imemodule.application.ApplicationImp
import com.velroto.keyboard.imemodule.database.dao.ClipboardDao
import com.velroto.keyboard.imemodule.database.entry.Clipboard

/**
 * 键盘的本地数据库（剪贴板记录）
 * 剪贴板监听在主线程写入，故允许主线程访问
 */
@Database(entities = [Clipboard::class], version = 1, exportSchema = false)
abstract class DataBaseKT : RoomDatabase() {

    abstract fun clipboardDao(): ClipboardDao

    companion object {
        val instance: DataBaseKT by lazy {
            Room.databaseBuilder(ApplicationImp.context, DataBaseKT::class.java, "ime_database.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
