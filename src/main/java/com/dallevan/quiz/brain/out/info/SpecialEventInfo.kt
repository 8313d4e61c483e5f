/*
 * Plain mutable holder for one special event's key, start time, level limit, rate, pay key and
 * price strings.
 */
package com.dallevan.quiz.brain.out.info

class SpecialEventInfo {
    var key:String = ""
    var beginTime:String =""
    var lvLimit:Int = 30
    var offRate:Int = 100
    var payKey:String = ""
    var oldPrice:String = ""
    var newPrice: String = ""
    var xmasSecs:Int = 0
}
