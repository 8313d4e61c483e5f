/*
 * Holds URLs keyed by language code, plus a switch flag and an offset that only this class can
 * set.
 */
package com.dallevan.quiz.brain.out.info

import com.cyvanix.framework.utils.LogUtil

class QuestionnaireConfig {
    private val url: MutableMap<String, String> = LinkedHashMap<String, String>()
    var switch: Boolean = false
        private set
    var offset:Int = 0
        private set

    /**
     * Falls back to the "en" entry when the language is absent, so the result is null only if "en"
     * is missing too.
     */
    fun getUrl(language:String):String?{
        LogUtil.i("language=${language}")
        if(url.containsKey(language)){
            return url[language]
        }
        return url["en"]
    }
}
