/*
 * Shows style cards in a two-column grid, first from the list stored in SPHolder and then from a
 * fresh fetch through MainViewModel. initView must build the adapter before initData runs, because
 * initData submits to it at once. The configStyle observer replaces the grid and writes non-empty
 * results back to SPHolder, so the next visit starts from the newest list.
 */
package com.velroto.app.keyboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.velroto.app.databinding.FragmentKeyboardBinding
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseFragment
import com.velroto.base.view.ProgressDialog
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.GridItem
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast

class KeyBoardFragment : BaseFragment() {

    companion object {
        fun create(): KeyBoardFragment = KeyBoardFragment()
    }

    private lateinit var binding: FragmentKeyboardBinding

    override val viewModel: MainViewModel by viewModels()

    private lateinit var adapter: CharacterAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentKeyboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        loading = ProgressDialog(requireActivity())
        binding.dataList.layoutManager = GridLayoutManager(context, 2)
        // Toggling a card sends its style id as a one-element array, together with the edit flag,
        // to editStyle.
        adapter = CharacterAdapter { position, mID, isEdit ->
            viewModel.editStyle(intArrayOf(mID!!), isEdit)
        }
        binding.dataList.adapter = adapter
        binding.btnMyStyle.setOnSingleClickListener {
            CharacterSettingActivity.start(requireContext())
        }
        initData()
    }

    /**
     * Each time the fragment is shown again after being hidden, it reloads the stored list and
     * refetches.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            initData()
        }
    }

    private fun initData() {
        val styleList = SPHolder.alConfigStyle
        if (styleList.isNullOrEmpty()) {
            adapter.submitList(emptyList())
        } else {
            adapter.submitList(styleList)
        }
        // The progress dialog shows only when nothing is stored, so a stored list stays usable
        // while the refresh runs; any result dismisses it.
        if (styleList.isNullOrEmpty()) loading?.show()
        viewModel.getAllConfigStyle()
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.configStyle.observe(this){
            loading?.dismiss()
            // A null response or an empty config clears the grid but leaves the stored list as it
            // was, so the next initData still shows the older list.
            if (it==null){
                adapter.submitList(emptyList())
            } else {
                if (it.config.isNullOrEmpty()) {
                    adapter.submitList(emptyList())
                } else {
                    adapter.submitList(it.config)
                    SPHolder.alConfigStyle = it.config as MutableList<GridItem>
                }
            }
        }

        // Status 1 and 2 each show their own toast; any other value shows nothing.
        viewModel.favoriteStatus.observe(this){
            when(it){
                1->showToast("已收藏")
                2->showToast("取消收藏")
            }
        }
    }
}
