/*
 * Switches among three bottom tabs, indexed 0 for tabHome, 1 for tabKeyboard and 2 for tabMine,
 * all tracked in curernt. Each click handler closes the report page of the previous tab and opens
 * the new one. It then resets the other two icons and animates the clicked icon into its selected
 * drawable. Only after that does it pass the index to tabClick. Handlers run only after onCreate
 * has called initBottomMenu.
 */
package com.velroto.app.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.widget.ImageView
import com.velroto.app.R
import com.velroto.app.databinding.ActivityMainBinding
import com.velroto.app.utils.startVibrator
import com.velroto.base.view.page.AbstractPage
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener

/**
 * TabPages 类用于管理底部导航栏的页面切换功能，提供页面切换的动画效果和记录。
 *
 * @property binding 绑定 ActivityMainBinding，用于访问和操作主界面布局中的视图。
 * @property tabClick 回调函数，当用户点击导航图标时触发，传递对应的索引。
 */
class TabPages(private val binding: ActivityMainBinding, private val tabClick: (Int) -> Unit) : AbstractPage() {

    /**
     * Index of the selected tab: 0 home, 1 market, 2 profile. It starts at 0, so a first tap on
     * tabHome is ignored and no home page start is reported here.
     */
    var curernt: Int = 0

    override fun onCreate() {
        super.onCreate()

        // Listeners exist only after this call, so tabs do nothing before onCreate runs.
        initBottomMenu()
    }

    private fun initBottomMenu() {
        binding.tabHome.setOnSingleClickListener {
            // Tapping the selected tab returns before vibration, reporting, icon changes or the
            // callback.
            if (curernt == 0) {
                return@setOnSingleClickListener
            }
            binding.root.context.startVibrator()
            // This must run before curernt is overwritten, because it reads the old index to end
            // the right report page. For example, going from 2 to 0 ends profile_tab_page and then
            // starts home_tab_page.
            when (curernt) {
                1 -> ReportManager.onPageEnd("market_tab_page")
                2 -> ReportManager.onPageEnd("profile_tab_page")
            }
            // curernt is set before the animation starts, so a repeat tap during the 210 ms
            // animation hits the early return.
            curernt = 0
            ReportManager.onPageStart("home_tab_page")
            binding.tabKeyboard.setImageResource(R.drawable.ic_home_tab_target)
            binding.tabMine.setImageResource(R.drawable.ic_home_tab_mine_unselected)
            showTabAnimate(binding.tabHome, R.drawable.ic_home_tab_home_selected)
            // The callback comes last, after reporting and icon state already reflect the new tab.
            tabClick(0)
        }

        binding.tabKeyboard.setOnSingleClickListener {
            if (curernt == 1) {
                return@setOnSingleClickListener
            }
            binding.root.context.startVibrator()
            when (curernt) {
                0 -> ReportManager.onPageEnd("home_tab_page")
                2 -> ReportManager.onPageEnd("profile_tab_page")
            }
            curernt = 1
            ReportManager.onPageStart("market_tab_page")
            binding.tabHome.setImageResource(R.drawable.ic_home_tab_home_unselected)
            binding.tabMine.setImageResource(R.drawable.ic_home_tab_mine_unselected)
            showTabAnimate(binding.tabKeyboard, R.drawable.ic_home_tab_target_selected)
            tabClick(1)
        }

        binding.tabMine.setOnSingleClickListener {
            if (curernt == 2) {
                return@setOnSingleClickListener
            }
            binding.root.context.startVibrator()
            when (curernt) {
                0 -> ReportManager.onPageEnd("home_tab_page")
                1 -> ReportManager.onPageEnd("market_tab_page")
            }
            curernt = 2
            ReportManager.onPageStart("profile_tab_page")
            binding.tabKeyboard.setImageResource(R.drawable.ic_home_tab_target)
            binding.tabHome.setImageResource(R.drawable.ic_home_tab_home_unselected)
            showTabAnimate(binding.tabMine, R.drawable.ic_home_tab_mine_selected)
            tabClick(2)
        }
    }

    private fun showTabAnimate(view: ImageView?, newIcon: Int) {
        // The icon shrinks to 89% over 70 ms, swaps its drawable, waits 70 ms, then grows back
        // over 70 ms, about 210 ms in total.
        val scaleUpXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1f,0.89f)
        val scaleUpYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.89f)
        val scaleDownAnim = AnimatorSet()
        scaleDownAnim.playTogether(scaleUpXAnim, scaleUpYAnim)
        scaleDownAnim.setDuration(70)

        val scaleUpXAnim2 = ObjectAnimator.ofFloat(view, "scaleX",0.89f,1f)
        val scaleUpYAnim2 = ObjectAnimator.ofFloat(view, "scaleY",0.89f, 1f)
        val scaleUpAnim = AnimatorSet()
        scaleUpAnim.playTogether(scaleUpXAnim2, scaleUpYAnim2)
        scaleUpAnim.setDuration(70)

        scaleDownAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                // The icon is swapped while the view is at its smallest scale.
                view?.setImageResource(newIcon)
                // Postponing the growth by 70 ms holds the shrunken state with the new icon before
                // it grows back to full size.
                view?.postDelayed({
                    scaleUpAnim.start()
                },70)
            }
        })
        scaleDownAnim.start()
    }

}
