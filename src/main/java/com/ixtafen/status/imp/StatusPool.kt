/*
 * Typed key-value store over abstract loadValue and saveValue: getters check the key and cast,
 * while setters read the current value and, only when it differs, notify EwTriggerSDK and then
 * save.
 */
package com.ixtafen.status.imp

import checker.KeyChecker
import com.ixtafen.status.EwTriggerSDK

/**
 * # Description:
 * 状态池
 */
abstract class StatusPool {

    fun getBoolean(key: String): Boolean? {
        KeyChecker.check(key)
        // The safe cast yields null when the stored type differs, e.g. an Int stored under the key
        // and read through getLong.
        return loadValue(key) as? Boolean
    }

    fun getFloat(key: String): Float? {
        KeyChecker.check(key)
        return loadValue(key) as? Float
    }

    fun getInteger(key: String): Int? {
        KeyChecker.check(key)
        return loadValue(key) as? Int
    }

    fun getLong(key: String): Long? {
        KeyChecker.check(key)
        return loadValue(key) as? Long
    }


    fun getString(key: String): String? {
        KeyChecker.check(key)
        return loadValue(key) as? String
    }



    fun setFloat(key: String, value: Float) =
        setValue(key,value){getFloat(it)}

    fun setInteger(key: String, value: Int) =
        setValue(key,value){getInteger(it)}

    fun setLong(key: String, value: Long) =
        setValue(key,value){getLong(it)}

    fun <T> setValue(key: String, value: T, current: (String) -> T?){
        val old = current.invoke(key)
        if (value != old){
            // Listeners run before saveValue, so loadValue inside a listener still returns the old
            // value; an equal value triggers neither.
            EwTriggerSDK.triggerStatusChange(key, value as Any, old, this)
            saveValue(key,value)
        }
    }

    fun setString(key: String, value: String) =
        setValue(key,value){getString(it)}

    fun setBoolean(key: String, value: Boolean) =
        setValue(key,value){getBoolean(it)}

    abstract fun loadValue(key: String): Any?

    abstract fun <T>saveValue(key: String, value: T)

}
