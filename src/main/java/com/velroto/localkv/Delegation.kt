package com.velroto.localkv

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * MMKV 属性委托，key 为属性名
 */
class BoolDelegation(private val mmkv: MMKV, private val default: Boolean) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = mmkv.decodeBool(property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        mmkv.encode(property.name, value)
    }
}

class IntDelegation(private val mmkv: MMKV, private val default: Int) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = mmkv.decodeInt(property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        mmkv.encode(property.name, value)
    }
}

class LongDelegation(private val mmkv: MMKV, private val default: Long) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long = mmkv.decodeLong(property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        mmkv.encode(property.name, value)
    }
}

// 值为 null 时删除该 key
class StringDelegation(private val mmkv: MMKV) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? = mmkv.decodeString(property.name, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        if (value == null) mmkv.removeValueForKey(property.name) else mmkv.encode(property.name, value)
    }
}

class SetDelegation(private val mmkv: MMKV) : ReadWriteProperty<Any?, Set<String>?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String>? = mmkv.decodeStringSet(property.name, null)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>?) {
        if (value == null) mmkv.removeValueForKey(property.name) else mmkv.encode(property.name, value)
    }
}

// 对象以 Gson JSON 存储
class ObjectDelegation<T>(private val mmkv: MMKV, private val clazz: Class<out T>) : ReadWriteProperty<Any?, T?> {
    private val gson = Gson()

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? =
        mmkv.decodeString(property.name, null)?.let { gson.fromJson(it, clazz) }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value == null) mmkv.removeValueForKey(property.name) else mmkv.encode(property.name, gson.toJson(value))
    }
}

// 列表以 Gson JSON 数组存储
class ObjectListDelegation<T>(private val mmkv: MMKV, private val clazz: Class<T>) : ReadWriteProperty<Any?, MutableList<T>?> {
    private val gson = Gson()

    override fun getValue(thisRef: Any?, property: KProperty<*>): MutableList<T>? =
        mmkv.decodeString(property.name, null)?.let {
            gson.fromJson<MutableList<T>>(it, TypeToken.getParameterized(MutableList::class.java, clazz).type)
        }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: MutableList<T>?) {
        if (value == null) mmkv.removeValueForKey(property.name) else mmkv.encode(property.name, gson.toJson(value))
    }
}
