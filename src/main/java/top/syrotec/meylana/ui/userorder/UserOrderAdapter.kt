/*
 * Binds each fetched order to a row showing plan name, creation time, price and a colored status
 * label, and opens that order's detail screen on tap. The order list is taken once from the
 * activity's view model when the adapter is built, and the drag callbacks from the item-touch
 * interfaces accept moves without reordering it.
 */
package top.syrotec.meylana.ui.userorder

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import itemtouch.ItemTouchAdapter
import itemtouch.ItemTouchViewHolder
import top.syrotec.meylana.R
import app.ui.binding.UserOrderItemBinding
import top.syrotec.meylana.network.res.OrderFetchData
import top.syrotec.meylana.ui.userorder.userorderdetail.UserOrderDetailActivity
import app.support.DateFormatter

class UserOrderAdapter(private val activity: UserOrderActivity) :
    RecyclerView.Adapter<UserOrderAdapter.SelectableViewHolder>(),
    ItemTouchAdapter {

    /**
     * Read once at construction, so orderFetch must already be set; a later fetch that replaces
     * orderFetch does not reach this list.
     */
    private val orders: List<OrderFetchData> = activity.viewModel.orderFetch.data

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    override fun onItemSelected(position: Int) {
    }

    override fun onItemClear() {
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    /**
     * Base holder whose highlight and clearHighlight switch the row background between light gray
     * and transparent.
     */
    abstract class SelectableViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun clearHighlight() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        fun highlight() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }
    }

    class OrderViewHolder(val itemBinding: UserOrderItemBinding) :
        SelectableViewHolder(itemBinding.root), ItemTouchViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        val itemBinding =
            UserOrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return OrderViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder.
        val itemBinding = (holder as OrderViewHolder).itemBinding
        val orderFetchData = orders[position]
        itemBinding.nameText.text = orderFetchData.plan.name
        // created_at is scaled by 1000 before formatting, e.g. 60 becomes 60000.
        itemBinding.creationText.text =
            DateFormatter.formatDateTime(orderFetchData.created_at * 1000)
        // total_amount is divided by 100 as a float, e.g. 1999 shows as 19.99 and 500 as 5.0.
        itemBinding.priceText.text =
            (orderFetchData.total_amount.toFloat() / 100).toString()
        // Statuses 0 to 4 each get their own text and color; any other value sets neither, so a
        // recycled row keeps what it showed before.
        when (orderFetchData.status) {
            0 -> {
                itemBinding.statusText.text = "待支付"
                itemBinding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorPingRed
                    )
                )
            }

            1 -> {
                itemBinding.statusText.text = "开通中"
                itemBinding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.color_fab_orange
                    )
                )
            }

            2 -> {
                itemBinding.statusText.text = activity.getString(R.string.canceled)
                itemBinding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.purple_200
                    )
                )
            }

            3 -> {
                itemBinding.statusText.text = "已完成"
                itemBinding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.colorPing
                    )
                )
            }

            4 -> {
                itemBinding.statusText.text = "已折抵"
                itemBinding.statusText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.jump
                    )
                )
            }
        }
        // Opens the detail screen with the order's trade_no under the key tradeNo.
        fun onItemClick(orderFetchData: OrderFetchData, view: View) {
            activity.startActivity(
                Intent()
                    .putExtra("tradeNo", orderFetchData.trade_no)
                    .setClass(
                        activity,
                        UserOrderDetailActivity::class.java
                    )
            )
            // Finishing here removes the list from the back stack, so leaving the detail screen
            // does not return to it.
            activity.finish()
        }
        // Only infoContainer takes the click, not the whole row.
        itemBinding.infoContainer.setOnClickListener { view ->
            onItemClick(
                orderFetchData,
                view
            )
        }
    }
}
