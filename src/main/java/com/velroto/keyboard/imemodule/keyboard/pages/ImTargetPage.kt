/*
 * Shows a horizontal strip of conversation targets above the keyboard, lets the user pick one
 * person or group, and saves the pick to SPHolder when the action button is pressed. showPage
 * snapshots the stored targets, sets the mode and calls refresh. refresh shows the cached list at
 * once, then reloads from the repository on an IO coroutine; both lists put a menu placeholder at
 * index 0. Adapter callbacks change the selection, swap the placeholder, or start a create
 * activity. release empties and hides the page, cancels pending work and calls
 * targetChangeCallback when isMissTarget is set and the stored selection differs from the
 * snapshot.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.keyboard.R
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.adapter.ImTargetAdapter
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener
import com.velroto.msg.sendAiTargetSelectedMsg
import com.velroto.msg.sendOcrTargetSelectedMsg
import com.velroto.msg.sendTargetSelectedMsg
import com.velroto.repo.ApplicationImp
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.TargetEntity
import com.velroto.utils.setOnSingleClickListener as setUtilsSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("NotifyDataSetChanged")
class ImTargetPage(private val service: ImService, private val binding: LayoutImMainBinding) {
    /**
     * Built on first use, which is the IO coroutine in refresh, through the
     * ImTargetPageRepoProvider initializer.
     */
    val repo: KeyBoardRepo by lazy(ImTargetPageRepoProvider)
    /**
     * Assigned only in onCreate; setListener, showCache, release and the action click all read it,
     * so onCreate must run before showPage or they throw UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: ImTargetAdapter
    /**
     * Main-looper handler for the delayed tip hides; release clears every callback posted on it.
     */
    val uiHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recent refresh load so release can cancel it; each refresh overwrites it
     * without cancelling the previous job.
     */
    private var currentJob: Job? = null
    private val ioScope = CoroutineScope(Dispatchers.IO)
    var targetChangeCallback: (() -> Unit)? = null
    /**
     * isOption and optionType are overwritten by every showPage call; optionType 0 with isOption
     * false turns on the placeholder marker mode used by the create callbacks and the action
     * button.
     */
    private var isOption = true
    private var optionType = -1
    /**
     * Call once per page view before showPage: it creates the adapter, attaches the callbacks, and
     * sets up the horizontal list and the action button.
     */
    fun onCreate() {
        adapter = ImTargetAdapter()
        setListener()
        binding.rvTargets.adapter = adapter
        val layoutManager = LinearLayoutManager(service)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        binding.rvTargets.layoutManager = layoutManager
        // The button text is the state: only "完成" saves a selection, while "取消" or "跳过" just
        // close. Every press still releases the page and sends exactly one selected message,
        // chosen by optionType: 0 gives OCR, 1 gives AI, anything else the plain message.
        binding.btnTargetAction.setOnSingleClickListener(true) {
            vibratorShort()
            if (binding.btnTargetAction.text == "完成") {
                // OCR 且非选项模式：首项为个人/群组占位时直接使用默认目标
                if (optionType == 0 && !isOption) {
                    // Index 0 is the placeholder, so -1 or -2 here can only come from the create
                    // callbacks in marker mode. When the list is empty the id falls back to 0 and
                    // setDefaultSelected runs.
                    val targetId = adapter.getItem(0)?.target_id ?: 0
                    if (targetId == -2 || targetId == -1) {
                        ApplicationImp.setUseDefault(targetId)
                    } else {
                        //选择进入场景
                        setDefaultSelected()
                    }
                } else {
                    //选择进入场景
                    setDefaultSelected()
                }
            }
            // release runs before the message is sent, so the page is already hidden and any
            // targetChangeCallback has already fired.
            release()
            if (optionType == 0) {
                sendOcrTargetSelectedMsg()
            } else if (optionType == 1) {
                sendAiTargetSelectedMsg()
            } else {
                sendTargetSelectedMsg()
            }
        }
    }

    /**
     * Calls setUseDefault(0) and then stores the selected entry by its static profile type.
     * "Person" goes to currentPersonTarget; any other type, including null, goes to the group
     * slot. If several entries are selected the last one wins. With none selected it clears a
     * stored person or group only if one existed in the showPage snapshot.
     */
    private fun setDefaultSelected() {
        //选择进入场景
        ApplicationImp.setUseDefault(0)
        var current: TargetEntity? = null
        adapter.items.forEach {
            if (it.isSelected) {
                Log.i(
                    "TargetPage",
                    "name " + it.target_name + "  type:" + it.target_profile_data?.static_profile?.type
                )
                current = it
            }
        }
        if (current != null) {
            val type = current?.target_profile_data?.static_profile?.type
            if (type == "Person") {
                SPHolder.currentTargetIsPerson = true
                SPHolder.currentPersonTarget = current
                Log.i("TargetPage", "type Person update")
            } else {
                SPHolder.currentTargetIsPerson = false
                SPHolder.currentGroupTarget = current
                Log.i("TargetPage", "type Group update")
            }
        } else {
            if (oldPerson != null) SPHolder.currentPersonTarget = null
            if (oldGroup != null) SPHolder.currentGroupTarget = null
        }
    }


    private var isfirstClick: Boolean? = null

    /**
     * Called from onCreate and again by every showPage; each call replaces the adapter's callback
     * lambdas rather than adding to them.
     */
    private fun setListener() {

        //item选中
        adapter.onItemClick = {
            vibratorShort()
            var isPerson = false
            val item = adapter.getItem(it)
            val type = item?.target_profile_data?.static_profile?.type
            if (type == "Person") {
                isPerson = true
            } else if (type == "GroupChat") {
                isPerson = false
            }
            Log.i("TargetPage", "current pos: $it")
            if (item == null || !item.isSelected) {
                adapter.items.forEach {
                    it.isSelected = false
                }
                item?.isSelected = true
                adapter.notifyDataSetChanged()
                setActionIsFinish(true)
            } else {
                item.isSelected = false
                setActionIsFinish(true)
                adapter.notifyDataSetChanged()
            }
        }

        //取消选中
        adapter.onDeleteClick = {
            if (it == 1) {
                // An argument of 1 restores the person placeholder and any other value restores
                // the group one; either way index 0 returns to id 0, which the action button
                // treats as a normal selection.
                val item = adapter.getItem(0)
                if (item != null) {
                    item.target_id = 0
                    item.target_name = "新建个人"
                }
                adapter.notifyDataSetChanged()
            } else {
                val item = adapter.getItem(0)
                if (item != null) {
                    item.target_id = 0
                    item.target_name = "新建群组"
                }
                adapter.notifyDataSetChanged()
            }
            setActionIsFinish(true)

        }
        // In marker mode the placeholder becomes id -1 and the type is set to person at once. The
        // tip then shows for 3000 ms before the button switches to "完成". Otherwise an activity in
        // the com.velroto.app package is started; FLAG_ACTIVITY_NEW_TASK is needed because the
        // start comes from a service context rather than an activity.
        adapter.onCreatePersonClick = {
            //如果是菜单状态
            if (optionType == 0 && !isOption) {
                binding.popTip.visibility = View.VISIBLE
                SPHolder.currentTargetIsPerson = true
                Log.i("TargetPage", "type Person update")
                val item = adapter.getItem(0)
                if (item != null) {
                    item.target_id = -1
                    item.target_name = "个人"
                }
                adapter.notifyDataSetChanged()
                // Posted on uiHandler so that release cancels it if the page closes within the
                // 3000 ms.
                uiHandler.postDelayed({
                    binding.popTip.visibility = View.GONE
                    setActionIsFinish(true)
                }, 3000)
            } else {
                val intent = android.content.Intent().apply {
                    component =
                        android.content.ComponentName(
                            "com.velroto.app",
                            "com.velroto.app.target.TargetAddActivity"
                        )
                    flags =
                        android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("is_create", true)
                }
                service.baseContext.startActivity(intent)
            }
        }
        // Mirrors the person branch with id -2 and currentTargetIsPerson false; outside marker
        // mode it opens the group creation activity instead.
        adapter.onCreateGroupClick = {
            if (optionType == 0 && !isOption) {
                binding.popTip.visibility = View.VISIBLE
                SPHolder.currentTargetIsPerson = false
                Log.i("TargetPage", "type group update")
                val item = adapter.getItem(0)
                if (item != null) {
                    item.target_id = -2
                    item.target_name = "群组"
                }
                adapter.notifyDataSetChanged()
                uiHandler.postDelayed({
                    binding.popTip.visibility = View.GONE
                    setActionIsFinish(true)
                }, 3000)
            } else {
                val intent = android.content.Intent().apply {
                    component =
                        android.content.ComponentName(
                            "com.velroto.app",
                            "com.velroto.app.target.TargetGroupAddActivity"
                        )
                    flags =
                        android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra("is_create", true)
                }
                service.baseContext.startActivity(intent)
            }
        }

        // Switches between person mode (argument 1) and group mode (anything else). Entries after
        // index 0 are reselected to match the stored target of the new type; for example, with
        // stored group id 7, only the entry whose target_id is 7 stays selected. A -1 or -2 marker
        // is swapped for the other, while id 0 is just relabelled.
        adapter.onChangeClick = {
            vibratorShort()
            if (it == 1) {
                SPHolder.currentTargetIsPerson = true
            } else {
                SPHolder.currentTargetIsPerson = false
            }
            adapter.items.forEachIndexed { i, it ->
                if (i > 0) {
                    if (SPHolder.currentTargetIsPerson) {
                        it.isSelected = it.target_id == SPHolder.currentPersonTarget?.target_id
                    } else {
                        it.isSelected = it.target_id == SPHolder.currentGroupTarget?.target_id
                    }
                }
            }
            val item = adapter.getItem(0)
            if (item != null) {
                if (item.target_id == -1) {
                    item.target_id = -2
                    item.target_name = "群组"
                } else if (item.target_id == -2) {
                    item.target_id = -1
                    item.target_name = "个人"
                } else if (item.target_id == 0) {
                    if (it == 1) {
                        item.target_name = "新建个人"
                    } else {
                        item.target_name = "新建群组"
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Paints the cache first so the strip is never blank while loading. The fetched list is then
     * cached and takes isSelected from adapter entries with the same target_id, so taps made
     * during the load survive. The stored target of the active type is marked selected on top of
     * that.
     */
    fun refresh() {
        showCache()
        currentJob = ioScope.launch {
            val newEntities = repo.getTargetList()
            SPHolder.cacheTargetList = newEntities.toMutableList()
            newEntities.forEach { oldEntity ->
                val newEntity = adapter.items.find { it.target_id == oldEntity.target_id }
                if (newEntity != null) {
                    oldEntity.isSelected = newEntity.isSelected
                }
            }
            val entitys = ArrayList<TargetEntity>()
            if (SPHolder.currentTargetIsPerson) {
                val target = SPHolder.currentPersonTarget
                // A fresh placeholder with id 0 is built on each load, so a -1 or -2 marker set
                // earlier does not survive a refresh.
                entitys.add(TargetEntity(0, 99, "新建个人").apply {
                    isSelected = false
                    isMenu = true
                })
                val current = newEntities.find { it.target_id == target?.target_id }
                if (current != null) current?.isSelected = true
            } else {
                val target = SPHolder.currentGroupTarget
                val current = newEntities.find { it.target_id == target?.target_id }
                entitys.add(TargetEntity(0, 99, "新建群组").apply {
                    isSelected = false
                    isMenu = true
                })
                if (current != null) current?.isSelected = true
            }
            entitys.addAll(newEntities)
            // Switches to the main dispatcher before passing the list to
            // ImTargetPageSubmitTargets. If release has already cancelled the job, withContext
            // throws CancellationException instead of running it.
            withContext(Dispatchers.Main, ImTargetPageSubmitTargets(this@ImTargetPage, entitys))
        }


    }

    /**
     * Builds the placeholder-plus-targets list from SPHolder.cacheTargetList on the calling
     * thread; with no cache the strip holds only the placeholder. The matching cached entity is
     * marked selected in place.
     */
    private fun showCache() {
        val newEntities = SPHolder.cacheTargetList ?: ArrayList()
        val entitys = ArrayList<TargetEntity>()
        if (SPHolder.currentTargetIsPerson) {
            val target = SPHolder.currentPersonTarget
            entitys.add(TargetEntity(0, 99, "新建个人").apply {
                isSelected = false
                isMenu = true
            })
            val current = newEntities.find { it.target_id == target?.target_id }
            if (current != null) current?.isSelected = true
        } else {
            val target = SPHolder.currentGroupTarget
            val current = newEntities.find { it.target_id == target?.target_id }
            entitys.add(TargetEntity(0, 99, "新建群组").apply {
                isSelected = false
                isMenu = true
            })
            if (current != null) current?.isSelected = true
        }

        entitys.addAll(newEntities)
        adapter.submitList(entitys)
    }

    /**
     * Returns early when vibration is disabled in SPHolder or the device has no vibrator;
     * otherwise it plays one pulse of the given length at the default amplitude.
     */
    fun vibratorShort(milliseconds: Long = 100) {
        if (!SPHolder.isVibrateEnable) {
            return
        }
        val vibrator =
            binding.root.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.let {
            if (it.hasVibrator()) {
                val vibrationEffect = VibrationEffect.createOneShot(
                    milliseconds, VibrationEffect.DEFAULT_AMPLITUDE
                )
                it.vibrate(vibrationEffect)
            }
        }
    }

    /**
     * Reset to false by each showPage; release compares the selection with the snapshot only if
     * something else set it to true in between.
     */
    var isMissTarget = false
    /**
     * Snapshot taken by showPage. release compares against it, and setDefaultSelected uses
     * oldPerson and oldGroup to decide which stored target to clear.
     */
    private var oldTargetIsPerson: Boolean? = null
    private var oldPerson: TargetEntity? = null
    private var oldGroup: TargetEntity? = null

    // 顶部展示
    fun showPage(isOption: Boolean = true, optionType: Int = -1) {
        // The defaults mean option mode with no OCR or AI type, so the button starts as "取消" and
        // sends the plain selected message.
        this.optionType = optionType
        this.isOption = isOption
        isMissTarget = false
        oldTargetIsPerson = SPHolder.currentTargetIsPerson
        oldPerson = SPHolder.currentPersonTarget
        oldGroup = SPHolder.currentGroupTarget
        setListener()
        binding.targetMainLayout.visibility = View.VISIBLE
        binding.targetMainLayout.setUtilsSingleClickListener { ImTargetPageMainLayoutClickBlocker(it) }
        if (!isOption) {
            binding.popTopTip.visibility = View.VISIBLE
            // Uses its own Handler rather than uiHandler, so release does not remove this 2000 ms
            // hide.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.popTopTip.visibility = View.GONE
            }, 2000)
        }
        // The button stays in the unfinished state until a selection callback calls
        // setActionIsFinish(true).
        setActionIsFinish(false)
        refresh()
    }

    // 隐藏页面并清理
    fun release() {
        adapter.items = ArrayList()
        adapter.submitList(emptyList())
        binding.targetMainLayout.visibility = View.GONE
        binding.popTip.visibility = View.GONE
        // Removes pending tip hides so that their setActionIsFinish(true) cannot run after the
        // page closes; the button is then reset to unfinished.
        uiHandler.removeCallbacksAndMessages(null)
        setActionIsFinish(false)
        currentJob?.cancel()
        // A change of type always notifies. With the same type, it notifies only if the stored
        // target for that type is not equal to the snapshot: person mode with oldPerson A and
        // current B notifies, while A and A does not.
        if (isMissTarget) {
            if (oldTargetIsPerson != SPHolder.currentTargetIsPerson) {
                // 刷新列表
                targetChangeCallback?.invoke()
            } else {
                if (SPHolder.currentTargetIsPerson) {
                    if (oldPerson != SPHolder.currentPersonTarget) {
                        // 刷新列表
                        targetChangeCallback?.invoke()
                    }
                } else {
                    if (oldGroup != SPHolder.currentGroupTarget) {
                        // 刷新列表
                        targetChangeCallback?.invoke()
                    }
                }

            }
        }
    }

    /**
     * The label doubles as the page state, because the action click and updateTheme both compare
     * against the literal "完成". The unfinished label is "取消" in option mode and "跳过" otherwise.
     * Colours and backgrounds follow the active theme's dark flag, and a null drawable keeps the
     * old background.
     */
    private fun setActionIsFinish(isFinish: Boolean) {
        if (isFinish) {
            binding.btnTargetAction.text = "完成"
            binding.btnTargetAction.setTextColor(ThemeResourceUtils.getColor(binding.root.context,R.color.white, ThemeManager.activeTheme.isDark))
            val drawable = ThemeResourceUtils.getDrawable(binding.root.context, R.drawable.bg_im_target_action_done, ThemeManager.activeTheme.isDark)
            drawable?.let {
                binding.btnTargetAction.background = it
            }
        } else {
            if (isOption) {
                binding.btnTargetAction.text = "取消"
            } else {
                binding.btnTargetAction.text = "跳过"
            }
            binding.btnTargetAction.setTextColor(
                ThemeResourceUtils.getColor(binding.root.context,R.color.im_target_item_tab, ThemeManager.activeTheme.isDark)
            )
            val drawable = ThemeResourceUtils.getDrawable(binding.root.context, R.drawable.bg_im_target_action, ThemeManager.activeTheme.isDark)
            drawable?.let {
                binding.btnTargetAction.background = it
            }
        }
    }

    /**
     * Chooses the button background and text colour by whether the label is "完成", so the finished
     * or unfinished look survives a theme switch. Any exception is logged and swallowed, leaving
     * the steps after it unapplied, including the adapter theme when onCreate has not yet run.
     */
    fun updateTheme(theme: Theme) {
        try {
            val ctx = binding.root.context
            binding.targetMainLayout.setBackgroundColor(theme.barColor)
            ThemeResourceUtils.getDrawable(ctx, R.drawable.ic_im_target_tip, theme.isDark)?.let { binding.tipImg.setImageDrawable(it) }
            ThemeResourceUtils.getDrawable(ctx, R.drawable.bg_im_target_action, theme.isDark)?.let { if (binding.btnTargetAction.text != "完成") binding.btnTargetAction.background = it }
            ThemeResourceUtils.getDrawable(ctx, R.drawable.bg_im_target_action_done, theme.isDark)?.let { if (binding.btnTargetAction.text == "完成") binding.btnTargetAction.background = it }
            binding.btnTargetAction.setTextColor(ThemeResourceUtils.getColor(ctx, if (binding.btnTargetAction.text == "完成") R.color.white else R.color.im_target_item_tab, theme.isDark))
            val popDrawable = ThemeResourceUtils.getDrawable(ctx, R.drawable.bg_im_pop_default, theme.isDark)
            popDrawable?.let {
                binding.popTopTip.background = it
                binding.popTip.background = it
            }
            adapter.applyTheme(theme)
            Log.d("themechange", "ImTargetPage.updateTheme 完成")
        } catch (e: Exception) {
            Log.w("themechange", "ImTargetPage.updateTheme 失败: ${e.message}")
        }
    }
}

/**
 * 当前类型（个人/群组）的对话目标是否已选择
 */
fun isTargetSelected(): Boolean {
    // Only the slot for the active type is checked; in person mode with only a group stored, this
    // returns false.
    return if (SPHolder.currentTargetIsPerson) {
        SPHolder.currentPersonTarget != null
    } else {
        SPHolder.currentGroupTarget != null
    }
}
