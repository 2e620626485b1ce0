/*
 * Holds the views of the activity_forgotpw layout: reset and send buttons, four text inputs, an
 * inner content container and two text links, all on a ConstraintLayout root. bind looks up nine
 * child IDs in a fixed order, each only after the one before succeeded. It throws a
 * NullPointerException naming the first ID not found, so a returned instance never holds a null
 * view. The inflate methods inflate the layout, optionally attach it to a parent, and then hand it
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import top.syrotec.meylana.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForgotPasswordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final Button resetPasswordButton;
    public final Button sendButton;
    public final EditText emailInput;
    public final EditText emailCodeInput;
    public final EditText passwordInput;
    public final EditText passwordConfirmInput;
    /**
     * A LinearLayout inside the root. Both are kept, so a caller can work on this inner block
     * apart from the whole ConstraintLayout.
     */
    public final LinearLayout mainContent;
    public final TextView loginText;
    public final TextView registerText;

    public ForgotPasswordBinding(ConstraintLayout rootView, Button resetPasswordButton, Button sendButton,
            EditText emailInput, EditText emailCodeInput, EditText passwordInput, EditText passwordConfirmInput,
            LinearLayout mainContent, TextView loginText, TextView registerText) {
        this.rootView = rootView;
        this.resetPasswordButton = resetPasswordButton;
        this.sendButton = sendButton;
        this.emailInput = emailInput;
        this.emailCodeInput = emailCodeInput;
        this.passwordInput = passwordInput;
        this.passwordConfirmInput = passwordConfirmInput;
        this.mainContent = mainContent;
        this.loginText = loginText;
        this.registerText = registerText;
    }

    /**
     * Nine lookups, from btn_resetpassword to tv_register. id is set just before each one, so on
     * failure it names the view that was missing. For example, if the buttons and the email inputs
     * are found but et_password is not, the message names et_password.
     */
    public static ForgotPasswordBinding bind(View view) {
        int id = R.id.btn_resetpassword;
        Button resetPasswordButton = ViewBindings.findChildViewById(view, R.id.btn_resetpassword);
        if (resetPasswordButton != null) {
            id = R.id.btn_send;
            Button sendButton = ViewBindings.findChildViewById(view, R.id.btn_send);
            if (sendButton != null) {
                id = R.id.et_email;
                EditText emailInput = ViewBindings.findChildViewById(view, R.id.et_email);
                if (emailInput != null) {
                    id = R.id.et_emailcode;
                    EditText emailCodeInput = ViewBindings.findChildViewById(view, R.id.et_emailcode);
                    if (emailCodeInput != null) {
                        id = R.id.et_password;
                        EditText passwordInput = ViewBindings.findChildViewById(view, R.id.et_password);
                        if (passwordInput != null) {
                            // The confirmation input is bound by the ID et_passwordSure. Renaming
                            // that ID in the layout means changing both uses on these two lines.
                            id = R.id.et_passwordSure;
                            EditText passwordConfirmInput = ViewBindings.findChildViewById(view, R.id.et_passwordSure);
                            if (passwordConfirmInput != null) {
                                id = R.id.main_content;
                                LinearLayout mainContent = ViewBindings.findChildViewById(view, R.id.main_content);
                                if (mainContent != null) {
                                    id = R.id.tv_login;
                                    TextView loginText = ViewBindings.findChildViewById(view, R.id.tv_login);
                                    if (loginText != null) {
                                        id = R.id.tv_register;
                                        TextView registerText = ViewBindings.findChildViewById(view, R.id.tv_register);
                                        if (registerText != null) {
                                            // Reached only after all nine children were found; the
                                            // root must be a ConstraintLayout, or the cast throws
                                            // here.
                                            return new ForgotPasswordBinding((ConstraintLayout) view, resetPasswordButton,
                                                    sendButton, emailInput, emailCodeInput, passwordInput,
                                                    passwordConfirmInput, mainContent, loginText, registerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing ID is reported. After fixing it, a second missing view shows up
        // on the next bind.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so bind works on the inflated root. When attachToParent is
     * true, the view is added to the parent before bind, and stays there even if bind throws.
     */
    public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_forgotpw, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
