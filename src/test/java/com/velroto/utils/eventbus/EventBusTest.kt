package com.velroto.utils.eventbus

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private val owner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }

    @After
    fun tearDown() = EventBus.clearAllStickyEvents()

    @Test
    fun postedEventsReachStartedObserversOfTheirTypeOnly() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val logins = mutableListOf<LoginSuccessEvent>()
        owner.observeEvent<LoginSuccessEvent> { logins += it }
        settle()

        LoginSuccessEvent("1", "u", "t").post()
        LogoutEvent.post()
        settle()
        assertEquals(1, logins.size)

        // 停止后不再收到
        owner.registry.currentState = Lifecycle.State.CREATED
        LoginSuccessEvent("1", "u", "t").post()
        settle()
        assertEquals(1, logins.size)
    }

    @Test
    fun onlyStickyEventsReachObserversThatComeLater() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        ThemeSwitchEvent("dark", "暗色").postSticky()
        LoginSuccessEvent("1", "u", "t").post()
        settle()

        val themes = mutableListOf<ThemeSwitchEvent>()
        val logins = mutableListOf<LoginSuccessEvent>()
        owner.observeStickyEvent<ThemeSwitchEvent> { themes += it }
        owner.observeStickyEvent<LoginSuccessEvent> { logins += it }
        settle()
        assertEquals(1, themes.size)
        assertEquals(0, logins.size)

        EventBus.removeStickyEvent<ThemeSwitchEvent>()
        val late = mutableListOf<ThemeSwitchEvent>()
        owner.observeStickyEvent<ThemeSwitchEvent> { late += it }
        settle()
        assertEquals(0, late.size)
    }

    @Test
    fun typedCollectorsSkipEventsOfOtherTypes() {
        owner.registry.currentState = Lifecycle.State.RESUMED
        val sticky = mutableListOf<LoginSuccessEvent>()
        val simple = mutableListOf<LoginSuccessEvent>()
        owner.lifecycleScope.launch(block = EventBusExtensionsRepeatObserveStickyInView(
            owner, Lifecycle.State.STARTED, LoginSuccessEvent::class.java) { sticky += it })
        owner.lifecycleScope.launch(block = SimpleEventBusCollectEvents(LoginSuccessEvent::class.java) { simple += it })
        settle()

        LogoutEvent.post()
        SimpleEventBus.post(LogoutEvent)
        LoginSuccessEvent("1", "u", "t").post()
        SimpleEventBus.post(LoginSuccessEvent("1", "u", "t"))
        settle()
        assertEquals(1, sticky.size)
        assertEquals(1, simple.size)
    }
}
