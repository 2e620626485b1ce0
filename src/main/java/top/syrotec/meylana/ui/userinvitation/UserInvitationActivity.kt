/*
 * Shows a user's invitation screen: invite codes with share buttons, invite statistics, commission
 * earnings history and the commission balance, plus dialogs to transfer or withdraw that balance.
 * initView reads the saved login's auth_data and passes it as authorization to every view-model
 * request. Each request takes a callback that fills views from the view model's fields once the
 * result is in. User config is loaded first, and only its callback starts the user-info and
 * invite-code loads, because both read userConfigData. Invite details load alongside under a
 * loading indicator, and an updateAction value of 1 triggers a user-info reload.
 */
package top.syrotec.meylana.ui.userinvitation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.ActivityUserinvitationBinding
import app.ui.binding.TransferDialogBinding
import app.ui.binding.WithdrawDialogBinding
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.ErrorRes
import top.syrotec.meylana.util.ServiceController
import app.support.ToastHelper
import app.support.DateFormatter.formatDateTime

/**
 * 邀请列表界面
 */
class UserInvitationActivity : BaseVMBActivity<ActivityUserinvitationBinding, UserInvitationViewModel>(
    ActivityUserinvitationBinding::inflate,
    UserInvitationViewModel::class.java
) {

    /**
     * launch starts the screen from any Context. The private helpers take the activity as a
     * parameter because companion code has no activity instance of its own.
     */
    companion object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, UserInvitationActivity::class.java)
            context.startActivity(intent)
        }

        //邀请生成按钮点击
        private fun onGenerateClick(
            activity: UserInvitationActivity,
            authorization: String,
            view: View
        ) {
            // Loading shows while the save request runs and is dismissed in its callback whether
            // or not the save worked. The code list reloads only when inviteSaved is true, so a
            // failed save leaves the shown codes as they are.
            DialogExt.showLoading(activity, "生成邀请码")
            activity.viewModel.getInviteSave(
                authorization
            ) {
                DialogExt.dismissLoading()
                if (activity.viewModel.inviteSaved) {
                    reloadInviteData(activity, authorization)
                }
            }
        }

        //重新加载邀请数据
        private fun reloadInviteData(activity: UserInvitationActivity, authorization: String) {
            //重新加载邀请数据
            activity.loadInviteData(authorization)
        }

        //重新加载用户信息
        private fun reloadUserInfo(activity: UserInvitationActivity, authorization: String) {
            //重新加载用户信息
            activity.loadUserInfo(authorization)
        }
    }

    //加载邀请数据
    private fun loadInviteData(authorization: String) {
        viewModel.getInviteFetch(authorization) {
            // Requires the fetch callback to run only after inviteFetchData is set. Reading it
            // earlier throws.
            viewModel.inviteFetchData.let { data ->
                binding.tvInvitedCount.text = "${data.stat[0].toInt()}人"
                // Rates show only when commission_distribution_enable is above zero. Each level's
                // config value is divided by 10, and a null level counts as 0. For example, l1 =
                // 150, l2 = 50 and l3 = null give "15.0%,5.0%,0.0%".
                if (viewModel.userConfigData.commission_distribution_enable > 0) {
                    val commissionRates = String.format(
                        "%s%%,%s%%,%s%%",
                        (viewModel.userConfigData.commission_distribution_l1?.toFloat()
                            ?: 0.0f) / 10,
                        (viewModel.userConfigData.commission_distribution_l2?.toFloat()
                            ?: 0.0f) / 10,
                        (viewModel.userConfigData.commission_distribution_l3?.toFloat()
                            ?: 0.0f) / 10
                    )
                    binding.tvCommissionRates.text = commissionRates
                    binding.commissionExtraFirst.visibility = View.VISIBLE
                    binding.commissionExtraSecond.visibility = View.VISIBLE
                } else {
                    binding.commissionExtraFirst.visibility = View.GONE
                    binding.commissionExtraSecond.visibility = View.GONE
                }
                // stat is read by fixed position: index 0 feeds the invited count above, 1 and 2
                // the second and third stat views, and 3 the rate shown with a percent sign. It
                // must hold at least four entries.
                binding.tvStatRate.text = "${data.stat[3].toInt()}%"
                binding.tvStatThird.text = "${data.stat[2].toInt()}"
                binding.tvStatSecond.text = "${data.stat[1].toInt()}"

                // Cleared first so that a reload after generating a code replaces the rows instead
                // of appending to them.
                binding.llInviteCodes.removeAllViews()
                data.codes.forEach { code ->
                    val itemView = layoutInflater.inflate(R.layout.item_invite_data, null)
                    val inviteCode = itemView.findViewById<TextView>(R.id.tv_invite_code)
                    val inviteTime = itemView.findViewById<TextView>(R.id.tv_invite_time)
                    val shareButton = itemView.findViewById<ImageView>(R.id.iv_share)

                    inviteCode.text = code.code

                    // created_at is multiplied by 1000 before formatting, so a stored 5 is passed
                    // as 5000.
                    inviteTime.text = formatDateTime(code.created_at * 1000)
                    // Each row's share button captures its own code and sends it as plain text
                    // through the system chooser.
                    shareButton.setOnClickListener {
                        val shareIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(
                                Intent.EXTRA_TEXT,
                                "https://app.example/#/register?code=" + code.code
                            )
                        }
                        this.startActivity(Intent.createChooser(shareIntent, "分享到"))
                    }
                    binding.llInviteCodes.addView(itemView)
                }
            }
        }
    }

    //加载用户信息
    private fun loadUserInfo(authorization: String) {
        // Click listeners are set inside the callback so they capture the latest userinfo.
        // setOnClickListener replaces the previous listener, so repeated reloads don't stack
        // handlers.
        viewModel.getUser(authorization) {
            val userinfo = viewModel.userinfodata
            binding.tvCommissionBalance.text = "${userinfo.commission_balance}"
            binding.btnTransfer.setOnClickListener {
                val transferView = TransferDialogBinding.inflate(LayoutInflater.from(this))
                // The dialog shows the balance from the last completed user load, not from a fresh
                // fetch.
                transferView.tvBalance.text = userinfo.commission_balance.toString()
                AlertDialog.Builder(this)
                    .setView(transferView.root)
                    .setTitle(resources.getString(R.string.transfer))
                    .setPositiveButton(
                        R.string.tasker_setting_confirm
                    ) { dialog, _ ->

                        val amountText = transferView.etAmount.text.toString().trim()
                        // Input is trimmed first, so blank text counts as empty, and " 50 "
                        // becomes 50.
                        if (amountText.isEmpty()) {
                            ToastHelper.showShort(this, "积分不能为空")
                            return@setPositiveButton
                        }

                        // A whole number within Int range is needed; other text gets a toast too.
                        val amount = amountText.toIntOrNull()
                        if (amount == null) {
                            ToastHelper.showShort(this, "积分格式不正确")
                            return@setPositiveButton
                        }

                        DialogExt.showLoading(this, "积分转换")
                        viewModel.userTransfer(authorization, amount) {
                            DialogExt.dismissLoading()
                            // On success a toast shows, the commission-balance action is sent with
                            // value 1 and the dialog is dismissed. On failure only the loading
                            // indicator is removed.
                            if (viewModel.transferred) {
                                ToastHelper.showShort(this, "转换成功")
                                ServiceController.sendAction(
                                    this,
                                    "top.syrotec.meylana.action.commission_balance",
                                    1
                                )
                                dialog.dismiss()
                            }
                        }
                    }
                    .setNegativeButton(R.string.cancele) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
            binding.btnWithdraw.setOnClickListener {
                val withdrawalView = WithdrawDialogBinding.inflate(LayoutInflater.from(this))

                // The spinner lists withdraw_methods from the config loaded in initView. The first
                // user load is started from the getUserConfig callback, so that config is present
                // before this listener first exists.
                val dropDownItems = viewModel.userConfigData.withdraw_methods

                val adapter = ArrayAdapter(
                    this,
                    android.R.layout.simple_spinner_item,
                    dropDownItems
                )
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                withdrawalView.spWithdrawMethod.adapter = adapter

                // Reset to empty each time the dialog opens. The listener overwrites it with the
                // chosen item's text, and onNothingSelected leaves it unchanged. The confirm check
                // below therefore blocks submission until some item has been selected.
                var selectedItem = ""
                withdrawalView.spWithdrawMethod.onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // 获取选中项的值
                            selectedItem = parent.getItemAtPosition(position).toString()
                            println("当前选择的值是 $selectedItem")
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }

                AlertDialog.Builder(this)
                    .setView(withdrawalView.root)
                    .setTitle(resources.getString(R.string.apply_for_withdrawal))
                    .setPositiveButton(
                        R.string.tasker_setting_confirm
                    ) { dialog, _ ->

                        val accountText = withdrawalView.etAccount.text.toString().trim()

                        if (selectedItem.isEmpty()) {
                            ToastHelper.showShort(this, "请选择提现方式")
                            return@setPositiveButton
                        }
                        // This field holds the account, which is sent as the second argument to
                        // userWithdraw.
                        if (accountText.isEmpty()) {
                            ToastHelper.showShort(this, "账号不能为空")
                            return@setPositiveButton
                        }

                        DialogExt.showLoading(this, "提现中")
                        viewModel.userWithdraw(
                            authorization,
                            accountText,
                            selectedItem
                        ) {
                            DialogExt.dismissLoading()
                            // Success is handled as in the transfer dialog: toast,
                            // commission-balance action sent with 1, then the dialog is dismissed.
                            if (viewModel.withdrawSuccess) {
                                ToastHelper.showShort(this, "提现申请已提交")
                                ServiceController.sendAction(
                                    this,
                                    "top.syrotec.meylana.action.commission_balance",
                                    1
                                )
                                dialog.dismiss()
                            }
                        }
                    }
                    .setNegativeButton(R.string.cancele) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    override fun createObserve() {
        super.createObserve()
        // A toast appears only when the failed response has an error body that parses as ErrorRes
        // JSON with a message.
        viewModel.httpErrorLiveData().observe(this) { httpException ->
            // 从异常中提取 ErrorResponse
            val response = httpException.response()
            response?.errorBody()?.let { errorBody ->
                val gson = Gson()
                // errorBody.string() consumes the body, so it is read only once here. runCatching
                // turns a malformed or non-JSON body into null instead of an exception.
                val errorResponse = runCatching { gson.fromJson(errorBody.string(), ErrorRes::class.java) }.getOrNull()
                errorResponse?.message?.let { ToastHelper.showLong(this, it) }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        viewModel.application = application as AngApplication
        //获取登录保存的用户信息
        val userLogin =
            UserManager.getUserLogin()
        // This token is captured by every listener and callback below. The Elvis fallback applies
        // when no login is saved or the saved login lacks auth_data.
        val authorization = userLogin?.data?.auth_data ?: ""

        viewModel.getUserConfig(authorization) {
            // A withdraw_close value above zero hides the withdraw button; zero or less shows it.
            if (viewModel.userConfigData.withdraw_close > 0) binding.btnWithdraw.visibility =
                View.GONE
            else binding.btnWithdraw.visibility =
                View.VISIBLE

            //重新加载用户信息
            reloadUserInfo(this, authorization)
            //重新加载邀请数据
            reloadInviteData(this, authorization)
        }

        // This loading indicator covers only the invite-details request and is dismissed in its
        // callback. The config, user and invite-code loads run without one.
        DialogExt.showLoading(this, "")
        //重新加载邀请详情
        viewModel.getInviteDetails(
            authorization
        ) {
            //取消加载
            DialogExt.dismissLoading()
            binding.llInviteDetails.removeAllViews()

            // Each detail row shows get_amount and its created_at multiplied by 1000, as for
            // invite codes. Rows are cleared first, like the code list.
            viewModel.inviteDetails.data.forEach { data ->
                val itemView = layoutInflater.inflate(R.layout.item_invite_des, null)
                val inviteDesAmount =
                    itemView.findViewById<TextView>(R.id.tv_invite_des_amount)
                val inviteDesTime = itemView.findViewById<TextView>(R.id.tv_invite_des_time)
                inviteDesAmount.text = data.get_amount.toString()
                inviteDesTime.text = formatDateTime(data.created_at * 1000)
                binding.llInviteDetails.addView(itemView)
            }
        }


        //生成邀请按钮
        binding.btnGenerateInvite.setOnClickListener { view ->
            onGenerateClick(this, authorization, view)
        }

        //注册监听，监听获取更新的积分额
        viewModel.updateAction.observe(this) {
            // Only value 1 triggers a reload. Resetting to -1 afterwards keeps LiveData from
            // delivering the same 1 again when this observer becomes active again, which would
            // reload a second time.
            if (it != null && it == 1) {
                reloadUserInfo(this, authorization)
                viewModel.updateAction.value = -1
            }
        }

        viewModel.registerBalanceReceiver()

    }
}
