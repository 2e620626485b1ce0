/*
 * Plan selection screen: it shows a loading dialog and asks the view model for plans, using the
 * stored login auth_data. When the request succeeds, it sets up the RecyclerView with PlanAdapter
 * and attaches an ItemTouchHelper. HTTP errors from the view model appear as a toast with the
 * server's message.
 */
package top.syrotec.meylana.ui.userbuy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import itemtouch.ItemTouchCallback
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt.dismissLoading
import top.syrotec.meylana.base.ext.DialogExt.showLoading
import app.ui.binding.UserbuyBinding as ActivityUserbuyBinding
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.ErrorRes
import app.support.ToastHelper

/** 套餐选择页面
 */
@Suppress("unused")
class UserBuyActivity : BaseVMBActivity<ActivityUserbuyBinding, UserBuyViewModel>(ActivityUserbuyBinding::inflate, UserBuyViewModel::class.java) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserBuyActivity::class.java))
        }
    }

    /**
     * Lazy, so PlanAdapter is first built inside the getPlans success callback, after plans has a
     * value. The adapter reads that value only once.
     */
    private val adapter by lazy {
        PlanAdapter(this)
    }
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun createObserve() {
        super.createObserve()
        // A failed request carries a JSON error body, and its message is shown; a body that isn't
        // ErrorRes JSON, or was already read, shows nothing.
        viewModel.httpErrorLiveData().observe(this) { exception ->
            //解析错误
            exception.response()?.let { response ->
                response.errorBody()?.let { body ->
                    val res = runCatching { Gson().fromJson(body.string(), ErrorRes::class.java) }.getOrNull()
                    res?.message?.let { ToastHelper.showLong(this, it) }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no stored login, an empty string is sent as the authorization.
        val authData = UserManager.getUserLogin()?.data?.auth_data ?: ""
        showLoading(this, "...")

        // The list is set up only in this success callback, after the view model has stored the
        // plans.
        viewModel.getPlans(authData) {
            dismissLoading()
            binding.recyclerView.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(this@UserBuyActivity)
                adapter = this@UserBuyActivity.adapter
            }

            // The callback gets the adapter, which implements ItemTouchAdapter.
            val callback = ItemTouchCallback(adapter)
            itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
        }
    }
}
