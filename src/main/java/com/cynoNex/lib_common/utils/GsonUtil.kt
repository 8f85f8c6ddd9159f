package com.cynonex.lib_common.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Gson单例，统一json的序列化与反序列化
 */
class GsonUtil private constructor() {

    private val gson = Gson()

    companion object {
        // A field, not a property, so that getInstance() below can stand beside it.
        @JvmField
        val instance = GsonUtil()

        fun getInstance(): GsonUtil {
            return instance
        }
    }

    /**
     * 对象转json
     */
    fun toJson(any: Any?): String {
        return gson.toJson(any)
    }

    /**
     * json转对象；json为null或空时返回null
     */
    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    /**
     * json转泛型对象，如 object : TypeToken<List<X>>() {}.type
     */
    fun <T> fromJson(json: String?, typeOfT: Type): T {
        return gson.fromJson(json, typeOfT)
    }
}
