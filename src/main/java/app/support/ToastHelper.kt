/*
 * Shows long or short toasts through the application context, so the toast never keeps a reference
 * to the passed activity.
 */
package app.support

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun showLong(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG).show()
    }

    fun showShort(context: Context, msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }
}
