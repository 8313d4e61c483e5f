/*
 * Keeps app settings in the private preferences file named "app", with an in-memory map in front
 * of it. Every setter puts the value in the map at once and then queues a commit on the single
 * writer thread, so a get made right after sees the new value before it reaches disk. Every getter
 * checks the map first. On a miss it reads the file with the caller's default and stores that
 * result in the map. init must run before any getter or setter, because shared is lateinit.
 */
package com.cyvanix.framework.utils

import android.content.Context
import android.content.SharedPreferences

import java.util.concurrent.Executors

/**
 * SharedPreferences通用助手
 */
object SharedPreferencesHelper{
    lateinit var shared: SharedPreferences
    /**
     * Holds the last value set or read for each key. A key absent here, or cleared by a null, is
     * read again from the file on the next get.
     */
    private val cacheMap = mutableMapOf<String,Any?>()
    /**
     * Writes run on this one thread, in the order they were made, so callers never wait on commit().
     */
    private val threadPool = Executors.newFixedThreadPool(1)

    /**
     * Must be called before any other member touches shared.
     */
    @JvmStatic
    fun init(context: Context){
        shared = context.getSharedPreferences("app",Context.MODE_PRIVATE)
    }

    private fun getCacheValue(key:String):Any?{
        return cacheMap[key]
    }
    /**
     * A null value removes the key rather than storing null, so the map never holds null and a
     * miss always means a trip to the file.
     */
    private fun setCacheValue(key:String,value:Any?){
        if(value!=null){
            cacheMap[key] = value
        }else{
            cacheMap.remove(key)
        }
    }
    private fun runThreadPool(runnable: Runnable){
        threadPool.execute(runnable)
    }

    @JvmStatic
    fun setValue(key:String,value:Boolean){
        setCacheValue(key,value)
        // Setting key "a" to true and then false queues two commits, which this single thread runs
        // in that order, so false is what stays on disk.
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putBoolean(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:Boolean):Boolean{
        // With nothing stored and def false, the file returns false, which is cached, so later
        // calls skip the file.
        var value = getCacheValue(key) as Boolean?
        if(value==null){
            value = shared.getBoolean(key,def)
            setCacheValue(key,value)
        }
        return value
    }
    @JvmStatic
    fun setValue(key:String,value:Int){
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putInt(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:Int):Int{
        var value = getCacheValue(key) as Int?
        if(value==null){
            value = shared.getInt(key,def)
            setCacheValue(key,value)
        }
        return value
    }
    @JvmStatic
    fun setValue(key:String,value:Long){
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putLong(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:Long):Long{
        var value = getCacheValue(key) as Long?
        if(value==null){
            value = shared.getLong(key,def)
            setCacheValue(key,value)
        }
        return value
    }
    @JvmStatic
    fun setValue(key:String,value:Float){
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putFloat(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:Float):Float{
        var value = getCacheValue(key) as Float?
        if(value==null){
            value = shared.getFloat(key,def)
            setCacheValue(key,value)
        }
        return value
    }
    @JvmStatic
    fun setValue(key:String,value:Set<String>?){
        // A null set is removed from the cache, and putStringSet with null removes the key from
        // the file as well.
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putStringSet(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:Set<String>):Set<String>{
        var value = getCacheValue(key)
        if(value==null){
            value = shared.getStringSet(key,def)
            setCacheValue(key,value)
        }
        // The object held in the map is returned as it is, with no copy made here.
        return value as MutableSet<String>
    }
    @JvmStatic
    fun setValue(key:String,value:String?){
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            edtior.putString(key,value)
            edtior.commit()
        })
    }

    @JvmStatic
    fun getValue(key:String,def:String?):String?{
        // When def is null and the file has no value, the null result is not cached, so each such
        // call reads the file again.
        var value = getCacheValue(key) as String?
        if(value==null){
            value = shared.getString(key,def)
            setCacheValue(key,value)
        }
        return value
    }
    @JvmStatic
    fun setAny(key:String,value:Any?){
        setCacheValue(key,value)
        runThreadPool(Runnable {
            val edtior = shared.edit()
            // The branch follows the runtime type of value. A null goes to putString, which
            // removes the key from the file.
            when(value){
                null, is String->edtior.putString(key,value as String?)
                is Int->edtior.putInt(key,value)
                is Long->edtior.putLong(key,value)
                is Boolean->edtior.putBoolean(key,value)
                is Float->edtior.putFloat(key,value)
            }
            edtior.commit()
        })
    }
    @JvmStatic
    fun getAny(key:String,def:Any?):Any?{
        var value = getCacheValue(key)
        if(value==null){
            // The type of def picks the typed read. For example, def 0 reads an Int, def 0L reads
            // a Long, and any other type gives null.
            value = when(def){
                null, is String->shared.getString(key,def as String?)
                is Int->shared.getInt(key,def)
                is Long->shared.getLong(key,def)
                is Boolean->shared.getBoolean(key,def)
                is Float->shared.getFloat(key,def)
                else->null
            }
            setCacheValue(key,value)
        }
        return value
    }
}
