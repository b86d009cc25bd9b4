package com.velroto.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HostApplicationTest {
    @Test
    fun startsTheManifestApplicationAndEveryModuleInTheBuild() {
        assertEquals(HostApplication::class.java, RuntimeEnvironment.getApplication().javaClass)
        val built = MODULESLIST.filter { runCatching { Class.forName(it) }.isSuccess }
        // 没有自己 initModule 的模块（NoSuchMethodException）不算失败
        val failed = ShadowLog.getLogsForTag(HostApplication.TAG).filter { it.throwable != null && it.throwable !is NoSuchMethodException }
            .map { it.msg }.filter { msg -> built.any { msg.contains(it) } }
        assertTrue("initModule failed: $failed", failed.isEmpty())
    }
}
