/*
 * Coroutine helpers for BaseViewModel. launch runs a block in viewModelScope and posts any
 * Exception to errorLiveData, where BaseVMBActivity turns it into a toast. It then runs the
 * optional catch and finally blocks. handleRequest passes an already fetched response to
 * successBlock.
 */
package top.syrotec.meylana.base.ext

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import top.syrotec.meylana.base.BaseViewModel

// errorBlock is accepted but never invoked
suspend fun <T> BaseViewModel.handleRequest(
    response: T,
    successBlock: suspend CoroutineScope.(T) -> Unit = {},
    errorBlock: suspend CoroutineScope.(T) -> Boolean = { false }
) {
    // coroutineScope returns only after any child coroutines started inside successBlock have
    // finished, and it rethrows their failures.
    coroutineScope {
        successBlock(response)
    }
}

fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit) = launch(tryBlock = block)

fun BaseViewModel.launch(
    tryBlock: suspend CoroutineScope.() -> Unit,
    catchBlock: suspend CoroutineScope.() -> Unit = {},
    finallyBlock: suspend CoroutineScope.() -> Unit = {}
) {
    viewModelScope.launch {
        try {
            tryBlock()
        } catch (e: Exception) {
            // postValue is used because the block may be on any dispatcher. catchBlock runs after
            // the post, and finallyBlock runs on both success and failure.
            errorLiveData().postValue(e)
            catchBlock()
        } finally {
            finallyBlock()
        }
    }
}
