/*
 * Lets Room keep a list of LoginBean.RoleList in one text column by turning it into JSON and back
 * with Gson.
 */
package com.velroto.base.model.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hcytech.base.model.data.LoginBean

// 类型转换器，供部分表使用
@Deprecated("just for demo")
class UserConverter {

    @TypeConverter
    fun stringToObject(value: String): List<LoginBean.RoleList> {
        // 使用TypeToken来指定解析的泛型类型
        val listType = object : TypeToken<List<LoginBean.RoleList>>() {}.type
        // The TypeToken keeps the full generic list type, so Gson builds RoleList elements rather
        // than plain maps.
        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun objectToString(list: List<LoginBean.RoleList>): String {
        return Gson().toJson(list)
    }

}
