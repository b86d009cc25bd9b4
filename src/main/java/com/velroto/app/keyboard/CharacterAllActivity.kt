/*
 * Screen that lists all styles in a two-column grid with favorite toggles and a button that opens
 * the style settings screen. Each resume first shows the cached list from SPHolder and then
 * requests fresh data through MainViewModel. The configStyle observer replaces the list and
 * refreshes the cache, while favoriteStatus drives toast messages. Toggles from the adapter go to
 * the view model as a one-element id array.
 */
package com.velroto.app.keyboard

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.velroto.app.databinding.ActivityCharacterAllBinding
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.GridItem
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast

class CharacterAllActivity : BaseActivity() {

    companion object {
        private const val TAG = "CharacterSetting"

        fun start(context: Context) {
            val intent = Intent(context, CharacterAllActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val viewModel: MainViewModel by viewModels()
    private lateinit var binding: ActivityCharacterAllBinding
    private lateinit var adapter: CharacterAdapter

    override fun setDefaultContentView() {
        binding = ActivityCharacterAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.ibBack.setOnSingleClickListener {
            finish()
        }
        binding.dataList.setLayoutManager(
            GridLayoutManager(
                this,
                2
            )
        )
        adapter = CharacterAdapter{position, id, status ->
            viewModel.editStyle(intArrayOf(id!!), status)
        }
        binding.dataList.adapter = adapter

        binding.edit.setOnSingleClickListener { CharacterSettingActivity.start(this@CharacterAllActivity) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, so the cache and the server data are read again
        // each time.
        initData()
    }

    private fun initData() {
        val list = SPHolder.alConfigStyle
        if (list != null && list.isNotEmpty()) {
            adapter.submitList(list)
        } else {
            adapter.submitList(emptyList())
        }
        // The spinner appears only when there was no cached list to show; otherwise the cached
        // list stays visible while the request runs.
        if (list.isNullOrEmpty()) {
            loading?.show()
        }
        viewModel.getAllConfigStyle()
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.configStyle.observe(
            this
        ) {
            loading?.dismiss()
            // Null or empty responses clear the grid but leave the cached list in SPHolder
            // unchanged, so the next resume shows the old cache again.
            if (it == null) {
                adapter.submitList(emptyList())
            } else {
                if (it.config?.isNotEmpty() == true) {
                    adapter.submitList(it.config)
                    SPHolder.alConfigStyle = it.config as MutableList<GridItem>
                } else {
                    adapter.submitList(emptyList())
                }
            }
        }

        viewModel.favoriteStatus.observe(
            this
        ) {
            // Status codes other than 1 and 2 show no toast.
            if (it == 1) {
                showToast(this, "已收藏")
            } else if (it == 2) {
                showToast(this, "取消收藏")
            }
        }
    }
}
