/*
 * Turns TopOn ad info into fields of the shared Ad model: a readable network name looked up from
 * the firm id, the network placement id, and revenue. withNetworkInfo returns a copy and keeps the
 * raw ATAdInfo as originAd.
 */
package ads.topon

import com.anythink.core.api.ATAdInfo
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdRevenue

// Maps a TopOn network firm id to the network's name.
fun getNetworkName(info: ATAdInfo): String {
    // An id with no branch gives "unknown " followed by the number, so 99 becomes "unknown 99".
    return when (info.networkFirmId) {
        1 -> "facebook"
        2 -> "admob"
        3 -> "inmobi"
        4 -> "Flurry"
        5 -> "applovin"
        6 -> "Mintegral"
        7 -> "mopub"
        8 -> "Tencent"
        9 -> "chartboost"
        10 -> "tapjoy"
        11 -> "ironsource"
        12 -> "unity"
        13 -> "vungle"
        14 -> "adcolony"
        22 -> "Baidu"
        17 -> "Oneway"
        28 -> "kuaishou"
        29 -> "sigmob"
        32 -> "myTarget"
        45 -> "Kidoz"
        37 -> "fyber"
        36 -> "Ogury"
        15 -> "Toutiao"
        39 -> "Huawei"
        66 -> "TopOnAdx"
        16 -> "JuLiangChuanMei"
        23 -> "Nend"
        24 -> "Maio"
        25 -> "StartApp"
        26 -> "SuperAwesome"
        21 -> "appnext"
        19 -> "JinShanYun"
        35 -> "MyOffer"
        else -> "unknown " + info.networkFirmId
    }
}

fun Ad.withNetworkInfo(atAdInfo: ATAdInfo): Ad {
    // ecpm is a price per thousand impressions, so dividing by 1000 gives the value of one
    // impression: an ecpm of 2.5 yields 0.0025. A null placement id or currency becomes an empty
    // string.
    return copy(
        networkName = getNetworkName(atAdInfo),
        networkPlacementId = atAdInfo.networkPlacementId.orEmpty(),
        revenue = AdRevenue(
            value = atAdInfo.ecpm / 1000.0,
            currency = atAdInfo.currency ?: "",
        ),
        originAd = atAdInfo,
    )
}
