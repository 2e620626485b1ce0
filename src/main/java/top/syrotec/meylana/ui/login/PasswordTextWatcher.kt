/*
 * Mirrors EmailTextWatcher for the password field. After each edit it enables the login button at
 * full opacity only while both fields are non-empty, and otherwise dims it to half opacity and
 * disables it. It then stores the trimmed password in the holder that the login click reads.
 */
package top.syrotec.meylana.ui.login

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.LoginBinding as ActivityLoginBinding
import kotlin.jvm.internal.Ref

class PasswordTextWatcher(
    private val binding: ActivityLoginBinding,
    private val password: Ref.ObjectRef<String>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (binding.emailEdit.text.isNotEmpty()
            && binding.passwordEdit.text.isNotEmpty()
        ) {
            binding.loginBtn.alpha = 1.0f
            binding.loginBtn.isEnabled = true
        } else {
            binding.loginBtn.alpha = 0.5f
            binding.loginBtn.isEnabled = false
        }
        // The trimmed text stored here is the value whose length onLoginClick checks against its
        // minimum of 8.
        password.element = binding.passwordEdit.text.toString().trim()
    }

}
