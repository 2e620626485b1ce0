/*
 * Binds the settings layout. bind finds five required children in order and fails on the first one
 * that is absent. The constructor then keeps them in final public fields beside the root, so a
 * returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of activity_settings.
 */
public final class SettingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * The three RadioButton fields and rgLanguage come from separate lookups; bind checks nothing
   * about how these views are nested.
   */
  public final RadioButton rbLanguageAuto;

  public final RadioButton rbLanguageEn;

  public final RadioButton rbLanguageZh;

  public final RadioGroup rgLanguage;

  /**
   * SwitchCompat comes from AppCompat. Its current on/off state is read from the view, for example
   * with isChecked; the binding stores no copy of it.
   */
  public final SwitchCompat swProxyOnly;

  public SettingsBinding(LinearLayout rootView, RadioButton rbLanguageAuto,
      RadioButton rbLanguageEn, RadioButton rbLanguageZh, RadioGroup rgLanguage,
      SwitchCompat swProxyOnly) {
    this.rootView = rootView;
    this.rbLanguageAuto = rbLanguageAuto;
    this.rbLanguageEn = rbLanguageEn;
    this.rbLanguageZh = rbLanguageZh;
    this.rgLanguage = rgLanguage;
    this.swProxyOnly = swProxyOnly;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, passing parent only so layout params can be built, then adds the
   * root by hand when attachToParent is true. A null parent with true throws at addView.
   */
  public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rb_language_auto;
      RadioButton rbLanguageAuto = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageAuto == null) {
        break missingId;
      }

      id = R.id.rb_language_en;
      RadioButton rbLanguageEn = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageEn == null) {
        break missingId;
      }

      id = R.id.rb_language_zh;
      RadioButton rbLanguageZh = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageZh == null) {
        break missingId;
      }

      id = R.id.rg_language;
      RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguage == null) {
        break missingId;
      }

      // This is the last lookup. If only sw_proxy_only is missing, id holds R.id.sw_proxy_only and
      // the exception names it.
      id = R.id.sw_proxy_only;
      SwitchCompat swProxyOnly = ViewBindings.findChildViewById(rootView, id);
      if (swProxyOnly == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new SettingsBinding((LinearLayout) rootView, rbLanguageAuto, rbLanguageEn,
          rbLanguageZh, rgLanguage, swProxyOnly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
