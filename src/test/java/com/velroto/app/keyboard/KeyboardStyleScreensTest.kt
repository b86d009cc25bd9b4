package com.velroto.app.keyboard

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.repo.MainRepo
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.base.repo.RepositoryManager
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 键盘风格卡片（KeyBoardFragment）、全部风格（CharacterAllActivity）与收藏管理（CharacterSettingActivity）对后端替身 */
@RunWith(RobolectricTestRunner::class)
class KeyboardStyleScreensTest {
    private lateinit var backend: BackendStub
    private val repo get() = RepositoryManager.getInstance().dispatchRepository(MainRepo::class.java)
    private fun favourites() = runBlocking { repo.getFavoriteStyle() }.map { it.style_name }

    @Before
    fun signIn() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        val r = object : BaseRepo() {}
        val api = r.getApiService<ApiService>("https://api.service.example/api/v1/", "")
        SPHolder.accessToken = runBlocking {
            r.await(api.register("""{"email":"k@quickreg.example","password":"pw"}""".toRequestBody(r.MEDIA_JSON)))
        }.token.access_token
        SPHolder.alConfigStyle = mutableListOf()
    }

    @After
    fun stop() {
        backend.stop()
        System.clearProperty(BackendHost.PROPERTY)
    }

    private fun until(what: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    // 按钮有防连点（按系统时间 800 ms 内只认一次），同一按钮再点之前等一下
    private fun tap(v: View) {
        Thread.sleep(850)
        shadowOf(Looper.getMainLooper()).idle()
        v.performClick()
    }

    private fun toast() = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(com.velroto.utils.R.id.tv_toast_content)?.text?.toString()

    private fun card(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text == name }

    @Test
    fun theKeyboardTabShowsEveryStyleAndACardAddsItToTheFavourites() {
        val host = Robolectric.buildActivity(CharacterAllActivity::class.java).setup().get()
        val fragment = KeyBoardFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.data_list)
        until { list.adapter!!.itemCount == 8 && list.childCount > 0 }
        assertEquals(8, SPHolder.alConfigStyle!!.size)

        val card = card(list, "文艺浪漫")
        assertEquals("收藏", card.findViewById<TextView>(R.id.tv_status).text)
        card.findViewById<View>(R.id.ll_add).performClick()
        until { toast() == "已收藏" }
        assertEquals(listOf("幽默风趣", "温柔体贴", "真诚直接", "文艺浪漫"), favourites())
        assertEquals("已收藏", card(list, "文艺浪漫").findViewById<TextView>(R.id.tv_status).text)

        fragment.requireView().findViewById<View>(R.id.btn_my_style).performClick()
        assertEquals(CharacterSettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun allStylesRemovesAFavouriteAndOpensTheEditor() {
        val a = Robolectric.buildActivity(CharacterAllActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.data_list)
        until { list.adapter!!.itemCount == 8 && list.childCount > 0 }
        card(list, "温柔体贴").findViewById<View>(R.id.ll_add).performClick()
        until { toast() == "取消收藏" }
        assertEquals(listOf("幽默风趣", "真诚直接"), favourites())

        a.findViewById<View>(R.id.edit).performClick()
        assertEquals(CharacterSettingActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun favouritesRemovedInEditModeAreSavedOnDoneOrOnLeaving() {
        val a = Robolectric.buildActivity(CharacterSettingActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.rvGrid)
        val edit = a.findViewById<TextView>(R.id.edit)
        until { list.childCount == 3 }
        tap(edit)
        assertEquals("取消", edit.text)
        card(list, "幽默风趣").findViewById<View>(R.id.delete).let(::tap)
        assertEquals("完成", edit.text)
        assertEquals(2, list.adapter!!.itemCount)
        // 删掉的还没有保存到服务器
        assertEquals(3, favourites().size)
        tap(edit)
        until { toast() == "操作成功" }
        assertEquals("编辑", edit.text)
        assertEquals(listOf("温柔体贴", "真诚直接"), favourites())

        // 有未保存的删除时离开：提示框确认后保存并关闭
        tap(edit)
        card(list, "真诚直接").findViewById<View>(R.id.delete).let(::tap)
        tap(a.findViewById(R.id.ib_back))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        until { a.isFinishing }
        assertEquals(listOf("温柔体贴"), favourites())
    }
}
