/*
 * Keeps the login button in step with both input fields and, after every edit to the e-mail field,
 * copies the trimmed e-mail text into a holder shared with LoginActivity, so the login click reads
 * the latest value without querying the view.
 */
package top.syrotec.meylana.ui.login

import android.text.Editable
import android.text.TextWatcher
import app.ui.binding.LoginBinding as ActivityLoginBinding
import kotlin.jvm.internal.Ref

class EmailTextWatcher(
    private val binding: ActivityLoginBinding,
    private val email: Ref.ObjectRef<String>
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // The login button is usable only while both fields are filled in
        if (binding.emailEdit.text.isNotEmpty()
            && binding.passwordEdit.text.isNotEmpty()
        ) {
            binding.loginBtn.alpha = 1.0f
            binding.loginBtn.isEnabled = true
        } else {
            binding.loginBtn.alpha = 0.5f
            binding.loginBtn.isEnabled = false
        }
        // The holder gets the trimmed text, but the check above uses the untrimmed text, so a
        // field holding only spaces still enables the button while the holder becomes empty.
        email.element = binding.emailEdit.text.toString().trim()
    }

}
