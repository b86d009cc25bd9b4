/*
 * Base screen that sets up the window, content and a list of page objects in a fixed order, then
 * forwards the activity's lifecycle callbacks to every page. onCreate runs initWindow (when
 * allowed), setDefaultContentView, initView, initPage and onObserve, so subclasses must fill
 * uiPages before initPage runs. Each page receives the shared viewModel and this activity before
 * its own onCreate. Touch handling can hide the soft keyboard when a tap lands outside the focused
 * EditText.
 */
package com.velroto.base.view

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.velroto.base.view.page.AbstractPage
import com.velroto.base.vm.BaseViewModel
import com.velroto.utils.setStatusBarLightMode
import com.velroto.utils.showToast

abstract class BaseActivity : AppCompatActivity() {
    open val viewModel: BaseViewModel by viewModels()
    /**
     * Created in initView, so it is null until onCreate has reached that step.
     */
    var loading: ProgressDialog? = null
    /**
     * When true, an ACTION_UP outside the focused EditText hides the keyboard and clears focus.
     */
    open var needCloseSoftWin = false
    /**
     * Pages added after onCreate still get onResume and later callbacks, but never initPage or
     * onCreate.
     */
    open val uiPages: MutableList<AbstractPage> = ArrayList()
    open val canInitWindows: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (canInitWindows) {
            initWindow()
        }

        // Must come before initView, which can only find views after the content view is set.
        setDefaultContentView()
        initView()
        initPage()
        onObserve()
    }

    override fun onResume() {
        super.onResume()

        uiPages.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        uiPages.forEach {
            it.onPause()
        }
    }

    override fun onStop() {
        super.onStop()

        uiPages.forEach {
            it.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        uiPages.forEach {
            it.onDestroy()
        }
    }

    /**
     * Each page is bound to the view model and this activity before its onCreate, in list order.
     */
    private fun initPage() {
        uiPages.forEach {
            it.initPage(viewModel, this)
            it.onCreate()
        }
    }

    open fun initView() {
        loading = ProgressDialog(this)
    }


    abstract fun setDefaultContentView()


    open fun onObserve() {

    }

    open fun onClick(v: View) {}

    open fun doWhileError() {
        bindError()
    }

    private fun bindError() {
        // Falls back to the literal text "null" when there is no error or it has no message.
        val str = viewModel.baseError.value?.message ?: "null"
        showToast(this, str)
    }


    /**
     * Draws edge to edge behind the system bars, and on API 28 and above also into the display
     * cutout on the short edges.
     */
    open fun initWindow() {
        setStatusBarLightMode(this, false)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (null != ev && ev.action == MotionEvent.ACTION_UP) {
            //隐藏软键盘并清除焦点
            if (needCloseSoftWin && isShouldHideKeyboard(currentFocus, ev)) {
                hideSoftKeyboard(this)
                currentFocus?.clearFocus()
            }

        }
        // The event is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev)
    }

    open fun hideSoftKeyboard(activity: Activity) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (activity.currentFocus != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }


    open fun showKeyboard(activity: Activity, et: EditText) {
        val imm: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()

        // Requests the keyboard for the focused EditText, then also calls toggleSoftInput with
        // SHOW_FORCED.
        imm.showSoftInput(et, 0, ResultReceiver(Handler(Looper.getMainLooper())))
        imm.toggleSoftInput(
            InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY
        )

    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen bounds; any other focus returns false.
     */
    protected fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        //判断当前焦点是否为EditText
        if (v is EditText) {
            //获得当前焦点视图为EditText,获取EditText当前的location位置
            val location = intArrayOf(0, 0)//{0,0}
            v.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            //获取焦点,点击后是否是按下，按下还是抬起，点击的话代表离开了当前的editText
            return !(event.rawX > left && event.rawX < right
                    && event.rawY > top && event.rawY < bottom)

        }
        return false
    }
}
