/*
 * Shows the invite reward task list in a RecyclerView, spaced 12dp apart and without any tap
 * handling. onCreateView inflates the layout binding. initView attaches a new adapter and item
 * spacing, then replays and clears any list that setData cached in pendingData before the adapter
 * existed. Otherwise, setData submits directly.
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
 * 邀请奖励 Fragment
 */
class InviteRewardFragment : BaseFragment() {

    private lateinit var binding: FragmentRewardListBinding

    // 缓存待处理的数据
    private var pendingData: List<TaskItem>? = null

    /**
     * Nullable rather than lateinit, so a null check tells setData whether initView has run yet.
     */
    private var adapter: TaskRewardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d("testTaskTag", "InviteRewardFragment onCreateView")
        binding = FragmentRewardListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        Log.d("testTaskTag", "InviteRewardFragment initView")
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // 初始化适配器（复用）
        adapter = TaskRewardAdapter()
        binding.recyclerView.adapter = adapter
        // 添加间距：12dp
        val spacingPx = (12 * resources.displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(
            TaskItemDecoration(spacing = spacingPx)
        )
        Log.d("testTaskTag", "InviteRewardFragment adapter 已设置")

        // 如果有待处理的数据，立即设置
        pendingData?.let {
            Log.d("testTaskTag", "InviteRewardFragment initView - 设置待处理数据")
            setData(it)
            // Cleared so the same list is not submitted again on a later initView.
            pendingData = null
        }
    }

    /**
     * 设置数据
     */
    fun setData(data: List<TaskItem>) {
        Log.d("testTaskTag", "InviteRewardFragment setData - 数据数量: ${data.size}")
        if (data.isNotEmpty()) {
            Log.d("testTaskTag", "InviteRewardFragment setData - 第一条数据: ${data[0].task_name}")
        }
        // Only the most recent list is kept while waiting for initView.
        if (adapter == null) {
            Log.d("testTaskTag", "InviteRewardFragment setData - adapter 未初始化，保存数据")
            pendingData = data
            return
        }
        // The copy from toMutableList keeps the adapter's list separate from the caller's.
        adapter?.submitList(data.toMutableList())
        Log.d("testTaskTag", "InviteRewardFragment setData - adapter itemCount: ${adapter?.itemCount}")
    }
}
