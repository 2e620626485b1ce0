/*
 * A ViewPager that ignores swipes and touches while disabled. Both touch hooks return false when
 * isEnabled() is false and otherwise defer to ViewPager.
 */
package im.crisp.client.internal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableableViewPager extends ViewPager {

  public DisableableViewPager(Context context) {
    super(context);
  }

  public DisableableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The short-circuit skips ViewPager's own intercept logic entirely while disabled.
    return isEnabled() && super.onInterceptTouchEvent(ev);

  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return isEnabled() && super.onTouchEvent(ev);
  }

}
