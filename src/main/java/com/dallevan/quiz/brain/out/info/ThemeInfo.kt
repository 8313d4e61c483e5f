/*
 * Mutable list entry for one theme, extending BaseListInfo with open, lock and completion state,
 * level numbers and display strings.
 */
package com.dallevan.quiz.brain.out.info

import com.cyvanix.framework.entity.base.BaseListInfo

class ThemeInfo : BaseListInfo() {
    var isComplete:Boolean = false
    var isOpen:Boolean = false
    var lvUnlock:Int = 0
    var unlockType:Int = 0
    var isNew:Boolean = false
    var tallLv:Int = 0
    var llBg:Int = 0
    var title:String = ""
    var btText:String =""
    var newStr:String = ""
    var name:String = ""
    var lockText:String =""
    var unlockText :String= ""
    var unlockRate:String = ""
    var btTextAgain :String= ""
    var themeBt1:String = ""
    var themeBt2:String = ""

    /**
     * TYPE_1 and TYPE_2 are compile-time integer constants, readable without an instance.
     */
    companion object{
        const val TYPE_1 = 1
        const val TYPE_2 = 2
    }
}
