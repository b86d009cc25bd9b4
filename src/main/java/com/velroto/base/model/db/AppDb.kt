/*
 * Defines the Room database for the user and patient-search-history tables and hands out one
 * shared instance, from which callers get both DAOs.
 */
package com.velroto.base.model.db

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.velroto.base.model.db.dao.PatSearHisDao
import com.velroto.base.model.db.dao.UserDao
import com.velroto.base.model.db.entity.PatSearHisEntity
import com.velroto.base.model.db.entity.UserEntity

// 主数据库
@Deprecated("just for demo")
@Database(
    entities = [UserEntity::class, PatSearHisEntity::class], version = 2, exportSchema = false
)
abstract class AppDb : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun patSearHisDao(): PatSearHisDao

    // 单例 Room 数据库
    companion object {
        private var instance: AppDb? = null

        @Synchronized
        fun getDataBase(application: Application): AppDb {
            // Returns the cached instance when set; otherwise builds "app_database" once and
            // stores it through also, while @Synchronized stops two concurrent first calls from
            // each building one.
            return instance ?: Room.databaseBuilder(
                application,
                AppDb::class.java, "app_database"
            ).allowMainThreadQueries().build().also { instance = it }
        }
    }
}
