/*
 * Starts the SDK from a ContentProvider, whose onCreate Android runs while the app process starts
 * and before Application.onCreate. onCreate passes AdManager and SdkX to the inject functions
 * first, and only after that calls SdkX.initSdk with the Application.
 */
package com.ixtafen.ads

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import ads.topon.AdManager

import com.ixtafen.sdkx.InternalApi
import com.ixtafen.sdkx.injectAdsComponent
import com.ixtafen.sdkx.injectSdkXComponent

@InternalApi
class InitContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        injectAdsComponent(AdManager)
        injectSdkXComponent(SdkX)
        SdkX.initSdk(context!!.applicationContext as Application)
        return true
    }

    /**
     * The provider serves no data. Query, getType and insert return null, and delete and update
     * report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
