package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of dialog_transfer: the commission balance and the amount to move to the account balance.
 */
public final class TransferDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText etAmount;

  public final TextView tvBalance;

  public TransferDialogBinding(LinearLayout rootView, EditText etAmount, TextView tvBalance) {
    this.rootView = rootView;
    this.etAmount = etAmount;
    this.tvBalance = tvBalance;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TransferDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static TransferDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TransferDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.et_amount;
      EditText etAmount = ViewBindings.findChildViewById(rootView, id);
      if (etAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new TransferDialogBinding((LinearLayout) rootView, etAmount, tvBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
