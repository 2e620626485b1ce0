/*
 * Tests plan buying against a local panel server. Each test starts the server and logs the seed
 * user in, then drives the plan list or the buying screen. It checks the prices shown, the next
 * started activity and the orders the server stored. Replies arrive on the main looper, so each
 * check waits through waitFor.
 */
package top.syrotec.meylana.ui.userbuy

import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.PanelServer
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity
import top.syrotec.meylana.ui.userbuy.buying.BuyingViewModel
import top.syrotec.meylana.ui.userorder.userorderdetail.UserOrderDetailActivity
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class UserBuyTest {
    private lateinit var server: PanelServer

    @Before
    fun setUp() {
        server = PanelServer.start()
        loginForTest(server)
    }

    /**
     * Closing the server after each test keeps each test's orders in its own server state, so
     * orders.single() sees only this test's order.
     */
    @After
    fun tearDown() = server.close()

    @Test
    fun planListShowsPricesAndOpensBuyingForThePlan() {
        val activity = Robolectric.buildActivity(UserBuyActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        // A row at position 1 means both plans arrived and were laid out; the monthly plan is row
        // 0 and the lifetime plan row 1.
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val monthly = (list.findViewHolderForAdapterPosition(0) as PlanAdapter.PlanViewHolder).itemBinding
        val lifetime = (list.findViewHolderForAdapterPosition(1) as PlanAdapter.PlanViewHolder).itemBinding
        assertEquals("￥ 10.0", monthly.priceText.text.toString())
        assertEquals("可同时在线设备数：5", lifetime.deviceLimitText.text.toString())
        assertEquals("￥ 50.0", lifetime.priceText.text.toString())
        lifetime.buyButton.performClick()
        val buying = shadowOf(activity).nextStartedActivity
        assertEquals(BuyingActivity::class.java.name, buying.component!!.className)
        // The lifetime row's buy button passes its plan id, 2, under "id".
        assertEquals(2, buying.getIntExtra("id", 0))
    }

    @Test
    fun buyingPicksAPeriodAppliesACouponAndPlacesTheOrder() {
        val intent = Intent().putExtra("id", 1)
        val activity = Robolectric.buildActivity(BuyingActivity::class.java, intent).setup().get()
        val b = activity.mBinding
        // Plan 1 loads as "Standard". The month price starts checked, and only the periods the
        // plan offers are visible.
        waitFor { b.nameText.text == "Standard" }
        assertEquals(true, b.monthPriceRadio.isChecked)
        assertEquals(View.VISIBLE, b.yearPriceRadio.visibility)
        assertEquals(View.GONE, b.onetimePriceRadio.visibility)
        assertEquals("￥ 10.0", b.nameTolText.text.toString())
        b.yearPriceRadio.isChecked = true
        assertEquals("￥ 100.0", b.nameTolText.text.toString())
        b.couponsInput.setText("SAVE10")
        b.verifyButton.performClick()
        // The server checks the coupon, and the total falls from 100.0 to 90.0.
        waitFor { b.nameTolText.text.toString() == "￥ 90.0" }
        b.orderButton.performClick()
        var detail: Intent? = null
        // The order reply starts the detail screen later, so the lambda keeps polling
        // nextStartedActivity until one appears.
        waitFor { detail = shadowOf(activity).nextStartedActivity; detail != null }
        assertEquals(UserOrderDetailActivity::class.java.name, detail!!.component!!.className)
        val order = server.state.orders.single()
        assertEquals(order.tradeNo, detail!!.getStringExtra("tradeNo"))
        // The server keeps the total in cents, so 90.0 is 9000.
        assertEquals("year_price" to 9000, order.period to order.totalAmount)
    }

    @Test
    fun discountRulesRoundPercentagesAndKeepAmounts() {
        val vm = BuyingViewModel()
        // Amounts are in cents. Type 0 gives no discount. Type 2 takes 15% of 1999, which is
        // 299.85 and rounds to 300. Type 1 takes the fixed 500. formatPrice gives (1999 - 500) /
        // 100 = 14.99.
        assertEquals(0, vm.calculateDiscount(1999, 0, 15))
        assertEquals(300, vm.calculateDiscount(1999, 2, 15))
        assertEquals(500, vm.calculateDiscount(1999, 1, 500))
        assertEquals("14.99", vm.formatPrice(1999, 500))
    }
}
