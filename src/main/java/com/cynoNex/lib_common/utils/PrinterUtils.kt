/*
 * Collects print items from JSON text into one array and wraps them under the key data, keeping
 * them in the order they were added.
 */
package com.cynonex.lib_common.utils

import org.json.JSONArray
import org.json.JSONObject

/**
 * 打印内容的组装：把一条或多条打印项(json对象或数组)收集起来，再整体转成交给打印服务的json
 */
object PrinterUtils {

    /**
     * 新的打印任务
     */
    fun getPrinter(): Printer {
        return Printer()
    }

    class Printer {

        private val items = JSONArray()

        /**
         * 加入打印项：一个json对象为一项，json数组中的每个对象各为一项
         */
        fun parse(json: String) {
            val text = json.trim()
            // Text starting with a bracket must be an array of objects; a non-object element
            // throws, and the elements added before it stay in the array.
            if (text.startsWith("[")) {
                val array = JSONArray(text)
                for (i in 0 until array.length()) {
                    items.put(array.getJSONObject(i))
                }
            } else {
                items.put(JSONObject(text))
            }
        }

        /**
         * 打印任务：一个json对象，键data下是按加入顺序排列的打印项数组
         */
        fun toJson(): JSONObject {
            return JSONObject().put("data", items)
        }
    }
}
