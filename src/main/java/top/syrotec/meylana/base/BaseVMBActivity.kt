/*
 * Generic base activity tied to a view binding and a ViewModel class. onCreate sets the status-bar
 * style and up arrow, creates the ViewModel (which starts loadData), inflates the binding, wires
 * the observers and then calls the subclass's initView. ViewModel errors become toasts chosen by
 * exception type. HTTP errors are passed to a second LiveData, where a 403 logs the user out and
 * opens the login screen.
 */
package top.syrotec.meylana.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException
import top.syrotec.meylana.AngApplication
import top.syrotec.meylana.R
import top.syrotec.meylana.base.ext.DialogExt
import top.syrotec.meylana.ui.login.LoginActivity
import top.syrotec.meylana.util.Utils
import app.support.Logger
import app.support.ToastHelper

abstract class BaseVMBActivity<B : ViewBinding, VM : BaseViewModel>(
    val inflateBinding: (LayoutInflater) -> B,
    val viewModelClass: Class<VM>
) : AppCompatActivity() {

    lateinit var mViewModel: VM
    lateinit var mBinding: B
    val viewModel get() = mViewModel
    val binding get() = mBinding
    val viewBinding get() = mBinding

    abstract fun initView(savedInstanceState: Bundle?)

    open fun createObserve() {
        // Each error first hides loading through showError. A timeout shows request_time_out, a
        // refused connection or unknown host shows network_error, and an HttpException shows no
        // toast but is reposted. Anything else shows its own message, or response_error when the
        // message is null.
        mViewModel.errorLiveData().observe(this) {
            showError(it.message)
            Logger.info("网络请求错误：${it.message}")
            when (it) {
                is SocketTimeoutException -> ToastHelper.showShort(this, getString(R.string.request_time_out))
                is ConnectException, is UnknownHostException -> ToastHelper.showShort(this, getString(R.string.network_error))
                is HttpException -> mViewModel.httpErrorLiveData().postValue(it)
                else -> ToastHelper.showShort(this, it.message ?: getString(R.string.response_error))
            }
        }

        mViewModel.httpErrorLiveData().observe(this) {
            // Other status codes are ignored. On 403, logoutAndExit finishes the tracked
            // activities and restarts the app before the login screen is started.
            if (it.code() == 403) {
                (application as AngApplication).logoutAndExit()
                LoginActivity.start(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!Utils.isDarkMode(this)) {
            WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = true
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The order matters: the observers and initView read the lateinit fields mViewModel and
        // mBinding, which throw if they are read before these two calls.
        initViewModel()
        initBinding()
        createObserve()
        initView(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes this activity directly instead of going through back handling. The super
            // call still decides the return value.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initBinding() {
        mBinding = inflateBinding(layoutInflater)
        setContentView(mBinding.root)
    }

    fun initViewModel() {
        // ViewModelProvider returns the same instance after a configuration change, so loadData
        // runs again on every recreation of the activity.
        mViewModel = ViewModelProvider(this).get(viewModelClass)
        mViewModel.loadData()
    }

    /**
     * The base version only hides the loading dialog and ignores tip. Overrides can display it.
     */
    open fun showError(tip: String?) {
        DialogExt.dismissLoading()
    }
}
