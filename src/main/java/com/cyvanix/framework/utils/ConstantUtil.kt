/*
 * Builds the path from the application's internal files folder, ending in images plus a separator;
 * the folder itself is not created here.
 */
package com.cyvanix.framework.utils

import com.cyvanix.framework.base.BaseApplication
import java.io.File

object ConstantUtil {
    /** The folder for the game's image files, ending with a separator. */
    @JvmStatic
    fun getImageFilesPath(): String =
        BaseApplication.getApplication().filesDir.absolutePath + File.separator + "images" + File.separator
}
