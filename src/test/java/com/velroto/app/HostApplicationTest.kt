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
        val failed = ShadowLog.getLogsForTag(HostApplication.TAG).filter { it.throwable != null }
            .map { it.msg }.filter { msg -> built.any { msg.contains(it) } }
        assertTrue("initModule failed: $failed", failed.isEmpty())
    }
}
