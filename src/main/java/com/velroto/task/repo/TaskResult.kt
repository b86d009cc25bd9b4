package com.velroto.task.repo

/**
 * 接口结果包装：成功时带数据，失败时带错误信息和错误码
 */
class TaskResult<T>(val data: T?, val errorMsg: String? = null, val code: Int? = null) {

    inline fun onSucceeded(block: (T) -> Unit): TaskResult<T> {
        data?.let(block)
        return this
    }

    inline fun onFailed(block: (String?, Int?) -> Unit): TaskResult<T> {
        if (data == null) block(errorMsg, code)
        return this
    }
}
