/*
 * Long value stored in MMKV under key, with each changed write emitted to a shared flow that
 * replays the latest value to new collectors; reads decode from MMKV every time.
 */
package com.velroto.repo.observable

import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Observable Long类型
 */
class ObservableLong(
    private val mmkv: MMKV,
    override val key: String,
    private val defaultValue: Long = 0L
) : Observable<Long> {

    /**
     * One replay slot with DROP_OLDEST means tryEmit never fails; each emit overwrites the
     * previous value.
     */
    private val _flow = MutableSharedFlow<Long>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Seeds the replay with the stored value so early collectors see it at once.
     */
    init {
        notifyChange(value)
    }

    override var value: Long
        get() = mmkv.decodeLong(key, defaultValue)
        set(newValue) {
            // Equal values skip both the MMKV write and the emission.
            if (value != newValue) {
                mmkv.encode(key, newValue)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<Long> = _flow.asSharedFlow()

    private fun notifyChange(newValue: Long) {
        _flow.tryEmit(newValue)
    }

    /**
     * 增加
     */
    fun increment(step: Long = 1L) {
        // Long arithmetic wraps: Long.MAX_VALUE plus 1 becomes Long.MIN_VALUE.
        value = value + step
    }

    /**
     * 减少
     */
    fun decrement(step: Long = 1L) {
        value = value - step
    }
}
