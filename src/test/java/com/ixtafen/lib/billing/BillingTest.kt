/*
 * Robolectric tests of billing through its facade, its manager and the orders debug screen, with
 * BillingHandler acting as the store. Purchases and products put in its lists are what queries
 * return, and each query logs under the Billing tag. The handler's and manager's static lists
 * outlive each test, so setUp empties them and the log before every test. The tests cover query
 * order by product type, the uninitialized case, consumption, and unknown tokens.
 */
package com.ixtafen.lib.billing

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.lib.billing.core.handler.BillingHandler
import com.ixtafen.lib.billing.core.info.BillingEasyResult
import com.ixtafen.lib.billing.core.info.ProductConfig
import com.ixtafen.lib.billing.core.info.ProductInfo
import com.ixtafen.lib.billing.core.info.PurchaseInfo
import com.ixtafen.lib.sdk.IxtafenSdk
import com.ixtafen.lib.ui.billing.IIxtafenBillingActivity
import com.ixtafen.lib.ui.billing.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    @Before
    fun setUp() {
        IxtafenSdk.init(RuntimeEnvironment.getApplication())
        BillingHandler.purchases.clear()
        BillingHandler.products.clear()
        BillingManager.productConfigs.clear()
        ShadowLog.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun billingLog() = ShadowLog.getLogsForTag("Billing").map { it.msg }

    /**
     * Builds a one-product purchase whose order id is derived from the token (t1 gives order-t1)
     * and whose type decides how the orders screen and consume treat it.
     */
    private fun purchase(token: String, code: String, type: String) =
        PurchaseInfo(token, "order-$token", 1L, false, listOf(ProductConfig(code, type)),
            listOf(ProductInfo(code, "$code desc", "$1", 1_000_000, "USD", ProductInfo.GoogleProductDetails("inapp"))))

    @Test
    fun theOrdersScreenQueriesConsumablesThenSubscriptionsAndFindsNoOrder() {
        val controller = Robolectric.buildActivity(IIxtafenBillingActivity::class.java).setup()
        idle()
        // Opening the screen queries consumables and then subscriptions, logging each count. With
        // both empty, a toast says no valid order was found, and the query button repeats that
        // toast.
        assertEquals(listOf("purchases inapp: 0", "purchases subs: 0"), billingLog().filter { it.startsWith("purchases") })
        assertEquals("未查询到有效订单", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        controller.get().findViewById<View>(R.id.tvQuery).performClick()
        idle()
        assertEquals("未查询到有效订单", ShadowToast.getTextOfLatestToast())
        // The back image finishes the screen.
        controller.get().findViewById<View>(R.id.ivBlack).performClick()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun queryPurchasesAnswersUnpaidOnceBillingStartedAndOnlyLogsBefore() {
        var answer: List<PurchaseInfo>? = null
        // With the manager started, the answer is an empty list delivered before the call returns.
        BillingFacade.queryPurchases("inapp-consumable") { result, list -> if (result.isSuccess) answer = list }
        assertEquals(emptyList<PurchaseInfo>(), answer)

        BillingFacade.manager.initialized = false
        answer = null
        // The flag is restored in finally so that a failing call cannot leave the shared manager
        // uninitialized for later tests.
        try {
            BillingFacade.queryPurchases("subs") { _, list -> answer = list }
        } finally {
            BillingFacade.manager.initialized = true
        }
        // Before init the callback is never called; only an error is logged under BillingEasy.
        assertEquals(null, answer)
        assertTrue(ShadowLog.getLogsForTag("BillingEasy").any { it.msg == "请先初始化SDK" })
    }

    @Test
    fun aGivenPurchaseShowsAndConsumesAndAnUnknownTokenIsNotOwnedOnce() {
        BillingHandler.give(purchase("t1", "gem", "inapp-consumable"))
        BillingHandler.give(purchase("t2", "vip", "subs"))
        val activity = Robolectric.buildActivity(IIxtafenBillingActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("gem", "vip"), rows.map { it.findViewById<TextView>(R.id.tvSku).text.toString() })
        assertEquals("gem desc", rows[0].findViewById<TextView>(R.id.tvDesc).text.toString())
        // Only the consumable row offers consume; the subscription's button is hidden but keeps
        // its space.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.tvConsume).visibility })

        rows[0].findViewById<View>(R.id.tvConsume).performClick()
        idle()
        assertEquals("Consume Success!", ShadowToast.getTextOfLatestToast())
        // A successful consume shows a toast and drops that purchase from the screen's list.
        assertEquals(listOf("t2"), activity.purchases.map { it.purchaseToken })

        // With auto consume on, an unknown token answers not-owned and is tried only once, seen as
        // a single consume log line; the flag is reset in finally for later tests.
        BillingManager.billingConfig.isAutoConsume = true
        var state: BillingEasyResult.State? = null
        try {
            BillingFacade.consume("none") { result, _ -> state = result.state }
        } finally {
            BillingManager.billingConfig.isAutoConsume = false
        }
        assertEquals(BillingEasyResult.State.ERROR_NOT_OWNED, state)
        assertEquals(1, billingLog().count { it.startsWith("consume none") })
    }

    @Test
    fun productsAreQueriedInAppTogetherThenSubscriptions() {
        // vip comes first in the config, yet both in-app types are queried together in one call
        // with subscriptions after, and the result follows that query order.
        BillingManager.productConfigs.addAll(listOf(ProductConfig("vip", "subs"), ProductConfig("gem", "inapp-consumable"),
            ProductConfig("noads", "inapp-non-consumable")))
        BillingHandler.products.addAll(listOf("gem", "noads", "vip").map { ProductInfo(it, it, "$1", 1, "USD", null) })
        var found: List<String>? = null
        BillingFacade.manager.queryProducts { _, list -> found = list.map { it.code } }
        assertEquals(listOf("products inapp [gem, noads]: 2", "products subs [vip]: 1"), billingLog())
        assertEquals(listOf("gem", "noads", "vip"), found)
    }
}
