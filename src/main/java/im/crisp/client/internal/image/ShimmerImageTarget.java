/*
 * Drives an image view through a Glide load: a placeholder, with an optional shimmer, while
 * loading, then the loaded drawable. The view and shimmer layout are held by weak references, so a
 * pending request does not keep them alive. Each method skips its work once a referent has been
 * collected. Subclasses decide how the placeholder and the final drawable are applied. Call
 * startLoading before the request to get the placeholder with shimmer. A failed or cleared load
 * falls back to resetView, which shows the placeholder with the shimmer hidden.
 */
package im.crisp.client.internal.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.common.utils.glide.CrispGlideModule;

import java.lang.ref.WeakReference;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public abstract class ShimmerImageTarget extends CustomTarget {

    protected final WeakReference<AppCompatImageView> imageView;

    protected final WeakReference<ShimmerFrameLayout> shimmerLayout;

    public ShimmerImageTarget(@NonNull AppCompatImageView view) {
        this(view, null);
    }

    public ShimmerImageTarget(@NonNull AppCompatImageView view, @Nullable ShimmerFrameLayout layout) {
        this.imageView = new WeakReference<>(view);
        // A null layout still gets a WeakReference whose get() returns null, so startShimmer and
        // stopShimmer do nothing for a target built without a shimmer layout.
        this.shimmerLayout = new WeakReference<>(layout);
    }

    /**
     * Shared by startLoading (true) and resetView (false). Once the view is collected, neither the
     * placeholder nor the shimmer start runs.
     */
    private void applyPlaceholder(boolean withShimmer) {
        AppCompatImageView view = imageView.get();
        if (view == null) return;
        setPlaceholderImage(view);
        if (withShimmer) startShimmer();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        resetView();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        resetView();
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // Glide hands the result as Object, and it is treated as a Drawable here.
        onDrawableReady((Drawable) resource, transition);
    }

    public void onDrawableReady(@Nullable Drawable resource, @Nullable Transition transition) {
        AppCompatImageView view = imageView.get();
        // The drawable is applied only if the view still exists and
        // CrispGlideModule.isValidDrawable accepts it. The shimmer is hidden in every case, so it
        // cannot keep running after a result arrives.
        if (view != null && CrispGlideModule.isValidDrawable(resource)) {
            setImageDrawable(view, resource);
        }
        stopShimmer();
    }

    public abstract void setPlaceholderImage(@NonNull AppCompatImageView view);

    public abstract void setImageDrawable(@NonNull AppCompatImageView view, @NonNull Drawable drawable);

    /**
     * Restores the placeholder without starting the shimmer, then hides any shimmer a previous
     * startLoading left running.
     */
    public final void resetView() {
        applyPlaceholder(false);
        stopShimmer();
    }

    public void stopShimmer() {
        ShimmerFrameLayout layout = shimmerLayout.get();
        if (layout != null) {
            layout.hideShimmer();
        }
    }

    /**
     * Entry point before a load begins: shows the placeholder and starts the shimmer.
     */
    public final void startLoading() {
        applyPlaceholder(true);
    }

    public void startShimmer() {
        ShimmerFrameLayout layout = shimmerLayout.get();
        if (layout != null) {
            // The true argument is passed on to ShimmerFrameLayout.showShimmer.
            layout.showShimmer(true);
        }
    }
}
