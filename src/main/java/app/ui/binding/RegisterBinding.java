/*
 * Binds the activity_register layout, rooted in a RelativeLayout, to thirteen typed child views.
 * These are two buttons, a checkbox, five text fields, two linear layouts and three text views.
 * Each inflate method inflates the layout without attaching, adds it to the parent only on
 * request, and returns bind's result. bind resolves the children in a fixed order, builds the
 * instance only when all are present, and otherwise throws naming the first absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class RegisterBinding implements ViewBinding {
  /**
   * Holds the view bind was given, cast to RelativeLayout after every child lookup has succeeded.
   */
  public final RelativeLayout rootView;

  public final Button btnRegister;

  public final Button btnSend;

  public final CheckBox cbUserTerms;

  public final EditText etEmail;

  public final EditText etEmailCode;

  public final EditText etInviteCode;

  public final EditText etPassword;

  public final EditText etPasswordSure;

  public final LinearLayout layoutEmailCode;

  /**
   * Typed as a LinearLayout even though other bindings read R.id.main_content as a
   * CoordinatorLayout. Each binding's type comes from its own layout, so the shared id is not
   * interchangeable between them.
   */
  public final LinearLayout mainContent;

  public final TextView tvLogin;

  public final TextView tvRegister;

  public final TextView tvUserTerms;

  public RegisterBinding(RelativeLayout rootView, Button btnRegister, Button btnSend,
      CheckBox cbUserTerms, EditText etEmail, EditText etEmailCode, EditText etInviteCode,
      EditText etPassword, EditText etPasswordSure, LinearLayout layoutEmailCode,
      LinearLayout mainContent, TextView tvLogin, TextView tvRegister, TextView tvUserTerms) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.btnSend = btnSend;
    this.cbUserTerms = cbUserTerms;
    this.etEmail = etEmail;
    this.etEmailCode = etEmailCode;
    this.etInviteCode = etInviteCode;
    this.etPassword = etPassword;
    this.etPasswordSure = etPasswordSure;
    this.layoutEmailCode = layoutEmailCode;
    this.mainContent = mainContent;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
    this.tvUserTerms = tvUserTerms;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RegisterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The false argument keeps the inflater from attaching. The parent only provides layout
    // parameters, and attaching happens below. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen ids in the order written. Because the loop stops at the first null, a
   * layout missing both btn_send and tv_login reports only btn_send.
   */
  public static RegisterBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_send;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // cb_userterms and tv_userterms, looked up later, are separate ids, one for a CheckBox and
      // one for a TextView. Each must exist with its own type.
      id = R.id.cb_userterms;
      CheckBox cbUserTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbUserTerms == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_emailcode;
      EditText etEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (etEmailCode == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      EditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      // The id is et_passwordSure, with mixed case, while the neighbouring ids are lower case. The
      // string must match the layout exactly.
      id = R.id.et_passwordSure;
      EditText etPasswordSure = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordSure == null) {
        break missingId;
      }

      id = R.id.layout_emailcode;
      LinearLayout layoutEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailCode == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_userterms;
      TextView tvUserTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTerms == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up as ClassCastException only when
      // every child was found.
      return new RegisterBinding((RelativeLayout) rootView, btnRegister, btnSend, cbUserTerms,
          etEmail, etEmailCode, etInviteCode, etPassword, etPasswordSure, layoutEmailCode,
          mainContent, tvLogin, tvRegister, tvUserTerms);
    }
    // Builds the message from the resource name of the saved id. A missing et_invite_code after
    // the earlier five were found yields a message ending in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
