/*
 * Turns the order-detail layout into an object with one typed field for each required child view,
 * so callers reach them without repeated lookups. Either inflate overload builds the view tree and
 * hands its root to bind. Callers can also call bind directly on a tree they inflated themselves.
 * bind resolves twenty-two ids in a fixed order and passes them, with the root, to the
 * constructor. Every field is final, so a binding is tied to one tree; a freshly inflated tree
 * needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of active_userorderdetail.
 */
public final class ActiveUserorderdetailBinding implements ViewBinding {
  /**
   * The same object that bind received, narrowed to LinearLayout; getRoot returns it unchanged.
   */
  public final LinearLayout rootView;

  public final Button btnCancel;

  public final Button btnCheckout;

  public final LinearLayout layoutPaymentIcons;

  public final LinearLayout layoutPayment;

  public final LinearLayout layoutActions;

  public final LinearLayout layoutStatus;

  /**
   * A RadioGroup's current choice is read from the group itself, for example through
   * getCheckedRadioButtonId, which gives -1 while nothing is checked; the binding keeps no copy of
   * the selection.
   */
  public final RadioGroup rgPayment;

  public final TextView tvBalanceAmount;

  public final TextView tvBalanceLabel;

  public final TextView tvTotal;

  public final TextView tvStatus;

  public final TextView tvStatusInfo;

  public final TextView tvCreatedAt;

  public final TextView tvDiscountAmount;

  public final TextView tvPlanName;

  public final TextView tvPeriod;

  public final TextView tvTradeNo;

  public final TextView tvTransfer;

  public final TextView tvRefundAmount;

  public final TextView tvRefundLabel;

  public final TextView tvSurplusAmount;

  public final TextView tvSurplusLabel;

  /**
   * Stores its arguments without any null checks. The guarantee that every field is non-null comes
   * from bind, which calls this only after all twenty-two lookups succeed.
   */
  public ActiveUserorderdetailBinding(LinearLayout rootView, Button btnCancel, Button btnCheckout,
      LinearLayout layoutPaymentIcons, LinearLayout layoutPayment, LinearLayout layoutActions,
      LinearLayout layoutStatus, RadioGroup rgPayment, TextView tvBalanceAmount,
      TextView tvBalanceLabel, TextView tvTotal, TextView tvStatus, TextView tvStatusInfo,
      TextView tvCreatedAt, TextView tvDiscountAmount, TextView tvPlanName, TextView tvPeriod,
      TextView tvTradeNo, TextView tvTransfer, TextView tvRefundAmount, TextView tvRefundLabel,
      TextView tvSurplusAmount, TextView tvSurplusLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCheckout = btnCheckout;
    this.layoutPaymentIcons = layoutPaymentIcons;
    this.layoutPayment = layoutPayment;
    this.layoutActions = layoutActions;
    this.layoutStatus = layoutStatus;
    this.rgPayment = rgPayment;
    this.tvBalanceAmount = tvBalanceAmount;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvTotal = tvTotal;
    this.tvStatus = tvStatus;
    this.tvStatusInfo = tvStatusInfo;
    this.tvCreatedAt = tvCreatedAt;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvPlanName = tvPlanName;
    this.tvPeriod = tvPeriod;
    this.tvTradeNo = tvTradeNo;
    this.tvTransfer = tvTransfer;
    this.tvRefundAmount = tvRefundAmount;
    this.tvRefundLabel = tvRefundLabel;
    this.tvSurplusAmount = tvSurplusAmount;
    this.tvSurplusLabel = tvSurplusLabel;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to LinearLayout, so callers need no
   * cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater has no ViewGroup to build
   * layout params from, so the root element's layout_ attributes, such as width and height, get no
   * params until the caller adds the view somewhere.
   */
  public static ActiveUserorderdetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static ActiveUserorderdetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed even though attach is false, so the inflater can create layout params of
    // the parent's type from the root's layout_ attributes.
    View root = inflater.inflate(R.layout.active_userorderdetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id below rootView and stops at the first one that is absent. A layout
   * lacking several ids therefore reports only the earliest one in the order below.
   */
  public static ActiveUserorderdetailBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so it always equals the id being searched for; that
      // value is what the code after the block reads when a break happens. Example: if btn_cancel
      // is found but btn_checkout is not, id holds R.id.btn_checkout when the block is left.
      id = R.id.btn_cancel;
      // findChildViewById is generic, so its result is cast to Button on assignment. A view that
      // has this id but is of another type throws ClassCastException instead of giving null.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_checkout;
      Button btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.layout_payment_icons;
      LinearLayout layoutPaymentIcons = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaymentIcons == null) {
        break missingId;
      }

      id = R.id.layout_payment;
      LinearLayout layoutPayment = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayment == null) {
        break missingId;
      }

      id = R.id.layout_actions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.layout_status;
      LinearLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = R.id.rg_payment;
      RadioGroup rgPayment = ViewBindings.findChildViewById(rootView, id);
      if (rgPayment == null) {
        break missingId;
      }

      id = R.id.tv_balance_amount;
      TextView tvBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_info;
      TextView tvStatusInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusInfo == null) {
        break missingId;
      }

      id = R.id.tv_created_at;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) {
        break missingId;
      }

      id = R.id.tv_discount_amount;
      TextView tvDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountAmount == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tv_period;
      TextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      id = R.id.tv_trade_no;
      TextView tvTradeNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeNo == null) {
        break missingId;
      }

      id = R.id.tv_transfer;
      TextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.tv_refund_amount;
      TextView tvRefundAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundAmount == null) {
        break missingId;
      }

      id = R.id.tv_refund_label;
      TextView tvRefundLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRefundLabel == null) {
        break missingId;
      }

      id = R.id.tv_surplus_amount;
      TextView tvSurplusAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSurplusAmount == null) {
        break missingId;
      }

      id = R.id.tv_surplus_label;
      TextView tvSurplusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSurplusLabel == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new ActiveUserorderdetailBinding((LinearLayout) rootView, btnCancel, btnCheckout,
          layoutPaymentIcons, layoutPayment, layoutActions, layoutStatus, rgPayment,
          tvBalanceAmount, tvBalanceLabel, tvTotal, tvStatus, tvStatusInfo, tvCreatedAt,
          tvDiscountAmount, tvPlanName, tvPeriod, tvTradeNo, tvTransfer, tvRefundAmount,
          tvRefundLabel, tvSurplusAmount, tvSurplusLabel);
    }
    // Reached only through a break. getResourceName returns the full name in package:type/entry
    // form, so in the btn_checkout example the message ends with id/btn_checkout.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name, thrown while
    // binding rather than at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
