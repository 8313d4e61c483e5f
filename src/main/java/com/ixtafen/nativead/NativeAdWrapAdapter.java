package com.ixtafen.nativead;

/**
 * The list adapter that places native ad rows (AdViewHolder) among the app's own rows; nothing in
 * this app builds such a list.
 */
public class NativeAdWrapAdapter {
}
