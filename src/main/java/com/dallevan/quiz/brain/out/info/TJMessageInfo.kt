/*
 * Mutable container grouping list entries, themes, an optional sale entry and trail items. Callers
 * can fill the lists but cannot reassign the default theme.
 */
package com.dallevan.quiz.brain.out.info

class TJMessageInfo {
    var listType = 0
    var defThemeInfo:ThemeInfo? = null
        private set
    val listInfoList: MutableList<ListInfo> = ArrayList()
    val themeInfoList: MutableList<ThemeInfo> = ArrayList()
    var saleInfo:ListJsonInfo.SaleInfo? = null
    val trailItemList: MutableList<ListJsonInfo.TrailItem> = ArrayList()
    val lvEndGuide = ""

    inner class ListInfo

    inner class ThemeInfo
}
