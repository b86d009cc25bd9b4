package com.velroto.base.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** 最近一次请求的错误，页面在 doWhileError 中读取 */
    val baseError = MutableLiveData<Throwable>()

    /**
     * 在 viewModelScope（主线程）中执行请求；失败时记下错误并交给 error。
     * 服务端的错误是 BaseException（带 code），其它失败（如网络异常）原样传入。
     */
    fun startLaunch(block: suspend CoroutineScope.() -> Unit, error: (Throwable) -> Unit = {}) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                baseError.value = e
                error(e)
            }
        }
    }
}
