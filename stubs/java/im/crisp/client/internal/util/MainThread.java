// Stand-in for the Crisp chat SDK's main-thread helper: runs a task on the main looper.
package im.crisp.client.internal.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class MainThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(@NonNull Runnable task) {
        handler.post(task);
    }
}
