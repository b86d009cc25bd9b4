/*
 * Shows the first-time reward task list in a RecyclerView with 12dp spacing between items and no
 * click handling. onCreateView inflates the binding and initView builds the adapter. setData
 * submits to the adapter once it exists; otherwise it keeps the list in pendingData, which
 * initView replays and then clears.
 */
package com.velroto.task.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.BaseFragment
import com.velroto.repo.entity.task.TaskItem
import com.velroto.task.adapter.TaskRewardAdapter
import com.velroto.task.databinding.FragmentRewardListBinding
import com.velroto.task.widget.TaskItemDecoration

/**
 * 首次奖励 Fragment
 */
class FirstRewardFragment : BaseFragment() {

    private lateinit var binding: FragmentRewardListBinding

    // 缓存待处理的数据
    private var pendingData: List<TaskItem>? = null

    /**
     * Null until initView runs; setData treats null as not yet ready.
     */
    private var adapter: TaskRewardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("testTaskTag", "FirstRewardFragment onCreateView")
        binding = FragmentRewardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        Log.d("testTaskTag", "FirstRewardFragment initView")
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 初始化适配器（复用)
        adapter = TaskRewardAdapter()
        binding.recyclerView.adapter = adapter
        // 添加间距：12dp
        val spacingPx = (12 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(
            TaskItemDecoration(spacing = spacingPx)
        )
        Log.d("testTaskTag", "FirstRewardFragment adapter 已设置")

        // 如果有待处理的数据，立即设置
        pendingData?.let {
            Log.d("testTaskTag", "FirstRewardFragment initView - 设置待处理数据")
            setData(it)
            // Cleared after replay so a later initView won't submit the stale list again.
            pendingData = null
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<TaskItem>) {
        Log.d("testTaskTag", "FirstRewardFragment setData - 数据数量: ${data.size}")
        if (data.isNotEmpty()) {
            Log.d("testTaskTag", "FirstRewardFragment setData - 第一条数据: ${data[0].task_name}")
        }
        // The latest list wins: a second call before initView overwrites the cached one.
        if (adapter == null) {
            Log.d("testTaskTag", "FirstRewardFragment setData - adapter 未初始化，保存数据")
            pendingData = data
            return
        }
        // Submits a fresh mutable copy, detached from the caller's list.
        adapter?.submitList(data.toMutableList())
        Log.d("testTaskTag", "FirstRewardFragment setData - adapter itemCount: ${adapter?.itemCount}")
    }
}
