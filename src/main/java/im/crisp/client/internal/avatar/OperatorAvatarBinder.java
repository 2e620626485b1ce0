package im.crisp.client.internal.avatar;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.client.R;
import im.crisp.client.internal.image.ShimmerImageTarget;

/**
 * {@code OperatorAvatarBinder} is responsible for binding drawable with avatar image container.
 * Its placeholder is the default operator avatar drawable.
 */
public final class OperatorAvatarBinder extends ShimmerImageTarget {
    /**
     * Instantiates new {@code OperatorAvatarBinder} object
     *
     * @param avatar view object where drawable should be set
     */
    public OperatorAvatarBinder(AppCompatImageView avatar) {
        super(avatar);
    }

    /**
     * Instantiates new {@code OperatorAvatarBinder} object
     *
     * @param avatar        view object where drawable should be set
     * @param shimmerLayout {@link ShimmerFrameLayout} to cover avatar view with shimmering effect
     */
    public OperatorAvatarBinder(AppCompatImageView avatar, ShimmerFrameLayout shimmerLayout) {
        super(avatar, shimmerLayout);
    }

    @Override
    public void setPlaceholderImage(AppCompatImageView view) {
        // The theme argument is null, so the drawable resolves without theme attributes. If the
        // lookup returns null, the view is cleared.
        Drawable placeholder = ResourcesCompat.getDrawable(view.getResources(), R.drawable.crisp_header_operator_avatar, null);
        view.setImageDrawable(placeholder);
    }

    @Override
    public void setImageDrawable(AppCompatImageView view, Drawable drawable) {
        // Any drawable, including null, is set unchanged, even on an AvatarImageView, unlike
        // PlaceholderAvatarBinder.
        view.setImageDrawable(drawable);
    }
}
