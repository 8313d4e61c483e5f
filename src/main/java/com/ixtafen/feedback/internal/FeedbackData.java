/*
 * Holds one feedback draft in memory while the pages fill it in. The main page sets the type and
 * text, and isValid decides whether the draft is worth keeping. A type key may be a default rather
 * than a pick. getTypeKey always returns it, but getType returns null unless it was chosen. The
 * draft owns its attachments and extras and hands out the live collections.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One feedback draft: for whom (key: the service key, version: the app version), from where
 * (source: null or "tips"), its type, text, attachments and extras.
 */
public class FeedbackData {
    public final String key;
    public final String version;
    @Nullable
    public final String source;
    private String typeKey;
    private boolean typeChosen;
    private String content;
    private final List<String> attachments = new ArrayList<>();
    private final Map<String, Object> extras = new HashMap<>();

    public FeedbackData(Context context, String key, String version, @Nullable String source) {
        this.key = key;
        this.version = version;
        this.source = source;
    }

    @Nullable
    public String getTypeKey() {
        return typeKey;
    }

    /** chosen: the player picked it (not a default). */
    public void setTypeKey(String typeKey, boolean chosen) {
        this.typeKey = typeKey;
        this.typeChosen = chosen;
    }

    @Nullable
    public String getType() {
        // For example, setTypeKey("bug", false) makes getTypeKey "bug" but getType null.
        return typeChosen ? typeKey : null;
    }

    /** A draft worth keeping: a type, and text or an attachment. */
    public boolean isValid() {
        // A set type with empty text and one attachment is valid. A set type with null text and no
        // attachments is not.
        return typeKey != null && (content != null && !content.isEmpty() || !attachments.isEmpty());
    }

    @Nullable
    public String getContent() {
        return content;
    }

    public void setContent(@Nullable String content) {
        this.content = content;
    }

    public Collection<String> getAttachments() {
        return attachments;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(@Nullable Map<String, Object> extras) {
        // A null map leaves the extras empty.
        this.extras.clear();
        if (extras != null) this.extras.putAll(extras);
    }
}
