/*
 * Runs IncrementalImageMerger.mergeReverse as a suspend task; the given scope is unused.
 */
package com.velroto.app.longshot.processor

import kotlinx.coroutines.CoroutineScope

/**
 * 队列关闭后执行逆序合并
 */
internal class IncrementalImageMergerMergeReverseTask : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        IncrementalImageMerger.mergeReverse()
    }
}
