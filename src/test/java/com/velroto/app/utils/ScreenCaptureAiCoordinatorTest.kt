package com.velroto.app.utils

import android.os.Looper
import com.google.gson.Gson
import com.velroto.app.capture.CaptureState
import com.velroto.app.capture.OperationType
import com.velroto.base.https.BackendHost
import com.velroto.repo.SPHolder
import com.velroto.repo.UserInfo
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 识图积分规则：普通 2、大师 3、加载更多 1；会员与超级用户免费；长截图非会员不可用 */
@RunWith(RobolectricTestRunner::class)
class ScreenCaptureAiCoordinatorTest {

    private val coordinator = ScreenCaptureAiCoordinator(RuntimeEnvironment.getApplication())
    private val file = File.createTempFile("shot", ".jpg")

    private fun user(points: Int, vip: Boolean = false, superuser: Boolean = false): UserInfo =
        Gson().fromJson(
            """{"id":"1","did":"d","is_vip":$vip,"is_superuser":$superuser,"remaining_usage":$points}""",
            UserInfo::class.java
        ).also { SPHolder.user = it }

    /** 在主线程收集到结束（请求失败也算结束） */
    private fun run(flow: Flow<ParsedSseData>) {
        val job = CoroutineScope(Dispatchers.Main).launch { runCatching { flow.collect {} } }
        var rounds = 0
        while (!job.isCompleted) {
            check(rounds++ < 500) { "flow did not finish" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @After
    fun clear() {
        System.clearProperty(BackendHost.PROPERTY)
    }

    @Test
    fun notEnoughPointsIsRefusedWithoutCharging() {
        user(2)
        run(coordinator.startRequestWithFile(file, isMaster = true))
        // 大师需 3 分，2 分够普通识别：可降级
        assertEquals(CaptureState.InsufficientPoints(3, 2, OperationType.MASTER_ANALYSIS, true), coordinator.stateFlow.value)
        user(1)
        run(coordinator.startRequestWithFile(file))
        assertEquals(CaptureState.InsufficientPoints(2, 1, OperationType.NORMAL_ANALYSIS, false), coordinator.stateFlow.value)
        user(0)
        run(coordinator.startLoadMore())
        assertEquals(CaptureState.InsufficientPoints(1, 0, OperationType.LOAD_MORE, false), coordinator.stateFlow.value)
        // 长截图：非会员直接提示
        user(20)
        run(coordinator.startRequestWithFile(file, isLongShot = true))
        assertEquals(CaptureState.InsufficientPoints(2, 20, OperationType.NORMAL_ANALYSIS, false), coordinator.stateFlow.value)
        assertEquals(20, SPHolder.user!!.remainingUsage)
        assertNull(coordinator.pointsDeductionFlow.value)
    }

    @Test
    fun vipAndSuperuserAreFreeOthersPayUpFront() {
        // 后端不可达：请求本身失败，扣分在请求之前
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:$port")
        user(0, vip = true)
        run(coordinator.startRequestWithFile(file, isMaster = true, isLongShot = true))
        user(0, superuser = true)
        run(coordinator.startLoadMore())
        assertEquals(0, SPHolder.user!!.remainingUsage)
        assertNull(coordinator.pointsDeductionFlow.value)

        user(5)
        run(coordinator.startRequestWithFile(file, isMaster = true))
        assertEquals(PointsDeduction(3, 2), coordinator.pointsDeductionFlow.value)
        run(coordinator.startLoadMore())
        assertEquals(PointsDeduction(1, 1), coordinator.pointsDeductionFlow.value)
        assertEquals(1, SPHolder.user!!.remainingUsage)
    }
}
