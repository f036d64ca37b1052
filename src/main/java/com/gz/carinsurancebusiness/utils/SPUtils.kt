/*
 * Wraps the library's default preferences instance: primitives pass straight through, while
 * objects and lists are stored as Gson JSON strings. Callers share one lazily created instance
 * through getInstance.
 */
package com.gz.carinsurancebusiness.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * SharedPreferences 工具：基本类型交给 blankj 的 SPUtils(默认文件)，对象与列表以 JSON 存取。
 * flag 为 true 时提交即写入(commit)，否则异步写入(apply)。
 */
class SPUtils private constructor() {

    private val sp = com.blankj.utilcode.util.SPUtils.getInstance()
    private val gson = Gson()

    companion object {
        private val sInstance by lazy { SPUtils() }

        @JvmStatic
        fun getInstance(): SPUtils = sInstance
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun getString(key: String, def: String): String = sp.getString(key, def)

    fun put(key: String, value: Boolean) = sp.put(key, value)
    fun put(key: String, value: Long) = sp.put(key, value)
    fun put(key: String, value: Int) = sp.put(key, value)
    fun put(key: String, value: String) = sp.put(key, value)

    fun <T> getObjectWithJson(key: String, clazz: Class<T>, default: T?, flag: Boolean): T? {
        val json = sp.getString(key, "")
        // An absent key reads as empty, so it returns default; malformed JSON or a JSON null also
        // falls back to default instead of throwing.
        if (json.isEmpty()) return default
        return try {
            gson.fromJson(json, clazz) ?: default
        } catch (e: Exception) {
            default
        }
    }

    fun putObjectWithJson(key: String, obj: Any?, flag: Boolean) {
        // Null removes the key, so a later read sees it as absent and returns the caller's
        // default.
        if (obj == null) sp.remove(key, flag) else sp.put(key, gson.toJson(obj), flag)
    }

    fun getListObjectWithJson(key: String, type: Type, flag: Boolean): List<*> {
        val json = sp.getString(key, "")
        if (json.isEmpty()) return ArrayList<Any>()
        return try {
            // Never null: an absent key, bad JSON or null JSON gives an empty ArrayList; type must
            // carry the element type, e.g. a TypeToken of List<LoginBean>.
            gson.fromJson<List<*>>(json, type) ?: ArrayList<Any>()
        } catch (e: Exception) {
            ArrayList<Any>()
        }
    }

    fun putListObjectWithJson(key: String, list: List<*>, flag: Boolean) {
        sp.put(key, gson.toJson(list), flag)
    }
}
