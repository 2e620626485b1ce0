/*
 * Binds the activity_sub_edit layout, rooted in a ScrollView, to an enable checkbox and two text
 * fields for remarks and a URL. Either inflate method inflates the layout detached, optionally
 * adds it to a parent, and returns bind's result. bind resolves the three children in order and
 * throws with the first missing one's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

public final class SubEditBinding implements ViewBinding {
  public final ScrollView rootView;

  /**
   * Typed as AppCompatCheckBox, not the platform CheckBox, matching how this layout declares it.
   */
  public final AppCompatCheckBox chkEnable;

  public final EditText etRemarks;

  public final EditText etUrl;

  public SubEditBinding(ScrollView rootView, AppCompatCheckBox chkEnable, EditText etRemarks,
      EditText etUrl) {
    this.rootView = rootView;
    this.chkEnable = chkEnable;
    this.etRemarks = etRemarks;
    this.etUrl = etUrl;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static SubEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Because the inflater is told not to attach, the later addView is the only attach step. It
    // throws NullPointerException if the flag is true and parent is null.
    View root = inflater.inflate(R.layout.activity_sub_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubEditBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run chk_enable, et_remarks, et_url. For example, with chk_enable present and
      // et_remarks missing, the loop stops there and et_url is never searched.
      id = R.id.chk_enable;
      AppCompatCheckBox chkEnable = ViewBindings.findChildViewById(rootView, id);
      if (chkEnable == null) {
        break missingId;
      }

      // et_remarks is also the id of the remarks field in the server custom config layout. Each
      // binding reads it from its own view tree.
      id = R.id.et_remarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText etUrl = ViewBindings.findChildViewById(rootView, id);
      if (etUrl == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all lookups have
      // passed.
      return new SubEditBinding((ScrollView) rootView, chkEnable, etRemarks, etUrl);
    }
    // The exception message carries the full resource name of the id saved at the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
