package com.ixtafen.lib.billing.core.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The SDK's product types; the store handler maps them to its own. */
@Retention(RetentionPolicy.SOURCE)
@StringDef({"inapp-consumable", "inapp-non-consumable", "subs"})
public @interface ProductType {
}
