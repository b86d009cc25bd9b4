package com.velroto.app.target

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.float_.PrivacySureDialog
import com.velroto.app.home.HomeBuyDialog
import com.velroto.app.repo.MainRepo
import com.velroto.app.user.MarketRatingDialog
import com.velroto.backend.BackendStub
import com.velroto.base.https.BackendHost
import com.velroto.base.repo.BaseRepo
import com.velroto.base.repo.RepositoryManager
import com.velroto.repo.SPHolder
import com.velroto.repo.api.ApiService
import com.velroto.widget.wheelview.listener.OnItemSelectedListener
import com.velroto.widget.wheelview.view.WheelView
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 对象（target）的编辑页对后端替身：新建、同名确认、删除，以及生日滚轮的天数 */
@RunWith(RobolectricTestRunner::class)
class TargetScreensTest {
    private lateinit var backend: BackendStub
    private val repo get() = RepositoryManager.getInstance().dispatchRepository(MainRepo::class.java)

    @Before
    fun signIn() {
        backend = BackendStub.start(0)
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:${backend.port()}")
        val r = object : BaseRepo() {}
        val api = r.getApiService<ApiService>("https://api.service.example/api/v1/", "")
        SPHolder.accessToken = runBlocking {
            r.await(api.register("""{"email":"t@quickreg.example","password":"pw"}""".toRequestBody(r.MEDIA_JSON)))
        }.token.access_token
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

    private fun savePerson(name: String): TargetAddActivity {
        val a = Robolectric.buildActivity(TargetAddActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.name_input).setText(name)
        a.findViewById<EditText>(R.id.des_input).setText("同事")
        a.findViewById<TextView>(R.id.edit).performClick()
        return a
    }

    @Test
    fun aPersonIsSavedAndASecondOfTheSameNameIsCreatedOnlyAfterConfirming() {
        val first = savePerson("小王")
        until { first.isFinishing }
        assertEquals(listOf("小王"), runBlocking { repo.getTargetList() }.map { it.target_name })
        assertEquals("小王", SPHolder.currentPersonTarget?.target_name)

        val second = savePerson("小王")
        until { second.supportFragmentManager.findFragmentByTag("TargetExistDialog") != null }
        assertEquals(1, runBlocking { repo.getTargetList() }.size)
        val dialog = second.supportFragmentManager.findFragmentByTag("TargetExistDialog") as DialogFragment
        dialog.requireDialog().findViewById<TextView>(R.id.btn_target_confirm).performClick()
        until { second.isFinishing }
        assertEquals(2, runBlocking { repo.getTargetList() }.size)
    }

    @Test
    fun aGroupIsDeletedFromItsEditor() {
        val group = runBlocking { repo.postTarget("家人群", null, "GroupChat", null, "家里人", null, null, null, null, "家庭群", null, false) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TargetGroupAddActivity::class.java)
            .putExtra("entity", group)
        val a = Robolectric.buildActivity(TargetGroupAddActivity::class.java, intent).setup().get()
        a.findViewById<TextView>(R.id.btn_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm).performClick()
        until { a.isFinishing }
        assertTrue(runBlocking { repo.getTargetList() }.isEmpty())
    }

    @Test
    fun theBirthdayDayWheelFollowsTheMonthAndFebruaryAlwaysHas29() {
        val a = Robolectric.buildActivity(TargetAddActivity::class.java).setup().get()
        val dialog = TargetBirthDialog(a) {}
        dialog.show(a.supportFragmentManager, "birth")
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireDialog()
        val month = root.findViewById<WheelView>(R.id.month_wheel)
        val day = root.findViewById<WheelView>(R.id.day_wheel)
        val listener = WheelView::class.java.getDeclaredField("onItemSelectedListener")
            .apply { isAccessible = true }.get(month) as OnItemSelectedListener
        listener.onItemSelected(1)
        assertEquals(29, day.adapter.itemsCount)
        listener.onItemSelected(3)
        assertEquals(30, day.adapter.itemsCount)
        listener.onItemSelected(11)
        assertEquals(31, day.adapter.itemsCount)
    }

    @Test
    fun aPickerOpenWhileTheScreenRotatesIsClosedInsteadOfCrashing() {
        val controller = Robolectric.buildActivity(TargetAddActivity::class.java).setup()
        val a = controller.get()
        listOf(TargetSexDialog(a) {}, TargetBirthDialog(a) {}, TargetYearDialog(a) {}, TargetMBTIDialog(a) {},
            TargetPlatformDialog(a) {}, TargetExistDialog(a) {}, TargetBackDialog(a) {}, HomeBuyDialog(a),
            MarketRatingDialog(a, {}, {}, {}), PrivacySureDialog(a, {}, {}))
            .forEachIndexed { i, dialog -> dialog.show(a.supportFragmentManager, "dialog$i") }
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun theListShowsTheTargetsAndOpensTheEditorForTheirType() {
        runBlocking {
            repo.postTarget("小王", null, "Person", null, "同事")
            repo.postTarget("家人群", null, "GroupChat", null, "家里人")
        }
        val host = Robolectric.buildActivity(TargetAddActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TargetFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.data_list)
        until { list.childCount == 2 }
        val rows = (0 until 2).map { list.getChildAt(it) }
        rows.first { it.findViewById<TextView>(R.id.name).text == "家人群" }.performClick()
        assertEquals(TargetGroupAddActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        rows.first { it.findViewById<TextView>(R.id.name).text == "小王" }.performClick()
        assertEquals(TargetAddActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        host.findViewById<View>(R.id.btn_add).performClick()
        assertEquals(ChatTargetActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

}
