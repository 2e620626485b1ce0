/*
 * Rows are bound from the shared MainViewModel's serversCache and from the MAIN store. The store
 * is read again on each bind, so the marker and the test result follow what is stored. select
 * writes the store and rebinds the old and new rows. Drag and swipe change the view model's list
 * before notifying the RecyclerView, so positions keep matching serversCache.
 */
package top.syrotec.meylana.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemRecyclerMainBinding
import com.tencent.mmkv.MMKV
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import itemtouch.ItemTouchAdapter
import itemtouch.ItemTouchViewHolder
import java.util.concurrent.TimeUnit
import top.syrotec.meylana.service.V2RayServiceManager
import top.syrotec.meylana.util.MmkvManager
import top.syrotec.meylana.util.Utils

/**
 * The server list: a row for each of viewModel.serversCache with its remarks and stored test
 * result. A tap selects the server (SELECTED_SERVER in the MAIN store); a drag reorders, a swipe
 * removes.
 */
class MainRecyclerAdapter(val activity: MainActivity) :
    RecyclerView.Adapter<MainRecyclerAdapter.MainViewHolder>(), ItemTouchAdapter {

    /**
     * ViewModelProvider(activity) hands back the activity's own MainViewModel, so serversCache
     * here is the list the activity also works on.
     */
    private val viewModel by lazy { ViewModelProvider(activity).get(MainViewModel::class.java) }
    private val mainStorage by lazy { MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE) }
    /**
     * False until the activity calls setRunning; only then does select stop and start the service.
     */
    private var isRunning = false

    override fun getItemCount() = viewModel.serversCache.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder =
        MainViewHolder(ItemRecyclerMainBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val guid = viewModel.serversCache[position].guid
        val binding = holder.itemMainBinding
        binding.tvName.text = viewModel.serversCache[position].config.remarks
        // An untested server shows nothing; a stored 120 shows "120ms", and a failed test's -1
        // shows "-1ms".
        binding.tvTestResult.text = MmkvManager.decodeTestResult(guid)?.let { "${it}ms" } ?: ""
        binding.layoutIndicator.visibility =
            if (guid == mainStorage.decodeString("SELECTED_SERVER")) View.VISIBLE else View.INVISIBLE
        // The listener holds the guid, not the position, so a tap on a row that was dragged
        // elsewhere still selects that row's server.
        binding.infoContainer.setOnClickListener { select(guid) }
    }

    /**
     * A running service is restarted with the newly selected server.
     */
    private fun select(guid: String) {
        // Empty when nothing is selected; the oldPosition >= 0 check below skips rebinding when
        // the old guid has no row.
        val selected = mainStorage.decodeString("SELECTED_SERVER") ?: ""
        if (guid == selected) return
        // The new guid is stored before the rows are rebound, since onBindViewHolder reads the
        // selection from this store.
        mainStorage.encode("SELECTED_SERVER", guid)
        val oldPosition = viewModel.indexOfServer(selected)
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
        notifyItemChanged(viewModel.indexOfServer(guid))
        if (isRunning) {
            Utils.stopVService(activity)
            // The start waits 500 ms after the stop request and runs on the main thread.
            Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { V2RayServiceManager.startVService(activity) }
        }
    }

    fun setRunning(running: Boolean) {
        isRunning = running
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // serversCache is changed before notifyItemMoved, so the next bind reads the moved order.
        viewModel.swapServers(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
        viewModel.removeServer(viewModel.serversCache[position].guid)
        notifyItemRemoved(position)
    }

    class MainViewHolder(val itemMainBinding: ItemRecyclerMainBinding) :
        RecyclerView.ViewHolder(itemMainBinding.root), ItemTouchViewHolder
}
