/*
 * Builds the loading dialog in code from a ProgressBar and a message. It is kept in loadingDialog
 * until dismissLoading closes it and clears the field.
 */
package top.syrotec.meylana.base.ext

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * One loading dialog for the whole app: showing a new one closes the previous one.
 */
object DialogExt {
    private var loadingDialog: Dialog? = null

    fun showLoading(context: Context, message: String) {
        dismissLoading()
        // 16 dp in pixels: at a density of 2.0 the padding is 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }
        loadingDialog = Dialog(context).apply {
            setContentView(content)
            // A tap outside does not close it, but the back key still can, and then loadingDialog
            // stays set until the next dismissLoading.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun dismissLoading() {
        loadingDialog?.let { if (it.isShowing) it.dismiss() }
        loadingDialog = null
    }
}
