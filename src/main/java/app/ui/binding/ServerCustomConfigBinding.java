/*
 * Binds the activity_server_custom_config layout, whose root is a ScrollView, to a TextProcessor
 * editor from the editorkit library and a remarks field. Both inflate methods inflate the layout
 * detached, add it to a parent on request, and finish in bind. bind requires both children and
 * throws naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.blacksquircle.ui.editorkit.widget.TextProcessor;

import top.syrotec.meylana.R;

public final class ServerCustomConfigBinding implements ViewBinding {
  public final ScrollView rootView;

  /**
   * A view type from the editorkit library, looked up by id like the platform widgets in this
   * binding.
   */
  public final TextProcessor editor;

  public final EditText etRemarks;

  public ServerCustomConfigBinding(ScrollView rootView, TextProcessor editor, EditText etRemarks) {
    this.rootView = rootView;
    this.editor = editor;
    this.etRemarks = etRemarks;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ServerCustomConfigBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ServerCustomConfigBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; addView below does when asked. A null parent with a true
    // flag throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_server_custom_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ServerCustomConfigBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // editor is checked before et_remarks. When both are absent, the message names editor.
      id = R.id.editor;
      TextProcessor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.et_remarks;
      EditText etRemarks = ViewBindings.findChildViewById(rootView, id);
      if (etRemarks == null) {
        break missingId;
      }

      // Casts the root only after both children are found. A non-ScrollView root then throws
      // ClassCastException.
      return new ServerCustomConfigBinding((ScrollView) rootView, editor, etRemarks);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
