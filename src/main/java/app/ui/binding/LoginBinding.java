/*
 * Binds the activity_login layout to a LinearLayout root and seven typed child views. There are
 * two text fields, a button and four text views. Either inflate method inflates the layout without
 * attaching it, adds it to the parent only when asked, and passes the tree to bind. bind resolves
 * every child in a fixed order and returns an instance only when all of them exist. Otherwise it
 * throws with the resource name of the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class LoginBinding implements ViewBinding {
  /**
   * The same object bind received, kept as a LinearLayout; getRoot returns it unchanged.
   */
  public final LinearLayout rootView;

  public final EditText emailEdit;

  public final TextView forgetPasswordTextView;

  public final Button loginBtn;

  public final TextView loginTextView;

  public final EditText passwordEdit;

  public final TextView registerTextView;

  public final TextView tvDel;

  public LoginBinding(LinearLayout rootView, EditText emailEdit, TextView forgetPasswordTextView,
      Button loginBtn, TextView loginTextView, EditText passwordEdit, TextView registerTextView,
      TextView tvDel) {
    this.rootView = rootView;
    this.emailEdit = emailEdit;
    this.forgetPasswordTextView = forgetPasswordTextView;
    this.loginBtn = loginBtn;
    this.loginTextView = loginTextView;
    this.passwordEdit = passwordEdit;
    this.registerTextView = registerTextView;
    this.tvDel = tvDel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps attaching under this method's
    // control. Inflate with a null parent and true would throw at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the seven children in the order the fields are declared and stops at the first null
   * result. If both loginBtn and tv_del are missing, only loginBtn is reported.
   */
  public static LoginBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.emailEdit;
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      // The id looked up is R.id.forgetpasswordTextView, spelled differently from the field it
      // fills. A change to the layout id must be matched here.
      id = R.id.forgetpasswordTextView;
      TextView forgetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      TextView loginTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      id = R.id.passwordEdit;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.registerTextView;
      TextView registerTextView = ViewBindings.findChildViewById(rootView, id);
      if (registerTextView == null) {
        break missingId;
      }

      id = R.id.tv_del;
      TextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      // Casting the root happens only after all seven lookups succeed. A root of another type
      // throws ClassCastException here rather than a missing-view error.
      return new LoginBinding((LinearLayout) rootView, emailEdit, forgetPasswordTextView, loginBtn,
          loginTextView, passwordEdit, registerTextView, tvDel);
    }
    // getResourceName turns the saved int id into its full resource name for the message. It
    // throws Resources.NotFoundException if the id has no entry in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
