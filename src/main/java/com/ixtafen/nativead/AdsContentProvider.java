/*
 * Content provider that serves files from the app's "ads" asset folder; query, insert, update,
 * delete and getType return null or zero. openAssetFile maps the last path segment of a URI to
 * "ads/<segment>" and opens it through AssetManager.openFd. localAdIds lists the ad ids whose
 * images ship with the app, and AdConfig.parse uses it to mark those ads as local material.
 */
package com.ixtafen.nativead;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdsContentProvider extends ContentProvider {

    /**
     * Read by AdConfig.parse when it chooses between online and local material.
     */
    public static List<String> localAdIds = new ArrayList<>();
    public static String authority = "";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        // Example: a URI ending in "/banner1.png" opens assets/ads/banner1.png. openFd works only
        // on assets stored uncompressed. On IOException the trace is printed and null is returned.
        AssetManager am = getContext().getAssets();
        String filePath = uri.getLastPathSegment();
        if (filePath == null) {
            throw new FileNotFoundException();
        }

        AssetFileDescriptor afd = null;
        try {
            afd = am.openFd("ads/" + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return afd;
    }
}
