/*
 * Drives a reward screen with three task tabs, an invite code card and rewarded video ads.
 * initView wires the views and ends with loadData, which fetches the invite code and the task
 * status through TaskRepo. loadData splits the tasks by task_type into daily, invite and permanent
 * lists, hands each list to its pager fragment and draws per-tab badges of unfinished tasks. A
 * video run goes through triggerRewardVideo, ensureRewardSdkStarted, loadRewardVideoAd and then
 * the listener callbacks, with activeTask and lookEndVideo carrying state between them. onADClose
 * completes the task through TaskManager only when the video counted as watched, and most ad steps
 * also send an analytics event built from getRewardAdCommonParams.
 */
package com.velroto.task

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.listener.OnTabSelectListener
import com.hjq.toast.Toaster
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.task.TaskItem
import com.velroto.report.ReportManager
import com.velroto.task.adapter.RewardPagerAdapter
import com.velroto.task.databinding.ActivityRewardCenterBinding
import com.velroto.task.dialog.TaskCompleteDialog
import com.velroto.task.fragment.DailyRewardFragment
import com.velroto.task.fragment.FirstRewardFragment
import com.velroto.task.fragment.InviteRewardFragment
import com.velroto.task.repo.TaskRepo
import com.velroto.task.utils.UmengShareUtil
import com.velroto.utils.showToast
import com.velroto.widget.blurView
import com.velroto.widget.hideBlurView
import com.velroto.widget.startBreathingAnim
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import com.umeng.socialize.UMShareAPI
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch

/**
 * Acts as its own RewardVideoADListener, so the ad callbacks below arrive on this instance and
 * read the same activeTask, timing fields and lookEndVideo flag.
 */
class RewardCenterActivity : BaseActivity(), RewardVideoADListener {
    /**
     * Resolved once when the activity is constructed; both data loading and invite code submission
     * go through it.
     */
    val repo: TaskRepo =
        RepositoryManager.getInstance().dispatchRepository(TaskRepo::class.java)
    lateinit var binding: ActivityRewardCenterBinding
    private lateinit var pagerAdapter: RewardPagerAdapter
    /**
     * Fill of the selected tab pill. unselectedBgColor stays 0, which is a fully transparent
     * color, so unselected tabs show no fill.
     */
    private val selectedBgColor = Color.parseColor("#5B35C8")
    private var unselectedBgColor = 0

    /**
     * Public entry that reruns the full loadData pass. It refetches the invite code as well as the
     * task status, and rebuilds every tab and badge.
     */
    fun refreshTaskList() {
        loadData()
    }

    /**
     * loading is nullable, so both helpers do nothing when BaseActivity provides no loading view.
     */
    fun showLoading() {
        loading?.show()
    }

    fun hideLoading() {
        loading?.dismiss()
    }

    override fun initView() {
        super.initView()
        // Cleared at setup. onADClose grants a reward only when a later onReward or
        // onVideoComplete sets it again.
        lookEndVideo = false
        // 注册当前Activity
        TaskManager.registerActivity(this)
        // Paints the invite card text with a three-stop gradient. The gradient runs from the
        // measured width of "+50积分" on the top edge to the text height on the left edge, and CLAMP
        // repeats the end colors beyond those points. The text color is set to white first because
        // a shader still takes its alpha from the paint color.
        binding.inviteCodeCardText.let { tv ->
            val shader = LinearGradient(
                tv.paint.measureText("+50积分"), 0f,  // 起始点
                0f, tv.textSize,  // 结束点
                intArrayOf(
                    "#FF715CFF".toColorInt(),
                    "#FF9082EA".toColorInt(),
                    "#FFC781FC".toColorInt()
                ),  // 渐变颜色
                floatArrayOf(0f, 0.5f, 1.0f),  // 颜色分布比例
                Shader.TileMode.CLAMP
            )
            tv.setTextColor(Color.WHITE)
            tv.paint.shader = shader
        }
        // Must come before loadData, because setRewardData and updateBadges read pagerAdapter and
        // the tab container set up here.
        setupViewPagerAndTabs()
        binding.inviteHistoryBtn.setOnClickListener {
            startActivity(Intent(this, InvitationRecordActivity::class.java))
        }
        // Copies whatever text the code view currently shows; when that text is empty, the tap
        // does nothing.
        binding.inviteCodeCopyBtn.setOnClickListener {
            val code = binding.textView4.text.toString()
            if (code.isNotEmpty()) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("邀请码", code)
                clipboard.setPrimaryClip(clip)
                showToast(this, "邀请码复制成功")
            }
        }
        val confirm = binding.confirm
        // Runs a looping breathing animation on the confirm view with an 1800 ms cycle, and also
        // passes the share button with a 1.1 scale.
        confirm.startBreathingAnim(
            Color.parseColor("#7C4CF3"),
            0.6f,      // 起始透明度
            1.0f,      // 起始缩放
            3f,        // 出现时上移
            15f,       // 呼吸动画上浮幅度
            1800L,     // 呼吸周期
            1.05f,
            binding.inviteCodeShareBtn,
            1.1f       // 放大 1.1 倍
        )
        binding.inviteCodeShareBtn.setOnClickListener {
            // The flag is cleared before every share attempt. This class never sets it true;
            // onResume reads it to grant the share task.
            onStartUmengShare = false
            val inviteCode = binding.textView4.text.toString()
            if (inviteCode.isNotEmpty()) {
                // The code view is filled only by loadData, and only when the server returns a
                // code. Until then the view is empty, and the user gets a toast instead of a
                // share.
                UmengShareUtil.shareInviteLink(this, inviteCode, shareListener = RewardCenterActivityInviteShareListener(this))
            } else {
                showToast(this, "邀请码为空，无法分享")
            }
        }
        binding.btnBack.setOnClickListener {
            this.finish()
        }
        binding.btnInvitationCodeCancel.setOnClickListener {
            hideInvitationDialog()
        }
        binding.btnInvitationCodeDetermine.setOnClickListener {
            submitCode()
        }
        // Limits input to at most 8 characters. The second filter checks each inserted character;
        // if any is not an ASCII letter or digit, it returns "" and the whole insertion is
        // dropped, while null keeps the input as typed. For example, pasting "AB-12" inserts
        // nothing, while "ab12" passes here even though submitCode later requires capital letters.
        binding.edtCode.filters = arrayOf(
            InputFilter.LengthFilter(8),
            InputFilter { source, start, end, _, _, _ ->
                for (i in start until end) {
                    val c = source[i]
                    if (!((c in '0'..'9') || (c in 'a'..'z') || (c in 'A'..'Z'))) {
                        return@InputFilter ""
                    }
                }
                null
            }
        )

        // 检查用户是否已填写邀请码
        val user = SPHolder.user
        // Reads the cached user once at setup. If the code is already filled, no click listener is
        // attached at all; a null user falls into the else branch and gets the listener.
        if (user?.hasFilledInviteCode == true) {
            // 已填写，禁用按钮
            binding.inputInviteCodeBtn.text = "已填写"
            binding.inputInviteCodeBtn.setBackgroundResource(R.drawable.bg_invitation_code_btn_confirm_disable)
            binding.inputInviteCodeBtn.setTextColor("#B1AEBE".toColorInt())
        } else {
            // 未填写，设置点击事件
            binding.inputInviteCodeBtn.setOnClickListener {
                showInvitationDialog()
            }
        }
        // Only recolors the confirm button. It turns white on the enabled background at exactly 8
        // characters when a user exists who has not filled a code, and grey on the disabled
        // background otherwise. The button stays clickable either way, because submitCode repeats
        // these checks itself.
        binding.edtCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 用户未填写过邀请码且输入满 8 位时才可提交
                val user = SPHolder.user
                if (user != null && !user.hasFilledInviteCode && s.toString().length == 8) {
                    binding.btnInvitationCodeDetermine.setBackgroundResource(R.drawable.bg_invitation_code_btn_confirm) // 设置为 xml 文件中的背景
                    binding.btnInvitationCodeDetermine.setTextColor("#FFFFFF".toColorInt()) // 设置文字颜色为白色
                } else {
                    binding.btnInvitationCodeDetermine.setBackgroundResource(R.drawable.bg_invitation_code_btn_confirm_disable) // 设置为禁用的背景
                    binding.btnInvitationCodeDetermine.setTextColor("#B1AEBE".toColorInt()) // 设置文字颜色为灰色
                }
            }

        })
        // Last step of setup, after the adapter and the input filters exist; the data arrive
        // asynchronously through lifecycleScope.
        loadData()
    }

    /**
     * Public flag read by onResume; this class itself only ever sets it to false.
     */
    var onStartUmengShare = false
    /**
     * Returning to the screen with the flag set completes task "8" once for 5 points. The flag is
     * cleared before the call and again in onComplete, so a later resume does not repeat the
     * completion.
     */
    override fun onResume() {
        super.onResume()
        if (onStartUmengShare) {
            onStartUmengShare = false
            TaskManager.completeTask(
                context = this,
                taskId = "8",
                taskName = "有福同享",
                onComplete = {
                    onStartUmengShare = false
                },
                pointsReward = 5
            )
        }
    }

    /**
     * Guards run in this order: already filled, no cached user, length not 8, then the pattern.
     * Only a pattern failure shows a toast; the other guards return silently.
     */
    private fun submitCode() {
        // 检查用户是否已填写邀请码（保存到本地）
        val user = SPHolder.user
        if (user?.hasFilledInviteCode == true) {
            // 已填写过邀请码，禁止提交
            return
        }

        if (SPHolder.user == null) {
            // 用户信息为空时不能填写
            return
        }

        if (binding.edtCode.text.toString().length != 8) {
            //输入框邀请码不是8位
            return
        }
        // Accepts only digits and capital letters, with at least one of each. "AB12CD34" passes,
        // "ABCDEFGH" fails for lacking a digit, and "ab12cd34" fails on the lower-case letters the
        // input filter allowed.
        val regex = Regex("^(?=.*[0-9])(?=.*[A-Z])[0-9A-Z]+$")
        if (!regex.matches(binding.edtCode.text.toString())) {
            //邀请码只能由数字和大写字母组成，且两者都必须包含
            Toaster.showShort("无效的验证码，请稍后再试")
            return
        }

        // 在协程中调用suspend函数
        lifecycleScope.launch {
            // The coroutine belongs to the activity's lifecycleScope, so it is cancelled if the
            // screen is destroyed before inviteCode returns.
            try {
                // Any exception from this call or the steps after it lands in the catch and shows
                // the same invalid-code toast. The local flag is set only after the call returns
                // normally.
                repo.inviteCode(binding.edtCode.text.toString())
                // 填写成功后，更新本地存储
                hideInvitationDialog()
                // Re-reads the stored user and writes it back so that hasFilledInviteCode is kept.
                // The entry button is restyled here, but the click listener from initView stays
                // attached; a later submit returns at the first guard.
                val user = SPHolder.user
                if (user != null) {
                    user.hasFilledInviteCode = true
                    SPHolder.user = user
                    // 更新按钮状态为禁用
                    binding.inputInviteCodeBtn.text = "已填写"
                    binding.inputInviteCodeBtn.setBackgroundResource(R.drawable.bg_invitation_code_btn_confirm_disable)
                    binding.inputInviteCodeBtn.setTextColor("#B1AEBE".toColorInt())

                }
                // Shows a completion dialog for 100 points. Its refresh action is given this
                // activity.
                val dialog1 = TaskCompleteDialog(
                    context = this@RewardCenterActivity,
                    taskName = "",
                    points = 100,
                    imageUrl = null,
                    imageResId = R.drawable.generated_image_november,
                    RewardCenterActivityRefreshTasksAction(this@RewardCenterActivity),
                    "成功填写邀请码",
                )
                dialog1.show()
            } catch (e: Exception) {
                Toaster.showShort("无效的验证码，请稍后再试")
            }
        }

    }

    /**
     * Makes two network calls inside one try, so a failure in getInviteCode skips the task fetch
     * entirely. Any exception is only logged, and the tabs and badges stay as they were.
     */
    private fun loadData() {
        // 在协程中调用suspend函数
        lifecycleScope.launch {
            try {
                android.util.Log.d("testTaskTag", "开始加载数据")

                // 获取邀请码
                val taskList = repo.getInviteCode()
                android.util.Log.d("testTaskTag", "获取邀请码: ${taskList?.code}")
                // taskList holds the invite code response. Only a non-null code replaces the shown
                // text, so an empty response keeps the previous code.
                taskList?.code?.let {
                    binding.textView4.text = it
                }

                // 获取任务状态
                val ts = repo.getTasksStatus()
                android.util.Log.d("testTaskTag", "获取任务状态: $ts")
                // A null status only logs. Otherwise the raw status is cached before filtering, so
                // TaskCache keeps every group, including special and random ones that the tabs may
                // not show. Those groups are then concatenated in a fixed order and filtered
                // purely by task_type.
                ts?.let {
                    // 保存任务缓存
                    TaskCache.saveTasksCache(it)

                    // 合并所有任务
                    val allTasks =
                        ts.daily + ts.invite_series + ts.special + ts.permanent + ts.random

                    // 分类任务
                    // 每日奖励 Tab：包含 weekly_attendance、daily_sign_in 和 daily 类型
                    val dailyReward = allTasks.filter {
                        // The daily tab takes three task types from any group. They are ordered by
                        // the daily comparator wrapped around the pinned-event comparator.
                        it.task_type == "weekly_attendance" || it.task_type == "daily_sign_in" || it.task_type == "daily"
                    }.sortedWith(
                        RewardCenterActivityDailyTaskComparator(
                            RewardCenterActivityPinnedEventComparator()
                        )
                    )

                    // 邀请奖励 Tab：只包含 invite_series 类型，不显示没有 task_type 的任务
                    val inviteReward =
                        allTasks.filter { it.task_type == "invite_series" }.sortedWith(
                            RewardCenterActivityInviteRewardComparator()
                        )

                    // The invite tab keeps only task_type "invite_series" and the first-reward tab
                    // only "permanent". Tasks whose type matches none of the five filtered values
                    // appear in no tab.
                    val firstReward =
                        allTasks.filter { it.task_type == "permanent" }.sortedWith(
                            RewardCenterActivityPermanentRewardComparator()
                        )

                    android.util.Log.d(
                        "testTaskTag",
                        "分类后 - daily size: ${dailyReward.size}, invite size: ${inviteReward.size}, first size: ${firstReward.size}"
                    )

                    // 设置数据并刷新列表
                    setRewardData(dailyReward, inviteReward, firstReward)

                    // 计算每个 Tab 的剩余任务数量
                    val dailyRemainingCount =
                        dailyReward.count { !it.is_completed }
                    // Remaining counts use the server's is_completed flag directly. For example,
                    // four daily tasks with one done give a badge of 3.
                    val inviteRemainingCount =
                        inviteReward.count { !it.is_completed }
                    val firstRemainingCount =
                        firstReward.count { !it.is_completed }

                    android.util.Log.d(
                        "testTaskTag",
                        "剩余任务数量 - daily: $dailyRemainingCount, invite: $inviteRemainingCount, first: $firstRemainingCount"
                    )

                    // 更新徽章（延迟执行）
                    binding.taskTabLayout.post {
                        // Runs posted after the tab layout's queue, so the tab views exist. The
                        // library's own message dots on the three tabs are hidden before the
                        // custom badges are drawn.
                        binding.taskTabLayout.hideMsg(0)
                        binding.taskTabLayout.hideMsg(1)
                        binding.taskTabLayout.hideMsg(2)
                        updateBadges(
                            dailyRemainingCount,
                            inviteRemainingCount,
                            firstRemainingCount
                        )
                    }
                } ?: run {
                    android.util.Log.d("testTaskTag", "tasksStatus 为 null")
                }
            } catch (e: Exception) {
                android.util.Log.e("testTaskTag", "加载数据失败", e)
                e.printStackTrace()
            }

        }
    }


    /**
     * 设置ViewPager2和TabLayout
     */
    private fun setupViewPagerAndTabs() {
        // 创建Tab标题
        val tabTitles = arrayOf("每日奖励", "邀请奖励", "首次奖励")

        // 获取适配器（会在setRewardData中更新）
        pagerAdapter = RewardPagerAdapter(this)
        // The adapter starts without data; setRewardData fills it later through getFragment. The
        // tab and page listeners below both call updateTabBackgrounds, keeping colors in sync
        // whether the user taps a tab or swipes a page.
        binding.viewPager.adapter = pagerAdapter
        // 确保ViewPager2可以滑动
        binding.viewPager.isUserInputEnabled = true

        // 连接TabLayout和ViewPager2
        binding.taskTabLayout.setViewPager2(
            binding.viewPager,
            arrayListOf<String>().apply { addAll(tabTitles) }
        )
        // 确保Tab栏（tl_header）在垂直方向居中显示
        binding.taskTabLayout.mTabsContainer.gravity = android.view.Gravity.CENTER_VERTICAL

        // 设置Tab切换监听器，更新背景色
        binding.taskTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                updateTabBackgrounds(position)
            }

            override fun onTabReselect(position: Int) {}
        })

        // 设置ViewPager2页面切换监听器
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabBackgrounds(position)
            }
        })

        // 初始设置背景色（第一个Tab选中）
        binding.taskTabLayout.post {
            // Posted so it runs after setViewPager2 has put the tab views into the container.
            updateTabBackgrounds(0)
        }
    }

    /**
     * 更新Tab的背景色
     */
    private fun updateTabBackgrounds(selectedPosition: Int) {
        // Restyles every tab on each call, not just the changed pair: 34 dp height, 39 dp corner
        // radius, 8 dp padding on all sides, and either the selected fill or the transparent one.
        // At density 3 that is 102 px high, with a 117 px radius and 24 px padding.
        val tabCount = binding.taskTabLayout.mTabsContainer
        val heightDp = 34
        val heightPx = (heightDp * resources.displayMetrics.density).toInt()

        // 每次更新时都确保 tl_header 在垂直方向居中显示
        tabCount.gravity = android.view.Gravity.CENTER_VERTICAL

        for (i in 0 until tabCount.childCount) {
            val tabView = tabCount.getChildAt(i)

            // 设置 Tab 高度为 34dp
            val layoutParams = tabView.layoutParams
            // Gravity is set only when the parent uses LinearLayout params; other params get just
            // the height.
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.height = heightPx
                // 确保 tab_item 在垂直方向居中显示
                layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL
                tabView.layoutParams = layoutParams
            } else if (layoutParams != null) {
                layoutParams.height = heightPx
                tabView.layoutParams = layoutParams
            }

            // Builds a new drawable per tab on each call, so tabs never share one mutable
            // background.
            val drawable = GradientDrawable().apply {
                val radiusDp = 39f
                val radiusPx = radiusDp * resources.displayMetrics.density
                cornerRadius = radiusPx
                if (i == selectedPosition) {
                    setColor(selectedBgColor)
                } else {
                    setColor(unselectedBgColor)
                }
            }
            tabView.background = drawable
            // 调整内边距
            val padding = (8 * resources.displayMetrics.density).toInt()
            tabView.setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * 按 Tab 位置存储徽章 TextView 引用
     */
    private val badgeViews = mutableListOf<TextView?>()

    /**
     * 更新Tab的剩余任务数量徽章（显示为红点样式）
     */
    private fun updateBadges(
        dailyRemainingCount: Int,
        inviteRemainingCount: Int,
        firstRemainingCount: Int
    ) {
        // Counts map to tabs 0, 1 and 2 in order. badgeViews is indexed by tab position, and a
        // badge once created is reused on later loads.
        val counts = listOf(dailyRemainingCount, inviteRemainingCount, firstRemainingCount)
        val tabCount = binding.taskTabLayout.mTabsContainer

        // 确保badgeViews列表大小足够
        while (badgeViews.size < tabCount.childCount) {
            // Pads with nulls so that badgeViews[i] is valid for every tab index.
            badgeViews.add(null)
        }

        for (i in 0 until tabCount.childCount) {
            val tabView = tabCount.getChildAt(i)
            // Tabs whose view is not a RelativeLayout are skipped and never get a badge.
            val relativeLayout = tabView as? android.widget.RelativeLayout ?: continue

            // Any tab beyond the three counts gets 0, and therefore a hidden badge.
            val count = if (i < counts.size) counts[i] else 0

            // 获取或创建徽章 TextView
            var badgeView = badgeViews[i]
            // First pass for this tab builds a 15 dp round red badge and adds it to the tab
            // layout. Later calls only update the text, size, background and visibility.
            if (badgeView == null) {
                // 创建新的徽章 TextView
                // 数字的直径为 15
                val badgeSize = (15 * resources.displayMetrics.density).toInt()

                badgeView = TextView(this)
                badgeView.textSize = 10f  // 缩小字体
                badgeView.setTextColor(Color.WHITE)
                badgeView.gravity = Gravity.CENTER

                // 设置红点背景
                val bg = GradientDrawable().apply {
                    setColor("#FF453A".toColorInt())  // 苹果红色
                    cornerRadius = badgeSize / 2f  // 圆形
                }
                badgeView.background = bg
                // 设置最小尺寸为 15dp
                badgeView.setMinWidth(badgeSize)
                badgeView.setMinHeight(badgeSize)

                // 添加到 RelativeLayout
                relativeLayout.addView(badgeView)
                badgeViews[i] = badgeView

                val tabTitle =
                    relativeLayout.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                // Without a title view, the badge keeps the default RelativeLayout params and sits
                // at the layout's top left.
                tabTitle?.let { title ->
                    // 设置徽章位置：使用 RelativeLayout。让徽章显示在文本右侧，与文本顶部对齐
                    val layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.RIGHT_OF, title.id)
                        addRule(RelativeLayout.ALIGN_TOP, title.id)
                        this.leftMargin = (4 * resources.displayMetrics.density).toInt()
                    }
                    badgeView.layoutParams = layoutParams

                    // 等待布局完成后调整位置，使徽章与文本垂直居中
                    title.post {
                        // Runs after layout, when heights are known. At density 3, a 60 px title
                        // and a 45 px badge give 3 + (60 - 45) / 2 = 10 px of top margin. If
                        // either height is still 0, the margin is left unchanged.
                        val titleHeight = title.height
                        val badgeHeight = badgeView.height
                        if (titleHeight > 0 && badgeHeight > 0) {
                            // 让徽章与文本垂直居中，再向下偏移 1dp
                            val marginTop =
                                (1 * resources.displayMetrics.density).toInt() + (titleHeight - badgeHeight) / 2
                            (badgeView.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                                params.topMargin = marginTop
                                badgeView.layoutParams = params
                            }
                        }
                    }
                }
            }

            // 更新徽章显示
            if (count > 0) {
                // A single digit keeps a 15 dp circle. Two digits or "99+" use WRAP_CONTENT width
                // at 15 dp height, so the badge widens into a pill: 5 shows "5", 42 shows "42",
                // and 150 shows "99+".
                val badgeText = if (count > 99) "99+" else count.toString()
                badgeView.text = badgeText

                // 数字的直径为 15
                val itemSize = (15 * resources.displayMetrics.density).toInt()
                // 更新布局参数
                val layoutParams =
                    badgeView.layoutParams as? RelativeLayout.LayoutParams
                layoutParams?.let {
                    // 如果数字只有一位，使用固定宽度；如果有两位或更多，使用 WRAP_CONTENT
                    it.width =
                        if (badgeText.length == 1) itemSize else RelativeLayout.LayoutParams.WRAP_CONTENT
                    // 设置固定高度为 15dp
                    it.height = itemSize
                    badgeView.layoutParams = it
                }

                // 更新背景（确保样式正确）
                val bg = GradientDrawable().apply {
                    // Replaces the creation-time background on every visible update. The very
                    // large radius gives fully rounded ends whatever the badge width.
                    setColor("#FF4444".toColorInt())
                    this.cornerRadius = 10000f  // 圆形
                }
                badgeView.background = bg

                val tabTitle =
                    relativeLayout.findViewById<TextView>(com.flyco.tablayout.R.id.tv_tab_title)
                tabTitle?.let { title ->
                    // 等待布局完成后调整位置，使徽章与文本垂直居中
                    badgeView.post {
                        // Repeats the centering on each update, because the text and width may
                        // have changed since creation.
                        val titleHeight = title.height
                        val badgeHeight = badgeView.height
                        if (titleHeight > 0 && badgeHeight > 0) {
                            // 让徽章与文本垂直居中，再向下偏移 1dp
                            val marginTop =
                                (1 * resources.displayMetrics.density).toInt() + (titleHeight - badgeHeight) / 2
                            (badgeView.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                                params.topMargin = marginTop
                                badgeView.layoutParams = params
                            }
                        }
                    }
                }

                badgeView.visibility = View.VISIBLE
            } else {
                // 数量为0时隐藏徽章
                badgeView.visibility = View.GONE
            }
        }
    }

    /**
     * binding is assigned only here, and initView and every handler read it, so this must have run
     * before initView.
     */
    override fun setDefaultContentView() {
        binding = ActivityRewardCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Each list goes to the fragment at its page index only when getFragment returns one of the
     * expected type. Otherwise the list is dropped with a log, and this method keeps no copy to
     * apply later. A null list leaves that page untouched.
     */
    private fun setRewardData(
        dailyRewardData: List<TaskItem>? = null, inviteRewardData: List<TaskItem>? = null,
        firstRewardData: List<TaskItem>? = null,
    ) {
        android.util.Log.d(
            "testTaskTag",
            "setRewardData - daily: ${dailyRewardData?.size}, invite: ${inviteRewardData?.size}, first: ${firstRewardData?.size}"
        )
        // 设置每日奖励数据
        if (dailyRewardData != null) {
            android.util.Log.d("testTaskTag", "设置每日奖励数据，数量: ${dailyRewardData.size}")
            val fragment = pagerAdapter.getFragment(0) as? DailyRewardFragment
            android.util.Log.d("testTaskTag", "DailyRewardFragment: $fragment")
            if (fragment != null) {
                fragment.setData(dailyRewardData)
            } else {
                android.util.Log.d("testTaskTag", "每日奖励数据为 null")
            }
        } else {
            android.util.Log.d("testTaskTag", "每日奖励数据为 null")
        }
        // 设置邀请奖励数据
        if (inviteRewardData != null) {
            android.util.Log.d("testTaskTag", "设置邀请奖励数据，数量: ${inviteRewardData.size}")
            val fragment = pagerAdapter.getFragment(1) as? InviteRewardFragment
            android.util.Log.d("testTaskTag", "InviteRewardFragment: $fragment")
            if (fragment != null) {
                fragment.setData(inviteRewardData)
            }else{
                android.util.Log.d("testTaskTag", "邀请奖励数据为 null")
            }
        } else {
            android.util.Log.d("testTaskTag", "邀请奖励数据为 null")
        }
        // 设置首次奖励数据
        if (firstRewardData != null) {
            android.util.Log.d("testTaskTag", "设置首次奖励数据，数量: ${firstRewardData.size}")
            val fragment = pagerAdapter.getFragment(2) as? FirstRewardFragment
            android.util.Log.d("testTaskTag", "FirstRewardFragment: $fragment")
            if (fragment != null) {
                fragment.setData(firstRewardData)
            } else{
                android.util.Log.d("testTaskTag", "首次奖励数据为 null")
            }
        } else {
            android.util.Log.d("testTaskTag", "首次奖励数据为 null")
        }
    }

    /**
     * 判断任务是否已完成
     */
    private fun isTaskCompleted(task: TaskItem): Boolean {
        // weekly_attendance trusts is_completed, and daily and daily_sign_in must have been
        // completed today. Any other type needs current_progress of at least required_count; when
        // required_count is 1, it also needs completed_count above 0. For example, required 1,
        // progress 1 and completed 0 give false, while required 3 and progress 3 give true.
        return if (task.task_type == "weekly_attendance") {
            // 特殊处理：task_type 为 weekly_attendance 时，根据 is_completed 判断
            task.is_completed
        } else if (task.task_type == "daily" || task.task_type == "daily_sign_in") {
            // 每日任务：检查今天是否已完成
            isTaskCompletedToday(task)
        } else {
            // 其他任务：根据 current_progress >= required_count 判断
            val baseCompleted = task.completion.current_progress >= task.required_count
            if (task.required_count == 1) {
                // 首次任务：需要 completed_count > 0
                baseCompleted && task.completion.completed_count > 0
            } else {
                baseCompleted
            }
        }
    }

    /**
     * 判断每日任务是否在今天完成
     * @param task 任务项
     * @return 如果任务今天已完成返回 true，否则返回 false
     */
    private fun isTaskCompletedToday(task: TaskItem): Boolean {
        // Keeps the text before the first "." and parses it as a local date and time with no zone,
        // then compares the day with the device's current date. Null, empty or unparsable values
        // give false, including a value that ends in a zone letter and has no fractional part.
        val lastCompletedAt = task.completion.last_completed_at
        if (lastCompletedAt.isNullOrEmpty()) return false

        try {
            // 解析时间
            val dateTimeStr = lastCompletedAt.substringBefore(".") // 去掉毫秒部分
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            val lastCompletedDate =
                LocalDateTime.parse(dateTimeStr, formatter).toLocalDate()

            // 比较日期
            val today = LocalDate.now()
            // Only an exact day match counts. A completion on the previous local day gives 1 and
            // false, and a future date gives a negative value and false.
            val daysDiff = ChronoUnit.DAYS.between(lastCompletedDate, today)

            // 如果完成日期是今天，则认为今天已完成
            return daysDiff == 0L
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Every result is also handed to UMShareAPI, so the share flow started from this screen
     * receives its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The task for the current or last ad run; the ad callbacks and reports read it, and each
     * trigger replaces it.
     */
    private var activeTask: TaskItem? = null
    private var rewardVideoAd: RewardVideoAD? = null
    /**
     * True from a trigger until onADLoad or onError. While it is set, repeated taps only report
     * the entry click.
     */
    private var rewardAdLoading = false
    /**
     * Set once a start succeeds and never reset afterwards, so later runs skip GDTAdSdk.start.
     */
    private var rewardSdkStarted = false
    /**
     * True only while a start call is outstanding, so a second request queues instead of starting
     * again.
     */
    private var rewardSdkStarting = false
    /**
     * Callbacks waiting for the SDK start. flushRewardPending drains them after either success or
     * failure.
     */
    private val rewardSdkPending = arrayListOf<() -> Unit>()

    companion object {
        // Ad slot id passed to RewardVideoAD and reported as ad_slot_id.
        private const val REWARD_VIDEO_POS_ID = "106365"
    }

    /**
     * activeTask and lookEndVideo are set before the loading guard, so they change even when a
     * load is already running.
     */
    fun triggerRewardVideo(task: TaskItem) {
        activeTask = task
        lookEndVideo = false

        // 上报：reward_ad_entry_click
        reportRewardAdEntryClick(task)

        if (rewardAdLoading) {
            return
        }
        rewardAdLoading = true

        ensureRewardSdkStarted {
            loadRewardVideoAd()
        }
    }

    /**
     * Runs onReady at once if a start has already succeeded. Otherwise it queues onReady and calls
     * start only if no start is in flight. Both listener callbacks switch to the UI thread, where
     * the flags and queue are also changed by triggers.
     */
    private fun ensureRewardSdkStarted(onReady: () -> Unit) {
        if (rewardSdkStarted) {
            onReady()
            return
        }

        rewardSdkPending.add(onReady)

        if (rewardSdkStarting) {
            return
        }
        rewardSdkStarting = true

        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
                runOnUiThread {
                    rewardSdkStarting = false
                    rewardSdkStarted = true
                    flushRewardPending()
                }
            }

            // A failed start clears rewardSdkStarting but leaves rewardSdkStarted false. The
            // queued callbacks still run, so loadRewardVideoAd is attempted anyway, and the next
            // trigger calls start again.
            override fun onStartFailed(e: java.lang.Exception) {
                runOnUiThread {
                    rewardSdkStarting = false
                    showToast(this@RewardCenterActivity, "激励SDK启动失败:${e.message}")
                    Log.e("RewardCenter", "start reward sdk fail", e)
                    flushRewardPending()
                }
            }
        })
    }

    /**
     * Copies the list and then clears it before running anything. A callback that queues again
     * lands in the emptied list and is not run in this pass.
     */
    private fun flushRewardPending() {
        val cb = rewardSdkPending.toList()
        rewardSdkPending.clear()
        cb.forEach { it() }
    }

    /**
     * Resets the show time to 0 so that reportRewardAdClose can tell when an ad never exposed.
     * Each call builds a new RewardVideoAD, which replaces the earlier reference.
     */
    private fun loadRewardVideoAd() {
        // 记录请求开始时间
        rewardAdRequestStartTime = System.currentTimeMillis()
        rewardAdShowStartTime = 0L

        // 上报：reward_ad_request
        activeTask?.let { task ->
            reportRewardAdRequest(task)
        }

        val rewardVideo = RewardVideoAD(
            this@RewardCenterActivity,
            REWARD_VIDEO_POS_ID,
            this@RewardCenterActivity,
            true
        )
        rewardVideo.setNegativeFeedbackListener(RewardCenterActivityVideoComplainListener())
        // Server-side verification gets the user id with the shown prefix, or "guest" when no user
        // is cached, plus the fixed custom data "reward_center".
        val options = ServerSideVerificationOptions.Builder()
            .setUserId("liao_${SPHolder.user?.id ?: "guest"}")
            .setCustomData("reward_center")
            .build()
        rewardVideo.setServerSideVerificationOptions(options)
        // Loading is asynchronous; the outcome arrives in onADLoad or onError.
        rewardVideo.loadAD()
        rewardVideoAd = rewardVideo
    }

    // 记录广告开始播放的时间
    private var rewardAdShowStartTime = 0L
    private var rewardAdRequestStartTime = 0L

    /**
     * Shows the ad as soon as it loads. Clearing rewardAdLoading here means a new trigger can
     * start another load while this ad plays.
     */
    override fun onADLoad() {
        rewardAdLoading = false

        // 上报：reward_ad_loaded
        reportRewardAdLoaded()

        rewardVideoAd?.showAD(this)
    }

    override fun onVideoCached() {
        Log.d("RewardCenter", "reward video cached")
    }

    override fun onADShow() {
        Log.d("RewardCenter", "reward video show")
    }

    /**
     * Exposure, not onADShow, starts the play timer that the click, complete and close reports
     * use.
     */
    override fun onADExpose() {
        Log.d("RewardCenter", "reward video expose")
        // 记录广告开始播放时间
        rewardAdShowStartTime = System.currentTimeMillis()

        // 上报：reward_ad_show
        reportRewardAdShow()
    }

    /**
     * Either this callback or onVideoComplete sets the flag, and onADClose checks it to decide
     * whether to grant the reward.
     */
    override fun onReward(adInfo: MutableMap<String, Any>?) {
        lookEndVideo = true
        Log.d("RewardCenter", "reward video reward: $adInfo")
    }

    override fun onADClick() {
        Log.d("RewardCenter", "reward video click")

        // 上报：reward_ad_click
        reportRewardAdClick()
    }

    override fun onVideoComplete() {
        Log.d("RewardCenter", "reward video complete")
        lookEndVideo = true

        // 上报：reward_ad_complete
        reportRewardAdComplete()
    }

    /**
     * Marks whether the current ad counts as watched; it is cleared on each trigger.
     */
    private var lookEndVideo = false
    /**
     * Reports the close first, because the close type reads lookEndVideo and the show time. With
     * the flag set, it completes activeTask through TaskManager using the task's id, name, event
     * and points, then reports success or failure from onComplete's result. Without the flag,
     * nothing is granted.
     */
    override fun onADClose() {
        // 上报：reward_ad_close（在完成任务之前上报）
        reportRewardAdClose()

        // 在广告关闭时，如果看完了广告，则请求发放奖励
        if (lookEndVideo) {
            activeTask?.let { task ->
                // 上报：reward_ad_reward_request
                reportRewardAdRewardRequest(task)

                TaskManager.completeTask(
                    context = this@RewardCenterActivity,
                    taskId = task.task_id,
                    taskName = task.task_name,
                    eventId = task.event_id,
                    pointsReward = task.points_reward,
                    onComplete = { isComplete ->
                        // 上报：reward_ad_reward_success / reward_ad_reward_fail
                        if (isComplete) {
                            reportRewardAdRewardSuccess(activeTask!!)
                        } else {
                            reportRewardAdRewardFail(activeTask!!, "task_complete_failed")
                        }
                    }
                )
            }
        }
        Log.d("RewardCenter", "reward video close")
    }

    /**
     * Clears the loading guard so the user can tap again. The error code goes into the event, and
     * the code and message go into the toast.
     */
    override fun onError(error: AdError) {
        rewardAdLoading = false

        // 上报：reward_ad_load_fail
        reportRewardAdLoadFail(error.errorCode)

        val message =
            "激励视频加载失败:${error.errorCode}-${error.errorMsg}"
        Log.e("RewardCenter", message)
        showToast(this@RewardCenterActivity, message)
    }

    /**
     * Unregisters from TaskManager and drops the ad reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        TaskManager.unregisterActivity()
        rewardVideoAd = null
    }

    /**
     * Shows the code overlay, blurs the main layout and opens the keyboard on the input.
     * hideInvitationDialog undoes these steps in reverse order.
     */
    fun showInvitationDialog() {
        binding.dialogInvitationCodeBg.visibility = View.VISIBLE
        binding.main.blurView()
        showKeyboard(activity = this@RewardCenterActivity, binding.edtCode)
    }

    fun hideInvitationDialog() {
        hideSoftKeyboard(activity = this@RewardCenterActivity)
        binding.dialogInvitationCodeBg.visibility = View.GONE
        binding.main.hideBlurView()
    }

    // ==================== 埋点上报方法 ====================

    /**
     * 获取广告相关的公共参数
     */
    private fun getRewardAdCommonParams(task: TaskItem?): HashMap<String, Any> {
        // Builds a fresh map per event. reward_amount is added only when a task is given, and
        // balance_before only when the cached user has remainingUsage, so either key may be
        // missing.
        val params = HashMap<String, Any>()
        params["scene"] = "task_page"
        params["reward_type"] = "points"
        task?.let {
            params["reward_amount"] = it.points_reward
        }
        SPHolder.user?.remainingUsage?.let {
            params["balance_before"] = it
        }
        params["ad_slot_id"] = REWARD_VIDEO_POS_ID
        params["network_type"] = getNetworkType()
        return params
    }

    /**
     * 获取网络类型
     */
    private fun getNetworkType(): String {
        // Checks transports in the order wifi, cellular, ethernet. No active network gives "none";
        // a missing service, missing capabilities or another transport gives "unknown".
        val cm = getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "unknown"
        val cn = cm.activeNetwork ?: return "none"
        val an = cm.getNetworkCapabilities(cn) ?: return "unknown"
        return when {
            an.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            an.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            an.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "unknown"
        }
    }

    /**
     * 上报：reward_ad_entry_click
     */
    private fun reportRewardAdEntryClick(task: TaskItem) {
        // Sent on every trigger, even when the loading guard then stops the run.
        val params = getRewardAdCommonParams(task)
        ReportManager.onEventObject(this, "reward_ad_entry_click", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_entry_click: $params")
    }

    /**
     * 上报：reward_ad_request
     */
    private fun reportRewardAdRequest(task: TaskItem) {
        val params = getRewardAdCommonParams(task)
        ReportManager.onEventObject(this, "reward_ad_request", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_request: $params")
    }

    /**
     * 上报：reward_ad_loaded
     */
    private fun reportRewardAdLoaded() {
        // Latency in ms from the start time recorded in loadRewardVideoAd to this callback,
        // narrowed to Int.
        val params = getRewardAdCommonParams(activeTask)
        val loadLatencyMs = (System.currentTimeMillis() - rewardAdRequestStartTime).toInt()
        params["load_latency_ms"] = loadLatencyMs
        ReportManager.onEventObject(this, "reward_ad_loaded", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_loaded: load_latency_ms=$loadLatencyMs")
    }

    /**
     * 上报：reward_ad_load_fail
     */
    private fun reportRewardAdLoadFail(errorCode: Int) {
        val params = getRewardAdCommonParams(activeTask)
        params["error_code"] = errorCode
        ReportManager.onEventObject(this, "reward_ad_load_fail", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_load_fail: error_code=$errorCode")
    }

    /**
     * 上报：reward_ad_show
     */
    private fun reportRewardAdShow() {
        val params = getRewardAdCommonParams(activeTask)
        ReportManager.onEventObject(this, "reward_ad_show", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_show")
    }

    /**
     * 上报：reward_ad_click
     */
    private fun reportRewardAdClick() {
        val params = getRewardAdCommonParams(activeTask)
        // Play time in ms since onADExpose recorded the show start.
        val playDurationMs = (System.currentTimeMillis() - rewardAdShowStartTime).toInt()
        params["play_duration_ms"] = playDurationMs
        ReportManager.onEventObject(this, "reward_ad_click", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_click: play_duration_ms=$playDurationMs")
    }

    /**
     * 上报：reward_ad_complete
     */
    private fun reportRewardAdComplete() {
        val params = getRewardAdCommonParams(activeTask)
        val playDurationMs = (System.currentTimeMillis() - rewardAdShowStartTime).toInt()
        params["play_duration_ms"] = playDurationMs
        ReportManager.onEventObject(this, "reward_ad_complete", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_complete: play_duration_ms=$playDurationMs")
    }

    /**
     * 上报：reward_ad_close
     */
    private fun reportRewardAdClose() {
        // Duration is 0 when the ad never exposed. A watched ad gives "complete", a zero duration
        // gives "error", and anything else "user_cancel". For example, closing 12 s after exposure
        // without a reward gives 12000 and "user_cancel".
        val params = getRewardAdCommonParams(activeTask)
        val playDurationMs = if (rewardAdShowStartTime > 0) {
            (System.currentTimeMillis() - rewardAdShowStartTime).toInt()
        } else {
            0
        }
        params["play_duration_ms"] = playDurationMs
        val closeType = when {
            lookEndVideo -> "complete"
            playDurationMs == 0 -> "error"
            else -> "user_cancel"
        }
        params["close_type"] = closeType
        ReportManager.onEventObject(this, "reward_ad_close", params)
        Log.d(
            "RewardCenter",
            "上报埋点 reward_ad_close: play_duration_ms=$playDurationMs, close_type=$closeType"
        )
    }

    /**
     * 上报：reward_ad_reward_request
     */
    private fun reportRewardAdRewardRequest(task: TaskItem) {
        // Sent before TaskManager.completeTask is called, so it always precedes the success or
        // fail event.
        val params = getRewardAdCommonParams(task)
        ReportManager.onEventObject(this, "reward_ad_reward_request", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_reward_request")
    }

    /**
     * 上报：reward_ad_reward_success
     */
    private fun reportRewardAdRewardSuccess(task: TaskItem) {
        val params = getRewardAdCommonParams(task)
        // Read after TaskManager reports completion, so it holds whatever the cached user contains
        // at that moment; the key is omitted when remainingUsage is null.
        SPHolder.user?.remainingUsage?.let {
            params["balance_after"] = it
        }
        ReportManager.onEventObject(this, "reward_ad_reward_success", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_reward_success")
    }

    /**
     * 上报：reward_ad_reward_fail
     */
    private fun reportRewardAdRewardFail(task: TaskItem, failReason: String) {
        // The only caller passes the fixed reason "task_complete_failed" from onADClose.
        val params = getRewardAdCommonParams(task)
        params["fail_reason"] = failReason
        ReportManager.onEventObject(this, "reward_ad_reward_fail", params)
        Log.d("RewardCenter", "上报埋点 reward_ad_reward_fail: fail_reason=$failReason")
    }
}
