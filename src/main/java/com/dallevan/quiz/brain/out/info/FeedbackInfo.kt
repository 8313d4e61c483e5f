/*
 * Mutable holder for an area id, scene id, language and position, with position -1 until set.
 */
package com.dallevan.quiz.brain.out.info

class FeedbackInfo{
    var area_id:String = ""
    var scene_id:String = ""
    var pos:Int = -1
    var language:String = ""
}
