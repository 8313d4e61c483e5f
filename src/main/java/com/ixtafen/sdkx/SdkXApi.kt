/*
 * Holds the two global components and the functions that set them. Reading either one before its
 * inject function has run throws UninitializedPropertyAccessException. Each inject replaces the
 * value already there, so the last call wins.
 */
package com.ixtafen.sdkx

/** The SDK's services, as the provider that starts first injects them. */
lateinit var sdkX: SdkXComponent
    /**
     * The private setter means only injectSdkXComponent can assign it.
     */
    private set

/** The SDK's ads, as the provider that starts first injects them. */
lateinit var ads: AdsComponent
    private set

/**
 * Can be called again and replaces the earlier component.
 */
fun injectSdkXComponent(component: SdkXComponent) {
    sdkX = component
}

fun injectAdsComponent(component: AdsComponent) {
    ads = component
}

/** Marks the SDK's own entry points, which apps do not call. */
annotation class InternalApi

enum class LaunchAction { SHOW_POLICY, CHECK_REAL_NAME, CHECK_GAME_TIME, CHECK_PERMISSIONS, LOGIN }

enum class EventEndPoint { ADJUST, UMENG, YF }

enum class AdType { VIDEO, INTERSTITIAL, BANNER, SPLASH, NATIVE }

enum class AdResult { FAIL, COMPLETE, REWARD }

/** Revenue of one ad show. */
data class AdRevenue(val value: Double, val currency: String)

/** One ad: its type, the platform serving it and its unit, then what the network reports. */
data class Ad(
    val type: AdType,
    val platform: String,
    val adUnitId: String,
    val networkName: String = "",
    val networkPlacementId: String = "",
    val revenue: AdRevenue? = null,
    val originAd: Any? = null,
)

/** What a native ad show needs; no component offers native ads yet. */
class NativeAdParams
