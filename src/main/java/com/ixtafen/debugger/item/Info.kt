/*
 * A long click runs the callback given to setOnLongClick and reports the click as consumed. With
 * no callback set it returns false, so the platform's default handling goes on.
 */
package com.ixtafen.debugger.item

import android.view.View

/**
 * One row of the debugger's list. The host shows the title, tags the row's view with this item,
 * and hands it the row's clicks and long clicks.
 */
open class Info(val title: String) : View.OnLongClickListener {
    private var onLongClick: ((View) -> Unit)? = null

    fun setOnLongClick(call: (View) -> Unit) {
        onLongClick = call
    }

    override fun onLongClick(v: View): Boolean {
        val call = onLongClick ?: return false
        call(v)
        return true
    }
}
