package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of dialog_withdraw: the withdraw method and the account to pay out to.
 */
public final class WithdrawDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText etAccount;

  public final Spinner spWithdrawMethod;

  public WithdrawDialogBinding(LinearLayout rootView, EditText etAccount,
      Spinner spWithdrawMethod) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.spWithdrawMethod = spWithdrawMethod;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WithdrawDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static WithdrawDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WithdrawDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.sp_withdraw_method;
      Spinner spWithdrawMethod = ViewBindings.findChildViewById(rootView, id);
      if (spWithdrawMethod == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new WithdrawDialogBinding((LinearLayout) rootView, etAccount, spWithdrawMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
