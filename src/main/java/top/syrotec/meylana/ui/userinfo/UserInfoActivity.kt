/*
 * Shows the signed-in user's subscription, traffic, balance and a password-change form. initView
 * sends two view-model requests with the stored auth token. getUserSubscribe fills the pie chart
 * and the plan, expiry, device and reset labels, and it sets planId. getUser fills the balance.
 * The buy button reads planId when it is clicked, so it opens the purchase page for a specific
 * plan only after the subscription callback has stored a renewable plan. A password change is
 * checked locally first; if it succeeds, the user is logged out and sent to the login screen.
 */
package top.syrotec.meylana.ui.userinfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.support.DateFormatter
import app.support.SystemUtils
import app.support.ToastHelper
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.gson.Gson
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt.dismissLoading
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.ActivityUserinfoBinding
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.ErrorRes
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.ui.userbuy.UserBuyActivity
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity

/**
 * Passes the binding inflater and the view model class to BaseVMBActivity, which provides
 * viewBinding and viewModel for the methods below.
 */
class UserInfoActivity :
    BaseVMBActivity<ActivityUserinfoBinding, UserInfoViewModel>(ActivityUserinfoBinding::inflate, UserInfoViewModel::class.java) {
    companion object {
        /**
         * Adds no extras, because the screen loads everything from UserManager and the view model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

    override fun createObserve() {
        // Calls the base observers first, then adds the HTTP error handler.
        super.createObserve()
        viewModel.httpErrorLiveData().observe(this) {
            // A toast appears only for errors carrying an HTTP error body that parses as ErrorRes.
            // Other errors give no message here.
            it.response()?.errorBody()?.let { body ->
                val errorRes = runCatching { Gson().fromJson(body.string(), ErrorRes::class.java) }.getOrNull()
                errorRes?.message?.let { message -> ToastHelper.showLong(this, message) }
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // The buy click listener captures this var, so it sees whatever value the subscription
        // callback writes later. Until that callback runs, the value stays 0.
        var planId = 0
        val user = UserManager.getUserLogin()
        // With no stored login, both requests are still sent, with an empty token.
        val authData = user?.data?.auth_data?: ""
        // The dialog is dismissed only in the subscription callback. The getUser request does not
        // touch it.
        DialogExt.showLoading(this, "...")
        viewModel.getUserSubscribe(authData) {
            dismissLoading()
            val userData = viewModel.userSubscribe.data
            // A plan that does not renew leaves planId at 0, so buying opens the plan list
            if (userData != null) {
                planId = userData.plan_id
                // A null plan or a null renew counts as 0. For example, plan_id 5 with renew 0
                // ends with planId 0.
                if ((userData.plan?.renew ?: 0) == 0) {
                    planId = 0
                }
            } else {
                planId = 0
            }
            val totalTraffic = userData?.transfer_enable
            val uploadTraffic = userData?.u
            val downloadTraffic = userData?.d
            // The chart and every label below are set only when all three traffic counts are
            // present. Otherwise the views keep their layout text.
            if (totalTraffic != null && uploadTraffic != null && downloadTraffic != null) {
                val usedTraffic = uploadTraffic + downloadTraffic
                // Example: total 100, u 10, d 30 gives used 40 and remaining 60.
                val remainTraffic = totalTraffic - usedTraffic
                viewBinding.pieChart.run {
                    val entries = ArrayList<PieEntry>()
                    entries.add(PieEntry(usedTraffic.toFloat(), "已用流量"))
                    entries.add(PieEntry(remainTraffic.toFloat(), "可用流量"))
                    val sliceColors: ArrayList<Int> = ArrayList()
                    sliceColors.add(ContextCompat.getColor(this@UserInfoActivity, R.color.color_fab_orange))
                    sliceColors.add(ContextCompat.getColor(this@UserInfoActivity, R.color.colorPing))
                    val dataSet = PieDataSet(entries, "")
                    val pieData = PieData(dataSet)
                    dataSet.colors = sliceColors
                    dataSet.sliceSpace = 3f
                    dataSet.valueTextSize = 9f
                    dataSet.valueLinePart1OffsetPercentage = 80.0f
                    dataSet.valueLinePart1Length = 0.3f
                    dataSet.valueLinePart2Length = 0.6f
                    dataSet.valueLineColor = Color.YELLOW
                    dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    pieData.setValueTextColor(Color.DKGRAY)
                    pieData.setValueTextSize(16f)
                    // With usePercentValues on, the slices are labelled as shares, so 40 and 60
                    // show as 40 % and 60 %.
                    pieData.setValueFormatter(PercentFormatter(this))
                    dataSet.valueFormatter = PercentFormatter(this)
                    val pieLegend = legend
                    pieLegend.isEnabled = true
                    pieLegend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
                    pieLegend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                    pieLegend.orientation = Legend.LegendOrientation.HORIZONTAL
                    pieLegend.setDrawInside(false)
                    pieLegend.direction = Legend.LegendDirection.LEFT_TO_RIGHT
                    usePercentValues = true
                    setEntryLabelTextSize(10f)
                    centerText = ""
                    description.isEnabled = false
                    setNoDataText("暂时没有相应数据")
                    // Both axes animate over 1000 ms with linear easing.
                    animateY(1000, Easing.Linear)
                    animateX(1000, Easing.Linear)
                    transparentCircleRadius = 58f
                    setDrawHoleEnabled(true)
                    setHoleColor(Color.WHITE)
                    setTransparentCircleColor(Color.WHITE)
                    setTransparentCircleAlpha(110)
                    rotationAngle = 120f
                    // The data is assigned after all styling is set, and invalidate then redraws
                    // the chart with it.
                    data = pieData

                    invalidate()

                    setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                        override fun onValueSelected(e: Entry?, h: Highlight?) {

                            if (e is PieEntry) {
                                // e.value holds the raw traffic amount given to PieEntry, not the
                                // percentage, so the toast shows a formatted size such as the used
                                // or remaining total.
                                val traffic = SystemUtils.formatSize(e.value.toLong())
                                val status = e.getLabel()
                                Toast.makeText(this@UserInfoActivity, "$status: $traffic", Toast.LENGTH_SHORT).show()
                            }
                        }

                        override fun onNothingSelected() {}
                    })
                }

                // A limit of 0 shows as alive_ip/∞. Any other value is printed through toString,
                // so 3 shows as alive_ip/3.
                val deviceLimit = when (userData?.device_limit) {
                    0 -> "∞"
                    else -> userData?.device_limit.toString()
                }
                viewBinding.tvOnlineDevices.text = "在线设备：" + userData?.alive_ip + "/" + deviceLimit
                viewBinding.tvPlanName.text = userData?.plan?.name ?: "用户无订阅"
                val expiredDate = userData?.expired_at
                // An expiry of 0 is shown as long-term validity rather than as a date.
                if (expiredDate != null && expiredDate == 0L) {
                    viewBinding.tvExpireTime.text = "到期时间：长期有效"
                } else {
                    viewBinding.tvExpireTime.text = "到期时间：" + if (expiredDate != null) {
                        // expired_at is multiplied by 1000 before formatting, so 86400 becomes
                        // 86400000.
                        DateFormatter.formatDate(expiredDate * 1000)
                    } else {
                        null
                    }
                }
                // A null reset_day leaves the view's visibility as it is. A positive count shows
                // the view, and 0 or a negative count hides it.
                userData?.reset_day?.let {
                    if (it > 0) {
                        viewBinding.tvResetDay.visibility = View.VISIBLE
                        viewBinding.tvResetDay.text = "距离流量重置天数：$it"
                    } else {
                        viewBinding.tvResetDay.visibility = View.GONE
                    }
                }
                viewBinding.tvUsedTraffic.text = "已用流量：" + SystemUtils.formatSize(usedTraffic)
                viewBinding.tvTotalTraffic.text = "总流量：" + SystemUtils.formatSize(totalTraffic)
            }
        }
        viewModel.getUser(authData) {
            // The balance is divided by 100 and shown with two decimals, so 1234 becomes 12.34.
            // The symbol falls back to ￥ when the stored config has none.
            viewBinding.tvBalance.text = (UserManager.getUserConfig()?.data?.currency_symbol?:"￥") + "" + String.format("%.2f", viewModel.userinfodata!!.balance.toFloat() / 100)
        }
        viewBinding.btnBuy.setOnClickListener {
            // A positive planId opens BuyingActivity with that id in the "id" extra. Otherwise the
            // general purchase list opens.
            if (planId > 0) {
                startActivity(Intent(this@UserInfoActivity, BuyingActivity::class.java).putExtra("id", planId))
            } else {
                startActivity(Intent(this@UserInfoActivity, UserBuyActivity::class.java))
            }
        }
        viewBinding.btnChangePassword.setOnClickListener {
            val oldPwd = viewBinding.etOldPassword.text.toString().trim()
            val newPwd = viewBinding.etNewPassword.text.toString().trim()
            val confirmPwd = viewBinding.etConfirmPassword.text.toString().trim()
            // The trimmed inputs are checked in order: old length, new length, then the match. The
            // first failure shows a toast and returns, so no request is sent.
            if (oldPwd.length < 8) {
                ToastHelper.showLong(this@UserInfoActivity, "旧密码长度少于8位")
                return@setOnClickListener
            }
            if (newPwd.length < 8) {
                ToastHelper.showLong(this@UserInfoActivity, "新密码最少8位")
                return@setOnClickListener
            }
            if (newPwd != confirmPwd) {
                ToastHelper.showLong(this@UserInfoActivity, "密码不一致")
                return@setOnClickListener
            }
            DialogExt.showLoading(this, "修改密码...")
            // The new password is sent only after all three checks pass. viewModel.isSuccess is
            // read in the callback after the request finishes.
            viewModel.changePassword(authData, oldPwd, newPwd) {
                dismissLoading()
                if (viewModel.isSuccess) {
                    ToastHelper.showShort(this@UserInfoActivity, "修改密码成功")
                    val myApp = application as AngApplication
                    // Logging out before opening the login screen means the login screen starts
                    // without the old session.
                    myApp.logout()
                    val switchIntent = Intent(this@UserInfoActivity, LoginActivity::class.java)
                    // FLAG_ACTIVITY_CLEAR_TOP removes only the activities above a LoginActivity
                    // that already exists in the task. If there is none, a new login screen is
                    // opened on top.
                    switchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(switchIntent)
                } else {
                    ToastHelper.showShort(this@UserInfoActivity, "修改密码失败")
                }
            }
        }
    }
}
