/*
 * The file list lives in the activity's files field, which the inner adapter reads for both the
 * count and the rows. reloadFiles lists the folder again and notifies the adapter. It runs once at
 * start and again after each delete.
 */
package top.syrotec.meylana.ui.userasset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.DateFormatter
import app.support.SystemUtils
import app.ui.binding.SubSettingBinding
import app.ui.binding.UserAssetItemBinding
import java.io.File
import top.syrotec.meylana.R
import top.syrotec.meylana.base.BaseActivity
import top.syrotec.meylana.util.Utils

/**
 * Lists the geo files in Utils.getExtFolder; remove deletes one.
 */
class UserAssetActivity : BaseActivity() {
    private lateinit var binding: SubSettingBinding
    private var files = listOf<File>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.drawer_user_asset_setting)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached before reloadFiles, so the notifyDataSetChanged in reloadFiles
        // reaches it.
        binding.recyclerView.adapter = UserAssetAdapter()
        reloadFiles()
    }

    private fun reloadFiles() {
        // A folder that listFiles can't read gives null and so an empty list. Subfolders are left
        // out, and files come in name order, so "a.dat" comes before "b.dat".
        files = File(Utils.getExtFolder(this)).listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Inner, so it reads the activity's current files list.
     */
    inner class UserAssetAdapter : RecyclerView.Adapter<UserAssetViewHolder>() {
        override fun getItemCount() = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            UserAssetViewHolder(UserAssetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: UserAssetViewHolder, position: Int) {
            val file = files[position]
            holder.itemUserAssetBinding.assetNameText.text = file.name
            holder.itemUserAssetBinding.assetPropertiesText.text =
                SystemUtils.formatSize(file.length()) + "  " + DateFormatter.formatDateTime(file.lastModified())
            // The file is captured at bind time. After deleting, the whole folder is listed again
            // rather than one row being removed, so the list matches what remains on disk.
            holder.itemUserAssetBinding.removeLayout.setOnClickListener {
                file.delete()
                reloadFiles()
            }
        }
    }

    class UserAssetViewHolder(val itemUserAssetBinding: UserAssetItemBinding) :
        RecyclerView.ViewHolder(itemUserAssetBinding.root)
}
