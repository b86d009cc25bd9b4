/*
 * Shows the daily reward task list in a RecyclerView and sends taps back to the hosting
 * RewardCenterActivity. onAttach captures the host, onCreateView inflates the binding, and
 * initView builds the adapter, wires the click callback and spacing, then flushes any list that
 * setData received earlier. setData either submits straight to the adapter or keeps the list in
 * pendingData until initView runs. When a completed task of the handled event type is tapped, a
 * limit-reached event is reported instead of starting a video.
 */
package com.velroto.task.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.BaseFragment
import com.velroto.repo.entity.task.TaskItem
import com.velroto.report.ReportManager
import com.velroto.task.RewardCenterActivity
import com.velroto.task.adapter.TaskRewardAdapter
import com.velroto.task.databinding.FragmentRewardListBinding
import com.velroto.task.widget.TaskItemDecoration

/**
 * 每日奖励 Fragment
 */
class DailyRewardFragment : BaseFragment() {

    private lateinit var binding: FragmentRewardListBinding
    private lateinit var adapter: TaskRewardAdapter

    // 缓存待处理的数据
    private var pendingData: List<TaskItem>? = null

    // 宿主 Activity，getter 另起 JVM 名以免与 Fragment.getActivity() 冲突
    @get:JvmName("getActivity_2")
    var activity: RewardCenterActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is another Activity, so video triggers are silently skipped.
        if (context is RewardCenterActivity) {
            activity = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("testTaskTag", "DailyRewardFragment onCreateView")
        binding = FragmentRewardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        Log.d("testTaskTag", "DailyRewardFragment initView")
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 初始化适配器
        adapter = TaskRewardAdapter()
        // 设置回调把点击事件继续传递给 Activity
        adapter.clickCallback = { task, isCompleted ->
            Log.d("testTaskTag", "DailyRewardFragment - 任务点击: taskId=${task.task_id}, isCompleted=$isCompleted")
            // Only event_id "6" is acted on; every other event type ignores the tap.
            when (task.event_id) {
                "6" -> {
                    // Unfinished tasks ask the host to play a reward video; finished ones only
                    // send the report below.
                    if (!isCompleted) {
                        activity?.triggerRewardVideo(task)
                    } else {
                        // 上报限额点击
                        reportRewardAdLimitReached(task)
                    }
                }
                else -> Unit
            }
        }
        binding.recyclerView.adapter = adapter
        // 添加间距：12dp
        val spacingPx = (12 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(
            TaskItemDecoration(spacing = spacingPx)
        )
        Log.d("testTaskTag", "DailyRewardFragment adapter 已设置")

        // 如果有待处理的数据，立即设置
        pendingData?.let {
            Log.d("testTaskTag", "DailyRewardFragment initView - 设置待处理数据")
            setData(it)
            pendingData = null
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<TaskItem>) {
        Log.d("testTaskTag", "DailyRewardFragment setData - 数据数量: ${data.size}")
        if (data.isNotEmpty()) {
            Log.d("testTaskTag", "DailyRewardFragment setData - 第一条数据: ${data[0].task_name}")
        }
        // Before initView creates the adapter, the list is cached and replayed there; a later call
        // replaces an earlier cached list.
        if (!::adapter.isInitialized) {
            Log.d("testTaskTag", "DailyRewardFragment setData - adapter 未初始化，保存数据")
            pendingData = data
            return
        }
        // Passes a new mutable copy, so later changes to the caller's list don't reach the
        // adapter.
        adapter.submitList(data.toMutableList())
        Log.d("testTaskTag", "DailyRewardFragment setData - adapter itemCount: ${adapter.itemCount}")
    }

    /**
     * 上报激励广告限额点击埋点
     */
    private fun reportRewardAdLimitReached(task: TaskItem) {
        // The amount multiplies completions by per-task points, e.g. 3 completions at 10 points
        // gives 30.
        val params = hashMapOf<String, Any>(
            "scene" to "task_page",
            "limit_type" to "daily_completed", // 每日完成次数达到上限
            "reward_type" to "points",
            "reward_amount" to task.points_reward,
            "daily_rewarded_count" to task.completion.completed_count,
            "daily_rewarded_amount" to (task.completion.completed_count * task.points_reward)
        )
        ReportManager.onEventObject(
            requireContext(),
            "reward_ad_limit_reached",
            params
        )
        Log.d("testTaskTag", "上报埋点 reward_ad_limit_reached: $params")
    }
}
