/*
 * Holds theme screen settings: button and guide strings, counters, a list of theme names, and
 * per-theme item and language entries in two insertion-ordered maps. Most top-level fields have
 * private setters, so from outside they stay null or zero. The maps and lists are final
 * references, though callers can add to their contents.
 */
package com.dallevan.quiz.brain.out.info

class ThemeConfigJsonInfo {

    var beginBtn:String? = null
        private set
    var beginGuide:String? = null
        private set
    var incentiveCount:Int = 0
        private set
    var playAgain:String? = null
        private set
    var playGuide:String? = null
        private set
    var tallestLv:Int = 0
        private set
    var themeTitle:String? = null
        private set
    var theme_UnlockGuide:String? = null
        private set
    var theme_UnlockGuide_fail:String? = null
        private set
    var theme_back:String? = null
        private set
    var theme_cancel:String? = null
        private set
    var unlockGuide:String? = null
        private set
    var unlockRate:String? = null
        private set
    var winGetBtn:String? = null
        private set
    /**
     * Final reference; callers mutate the list contents rather than replacing it.
     */
    val themes:MutableList<String> = ArrayList()
    val showGuide = true
    var newString = ""
    /**
     * LinkedHashMap keeps entries in insertion order when iterated.
     */
    val themePairs:MutableMap<String,ThemeItemInfo> = LinkedHashMap()
    /**
     * Theme Lan Config
     */
    val lanPairs:MutableMap<String,ThemeLanConfig> = LinkedHashMap()

    /**
     * ThemeInfo
     */
    inner class ThemeItemInfo {

        // Apart from name, this is the only item field that callers can reassign.
        var completed:Boolean = false

        /**
         * Is New
         */
        var isNew:Boolean = false
            private set

        /**
         * isOpen
         */
        var isOpen:Boolean = false
            private set

        /**
         * LV Unlock
         */
        var lvUnlock:Int = 0
            private set

        /**
         * reward
         */
        var reward:Int = 0
            private set

        /**
         * Current Theme LV
         */
        var tallestLv:Int = 0
            private set
        // Like the fields above, this keeps its default of zero unless this class changes it.
        var unlockType:Int = 0
            private set
        var name:String = ""

        /**
         * LV状态
         */
        val levelStatus:MutableList<Int> = ArrayList()
    }

    /**
     * Theme Lan Config
     */
    inner class ThemeLanConfig {
        /**
         * All three strings are null until assigned, so readers must handle null.
         */
        var guide:String? = null
        var listGuide:String? = null
        var winGuide:String? = null
    }
}
