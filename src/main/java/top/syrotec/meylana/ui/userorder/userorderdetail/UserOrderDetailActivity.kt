/*
 * Shows one order, picked by the tradeNo intent extra, and lets the user pay for it or cancel it.
 * initView starts two requests through the view model. One loads the order, fills in the amounts
 * and then loads the payment methods. The other reads the order status and switches which sections
 * are visible. Payment methods become radio buttons whose ids are the payment ids, so checking one
 * stores that id for checkout and recomputes the total with its fees; checkout shows the returned
 * data as an image, and a successful cancel re-reads the status.
 */
package top.syrotec.meylana.ui.userorder.userorderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import app.support.DateFormatter
import app.support.ToastHelper
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.ActiveUserorderdetailBinding
import app.ui.binding.DialogPreviewBinding
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.ErrorRes
import top.syrotec.meylana.network.res.PaymentData
import top.syrotec.meylana.util.Utils

/**
 * The generic base gets the binding's inflate function and the view model class; mBinding and
 * mViewModel used below come from that base.
 */
class UserOrderDetailActivity :
    BaseVMBActivity<ActiveUserorderdetailBinding, UserOrderDetailViewModel>(
        ActiveUserorderdetailBinding::inflate,
        UserOrderDetailViewModel::class.java
    ) {

    override fun createObserve() {
        super.createObserve()
        mViewModel.httpErrorLiveData().observe(this) {
            // Only responses carrying an error body that parses as ErrorRes produce a toast; other
            // errors are silently dropped. The body can be read only once.
            val errorBody = it.response()?.errorBody()
            errorBody?.let {
                // runCatching turns a failed body read or a body that is not valid ErrorRes JSON
                // into null, so this observer never throws.
                val errorRes = runCatching {
                    Gson().fromJson(
                        errorBody.string(),
                        ErrorRes::class.java
                    )
                }.getOrNull()
                errorRes?.message?.let { message ->
                    ToastHelper.showLong(
                        this,
                        message
                    )
                }
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Every request and listener below is guarded on this extra, so without it the screen
        // wires up nothing.
        val orderTradeNo = intent.getStringExtra("tradeNo")
        // The token is passed to each request; with no stored login it falls back to an empty
        // string instead of skipping the calls.
        val token = UserManager.getUserLogin()?.data?.auth_data ?: ""
        // 0 means no method chosen; the radio group listener overwrites it with the checked
        // button's id, which is a payment id, and checkout reads it.
        var paymentId = 0
        // The details, status and payment-method callbacks each call dismissLoading, so whichever
        // finishes first hides this loading.
        DialogExt.showLoading(this, "")
        if (null !== orderTradeNo) {
            mViewModel.getOrderDetails(
                token,
                orderTradeNo
            ) {
                DialogExt.dismissLoading()
                // The callback reads the order from mViewModel.orderData.
                mBinding.tvPlanName.text = mViewModel.orderData.plan.name
                // The period key selects the label shown in tvPeriod; an unknown key leaves it
                // unchanged.
                val price = when (mViewModel.orderData.period) {
                    "year_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.annually)
                        mViewModel.orderData.plan.year_price
                    }

                    "half_year_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.semi_Annually)
                        mViewModel.orderData.plan.half_year_price
                    }

                    "onetime_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.one_time)
                        mViewModel.orderData.plan.onetime_price
                    }

                    "reset_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.reset_price)
                        mViewModel.orderData.plan.reset_price
                    }

                    "three_year_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.Triennially)
                        mViewModel.orderData.plan.three_year_price
                    }

                    "month_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.monthly)
                        mViewModel.orderData.plan.month_price
                    }

                    "two_year_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.biennially)
                        mViewModel.orderData.plan.two_year_price
                    }

                    "quarter_price" -> {
                        mBinding.tvPeriod.text = getString(R.string.quarterly)
                        mViewModel.orderData.plan.quarter_price
                    }

                    else -> {
                        null
                    }
                }
                // transfer_enable is shown with a G suffix, so 100 becomes "100G".
                mBinding.tvTransfer.text = "${mViewModel.orderData.plan.transfer_enable}G"
                mBinding.tvTradeNo.text = mViewModel.orderData.trade_no
                //是否有余额
                if (mViewModel.orderData.surplus_amount > 0) {
                    // Each optional amount shows its label and value together and hides both when
                    // the amount is 0 or negative.
                    mBinding.tvSurplusLabel.visibility = View.VISIBLE
                    mBinding.tvSurplusAmount.visibility = View.VISIBLE
                    // Amounts are stored in hundredths and divided by 100 for display; 1250 shows
                    // as 12.5, since Float.toString adds no trailing zero.
                    mBinding.tvSurplusAmount.setText((mViewModel.orderData.surplus_amount.toFloat() / 100).toString())
                } else {
                    mBinding.tvSurplusLabel.visibility = View.GONE
                    mBinding.tvSurplusAmount.visibility = View.GONE
                }
                //是否有退款
                if (mViewModel.orderData.refund_amount > 0) {
                    mBinding.tvRefundAmount.visibility = View.VISIBLE
                    mBinding.tvRefundLabel.visibility = View.VISIBLE
                    mBinding.tvRefundAmount.setText((mViewModel.orderData.refund_amount.toFloat() / 100).toString())
                } else {
                    mBinding.tvRefundAmount.visibility = View.GONE
                    mBinding.tvRefundLabel.visibility = View.GONE
                }
                //是否有余额抵扣
                if (mViewModel.orderData.balance_amount > 0) {
                    mBinding.tvBalanceAmount.visibility = View.VISIBLE
                    mBinding.tvBalanceLabel.visibility = View.VISIBLE
                    mBinding.tvBalanceAmount.setText((mViewModel.orderData.balance_amount.toFloat() / 100).toString())
                } else {
                    mBinding.tvBalanceAmount.visibility = View.GONE
                    mBinding.tvBalanceLabel.visibility = View.GONE
                }
                // The discount is always shown, even when it is 0, unlike the three optional
                // amounts above.
                mBinding.tvDiscountAmount.setText((mViewModel.orderData.discount_amount.toFloat() / 100).toString())
                // created_at is multiplied by 1000 before DateFormatter formats it, so a stored 5
                // reaches the formatter as 5000.
                mBinding.tvCreatedAt.text = mViewModel.orderData.created_at.times(1000).let {
                    DateFormatter.formatDateTime(it)
                }
                // Until a method is chosen the total is the bare amount without fees or currency.
                // Payment methods are loaded only after this point because checking the first one
                // calls updateTotal, which reads orderData.total_amount.
                mBinding.tvTotal.text = "${(mViewModel.orderData.total_amount.toFloat() / 100)}"
                //到这才开始检索支付方式

                getPaymentMethod(token)
            }
        }
        if (null !== orderTradeNo) {
            // The checked id is matched back to a PaymentData by id; if none matches, paymentId
            // still changes but the total is left as it was.
            mBinding.rgPayment.setOnCheckedChangeListener { group, checkedId ->
                paymentId = checkedId
                for (payment in mViewModel.paymentList) {
                    if (payment.id == checkedId) {
                        updateTotal(payment)
                        break
                    }
                }
            }
        }
        if (null !== orderTradeNo) {
            mBinding.btnCheckout.setOnClickListener {
                // Checkout is refused with a toast until a method has been chosen.
                if (paymentId == 0) {
                    ToastHelper.showLong(this, "请选择支付方式")
                } else {
                    mViewModel.orderCheckout(token, orderTradeNo, paymentId) {
                        DialogExt.dismissLoading()
                        // Type 0 loads data as an image into the dialog's QR view, type 1 hands
                        // data to Utils.showImage, and any other type only dismisses the loading.
                        when (mViewModel.orderCheckout.type) {
                            0 -> {
                                val bindingDialog = DialogPreviewBinding.inflate(
                                    LayoutInflater.from(this)
                                )
                                Glide.with(this)
                                    .load(mViewModel.orderCheckout.data)
                                    .apply(RequestOptions().centerCrop())
                                    .into(bindingDialog.ivQrcode)
                                AlertDialog.Builder(this)
                                    .setView(bindingDialog.root)
                                    .show()
                            }

                            1 -> {
                                Utils.showImage(this, mViewModel.orderCheckout.data)
                                // Closes this screen right after handing the data to showImage.
                                onBackPressed()
                            }
                        }
                    }
                }

            }
        }
        if (null !== orderTradeNo) {
            mBinding.btnCancel.setOnClickListener {
                mViewModel.orderCancel(token, orderTradeNo) {
                    DialogExt.dismissLoading()
                    // The status is re-read only when the view model reports the cancel succeeded,
                    // so the sections then follow the order's new status.
                    if (mViewModel.orderCanceled) {
                        refreshStatus(token, orderTradeNo)
                    }
                }
            }
        }

        if (null !== orderTradeNo) {
            // This status request runs alongside the details request started above, and neither
            // waits for the other.
            refreshStatus(token, orderTradeNo)
        }

    }

    /**
     * Sets which of the payment, action and status sections are visible from
     * mViewModel.tradeStatus once the check request returns. It runs on start and after a
     * successful cancel.
     */
    private fun refreshStatus(token: String, orderTradeNo: String?) {
        if (orderTradeNo != null) {
            mViewModel.getOrderCheck(token, orderTradeNo) {
                DialogExt.dismissLoading()
                // Status 0 and any unknown value show the payment section, the actions and the
                // cancel button and hide the status section. Statuses 1 to 4 do the reverse. Only
                // 2, 3 and 4 replace the status texts, so status 1 keeps the layout's texts.
                when (mViewModel.tradeStatus) {
                    0 -> {
                        mBinding.run {
                            layoutPayment.visibility = View.VISIBLE
                            layoutStatus.visibility = View.GONE
                            layoutActions.visibility = View.VISIBLE
                            btnCancel.visibility = View.VISIBLE
                        }
                    }

                    1 -> {
                        mBinding.run {
                            layoutPayment.visibility = View.GONE
                            layoutStatus.visibility = View.VISIBLE
                            layoutActions.visibility = View.GONE
                            btnCancel.visibility = View.GONE
                        }
                    }

                    2 -> {
                        mBinding.run {
                            layoutPayment.visibility = View.GONE
                            layoutStatus.visibility = View.VISIBLE
                            layoutActions.visibility = View.GONE
                            btnCancel.visibility = View.GONE
                            tvStatus.text = getString(R.string.canceled)
                            tvStatusInfo.text = getString(R.string.canceled_info)
                        }
                    }

                    3 -> {
                        mBinding.run {
                            layoutPayment.visibility = View.GONE
                            layoutStatus.visibility = View.VISIBLE
                            layoutActions.visibility = View.GONE
                            btnCancel.visibility = View.GONE
                            tvStatus.text = getString(R.string.completed)
                            tvStatusInfo.text = getString(R.string.completed_info)
                        }
                    }

                    4 -> {
                        mBinding.run {
                            layoutPayment.visibility = View.GONE
                            layoutStatus.visibility = View.VISIBLE
                            layoutActions.visibility = View.GONE
                            btnCancel.visibility = View.GONE
                            tvStatus.text = "已折抵"
                            tvStatusInfo.text = getString(R.string.completed_info)
                        }
                    }

                    else -> {
                        mBinding.run {
                            layoutPayment.visibility = View.VISIBLE
                            layoutStatus.visibility = View.GONE
                            layoutActions.visibility = View.VISIBLE
                            btnCancel.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one radio button and one icon per entry, in mViewModel.paymentList order. Neither
     * container is cleared first, so calling it again would append a second set.
     */
    private fun getPaymentMethod(token: String) {
        mViewModel.getPaymentMethod(token) {
            DialogExt.dismissLoading()
            for ((index, item) in mViewModel.paymentList.withIndex()) {
                val button = RadioButton(this)
                // Using the payment id as the view id is how the group listener and checkout
                // identify the method.
                button.id = item.id
                button.text = item.name
                button.textSize = 16f
                button.setPadding(20, 0, 16, 0)
                // Heights and paddings are raw pixels, and the icon below is given the same height
                // of 140.
                button.height = 140
                val imageView = ImageView(this)
                imageView.setPadding(20, 0, 16, 0)
                if (null == imageView.layoutParams) {
                    imageView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        140
                    )
                } else {
                    imageView.layoutParams = imageView.layoutParams.apply {
                        height = 140
                    }
                }
                // Glide loads the icon at 100 by 100, showing the placeholder while loading and
                // the error drawable if the load fails.
                Glide
                    .with(this)
                    .load(item.icon)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.error)
                    .override(100, 100)
                    .into(imageView);
                // Each icon goes into layoutPaymentIcons in the same order as its button goes into
                // rgPayment, so both lists stay index-aligned.
                mBinding.layoutPaymentIcons.addView(imageView)
                // Checking the first button before adding it makes the group take its id as the
                // selection and call the listener set on rgPayment, so paymentId and the total are
                // already set for the first method.
                if (index == 0) {
                    button.isChecked = true
                }
                mBinding.rgPayment.addView(button)
            }

        }

    }

    /**
     * Adds fees to the order total, with all amounts in hundredths turned into units: base + base
     * × percent/100 + fixed/100. With total_amount 1000, handling_fee_percent 5 and
     * handling_fee_fixed 50, this is 10 + 0.5 + 0.5 = 11.00. A null percent counts as 0.
     */
    fun updateTotal(payment: PaymentData) {
        val total =
            (mViewModel.orderData.total_amount.toFloat() / 100) + (((payment.handling_fee_percent?.let {
                (it
                    .toFloat() / 100)
            }
                ?: 0f) * ((mViewModel.orderData.total_amount.toFloat() / 100))) + (payment.handling_fee_fixed.toFloat() / 100))
        // Formatted as symbol, amount to two decimals, then currency code, falling back to ￥ and
        // CNY when no user config is stored, for example "￥ 11.00 CNY".
        mBinding.tvTotal.text =
            "${UserManager.getUserConfig()?.data?.currency_symbol ?: "￥"} ${"%.2f".format(total)} ${UserManager.getUserConfig()?.data?.currency ?: "CNY"}"
    }
}
