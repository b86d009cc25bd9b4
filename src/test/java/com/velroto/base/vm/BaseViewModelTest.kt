package com.velroto.base.vm

import android.os.Looper
import com.velroto.base.BaseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    @Test
    fun failuresReachTheErrorCallbackAndBaseErrorWithTheirCode() {
        val vm = BaseViewModel()
        val errors = mutableListOf<Throwable>()
        vm.startLaunch({ throw BaseException(400, "400") }, { errors += it })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(400, (errors.single() as BaseException).code)
        assertSame(errors.single(), vm.baseError.value)

        // 非服务端错误原样传入（MainViewModel 据此区分 -1 / -2）
        val network = IOException("timeout")
        vm.startLaunch({ throw network }, { errors += it })
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(network, errors.last())
        assertEquals("timeout", vm.baseError.value?.message)
    }

    @Test
    fun aBlockThatSucceedsCallsNoErrorCallback() {
        val vm = BaseViewModel()
        var done = false
        vm.startLaunch({ done = true }, { throw AssertionError("error callback on success") })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, done)
        assertNull(vm.baseError.value)
    }
}
