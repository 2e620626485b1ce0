package im.crisp.client.internal.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.client.internal.image.ShimmerImageTarget;
import im.crisp.client.internal.view.AvatarImageView;

/**
 * {@code PlaceholderAvatarBinder} is responsible for binding drawable with avatar stub container.
 * Its placeholder clears the image.
 */
public final class PlaceholderAvatarBinder extends ShimmerImageTarget {
    /**
     * Instantiates new {@code PlaceholderAvatarBinder} object
     *
     * @param avatar view object where drawable should be set
     */
    public PlaceholderAvatarBinder(AppCompatImageView avatar) {
        super(avatar);
    }

    /**
     * Instantiates new {@code PlaceholderAvatarBinder} object
     *
     * @param avatar        view object where drawable should be set
     * @param shimmerLayout {@link ShimmerFrameLayout} to cover avatar view with shimmering effect
     */
    public PlaceholderAvatarBinder(AppCompatImageView avatar, ShimmerFrameLayout shimmerLayout) {
        super(avatar, shimmerLayout);
    }

    @Override
    public void setPlaceholderImage(AppCompatImageView view) {
        // Clearing rather than showing a default image leaves the view blank until
        // setImageDrawable supplies one.
        view.setImageDrawable(null);
    }

    @Override
    public void setImageDrawable(AppCompatImageView view, Drawable drawable) {
        // An AvatarImageView gets the image through its own setters instead of setImageDrawable.
        if (view instanceof AvatarImageView) {
            // A BitmapDrawable is unwrapped so the raw bitmap goes to setBitmap. Any other
            // drawable, and null, goes to setDrawable.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                ((AvatarImageView) view).setBitmap(bitmap);
            } else {
                ((AvatarImageView) view).setDrawable(drawable);
            }
        } else {
            // Other views take the drawable unchanged.
            view.setImageDrawable(drawable);
        }
    }
}
