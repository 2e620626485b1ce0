package top.syrotec.meylana.ui.main.ext

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import top.syrotec.meylana.ui.main.MainViewModel

/**
 * base.ext's launch and handleRequest for MainViewModel, an AndroidViewModel: an exception from
 * tryBlock is posted to requestError, which MainActivity observes.
 */
fun MainViewModel.launchRequest(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: suspend CoroutineScope.() -> Unit = {},
    finallyBlock: suspend CoroutineScope.() -> Unit = {}
) {
    viewModelScope.launch {
        try {
            tryBlock()
        } catch (e: Exception) {
            requestError.postValue(e)
            catchBlock()
        } finally {
            finallyBlock()
        }
    }
}

/**
 * Returns once successBlock and the coroutines it launches are done.
 */
suspend fun <T> MainViewModel.applyResult(
    response: T,
    successBlock: suspend CoroutineScope.(T) -> Unit = {}
) {
    coroutineScope {
        successBlock(response)
    }
}
