package top.syrotec.meylana.ui.userorder

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import top.syrotec.meylana.loginForTest
import top.syrotec.meylana.network.ApiServiceProxy
import top.syrotec.meylana.ui.userorder.userorderdetail.UserOrderDetailActivity
import top.syrotec.meylana.waitFor

@RunWith(RobolectricTestRunner::class)
class UserOrderTest {
    private lateinit var server: PanelServer
    private lateinit var auth: String

    @Before
    fun setUp() {
        server = PanelServer.start()
        auth = loginForTest(server).data.auth_data
    }

    @After
    fun tearDown() = server.close()

    private fun order(period: String = "month_price") = runBlocking { ApiServiceProxy.orderSave(auth, period, 1, "") }.data

    private fun detail(tradeNo: String) = Robolectric.buildActivity(
        UserOrderDetailActivity::class.java, Intent().putExtra("tradeNo", tradeNo)
    ).setup().get().also { waitFor { it.mBinding.rgPayment.childCount == 2 && it.mBinding.layoutPayment.visibility == View.VISIBLE } }

    @Test
    fun listShowsEachStatusTextAndOpensTheOrder() {
        for (status in listOf(1, 2, 3, 4)) {
            order()
            server.state.orders.last().status = status
        }
        val unpaid = order()
        val activity = Robolectric.buildActivity(UserOrderActivity::class.java).setup().get()
        val list = activity.binding.recyclerView
        waitFor { list.adapter != null }
        val adapter = list.adapter as UserOrderAdapter
        val rows = (0 until adapter.itemCount).map { i ->
            (adapter.createViewHolder(list, 0) as UserOrderAdapter.OrderViewHolder).also { adapter.bindViewHolder(it, i) }.itemBinding
        }
        assertEquals(listOf("待支付", "已折抵", "已完成", "已取消", "开通中"), rows.map { it.statusText.text.toString() })
        assertEquals("Standard" to "10.0", rows[0].nameText.text.toString() to rows[0].priceText.text.toString())
        rows[0].infoContainer.performClick()
        assertEquals(unpaid, shadowOf(activity).nextStartedActivity.getStringExtra("tradeNo"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownOrderShowsThePanelMessageAndTheScreenSurvivesRecreation() {
        val controller = Robolectric.buildActivity(
            UserOrderDetailActivity::class.java, Intent().putExtra("tradeNo", "none")
        ).setup()
        // The detail and the status requests both fail, each with its own message, in either order.
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Order does not exist") == true }
        // Lets the frame that waitFor held back run, then hands the new screen the same error
        // again, its body already read.
        shadowOf(controller.get().mainLooper).idleFor(Duration.ofMillis(100))
        controller.recreate()
        shadowOf(controller.get().mainLooper).idle()
    }

    @Test
    fun detailAddsTheMethodFeeAndAPageCheckoutOpensThePaymentPage() {
        val tradeNo = order()
        val activity = detail(tradeNo)
        val b = activity.mBinding
        assertEquals(listOf("Standard", "月付", tradeNo, "100G"), listOf(b.tvPlanName, b.tvPeriod, b.tvTradeNo, b.tvTransfer).map { it.text.toString() })
        assertEquals("￥ 10.00 CNY", b.tvTotal.text.toString())
        (b.rgPayment.getChildAt(1) as RadioButton).isChecked = true
        assertEquals("￥ 10.70 CNY", b.tvTotal.text.toString())
        b.btnCheckout.performClick()
        waitFor { activity.isFinishing }
        assertEquals(70, server.state.orders.single().handlingAmount)
        assertEquals("${server.baseUrl}/pay/$tradeNo", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun imageCheckoutShowsTheQrAndCancelTurnsTheOrderCanceled() {
        val tradeNo = order()
        val activity = detail(tradeNo)
        val b = activity.mBinding
        assertEquals(View.GONE, b.layoutStatus.visibility)
        b.btnCheckout.performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        assertFalse(activity.isFinishing)
        assertEquals(1, server.state.orders.single().paymentId)
        b.btnCancel.performClick()
        waitFor { b.layoutStatus.visibility == View.VISIBLE }
        assertEquals(2, server.state.orders.single().status)
        assertEquals(listOf("已取消", "订单已取消", View.GONE), listOf(b.tvStatus.text.toString(), b.tvStatusInfo.text.toString(), b.layoutPayment.visibility))
        assertEquals(tradeNo, b.tvTradeNo.text.toString())
    }
}
