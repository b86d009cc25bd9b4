/*
 * Lets Room store List<String> fields as JSON text, using one shared Gson instance for both
 * directions. A null value passes through as null either way.
 */
package com.velroto.app.chatbot.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 类型转换器
 * 用于Room数据库存储List<String>类型
 */
class Converters {
    
    private val gson = Gson()
    
    /**
     * 将List<String>转换为JSON字符串
     */
    @TypeConverter
    fun fromStringList(value: List<String>?): String? {
        return value?.let { gson.toJson(it) }
    }
    
    /**
     * 将JSON字符串转换为List<String>
     */
    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        return value?.let {
            // The anonymous TypeToken subclass keeps the List<String> element type, which a plain
            // class reference would lose to erasure.
            val listType = object : TypeToken<List<String>>() {}.type
            gson.fromJson(it, listType)
        }
    }
}
