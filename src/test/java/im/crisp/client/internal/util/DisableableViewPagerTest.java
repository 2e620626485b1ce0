/*
 * Checks that DisableableViewPager takes touches while enabled and refuses them once disabled,
 * both when handling them and when intercepting them.
 */
package im.crisp.client.internal.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisableableViewPagerTest {

    @Test
    public void disabledPagerTakesNoTouch() {
        DisableableViewPager pager = new DisableableViewPager(RuntimeEnvironment.getApplication());
        // Two plain pages, each added to the container when created and removed when destroyed,
        // give the pager content it can scroll.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) is reused for every call, so the enabled flag is the
        // only thing that changes.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);

        // While enabled, the pager consumes the down event.
        assertTrue(pager.onTouchEvent(down));

        // Once disabled, the pager neither consumes nor intercepts the same event, so it does not
        // take the touch.
        pager.setEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }
}
