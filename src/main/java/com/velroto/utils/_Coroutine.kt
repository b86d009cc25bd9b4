/*
 * Runs a blocking loader on the IO dispatcher as a lazy Deferred tied to a LifecycleOwner through
 * CoroutineLifecycleListener. then() awaits it on the Main dispatcher and hands the result to a
 * callback, which also starts the lazy work.
 */
package com.velroto.utils

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 协程异步加载数据.
 */
fun <T> LifecycleOwner.load(loader: () -> T): Deferred<T> {
    // Because of LAZY start, loader does not run until something awaits or starts the Deferred,
    // for example then().
    val deferred = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.LAZY) {
        return@async loader()
    }

    lifecycle.addObserver(CoroutineLifecycleListener(deferred))

    return deferred
}

/**
 * 监听 load 方法返回值的扩展方法.
 * 相当于对 Deferred<T> 的包装。
 */
fun <T :Any?> Deferred<T>.then(block: (T) -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        // await() starts the lazy Deferred and suspends without blocking the main thread; an
        // exception thrown by loader is rethrown here, so block is not called.
        val result = await()
        block(result)
    }
