/*
 * Subscription purchase screen that loads one plan, shows its priced billing periods as radio
 * options, verifies a coupon and places an order. initView requests the plan details and fills the
 * views in the callback. Checking a radio writes the price into priceData and the period key into
 * period in the view model. Coupon verification fills discountAmount and discountData, and
 * observers on both LiveData recompute the displayed total. placeOrder sends the stored period,
 * plan id and coupon code, then opens the order detail screen with the returned trade number.
 */
package top.syrotec.meylana.ui.userbuy.buying

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.ui.binding.BuyingActivityBinding
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import app.support.ToastHelper
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.CouponData
import top.syrotec.meylana.network.res.ErrorRes
import top.syrotec.meylana.network.res.PlanData
import top.syrotec.meylana.ui.userorder.userorderdetail.UserOrderDetailActivity

/**
 *   desc   : 购买页面
 */
class BuyingActivity : BaseVMBActivity<BuyingActivityBinding, BuyingViewModel>(
    BuyingActivityBinding::inflate,
    BuyingViewModel::class.java
) {
    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to plan id 1 when the intent carries no "id" extra.
        val planId = intent.getIntExtra("id", 1)
        // These holders let the load callback, the click listeners and the order call share the
        // loaded plan and the verified coupon after initView returns.
        val planData = Ref.ObjectRef<PlanData?>()
        val couponData = Ref.ObjectRef<CouponData?>()
        //货币符号
        val currencySymbol = UserManager.getUserConfig()?.data?.currency_symbol ?: "\uffe5"
        val userLogin = UserManager.getUserLogin()
        // Without a login this is an empty string, and the requests are still sent with it.
        val authorization = userLogin?.data?.auth_data ?: ""
        DialogExt.showLoading(this, "获得当前ID的订阅...")
        mViewModel.getPlansDetail(authorization, planId) {
            DialogExt.dismissLoading()
            planData.element = mViewModel.planDetail.data
            mBinding.apply {
                nameText.text = planData.element?.name
                contentText.text = planData.element?.content
                // Preselects the reset price. Checking radios in the loop below overwrites
                // priceData and period, so this value stays only when no period price is positive.
                if (planData.element!!.reset_price > 0) {
                    mViewModel.priceData.value = planData.element!!.reset_price
                    mViewModel.period = "reset_price"
                }
                // Registered before the prices loop so that the radios it checks also update
                // priceData and period.
                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        monthPriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.month_price
                            mViewModel.period = "month_price"
                        }

                        quarterPriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.quarter_price
                            mViewModel.period = "quarter_price"
                        }

                        halfPriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.half_year_price
                            mViewModel.period = "half_year_price"
                        }

                        yearPriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.year_price
                            mViewModel.period = "year_price"
                        }

                        twoPriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.two_year_price
                            mViewModel.period = "two_year_price"
                        }

                        threePriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.three_year_price
                            mViewModel.period = "three_year_price"
                        }

                        onetimePriceRadio.id -> {
                            mViewModel.priceData.value = planData.element?.onetime_price
                            mViewModel.period = "onetime_price"
                        }
                    }
                }
                // Listed from onetime to month. Because the loop below checks every positive entry
                // in turn, the last positive one in this order stays selected.
                val prices = listOf(
                    planData.element!!.onetime_price to Pair(onetimePriceText, onetimePriceRadio),
                    planData.element!!.three_year_price to Pair(threePriceText, threePriceRadio),
                    planData.element!!.two_year_price to Pair(twoPriceText, twoPriceRadio),
                    planData.element!!.year_price to Pair(yearPriceText, yearPriceRadio),
                    planData.element!!.half_year_price to Pair(halfPriceText, halfPriceRadio),
                    planData.element!!.quarter_price to Pair(
                        quarterPriceText,
                        quarterPriceRadio
                    ),
                    planData.element!!.month_price to Pair(monthPriceText, monthPriceRadio)
                )

                // For example, with year_price 12000 and month_price 1200 both positive, both rows
                // show and month ends checked, with its label reading the symbol followed by 12.0.
                prices.forEach { (price, views) ->
                    if (price > 0) {
                        views.second.visibility = View.VISIBLE
                        views.first.visibility = View.VISIBLE
                        views.second.isChecked = true
                        // Prices are integers in hundredths, so they are divided by 100 as a float
                        // for display.
                        views.first.text =
                            currencySymbol + " " + price.toFloat() / 100
                    } else {
                        views.second.visibility = View.GONE
                        views.first.visibility = View.GONE
                    }
                }
            }
        }
        mBinding.apply {
            verifyButton.setOnClickListener {
                // The binding is passed so that the coupon code is read from couponsInput at click
                // time.
                verifyCoupon(
                    authorization,
                    this,
                    planId,
                    couponData
                )
            }
            orderButton.setOnClickListener {
                placeOrder(authorization, couponData)
            }
        }
        mViewModel.apply {
            // Both observers read the other LiveData with !!, so each recomputation needs both
            // priceData and discountData to hold values.
            discountData.observe(this@BuyingActivity, Observer {
                // The price, the discount type (0, 1 or 2) and the coupon amount give a type that
                // is kept in discountType and passed to formatPrice for the total label.
                discountType = calculateDiscount(
                    priceData.value!!,
                    it,
                    discountAmount
                )
                mBinding.nameTolText.text =
                    currencySymbol + " " + formatPrice(
                        priceData.value!!,
                        discountType
                    )
            })
            // Fires on every period change, so the total follows the selected radio with any
            // verified coupon applied.
            priceData.observe(this@BuyingActivity, Observer {
                discountType = calculateDiscount(
                    it,
                    discountData.value!!,
                    discountAmount
                )
                mBinding.nameTolText.text =
                    currencySymbol + " " + formatPrice(
                        it,
                        discountType
                    )
            })
        }
    }

    private fun verifyCoupon(
        authorization: String,
        binding: BuyingActivityBinding,
        planId: Int,
        couponData: Ref.ObjectRef<CouponData?>
    ) {
        DialogExt.showLoading(this, "验证优惠券")
        mViewModel.checkCoupon(
            authorization,
            binding.couponsInput.text.toString(),
            planId
        ) {
            DialogExt.dismissLoading()
            couponData.element = mViewModel.coupon.data
            // Set before discountData, because assigning discountData runs the observer that reads
            // discountAmount.
            mViewModel.discountAmount = couponData.element!!.value
            // Types 1 and 2 pass through unchanged, and any other type becomes 0.
            when (couponData.element!!.type) {
                1 -> mViewModel.discountData.value = 1
                2 -> mViewModel.discountData.value = 2
                else -> mViewModel.discountData.value = 0
            }
        }
    }

    private fun placeOrder(
        authorization: String,
        couponData: Ref.ObjectRef<CouponData?>
    ) {
        DialogExt.showLoading(this, "下单")
        mViewModel.orderSave(
            authorization,
            mViewModel.period,
            mViewModel.planDetail.data.id,
            couponData.element?.code ?: ""
        ) {
            DialogExt.dismissLoading()
            // tradeNo is read from the view model after the save callback has run.
            startActivity(
                Intent().putExtra("tradeNo", mViewModel.tradeNo).setClass(
                    this,
                    UserOrderDetailActivity::class.java
                )
            )
        }

    }

    override fun createObserve() {
        super.createObserve()
        mViewModel.httpErrorLiveData().observe(this) {
            // A toast appears only when the error carries a response with an error body that parses
            // as ErrorRes.
            it.response()?.let { response ->
                response.errorBody()?.let {
                    // runCatching turns any exception from reading or parsing the body into null,
                    // so such errors show nothing.
                    val errorResponse = runCatching {
                        Gson().fromJson(
                            it.string(),
                            ErrorRes::class.java
                        )
                    }.getOrNull()
                    // Only a non-null message is shown.
                    errorResponse?.message?.let { message -> ToastHelper.showLong(this, message) }
                }
            }
        }
    }

    companion object
}
