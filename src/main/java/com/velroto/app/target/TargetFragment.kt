/*
 * Shows the user's saved targets in a vertical list: the list cached in SPHolder is shown at once,
 * then the view model is asked to reload and its targets LiveData replaces the list. Tapping a row
 * opens an editor chosen by the entity's profile type, and the add button opens
 * ChatTargetActivity. A Message listener is registered in initView and unregistered in onDestroy.
 * Its token-expired callback sets countChanged, so the next two loads do not complete reward
 * tasks.
 */
package com.velroto.app.target

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.databinding.FragmentTargetBinding
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseFragment
import com.velroto.base.view.ProgressDialog
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.unregister
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.TargetEntity
import com.velroto.task.TaskManager
import com.velroto.utils.setOnSingleClickListener

class TargetFragment : BaseFragment() {

    private lateinit var binding: FragmentTargetBinding

    private val mainViewModel: MainViewModel by viewModels()
    private lateinit var adapter: TargetAdapter

    override val viewModel: MainViewModel
        get() = mainViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentTargetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        msg.register()
        loading = ProgressDialog(requireActivity())
        binding.dataList.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = RecyclerView.VERTICAL
        }
        // The lambda reads adapter only when a row is tapped, after the assignment has finished.
        // Only type "Person" opens TargetAddActivity; any other or null type opens
        // TargetGroupAddActivity.
        adapter = TargetAdapter {
            val item: TargetEntity = adapter.getItem(it) as TargetEntity
            if (item.target_profile_data?.static_profile?.type == "Person") {
                startActivity(
                    Intent(requireContext(), TargetAddActivity::class.java).putExtra("entity", item)
                )
            } else {
                startActivity(
                    Intent(
                        requireContext(), TargetGroupAddActivity::class.java
                    ).putExtra("entity", item)
                )
            }

        }
        binding.dataList.adapter = adapter
        binding.btnAdd.setOnSingleClickListener {
            startActivity(Intent(requireContext(), ChatTargetActivity::class.java))
        }
        initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs when the fragment is shown again, as onResume does, so each return shows the
        // cache and then starts a fresh reload.
        if (!isHidden) initData()
    }

    private fun initData() {
        val list = SPHolder.cacheTargetList
        if (!list.isNullOrEmpty()) {
            binding.emptyLayout.visibility = View.GONE
            adapter.submitList(list)
        } else binding.emptyLayout.visibility = View.VISIBLE
        // The reload runs even when the cache has data, so the cached list is only shown until the
        // targets observer receives the result.
        viewModel.getTargetList()
    }

    /**
     * While true, list emissions complete no tasks. Set back to true when the token expires.
     */
    var countChanged = true
    private var countChangedNumber = 0
    override fun onObserve() {
        super.onObserve()
        // Empty lists only switch to the empty layout and never change the counting state below.
        viewModel.targets.observe(this) {
            val isEmpty = it.isNullOrEmpty()
            if (isEmpty) {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.dataList.visibility = View.INVISIBLE
            } else {
                binding.emptyLayout.visibility = View.GONE
                binding.dataList.visibility = View.VISIBLE
                // Only reward list changes that follow the first loads after (re)login
                if (it != adapter.items && !countChanged) {
                    TaskManager.completeTask(requireContext(), "15", "知己知彼", pointsReward = 10)
                    TaskManager.completeTask(requireContext(), "7", "知己知彼", pointsReward = 2)
                }
                // From countChanged true and count 0, the first non-empty list raises the count to
                // 1. The second sets countChanged false and the count back to 0. Tasks can first
                // be completed on the third.
                if (countChanged) {
                    if (countChangedNumber == 1) {
                        countChanged = false
                        countChangedNumber = 0
                    } else {
                        countChangedNumber++
                    }
                }
                adapter.submitList(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        msg.unregister()
    }

    val msg: Message by lazy {
        object : Message() {
            override fun onTokenExpired() {
                super.onTokenExpired()
                countChanged = true
            }
        }
    }
}
