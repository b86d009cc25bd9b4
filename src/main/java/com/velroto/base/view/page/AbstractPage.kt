package com.velroto.base.view.page

import androidx.lifecycle.LifecycleOwner
import com.velroto.base.vm.BaseViewModel

/**
 * 页面组件：由 BaseActivity / BaseFragment 持有，跟随宿主的生命周期回调
 */
abstract class AbstractPage {
    protected lateinit var viewModel: BaseViewModel
    protected lateinit var owner: LifecycleOwner

    /**
     * 绑定宿主的 ViewModel 和生命周期，在 onCreate 之前调用
     */
    fun initPage(viewModel: BaseViewModel, owner: LifecycleOwner) {
        this.viewModel = viewModel
        this.owner = owner
    }

    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}
}
