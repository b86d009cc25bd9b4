/*
 * Shows the user's favourite styles in a two-column grid and lets them remove entries in an edit
 * mode. initData first fills the grid from SPHolder.configStyle, then calls
 * viewModel.getFavoriteStyle_2. The favoriteStyle observer replaces the list and writes non-empty
 * results back to that cache. In edit mode, removed items wait in cacheStyle until confirmed.
 * Their style_id values then go to removeFavorites, and the removeFavoriteSuccess observer either
 * finishes the screen or leaves edit mode, depending on isFinish.
 */
package com.velroto.app.keyboard

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.velroto.app.databinding.ActivityCharacterSettingBinding
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.base.view.ProgressDialog
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.GridItem
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast

class CharacterSettingActivity : BaseActivity() {
    companion object {
        private const val TAG = "CharacterSetting"

        fun start(context: Context) {
            Intent(context, CharacterSettingActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }

    override val viewModel: MainViewModel by viewModels()

    private lateinit var binding: ActivityCharacterSettingBinding
    private lateinit var adapter: CharacterSettingAdapter
    private val cacheStyle = mutableListOf<GridItem>()

    override fun setDefaultContentView() {
        binding = ActivityCharacterSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * The system back key follows the same rule as ibBack. With nothing pending it only leaves
     * edit mode. With pending removals it asks through showBackTip, and outside edit mode it goes
     * back normally.
     */
    override fun onBackPressed() {
        if (isEdit) {
            if (cacheStyle.isEmpty()) {
                isEdit = false
                binding.edit.text = "编辑"
                adapter.isEdit = false
                adapter.notifyDataSetChanged()
            } else {
                showBackTip()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun initView() {
        loading = ProgressDialog(this)
        // Items removed in edit mode are collected until the removal is confirmed
        adapter = CharacterSettingAdapter { position, _ ->
            val item = adapter.getItem(position)
            // The item is recorded before it leaves the adapter, so it can still be sent in the
            // removal request later.
            cacheStyle.add(item!!)
            binding.edit.text = "完成"
            adapter.remove(item)
        }

        binding.rvGrid.layoutManager = GridLayoutManager(this, 2)
        binding.rvGrid.adapter = adapter

        binding.ibBack.setOnSingleClickListener {
            if (isEdit) {
                if (cacheStyle.isEmpty()) {
                    isEdit = false
                    binding.edit.text = "编辑"
                    adapter.isEdit = false
                    adapter.notifyDataSetChanged()
                } else {
                    showBackTip()
                }
            } else {
                finish()
            }
        }

        // Outside edit mode this enters it. In edit mode with nothing pending it exits. With
        // pending removals it sends them with isFinish false, so a successful result keeps the
        // screen open.
        binding.edit.setOnSingleClickListener {
            if (isEdit) {
                if (cacheStyle.isEmpty()) {
                    isEdit = false
                    binding.edit.text = "编辑"
                    adapter.isEdit = false
                    adapter.notifyDataSetChanged()
                } else {
                    isFinish = false
                    loading?.show()
                    val list = ArrayList<Int>()
                    cacheStyle.forEach {
                        // For example, pending items with style_id 5 and 9 produce [5, 9], and a
                        // null style_id throws here.
                        list.add(it.style_id!!)
                    }
                    viewModel.removeFavorites(list.toIntArray())
                }
            } else {
                isEdit = true
                binding.edit.text = "取消"
                adapter.isEdit = isEdit
                adapter.notifyDataSetChanged()
            }
        }
        initData()
    }

    /**
     * Read by the removeFavoriteSuccess observer: true finishes the activity after a successful
     * removal, false clears the pending list and leaves edit mode.
     */
    private var isFinish = false
    private fun showBackTip() {
        // The first lambda confirms the pending removals and finishes once they succeed. The
        // second discards them and closes the screen at once.
        BackTipDialog(this, 0, {
            isFinish = true
            loading?.show()
            val list = ArrayList<Int>()
            cacheStyle.forEach {
                list.add(it.style_id!!)
            }
            viewModel.removeFavorites(list.toIntArray())
        }) {
            cacheStyle.clear()
            this.finish()
        }.show()
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.favoriteStyle.observe(this) {
            loading?.dismiss()
            // Both null and empty results show an empty grid but leave SPHolder.configStyle
            // untouched.
            if (it == null) {
                adapter.submitList(mutableListOf())
            } else {
                if (it.isEmpty()) {
                    adapter.submitList(mutableListOf())
                } else {
                    adapter.submitList(it as MutableList<GridItem>)
                    SPHolder.configStyle = it
                }
            }
        }

        // On failure, cacheStyle and edit mode keep their state, so the user can confirm again.
        viewModel.removeFavoriteSuccess.observe(this) {
            loading?.dismiss()
            if (it == true) {
                showToast(this, "操作成功")
                if (isFinish) {
                    this.finish()
                } else {
                    cacheStyle.clear()
                    isEdit = false
                    binding.edit.text = "编辑"
                    adapter.isEdit = false
                    adapter.notifyDataSetChanged()
                }
            } else {
                showToast(this, "操作失败")
            }
        }
    }

    private var isEdit = false

    private fun initData() {
        loading?.show()
        // The cached list appears immediately while the request runs. The loading dialog shown
        // here closes when favoriteStyle emits.
        val list = SPHolder.configStyle ?: mutableListOf()
        if (list.isEmpty()) {
            adapter.submitList(mutableListOf())
        } else {
            adapter.submitList(list)
        }
        viewModel.getFavoriteStyle_2()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with onPageEnd in onPause, so each visible period of this screen is reported under
        // the same page name.
        ReportManager.onPageStart(
            "my_collections_page"
        )
    }

    override fun onPause() {
        super.onPause()
        ReportManager.onPageEnd("my_collections_page")
    }
}
