/*
 * Turns the user-info layout into an object with one typed field for each of its thirteen required
 * child views. inflate builds the tree and calls bind, which resolves those ids in order and hands
 * them, with the root, to the constructor. If any id is missing, bind throws instead of returning,
 * so every binding it returns has all its fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;

import top.syrotec.meylana.R;

/**
 * Views of activity_userinfo: the traffic chart and figures, the balance with the buy button,
 * and the change-password form.
 */
public final class ActivityUserinfoBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView; getRoot returns it.
   */
  public final ScrollView rootView;

  public final Button btnBuy;

  public final Button btnChangePassword;

  /**
   * The three EditText fields are plain references. Nothing in this class reads their text or
   * compares them with one another.
   */
  public final EditText etConfirmPassword;

  public final EditText etNewPassword;

  public final EditText etOldPassword;

  /**
   * PieChart is a view class from the MPAndroidChart library. bind treats it like any other child
   * and casts it on assignment, so the layout must declare that class for this id.
   */
  public final PieChart pieChart;

  public final TextView tvBalance;

  public final TextView tvExpireTime;

  public final TextView tvOnlineDevices;

  public final TextView tvPlanName;

  public final TextView tvResetDay;

  public final TextView tvTotalTraffic;

  public final TextView tvUsedTraffic;

  /**
   * Assigns the fields without null checks; the guarantee that none is null comes from bind.
   */
  public ActivityUserinfoBinding(ScrollView rootView, Button btnBuy, Button btnChangePassword,
      EditText etConfirmPassword, EditText etNewPassword, EditText etOldPassword,
      PieChart pieChart, TextView tvBalance, TextView tvExpireTime, TextView tvOnlineDevices,
      TextView tvPlanName, TextView tvResetDay, TextView tvTotalTraffic, TextView tvUsedTraffic) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnChangePassword = btnChangePassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.pieChart = pieChart;
    this.tvBalance = tvBalance;
    this.tvExpireTime = tvExpireTime;
    this.tvOnlineDevices = tvOnlineDevices;
    this.tvPlanName = tvPlanName;
    this.tvResetDay = tvResetDay;
    this.tvTotalTraffic = tvTotalTraffic;
    this.tvUsedTraffic = tvUsedTraffic;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for no parent and no attach. The root's layout_ attributes give no layout params
   * until the caller adds the view to a parent.
   */
  public static ActivityUserinfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static ActivityUserinfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_userinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order written. If both btn_buy and pie_chart are absent, the exception names
   * btn_buy, and the later lookups never run.
   */
  public static ActivityUserinfoBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so the code after the block can name the view whose
      // lookup failed.
      id = R.id.btn_buy;
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_change_password;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      // If this id is present but on a view that is not a PieChart, the assignment throws
      // ClassCastException here instead of taking the missing-view path.
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_online_devices;
      TextView tvOnlineDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineDevices == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tv_reset_day;
      TextView tvResetDay = ViewBindings.findChildViewById(rootView, id);
      if (tvResetDay == null) {
        break missingId;
      }

      id = R.id.tv_total_traffic;
      TextView tvTotalTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTraffic == null) {
        break missingId;
      }

      id = R.id.tv_used_traffic;
      TextView tvUsedTraffic = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedTraffic == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws.
      return new ActivityUserinfoBinding((ScrollView) rootView, btnBuy, btnChangePassword,
          etConfirmPassword, etNewPassword, etOldPassword, pieChart, tvBalance, tvExpireTime,
          tvOnlineDevices, tvPlanName, tvResetDay, tvTotalTraffic, tvUsedTraffic);
    }
    // Reached only by a break. The resource name has the form package:id/entry; for example, if
    // only the last lookup failed, it ends in id/tv_used_traffic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
