/*
 * Robolectric tests of the two avatar binders, called in the order startLoading, then
 * onResourceReady or onLoadFailed. OperatorAvatarBinder is checked through an AppCompatImageView
 * and a ShimmerFrameLayout: it shows a placeholder and a visible shimmer while loading, then the
 * result or a fallback with the shimmer hidden. PlaceholderAvatarBinder is checked through
 * RecordingAvatar, to see which AvatarImageView setter each drawable reaches, and through a plain
 * image view for the other path.
 */
package im.crisp.client.internal.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.shimmer.ShimmerFrameLayout;

import im.crisp.client.internal.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner supplies the application that serves as context for every view built here.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarBinderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records which of its setters a binder used. */
    private static final class RecordingAvatar extends AvatarImageView {
        /**
         * Arguments are kept in call order. The overrides don't call super, so these setters leave
         * the view's drawable untouched.
         */
        final List<Object> calls = new ArrayList<>();

        RecordingAvatar(Context context) {
            super(context);
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            calls.add(bitmap);
        }

        @Override
        public void setDrawable(Drawable drawable) {
            calls.add(drawable);
        }
    }

    /**
     * A fresh 4x4 bitmap on each call, so recycling one drawable leaves the others usable.
     */
    private BitmapDrawable bitmapDrawable() {
        return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void operatorBinderShimmersOverPlaceholderUntilResult() {
        AppCompatImageView view = new AppCompatImageView(context);
        ShimmerFrameLayout shimmer = new ShimmerFrameLayout(context);
        OperatorAvatarBinder binder = new OperatorAvatarBinder(view, shimmer);

        binder.startLoading();
        Drawable placeholder = view.getDrawable();
        assertNotNull(placeholder);
        assertTrue(shimmer.isShimmerVisible());

        ColorDrawable loaded = new ColorDrawable(Color.RED);
        binder.onResourceReady(loaded, null);
        assertSame(loaded, view.getDrawable());
        assertFalse(shimmer.isShimmerVisible());

        binder.startLoading();
        binder.onLoadFailed(null);
        assertNotNull(view.getDrawable());
        // Not the red ColorDrawable from the earlier load, so a failure puts something else in its
        // place.
        assertFalse(view.getDrawable() instanceof ColorDrawable);
        assertFalse(shimmer.isShimmerVisible());

        // A recycled bitmap is not shown, and the shimmer still stops.
        BitmapDrawable recycled = bitmapDrawable();
        recycled.getBitmap().recycle();
        binder.startLoading();
        binder.onResourceReady(recycled, null);
        assertFalse(view.getDrawable() == recycled);
        assertFalse(shimmer.isShimmerVisible());
    }

    @Test
    public void placeholderBinderClearsThenUsesAvatarSetters() {
        RecordingAvatar avatar = new RecordingAvatar(context);
        // Starting from a drawable makes the null after startLoading show that it clears the view.
        avatar.setImageDrawable(new ColorDrawable(Color.BLUE));
        PlaceholderAvatarBinder binder = new PlaceholderAvatarBinder(avatar);

        binder.startLoading();
        assertNull(avatar.getDrawable());

        BitmapDrawable bitmap = bitmapDrawable();
        binder.onResourceReady(bitmap, null);
        ColorDrawable color = new ColorDrawable(Color.GREEN);
        binder.onResourceReady(color, null);
        // Exactly two calls: the clearing in startLoading used neither setter, the BitmapDrawable
        // went to setBitmap as its Bitmap, and the ColorDrawable went to setDrawable.
        assertEquals(2, avatar.calls.size());
        assertSame(bitmap.getBitmap(), avatar.calls.get(0));
        assertSame(color, avatar.calls.get(1));

        AppCompatImageView plain = new AppCompatImageView(context);
        // A view that is not an AvatarImageView gets the BitmapDrawable itself.
        new PlaceholderAvatarBinder(plain).onResourceReady(bitmap, null);
        assertSame(bitmap, plain.getDrawable());
    }
}
