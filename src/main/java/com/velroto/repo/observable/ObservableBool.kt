/*
 * Persists a Boolean in MMKV under a key and exposes it as a flow that replays the latest value.
 * Reads always go to MMKV, and a write that changes the value is stored first, then emitted.
 */
package com.velroto.repo.observable

import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ObservableBool(
    private val mmkv: MMKV,
    override val key: String,
    private val defaultValue: Boolean = false
) : Observable<Boolean> {
    /**
     * One replay slot with DROP_OLDEST lets tryEmit always succeed and keeps only the newest
     * value.
     */
    private val _flow = MutableSharedFlow<Boolean>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        notifyChange(value) // 初始化时发射当前值
    }

    override var value: Boolean
        get() = mmkv.decodeBool(key, defaultValue)
        set(newValue) {
            // Equal writes are skipped, so collectors see no duplicate emission.
            if (value != newValue) {
                mmkv.encode(key, newValue)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<Boolean> = _flow.asSharedFlow()

    private fun notifyChange(newValue: Boolean) {
        _flow.tryEmit(newValue)
    }

    /** 切换当前值 */
    fun toggle() {
        value = !value
    }
}
