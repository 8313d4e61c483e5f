/*
 * Gson-mapped model of a list configuration, where @SerializedName maps the JSON keys "new" and
 * "LevelStatus" onto Kotlin names. Nested inner classes describe trail items, an ad table's texts
 * and a sale offer with its texts and time. Properties with private setters can be filled only
 * from inside the class or by reflection-based parsing.
 */
package com.dallevan.quiz.brain.out.info

import com.google.gson.annotations.SerializedName

class ListJsonInfo{
    @SerializedName("new")
    val newString =  ""
    val titleName =  ""
    @SerializedName("LevelStatus")
    val levelStatus: List<Int> =  ArrayList()
    val trailItems: List<TrailItem> =  ArrayList()
    val lvEndGuide =  ""
    val soundEffect =  true
    var tableAdLan: TableAdLan?=null
        private set
    var backCtrl=false
        private set
    var isLocal=false
    var themeConfig: ThemeConfigJsonInfo?=null
        private set
    /**
     * Status codes 1 to 3; nothing in this file compares against them.
     */
    companion object{
        const val STATE_FINISH=1
        const val STATE_DOING=2
        const val STATE_LOCK=3
    }
    /**
     * Unlike most fields, listType, isLocal and saleInfo can be set from outside after parsing.
     */
    var listType=0
    var saleInfo:SaleInfo?=null

    inner class TrailItem{
        val levelName =  ""
        var status=0
            private set
        var index=0
            private set
        val listName = ""
    }
    inner class TableAdLan{
        val lan ="cn"
        val title  = ""
        val btn  = ""
        val close  = ""
    }

    inner class SaleInfo{
        var saleLan:SaleLan?=null
            private set
        var offerTime=0
            private set
    }
    inner class SaleLan{
        var offerTitle:String?=null
            private set
        var day:String?=null
            private set
        var noads:String?=null
            private set
    }
}
