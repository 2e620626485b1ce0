package top.syrotec.meylana.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import retrofit2.HttpException

/**
 * launch posts every failure to errorLiveData; BaseVMBActivity forwards the HTTP ones to
 * httpErrorLiveData, which the screens observe for the panel's error messages.
 */
open class BaseViewModel : ViewModel() {

    private val errorLiveData = MutableLiveData<Exception>()
    private val httpErrorLiveData = MutableLiveData<HttpException>()

    fun errorLiveData(): MutableLiveData<Exception> = errorLiveData

    fun httpErrorLiveData(): MutableLiveData<HttpException> = httpErrorLiveData

    /**
     * Called by BaseVMBActivity.initViewModel right after the view model is obtained, before the
     * binding, the observers and initView.
     */
    open fun loadData() {}
}
