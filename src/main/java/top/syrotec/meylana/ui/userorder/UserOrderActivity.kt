/*
 * Shows the signed-in user's order list: it shows a loading dialog, asks the view model to fetch
 * orders with the stored authorization, and only once that succeeds wires the RecyclerView to the
 * adapter and attaches drag handling.
 */
package top.syrotec.meylana.ui.userorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import itemtouch.ItemTouchCallback
import top.syrotec.meylana.base.BaseVMBActivity
import top.syrotec.meylana.base.ext.DialogExt
import app.ui.binding.ActivityUserorderBinding
import top.syrotec.meylana.network.manager.UserManager

class UserOrderActivity :
    BaseVMBActivity<ActivityUserorderBinding, UserOrderViewModel>({ ActivityUserorderBinding.inflate(it) }, UserOrderViewModel::class.java) {
    private val adapter: UserOrderAdapter by lazy { UserOrderAdapter(this) }
    private var itemTouchHelper: ItemTouchHelper? = null

    override fun initView(savedInstanceState: Bundle?) {
        val authorization = UserManager.getUserLogin()?.data?.auth_data ?: ""
        DialogExt.showLoading(this, "获得订单列表...")
        // The list is built inside the success callback because the adapter reads orderFetch,
        // which stays unset until the response arrives; building it earlier would throw.
        viewModel.loadOrderFetch(authorization) {
            DialogExt.dismissLoading()
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
            // 初始化拖拽
            itemTouchHelper = ItemTouchHelper(ItemTouchCallback(adapter)).apply {
                attachToRecyclerView(
                    binding.recyclerView
                )
            }
        }
    }

    companion object {
        /**
         * Launches this screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserOrderActivity::class.java))
        }
    }
}
