/*
 * Int value stored in MMKV under key, with each changed write also emitted to a shared flow that
 * replays the latest value to new collectors. Reads decode from MMKV every time, so the flow only
 * sees writes made through this instance.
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
 * Observable Int类型
 */
class ObservableInt(
    private val mmkv: MMKV,
    override val key: String,
    private val defaultValue: Int = 0
) : Observable<Int> {

    private val _flow = MutableSharedFlow<Int>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Seeds the replay slot with the stored value so a collector that starts before any write
     * still gets the current value.
     */
    init {
        notifyChange(value)
    }

    override var value: Int
        get() = mmkv.decodeInt(key, defaultValue)
        set(newValue) {
            // Compares against the freshly decoded stored value; an equal value is neither written
            // nor emitted.
            if (value != newValue) {
                mmkv.encode(key, newValue)
                notifyChange(newValue)
            }
        }

    override fun asFlow(): Flow<Int> = _flow.asSharedFlow()

    private fun notifyChange(newValue: Int) {
        _flow.tryEmit(newValue)
    }

    /**
     * 增加
     */
    fun increment(step: Int = 1) {
        // Plain Int arithmetic: Int.MAX_VALUE plus 1 wraps to Int.MIN_VALUE.
        value = value + step
    }

    /**
     * 减少
     */
    fun decrement(step: Int = 1) {
        value = value - step
    }
}
