package permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for a runtime permission and reports the grant.
 */
class PermissionRequester(private val activity: ComponentActivity) {

    /**
     * Emits true at once when the permission is held; otherwise asks the user on subscription and
     * emits the answer.
     */
    fun request(permission: String): Observable<Boolean> {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true)
        }
        return Observable.create { emitter ->
            var launcher: ActivityResultLauncher<String>? = null
            launcher = activity.activityResultRegistry.register(
                "permission#" + nextKey.getAndIncrement(),
                ActivityResultContracts.RequestPermission()
            ) { granted ->
                launcher?.unregister()
                emitter.onNext(granted)
                emitter.onComplete()
            }
            launcher.launch(permission)
        }
    }

    companion object {
        private val nextKey = AtomicInteger()
    }
}
