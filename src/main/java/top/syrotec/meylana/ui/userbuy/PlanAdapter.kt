/*
 * Shows the purchasable plans as a list of cards, each with its name, device limit, one price with
 * its billing period, HTML description and a buy button. The plan list is read once from the
 * activity's view model when the adapter is built. onCreateViewHolder makes a PlanViewHolder, and
 * onBindViewHolder passes it to bindPlan, which fills the card from plans. The buy button opens
 * BuyingActivity with the plan id. It also implements ItemTouchAdapter, but those callbacks never
 * change the list.
 */
package top.syrotec.meylana.ui.userbuy

import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import itemtouch.ItemTouchAdapter
import itemtouch.ItemTouchViewHolder
import top.syrotec.meylana.R
import app.ui.binding.PlanItemBinding
import top.syrotec.meylana.network.manager.UserManager
import top.syrotec.meylana.network.res.PlanData
import top.syrotec.meylana.ui.userbuy.buying.BuyingActivity

/**  套餐列表适配器
 */
class PlanAdapter(private val activity: UserBuyActivity) : RecyclerView.Adapter<PlanAdapter.BaseHolder>(), ItemTouchAdapter {
    /**
     * Read once at construction and never refreshed, so the adapter must be built after plans
     * holds a response; otherwise this is null and getItemCount throws.
     */
    private val plans = activity.viewModel.plans.value?.data

    override fun getItemCount(): Int {
        return plans!!.size
    }

    override fun onItemDismiss(position: Int) {
    }

    /**
     * Accepts every move but leaves plans in its order, so nothing in the data changes.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        return true
    }

    override fun onItemClear() {
    }

    /**
     * Base holder for the list, giving each row a light grey highlight and a way to clear it.
     */
    abstract class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 恢复透明背景
        fun unhighlight() {
            itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        // 浅灰色背景高亮
        fun highlight() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }
    }

    class PlanViewHolder(val itemBinding: PlanItemBinding) : BaseHolder(itemBinding.root), ItemTouchViewHolder

    /**
     * 设置 数据
     */
    private fun bindPlan(holder: BaseHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever creates PlanViewHolder.
        val vh = holder as PlanViewHolder
        val plan = plans?.get(i)
        val config = UserManager.getUserConfig()
        // Falls back to "￥" when no user config or symbol is stored.
        val currencySymbol = config?.data?.currency_symbol ?: "￥"
        plan?.let { pl ->
            vh.itemBinding.nameText.text = pl.name
            // A limit of 0 means unlimited, so it shows "∞"; 3 shows "3".
            val deviceLimit = if (pl.device_limit == 0) "∞" else pl.device_limit.toString()
            vh.itemBinding.deviceLimitText.text = "可同时在线设备数：$deviceLimit"
            // 设置显示的套餐价格及类型
            if (pl.month_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.month_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.monthly)
            } else if (pl.quarter_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.quarter_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.quarterly)
            } else if (pl.half_year_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.half_year_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.semi_Annually)
            } else if (pl.year_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.year_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.annually)
            } else if (pl.two_year_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.two_year_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.biennially)
            } else if (pl.three_year_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.three_year_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.Triennially)
            } else if (pl.onetime_price > 0) {
                vh.itemBinding.priceText.text = "${currencySymbol} " + pl.onetime_price.toFloat() / 100
                vh.itemBinding.priceTypeText.text = activity.getString(R.string.one_time)
            }

            // Convert String with HTML tags to Spanned
            val htmlContent = pl.content
            // Null or empty content leaves contentText as it was.
            if (htmlContent?.isNotEmpty() == true) {
                val spanned = Html.fromHtml(htmlContent, null, null)
                vh.itemBinding.contentText.text = spanned
            }
            // Set again on every bind, so a recycled view opens the plan now bound to it.
            vh.itemBinding.buyButton.setOnClickListener { onPlanClick(pl, it) }
        }
    }

    private fun onPlanClick(plan: PlanData, v : View) {
        // BuyingActivity receives the plan id under the "id" extra.
        val intent = Intent().putExtra("id", plan.id).setClass(activity, BuyingActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * 创建 ViewHolder
     *
     * @param parent 父容器
     * @param viewType 视图类型
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = PlanItemBinding.inflate(inflater, parent, false)
        return PlanViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        bindPlan(holder, position)
    }
}
