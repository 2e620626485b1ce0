package top.syrotec.meylana.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import top.syrotec.meylana.base.ext.handleRequest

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

    /**
     * handleRequest(response) { } and handleRequest(response, success = { }) hand the block over as
     * the success block. A member, so the trailing lambda is not taken for the extension's errorBlock.
     */
    suspend fun <T> handleRequest(response: T, success: suspend CoroutineScope.(T) -> Unit) =
        handleRequest(response, successBlock = success)
}
