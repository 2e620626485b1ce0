// Stand-in for the Crisp chat SDK's Glide helper: tells whether a loaded drawable can be shown.
package im.crisp.common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public final class CrispGlideModule {

    private CrispGlideModule() {
    }

    /** False for null, and for a bitmap drawable whose bitmap is missing or recycled. */
    public static boolean isValidDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && !bitmap.isRecycled();
        }
        return true;
    }
}
