package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import top.syrotec.meylana.R;

/**
 * Views of dialog_notice, the body of one notice.
 */
public final class DialogNoticeBinding implements ViewBinding {
  public final ScrollView rootView;

  public final TextView content;

  public DialogNoticeBinding(ScrollView rootView, TextView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static DialogNoticeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false and adds the view by hand, so bind always receives the layout root.
   * With attachToParent true, a null parent throws at addView.
   */
  public static DialogNoticeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNoticeBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws.
      return new DialogNoticeBinding((ScrollView) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
