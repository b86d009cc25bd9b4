/*
 * Base fragment that, once its view exists, runs initView, initPage and onObserve in that order,
 * then forwards lifecycle callbacks to every page in uiPages. Each page gets the shared viewModel
 * and this fragment before its onCreate.
 */
package com.velroto.base.view

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.velroto.base.view.page.AbstractPage
import com.velroto.base.vm.BaseViewModel

abstract class BaseFragment : Fragment() {
    open val viewModel: BaseViewModel by viewModels()
    open lateinit var rootView: View
    protected val uiPages: MutableList<AbstractPage> = ArrayList()

    var loading: ProgressDialog? = null


    /**
     * This can run more than once for the same fragment when its view is recreated, so pages may
     * be initialized again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initPage()
        onObserve()
    }

    open fun initPage() {
        uiPages.forEach {
            it.initPage(viewModel, this)
            it.onCreate()
        }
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

    override fun onDestroy() {
        super.onDestroy()
        uiPages.forEach {
            it.onDestroy()
        }
    }

    override fun onStop() {
        super.onStop()
        uiPages.forEach {
            it.onStop()
        }
    }

    open fun initView() {
        // The dialog is only created while a context is attached; otherwise loading stays null.
        context?.let {
            loading = ProgressDialog(it)
        }
    }

    open fun onObserve() {

    }

    /**
     * The default reports the event as not handled.
     */
    open fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }
}
