/*
 * Turns the invitation layout into an object with one typed field for each of its thirteen
 * required child views. inflate builds the tree and calls bind, which resolves those ids in order
 * and passes them, with the root, to the constructor. Each field is final, so a binding cannot be
 * moved to another tree; inflating again needs a new binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of activity_userinvitation: commission balance and stats, the invite-code rows and the
 * commission detail rows.
 */
public final class ActivityUserinvitationBinding implements ViewBinding {
  /**
   * The view given to bind, narrowed to ScrollView; getRoot returns this same reference.
   */
  public final ScrollView rootView;

  public final Button btnGenerateInvite;

  public final Button btnTransfer;

  public final Button btnWithdraw;

  public final TextView commissionExtraFirst;

  public final TextView commissionExtraSecond;

  /**
   * The two LinearLayout fields hold only the containers, found once. Child views added to or
   * removed from them later do not change the binding.
   */
  public final LinearLayout llInviteCodes;

  public final LinearLayout llInviteDetails;

  public final TextView tvCommissionBalance;

  public final TextView tvCommissionRates;

  public final TextView tvInvitedCount;

  public final TextView tvStatRate;

  public final TextView tvStatSecond;

  public final TextView tvStatThird;

  /**
   * Stores every argument without null checks; bind calls this only after all thirteen lookups
   * have returned non-null views.
   */
  public ActivityUserinvitationBinding(ScrollView rootView, Button btnGenerateInvite,
      Button btnTransfer, Button btnWithdraw, TextView commissionExtraFirst,
      TextView commissionExtraSecond, LinearLayout llInviteCodes, LinearLayout llInviteDetails,
      TextView tvCommissionBalance, TextView tvCommissionRates, TextView tvInvitedCount,
      TextView tvStatRate, TextView tvStatSecond, TextView tvStatThird) {
    this.rootView = rootView;
    this.btnGenerateInvite = btnGenerateInvite;
    this.btnTransfer = btnTransfer;
    this.btnWithdraw = btnWithdraw;
    this.commissionExtraFirst = commissionExtraFirst;
    this.commissionExtraSecond = commissionExtraSecond;
    this.llInviteCodes = llInviteCodes;
    this.llInviteDetails = llInviteDetails;
    this.tvCommissionBalance = tvCommissionBalance;
    this.tvCommissionRates = tvCommissionRates;
    this.tvInvitedCount = tvInvitedCount;
    this.tvStatRate = tvStatRate;
    this.tvStatSecond = tvStatSecond;
    this.tvStatThird = tvStatThird;
  }

  /**
   * Covariant override, so callers get a ScrollView without a cast.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's layout_ attributes produce no layout params
   * until the view is added somewhere.
   */
  public static ActivityUserinvitationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static ActivityUserinvitationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent is passed even though attach is false, so the inflater can build layout params of the
    // parent's type for the root.
    View root = inflater.inflate(R.layout.activity_userinvitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves ids in the written order and throws at the first absent one, so only one missing view
   * is reported per call.
   */
  public static ActivityUserinvitationBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup keeps it equal to the id just searched for. Example: if
      // btn_generate_invite is found but btn_transfer is not, id holds R.id.btn_transfer at the
      // break, and the exception names it.
      id = R.id.btn_generate_invite;
      Button btnGenerateInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateInvite == null) {
        break missingId;
      }

      id = R.id.btn_transfer;
      Button btnTransfer = ViewBindings.findChildViewById(rootView, id);
      if (btnTransfer == null) {
        break missingId;
      }

      id = R.id.btn_withdraw;
      Button btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.commission_extra_first;
      TextView commissionExtraFirst = ViewBindings.findChildViewById(rootView, id);
      if (commissionExtraFirst == null) {
        break missingId;
      }

      id = R.id.commission_extra_second;
      TextView commissionExtraSecond = ViewBindings.findChildViewById(rootView, id);
      if (commissionExtraSecond == null) {
        break missingId;
      }

      id = R.id.ll_invite_codes;
      // The generic lookup is cast to LinearLayout on assignment. A view of another class with
      // this id throws ClassCastException, not the missing-view error.
      LinearLayout llInviteCodes = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCodes == null) {
        break missingId;
      }

      id = R.id.ll_invite_details;
      LinearLayout llInviteDetails = ViewBindings.findChildViewById(rootView, id);
      if (llInviteDetails == null) {
        break missingId;
      }

      id = R.id.tv_commission_balance;
      TextView tvCommissionBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionBalance == null) {
        break missingId;
      }

      id = R.id.tv_commission_rates;
      TextView tvCommissionRates = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionRates == null) {
        break missingId;
      }

      id = R.id.tv_invited_count;
      TextView tvInvitedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvitedCount == null) {
        break missingId;
      }

      id = R.id.tv_stat_rate;
      TextView tvStatRate = ViewBindings.findChildViewById(rootView, id);
      if (tvStatRate == null) {
        break missingId;
      }

      id = R.id.tv_stat_second;
      TextView tvStatSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvStatSecond == null) {
        break missingId;
      }

      id = R.id.tv_stat_third;
      TextView tvStatThird = ViewBindings.findChildViewById(rootView, id);
      if (tvStatThird == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws.
      return new ActivityUserinvitationBinding((ScrollView) rootView, btnGenerateInvite,
          btnTransfer, btnWithdraw, commissionExtraFirst, commissionExtraSecond, llInviteCodes,
          llInviteDetails, tvCommissionBalance, tvCommissionRates, tvInvitedCount, tvStatRate,
          tvStatSecond, tvStatThird);
    }
    // Reached only by a break. getResourceName gives the package:id/entry form of whichever id
    // failed, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
