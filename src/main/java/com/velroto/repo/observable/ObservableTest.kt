/*
 * Manual checks of the Observable wrappers built on the default key-value store from SPRepository,
 * read from Logcat rather than asserted. Each test launches a coroutine in the owner's
 * lifecycleScope and builds an ObservableBool, ObservableInt or ObservableString on its own fixed
 * key. It then writes values and subscribes with observe in a different order each time, using
 * delay(100) between steps so the order is visible in the log. runAllTests starts the tests one
 * after another with one-second gaps.
 */
package com.velroto.repo.observable

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velroto.localkv.SPRepository
import kotlinx.coroutines.launch

/**
 * Observable 功能测试
 */
object ObservableTest {

    /**
     * Every log line uses this tag, so filtering Logcat by it shows the whole run.
     */
    private const val TAG = "ObservableTest"

    /**
     * 测试：验证是否存在 Replay 初始值问题
     */
    fun testReplayValue(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            // If the default store is null, the non-null assertion throws inside the launched
            // coroutine and the test logs nothing.
            val mmkv = SPRepository.getInstance().default!!
            val observable = ObservableBool(mmkv, "test_replay", false)

            Log.d(TAG, "创建 Observable，初始值: ${observable.value}")

            // 先设置一次值（此时还没有订阅者）
            observable.value = true
            // No observer exists yet. Whether the subscription below receives true shows whether
            // ObservableBool replays its current value to late subscribers.
            Log.d(TAG, "设置值为 true（此时还没有订阅者）")

            // 稍等一下再订阅
            kotlinx.coroutines.delay(100)
            Log.d(TAG, "开始订阅...")
            // The callback is bound to lifecycleOwner, and every delivery appears as a "✅" line.
            observable.observe(lifecycleOwner) { value ->
                Log.d(TAG, "✅ 订阅收到值: $value")
            }
        }
    }

    /**
     * 测试：验证多次赋值是否都能收到通知
     */
    fun testMultipleValues(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            val mmkv = SPRepository.getInstance().default!!
            val observable = ObservableInt(mmkv, "test_multiple", 0)

            Log.d(TAG, "=== 测试多次赋值 ===")

            // 先赋多个值
            observable.value = 1
            Log.d(TAG, "设置值为 1")

            observable.value = 2
            Log.d(TAG, "设置值为 2")

            // Three writes happen before anyone subscribes. If the subscriber logs only 3, missed
            // intermediate values are not delivered. Seeing 1, 2 and 3 would mean they are
            // buffered.
            observable.value = 3
            Log.d(TAG, "设置值为 3")

            // 稍等再订阅
            kotlinx.coroutines.delay(100)
            Log.d(TAG, "开始订阅...")
            observable.observe(lifecycleOwner) { value ->
                Log.d(TAG, "✅ 订阅收到值: $value")
            }
        }
    }

    /**
     * 测试：验证正常赋值流程
     */
    fun testNormalFlow(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            val mmkv = SPRepository.getInstance().default!!
            val observable = ObservableString(mmkv, "test_normal", "")

            Log.d(TAG, "=== 测试正常流程 ===")

            // 先订阅
            Log.d(TAG, "先订阅...")
            // The subscription comes first and the delay below gives it time to take effect. Both
            // "Hello" and "World" should then produce a "✅" line.
            observable.observe(lifecycleOwner) { value ->
                Log.d(TAG, "✅ 订阅收到值: '$value'")
            }

            // 等待订阅生效
            kotlinx.coroutines.delay(100)

            // 再赋值
            observable.value = "Hello"
            Log.d(TAG, "设置值为 'Hello'")

            kotlinx.coroutines.delay(100)
            observable.value = "World"
            Log.d(TAG, "设置值为 'World'")
        }
    }

    /**
     * 测试：验证已存在的值（从 MMKV 读取）
     */
    fun testExistingValue(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            val mmkv = SPRepository.getInstance().default!!

            Log.d(TAG, "=== 测试读取已存在的值 ===")

            // 先直接写入 MMKV
            mmkv.encode("test_existing", 999)
            Log.d(TAG, "直接写入 MMKV: 999")

            // 然后创建 Observable
            val observable = ObservableInt(mmkv, "test_existing", 0)
            Log.d(TAG, "创建 Observable，读取到值: ${observable.value}")

            // 稍等后订阅
            kotlinx.coroutines.delay(100)
            Log.d(TAG, "开始订阅...")
            observable.observe(lifecycleOwner) { value ->
                Log.d(TAG, "✅ 订阅收到值: $value")
            }
        }
    }

    /**
     * 测试：验证值变化检测
     */
    fun testValueChangeDetection(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            val mmkv = SPRepository.getInstance().default!!
            val observable = ObservableInt(mmkv, "test_change", 100)

            Log.d(TAG, "=== 测试值变化检测 ===")

            // 订阅
            observable.observe(lifecycleOwner) { value ->
                Log.d(TAG, "✅ 订阅收到值: $value")
            }

            kotlinx.coroutines.delay(100)

            // 相同值不应该触发
            observable.value = 100
            // The new value equals the default 100. A "✅ 100" line logged after this one would
            // mean equal writes are not filtered out.
            Log.d(TAG, "设置相同值 100（不应该触发订阅）")

            kotlinx.coroutines.delay(100)

            // 不同值应该触发
            observable.value = 200
            Log.d(TAG, "设置不同值 200（应该触发订阅）")
        }
    }

    /**
     * 运行所有测试
     */
    fun runAllTests(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycleScope.launch {
            Log.d(TAG, "========== 开始所有测试 ==========")

            testReplayValue(lifecycleOwner)
            // Each test function returns as soon as it launches its own coroutine, so these 1000
            // ms waits are what separate the tests. Each test's own delays add up to at most 200
            // ms.
            kotlinx.coroutines.delay(1000)

            testMultipleValues(lifecycleOwner)
            kotlinx.coroutines.delay(1000)

            testNormalFlow(lifecycleOwner)
            kotlinx.coroutines.delay(1000)

            testExistingValue(lifecycleOwner)
            kotlinx.coroutines.delay(1000)

            testValueChangeDetection(lifecycleOwner)

            // This line is logged right after the last test is launched, so it can appear before
            // that test's own output.
            Log.d(TAG, "========== 所有测试完成 ==========")
        }
    }
}
