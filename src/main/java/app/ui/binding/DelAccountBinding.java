/*
 * Binds the activity_delaccount layout's delete button, email and password inputs and login text
 * to final fields on a LinearLayout root. bind looks up the four child IDs in order and throws a
 * NullPointerException naming the first one missing. The inflate methods inflate the layout and
 * then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DelAccountBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button deleteButton;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final TextView loginText;

    public DelAccountBinding(LinearLayout rootView, Button deleteButton, EditText emailInput, EditText passwordInput,
            TextView loginText) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.loginText = loginText;
    }

    /**
     * Example: if btn_del and et_email are found but et_password is not, id was last set to
     * R.id.et_password, so that name appears in the exception and tv_login is never looked up.
     */
    public static DelAccountBinding bind(View view) {
        int id = R.id.btn_del;
        Button deleteButton = ViewBindings.findChildViewById(view, R.id.btn_del);
        if (deleteButton != null) {
            id = R.id.et_email;
            EditText emailInput = ViewBindings.findChildViewById(view, R.id.et_email);
            if (emailInput != null) {
                id = R.id.et_password;
                EditText passwordInput = ViewBindings.findChildViewById(view, R.id.et_password);
                if (passwordInput != null) {
                    id = R.id.tv_login;
                    TextView loginText = ViewBindings.findChildViewById(view, R.id.tv_login);
                    if (loginText != null) {
                        // The root cast comes after all four lookups; a root that is not a
                        // LinearLayout fails here with a ClassCastException.
                        return new DelAccountBinding((LinearLayout) view, deleteButton, emailInput, passwordInput, loginText);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DelAccountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent lets the inflater size the root to fit it, while attaching stays a
     * separate, explicit step; a null parent with attachToParent as true throws at addView.
     */
    public static DelAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_delaccount, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
