/*
 * Binds the activity_main layout, whose root is a DrawerLayout, to fourteen typed child
 * references. These include the toolbar, navigation view, floating action button with its progress
 * circle, refresh layout, list, notice flipper and several labels. The inflate methods inflate the
 * layout detached, optionally add it to a parent, and hand it to bind. bind resolves the views in
 * a fixed order. Any absent child makes bind throw, naming the first one that failed. The drawer
 * itself is not looked up: it is taken from the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import top.syrotec.meylana.R;

public final class MainBinding implements ViewBinding {
  /**
   * rootView and drawerLayout always point to the same object, because bind derives both from the
   * view it was given.
   */
  public final DrawerLayout rootView;

  public final Button btnRenewal;

  /**
   * Filled from the root view itself by a cast, not by an id lookup, so it can never be reported
   * as missing.
   */
  public final DrawerLayout drawerLayout;

  public final FloatingActionButton fab;

  public final FABProgressCircle fabProgressCircle;

  public final CoordinatorLayout mainContent;

  public final NavigationView navView;

  public final RecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final Toolbar toolbar;

  public final TextView tvDeviceLimit;

  public final TextView tvSubTime;

  public final TextView tvSubUd;

  public final TextView version;

  public final ViewFlipper vfNoticeScroll;

  public MainBinding(DrawerLayout rootView, Button btnRenewal, DrawerLayout drawerLayout,
      FloatingActionButton fab, FABProgressCircle fabProgressCircle,
      CoordinatorLayout mainContent, NavigationView navView, RecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar, TextView tvDeviceLimit,
      TextView tvSubTime, TextView tvSubUd, TextView version, ViewFlipper vfNoticeScroll) {
    this.rootView = rootView;
    this.btnRenewal = btnRenewal;
    this.drawerLayout = drawerLayout;
    this.fab = fab;
    this.fabProgressCircle = fabProgressCircle;
    this.mainContent = mainContent;
    this.navView = navView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.tvDeviceLimit = tvDeviceLimit;
    this.tvSubTime = tvSubTime;
    this.tvSubUd = tvSubUd;
    this.version = version;
    this.vfNoticeScroll = vfNoticeScroll;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below rather than to the inflater. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs twelve id lookups plus one cast of the root, in the order written. The first lookup
   * that returns null ends the block with id set to that view. Views after it are never checked.
   */
  public static MainBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_renewal;
      Button btnRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btnRenewal == null) {
        break missingId;
      }

      // This cast runs after the btn_renewal lookup. With a root that is not a DrawerLayout, a
      // missing btn_renewal is still reported as a missing view. If btn_renewal is found, a
      // ClassCastException is thrown here instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabProgressCircle;
      FABProgressCircle fabProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (fabProgressCircle == null) {
        break missingId;
      }

      // main_content is expected to be a CoordinatorLayout in this layout. The same id is typed as
      // a LinearLayout in the register layout, so the type follows each layout's XML, not the id.
      id = R.id.main_content;
      CoordinatorLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_device_limit;
      TextView tvDeviceLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceLimit == null) {
        break missingId;
      }

      id = R.id.tv_sub_time;
      TextView tvSubTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTime == null) {
        break missingId;
      }

      id = R.id.tv_sub_ud;
      TextView tvSubUd = ViewBindings.findChildViewById(rootView, id);
      if (tvSubUd == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.vf_notice_scroll;
      ViewFlipper vfNoticeScroll = ViewBindings.findChildViewById(rootView, id);
      if (vfNoticeScroll == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it yields the same object already held in
      // drawerLayout.
      return new MainBinding((DrawerLayout) rootView, btnRenewal, drawerLayout, fab, fabProgressCircle,
          mainContent, navView, recyclerView, swipeRefreshLayout, toolbar, tvDeviceLimit,
          tvSubTime, tvSubUd, version, vfNoticeScroll);
    }
    // Reached only through a break, so id names the first failed lookup. For example, with the
    // toolbar absent but everything before it present, the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
