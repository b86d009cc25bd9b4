/*
 * Demo screen that puts several keyboard widgets on one page. A RecyclerView wrapped by
 * QuickAdapterHelper gets three timed list updates on the main thread. A tab strip drives a
 * two-page pager, and its listener sets which of the two tab views looks selected. A button plays
 * a two-stage shadow animation, and a text switcher runs until the activity is destroyed. All of
 * this reads binding, which setDefaultContentView assigns, so setDefaultContentView must run
 * before initView.
 */
package com.velroto.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.flyco.tablayout.listener.OnTabChangeListener
import com.velroto.app.databinding.ActivityDemoBinding
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.imemodule.keyboard.adapter.AILoadMoreAdapter
import com.velroto.keyboard.imemodule.keyboard.pages.DropDownAnimation
import com.velroto.keyboard.widget.AutoHeightPager
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIThinkBackLayout
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.utils.setOnSingleClickListener
import com.velroto.widget.ShadowView

class DemoActivity : BaseActivity() {

    lateinit var binding: ActivityDemoBinding

    override fun setDefaultContentView() {
        binding = ActivityDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private lateinit var mAdapter: TabsAdapter

    /**
     * Created and started in initView and released in onDestroy, so onDestroy depends on initView
     * having run.
     */
    private lateinit var switcherUtil: TextSwitcherUtil

    override fun initView() {
        super.initView()

        binding.rv.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        val adapter = DemoAdapter().apply {
            itemAnimation = DropDownAnimation()
        }

        // The helper adds AILoadMoreAdapter's trailing load-state row after DemoAdapter's items.
        val helper = QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(AILoadMoreAdapter().apply {
            setOnLoadMoreListener(object : TrailingLoadStateAdapter.OnTrailingListener{
                override fun onFailRetry() {
                }

                override fun onLoad() {
                }

                override fun isAllowLoading(): Boolean {
                    return true
                }
            })
        }).build()

        // The helper's combined adapter is attached, not DemoAdapter alone, so the trailing row
        // shows, while the submitList calls below still go to DemoAdapter.
        binding.rv.adapter = helper.adapter

        // Three delays, each counted from initView: at 3 s a 15-item list with repeated strings,
        // at 5 s an empty list, and at 8 s a 19-item list, each replacing the whole content.
        Handler(Looper.getMainLooper()).postDelayed({
            adapter.submitList(mutableListOf("111", "2222", "3333", "4444", "5555", "6666", "7777","8888", "111", "2222", "3333", "4444", "5555", "6666", "7777"))
        }, 3000)

        Handler(Looper.getMainLooper()).postDelayed({
            adapter.submitList(emptyList())
        }, 5000)

        Handler(Looper.getMainLooper()).postDelayed({
            adapter.submitList(mutableListOf("111", "2222", "3333", "4444", "5555", "6666", "7777","8888", "111", "2222", "3333", "4444", "5555", "6666", "7777","4444", "5555", "6666", "7777"))
        }, 8000)

        binding.btnTarget.setOnSingleClickListener {
            binding.shadowTest.startBtnNormalAnim()
        }

        val tab1 = TabAIBackLayout(this)
        val tab2 = TabAIThinkBackLayout(this)
        binding.helpTabs.setTabs(mutableListOf<View?>(tab1,tab2))

        // Selection of the custom tab views is set by hand: position 1 selects tab2 and any other
        // position selects tab1, so exactly one is selected after each callback.
        binding.helpTabs.mOnTabChangeListener = object : OnTabChangeListener {
            override fun onTabSelect(position: Int) {
                Log.i("tabs", "onTabSelect position: $position")
                if(position == 1){
                    tab2.setSelectStatus(true)
                    tab1.setSelectStatus(false)
                }else{
                    tab1.setSelectStatus(true)
                    tab2.setSelectStatus(false)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                Log.i("tabs", "onPageScrollStateChanged position: $state")
            }

            override fun onTabScroll(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        }
        // Two titles for two pages, passed to setViewPager along with vp, whose adapter holds
        // exactly two views.
        val titles = arrayOf("帮我回", "帮我想")

        val views: MutableList<View> = ArrayList()
        val button1 = ImageView(this)
        button1.setBackgroundColor(Color.RED)
        views.add(button1)

        val button2 = ImageView(this)
        button2.setBackgroundColor(Color.BLUE)
        views.add(button2)

        mAdapter = TabsAdapter(views)
        binding.vp.adapter = mAdapter
        // With only two pages, a limit of 2 keeps both pages attached, so swiping between them
        // never reaches destroyItem.
        binding.vp.offscreenPageLimit = 2
        binding.helpTabs.setViewPager(binding.vp, titles)

        // Sets the starting look for page 0 before any onTabSelect arrives.
        tab1.setSelectStatus(true)
        tab2.setSelectStatus(false)

        switcherUtil = TextSwitcherUtil()
        switcherUtil.initView(binding.switcher,Handler(Looper.getMainLooper()))
        switcherUtil.startTextSwitcher()
    }

    // Grows the shadow first, then shrinks it back once the first animation ends
    fun ShadowView.startBtnNormalAnim(baseColor: Int = Color.parseColor("#9E7CFF")) {
        // Both animators run a plain 0 to 1 fraction. btnStart moves the first updateStyle
        // argument from 8 to 20 and the getColorWithAlpha factor from 0.4 to 0.8, and btnEnd runs
        // the reverse. At fraction 0.25 the start pass gives (8 + 3).toInt() = 11 and 0.5. Each
        // pass lasts 200 ms with deceleration, 400 ms in all.
        val btnStart = ObjectAnimator.ofFloat(0f, 1f)
        val btnEnd = ObjectAnimator.ofFloat(0f, 1f)
        btnEnd.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            updateStyle(
                (20 - 12 * fraction).toInt(),
                ShadowView.getColorWithAlpha(0.8f - 0.4f * fraction, baseColor)
            )
        }
        btnStart.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            updateStyle(
                (8 + 12 * fraction).toInt(),
                ShadowView.getColorWithAlpha(0.4f + 0.4f * fraction, baseColor)
            )

        }
        // Starting btnEnd only when btnStart ends keeps the two passes from updating the style at
        // the same time.
        btnStart.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                btnEnd.start()
            }
        })
        btnEnd.interpolator = DecelerateInterpolator()
        btnEnd.duration = 200
        btnStart.interpolator = DecelerateInterpolator()
        btnStart.duration = 200
        btnStart.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        switcherUtil.releaseTextSwitcher()
    }

    /**
     * Pager over a fixed list of prebuilt views: each page object is the view itself, which
     * isViewFromObject compares with ==.
     */
    class TabsAdapter(private val views: MutableList<View>) : PagerAdapter(), AutoHeightPager {
        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Adds the prebuilt view to the container and returns that same view as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeViewAt(position)
        }

        /**
         * Returns the same prebuilt view for a position to callers using AutoHeightPager.
         */
        override fun getView(position: Int): View {
            return views[position]
        }
    }
}
