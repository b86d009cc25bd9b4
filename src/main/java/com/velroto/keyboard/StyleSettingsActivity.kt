/*
 * Lets the user reorder and toggle items for one of three modes in a single RecyclerView, chosen
 * by the Intent's "type" extra: opening-line styles for 0, and roles for 1 and 2. initView takes
 * one setup path that builds one adapter, attaches an ItemTouchHelper that starts drags only
 * through the adapter's drag listener, and loads the list from KeyBoardRepo in lifecycleScope.
 * Taps and drops move items so that active or collected ones stay ahead of the rest. The move is
 * animated with notifyItemMoved while a custom layout manager holds the scroll position, then the
 * adapter data is replaced after 300 ms and the order is saved. A failed save shows a toast and
 * reloads from the repo.
 */
package com.velroto.keyboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.databinding.ActivityStyleSettingsBinding
import com.velroto.msg.sendOcrStyleUpdatedMsg
import com.velroto.msg.sendSuggestStyleUpdatedMsg
import com.velroto.repo.entity.GridItem
import com.velroto.repo.entity.Role
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import kotlinx.coroutines.launch

class StyleSettingsActivity : BaseActivity() {
    // 界面变量
    private lateinit var binding: ActivityStyleSettingsBinding
    /**
     * Shared by every load and save below; all calls run inside lifecycleScope coroutines.
     */
    private val repo = KeyBoardRepo()
    /**
     * Only one of the two adapters is created for a given type, so the other stays null and every
     * ?. call on it does nothing.
     */
    private var favoriteAdapter: StyleFavoriteAdapter? = null
    private var roleAdapter: StyleRoleAdapter? = null
    /**
     * Set by whichever setup method runs; the drag-start listener reads it, so it must be assigned
     * before any drag handle is touched.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper


    // 页面参数
    private var roleType = 0  // 从Intent参数获取角色类型

    // 重写的方法
    override fun setDefaultContentView() {
        binding = ActivityStyleSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * The type must be read before any setup, because the adapter, repo calls and broadcasts all
     * depend on roleType.
     */
    override fun initView() {
        super.initView()

        // 从Intent获取角色类型
        roleType = intent.getIntExtra("type", 0)

        // 根据类型初始化界面
        when (roleType) {
            // A value other than 0, 1 or 2 only wires the back button, leaving the list without an
            // adapter or data.
            0 -> {
                // 开场白
                initToHelloStyle()
                setupFavoriteRecyclerView()
                loadFavoriteStyles()
            }

            1 -> {
                // 润色
                initToSuggestStyle()
                setupRoleRecyclerView()
                loadRoles()
            }

            2 -> {
                // OCR
                initToOcrStyle()
                setupRoleRecyclerView()
                loadRoles()
            }
        }

        setupBackButton()
    }


    /**
     * The adapter gets roleType before any data arrives, so it is known from the first bind.
     */
    private fun setupRoleRecyclerView() {
        StyleRoleAdapter().also {
            roleAdapter = it
            it.roleType = roleType // 传递角色类型给适配器
        }

        // Must be StableLinearLayoutManager, because getStableLayoutManager returns null for any
        // other manager and the freeze calls would then be skipped.
        binding.recyclerView.layoutManager = StableLinearLayoutManager(this)
        binding.recyclerView.adapter = roleAdapter

        // 设置拖拽排序
        val callback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean = false  // 禁用长按拖动，只允许拖拽图标拖动

            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Vertical drags only; the swipe flags are 0, so onSwiped is never triggered.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The adapter reorders its list on every step of the drag. Returning true tells
                // the helper the move was accepted so it keeps tracking the held view.
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                roleAdapter?.onItemMove(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 不处理滑动
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // IDLE arrives when the held item is released, so the check and the save run once
                // per drop rather than on every step.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 拖拽结束，检查位置并平滑移动
                    roleAdapter?.let { adapter ->
                        val currentList = adapter.getData().toMutableList()
                        // This is a stable partition: active roles first, each group keeping its
                        // dragged order. For example, dropping to get [A active, B inactive, C
                        // active] yields [A, C, B].
                        val validOrderList = (currentList.filter { it.active } + currentList.filter { !it.active })
                        if (currentList != validOrderList) {
                            smoothMoveToValidPosition(adapter, currentList, validOrderList)
                        }
                    }
                    // Runs on every drop, whether or not the list had to be corrected, and saves
                    // whatever adapter data holds at that moment.
                    saveRoleOrder()
                }
            }
        }

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // 设置拖拽启动监听器
        roleAdapter?.onDragStartListener = object : StyleRoleAdapter.OnDragStartListener {
            override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
                // The adapter calls this from its drag handle, which is the only way a drag can
                // start now that long-press dragging is off.
                itemTouchHelper.startDrag(viewHolder)
            }
        }

        // 设置 favorite 点击监听器
        roleAdapter?.onFavoriteClickListener = object : StyleRoleAdapter.OnFavoriteClickListener {
            // The target slot is chosen from role.active as passed in by the adapter. The work is
            // posted 200 ms later on the main looper.
            override fun onFavoriteClick(role: Role, position: Int) {
                // 延迟处理点击
                Handler(Looper.getMainLooper()).postDelayed({
                    roleAdapter?.let { adapter ->
                        val currentList = adapter.getData().toMutableList()
                        if (position in currentList.indices) {
                            // 计算目标位置（active状态分组）
                            val targetPosition = if (role.active) {
                                // A role marked active goes to the very top.
                                0 // 激活状态放在前面
                            } else {
                                // A role marked inactive goes just past the count of active items
                                // in the list; if that count is 2, it lands at index 2 after being
                                // removed from its old slot.
                                currentList.count { it.active } // 未激活状态放在激活项目后面
                            }

                            // When the role already sits at its target, nothing moves, and only
                            // the whole order is saved.
                            if (position != targetPosition) {
                                // 移动项目
                                currentList.removeAt(position)
                                currentList.add(targetPosition, role)
                                // 冻结下一次布局，避免移动后跳动
                                getStableLayoutManager()?.freezeNextLayout()
                                // Only the item animation runs here. The adapter's own data is
                                // swapped 300 ms later, once the move animation has had time to
                                // finish.
                                adapter.notifyItemMoved(position, targetPosition)
                                // 更新数据源
                                binding.recyclerView.postDelayed({
                                    // Replacing silently avoids another full refresh that would
                                    // cut the animation short. Saving comes afterwards so that
                                    // updateSingleRole reads the new order.
                                    adapter.replaceDataSilently(currentList)
                                    // 移动动画完成后再调用接口保存数据
                                    updateSingleRole(role)
                                }, 300)
                            } else {
                                updateSingleRole(role)
                            }
                        }
                    }
                }, 200)
            }
        }
        
        // 设置移动监听器
        roleAdapter?.onItemMoveListener = object : StyleRoleAdapter.OnItemMoveListener {
            override fun onItemMoved(roles: List<Role>) {
                // 顺序在拖拽结束时统一保存
            }
        }
    }

    /**
     * Mirrors the role setup, using is_collected instead of active and style_id instead of
     * role_id. Saving goes through saveFavoriteOrder.
     */
    private fun setupFavoriteRecyclerView() {
        StyleFavoriteAdapter().also {
            favoriteAdapter = it
        }
        binding.recyclerView.layoutManager = StableLinearLayoutManager(this)
        binding.recyclerView.adapter = favoriteAdapter

        // 设置拖拽排序
        val callback = object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean = false  // 禁用长按拖动，只允许拖拽图标拖动

            override fun getMovementFlags(
                recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeMovementFlags(dragFlags, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                favoriteAdapter?.onItemMove(fromPosition, toPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 不处理滑动
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    // 拖拽结束，检查位置并平滑移动
                    favoriteAdapter?.let { adapter ->
                        val currentList = adapter.getData().toMutableList()
                        // The same stable partition as for roles: collected styles first, each
                        // group keeping its dragged order.
                        val validOrderList = (currentList.filter { it.is_collected } + currentList.filter { !it.is_collected })
                        if (currentList != validOrderList) {
                            smoothMoveToValidPositionForFavorite(adapter, currentList, validOrderList)
                        }
                    }
                    saveFavoriteOrder()
                }
            }
        }

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // 设置拖拽启动监听器
        favoriteAdapter?.onDragStartListener = object : StyleFavoriteAdapter.OnDragStartListener {
            override fun onDragStart(viewHolder: RecyclerView.ViewHolder) {
                itemTouchHelper.startDrag(viewHolder)
            }
        }

        // 设置 favorite 点击监听器
        favoriteAdapter?.onFavoriteClickListener = object : StyleFavoriteAdapter.OnFavoriteClickListener {
            // The target slot is chosen from style.is_collected, which the adapter passes with its
            // updated value. Handling waits 200 ms.
            override fun onFavoriteClick(style: GridItem, position: Int) {
                // 延迟处理点击
                Handler(Looper.getMainLooper()).postDelayed({
                    favoriteAdapter?.let { adapter ->
                        val currentList = adapter.getData().toMutableList()
                        if (position in currentList.indices) {
                            // 计算目标位置（更新后的 is_collected 值来分组）
                            val targetPosition = if (style.is_collected) {
                                0 // 收藏状态放在前面
                            } else {
                                currentList.count { it.is_collected } // 未收藏状态放在收藏项目后面
                            }

                            if (position != targetPosition) {
                                // 移动项目
                                currentList.removeAt(position)
                                currentList.add(targetPosition, style)
                                // 冻结下一次布局，避免移动后跳动
                                getStableLayoutManager()?.freezeNextLayout()
                                adapter.notifyItemMoved(position, targetPosition)
                                // 更新数据源
                                binding.recyclerView.postDelayed({
                                    adapter.replaceDataSilently(currentList)
                                    // 移动动画完成后再调用接口保存数据
                                    saveFavoriteOrder()
                                    
                                    // 显示Toast提示
                                    if (style.is_collected) {
                                        showToast(this@StyleSettingsActivity, "已置顶展示")
                                    } else {
                                        showToast(this@StyleSettingsActivity, "已移动到末尾展示")
                                    }
                                }, 300)
                            } else {
                                // The style stayed in place, so the toast only reports the new
                                // collected state.
                                saveFavoriteOrder()
                                
                                // 显示Toast提示
                                if (style.is_collected) {
                                    showToast(this@StyleSettingsActivity, "已收藏")
                                } else {
                                    showToast(this@StyleSettingsActivity, "已取消收藏")
                                }
                            }
                        }
                    }
                }, 200)
            }
        }
    }

    private fun setupBackButton() {
        // The single-click wrapper keeps repeated taps from calling finish more than once.
        binding.ibBack.setOnSingleClickListener { finish() }
    }

    /**
     * A null result from the repo shows a load-failure toast and leaves the list as it was; any
     * thrown exception shows the network toast instead.
     */
    private fun loadRoles() {
        lifecycleScope.launch {
            try {
                val roleEntity = repo.getRoles(roleType.toString())
                if (roleEntity == null) {
                    showToast(this@StyleSettingsActivity, "加载失败")
                    return@launch
                }

                // 获取角色列表并进行排序
                val roles = ensureDefaultRoleActive(roleEntity.user_roles)
                // Sorts active first, then by stored index. For example, (false,0), (true,3),
                // (true,1) become (true,1), (true,3), (false,0).
                val sortedRoles = roles.sortedWith(
                    compareByDescending<Role> { it.active }.thenBy { it.index }
                )

                // 刷新UI
                roleAdapter?.setData(sortedRoles)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(this@StyleSettingsActivity, "请检查网络环境")
            }
        }
    }

    /**
     * 确保指定的默认角色在角色列表中处于激活状态
     */
    private suspend fun ensureDefaultRoleActive(userRoles: List<Role>): List<Role> {
        // Type 1 forces role_id 1 active and type 2 forces role_id 2; any other type returns the
        // list untouched.
        val targetRoleId = when(roleType) {
            1 -> 1  // 润色页面使用role_id=1
            2 -> 2  // 识图页面使用role_id=2
            else -> return userRoles // 其他页面不处理
        }

        val targetRoleIndex = userRoles.indexOfFirst { it.role_id == targetRoleId }
        if (targetRoleIndex == -1) {
            return userRoles // 未找到指定角色，返回原列表
        }

        // A missing or already active role returns the input list as is, so nothing is written
        // back.
        val targetRole = userRoles[targetRoleIndex]
        if (targetRole.active) {
            return userRoles // 已经激活，无需更改
        }

        // 创建一个新的可修改列表
        val mutableRoles = userRoles.toMutableList()

        // 移除原始位置的角色
        mutableRoles.removeAt(targetRoleIndex)

        // 将角色设置为激活状态并添加到列表顶部
        val activatedRole = targetRole.copy(active = true)
        // The activated role is placed first, then every role is re-indexed 0..n-1 so the stored
        // index matches the new order.
        mutableRoles.add(0, activatedRole)

        // 更新所有角色的排序
        val updatedRoles = mutableRoles.mapIndexed { index, role ->
            role.copy(index = index)
        }

        // 保存更新后的角色列表
        repo.updateRoles(roleType.toString(), updatedRoles)

        // The repo write above happens before returning. If it throws, the exception reaches
        // loadRoles' catch, and no data is shown.
        return updatedRoles
    }

    private fun loadFavoriteStyles() {
        lifecycleScope.launch {
            try {
                val allStyles = repo.getFavoriteStyleAll()
                if (allStyles == null) {
                    showToast(this@StyleSettingsActivity, "加载失败")
                    return@launch
                }

                // Each GridItem is paired with its position in the fetched list, which serves as
                // the fallback sort key.
                val gridItems = allStyles.mapIndexed { index, style ->
                    GridItem(
                        style.style_id,
                        style.style_intro,
                        style.style_name,
                        style.style_pic,
                        style.is_collected,
                        style.tag
                    ) to index
                }

                // Maps style_id to the stored index, for collected styles only.
                val collectedIndexMap = allStyles
                    .filter { it.is_collected }
                    .associate { it.style_id to it.index }

                // 收藏优先，再按收藏顺序和原始index排序
                val sortedStyles = gridItems.sortedWith(
                    compareByDescending<Pair<GridItem, Int>> { it.first.is_collected }
                        .thenBy { collectedIndexMap[it.first.style_id] ?: it.second }
                ).map { it.first }

                favoriteAdapter?.setData(sortedStyles)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(this@StyleSettingsActivity, "请检查网络环境")
            }
        }
    }

    /**
     * Only collected styles are sent, as pairs of style_id and their position in the full list;
     * styles without an id are skipped. While the list keeps collected items first, the positions
     * run 0..k-1.
     */
    private fun saveFavoriteOrder() {
        lifecycleScope.launch {
            try {
                val adapter = favoriteAdapter ?: return@launch
                val list = adapter.getData() ?: return@launch
                val sortedStyleIds = list.mapIndexedNotNull { index, style ->
                    if (style.is_collected) {
                        style.style_id?.let { id -> id to index }
                    } else null
                }
                repo.updateFavorite(sortedStyleIds)
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(this@StyleSettingsActivity, "请检查网络环境")
                // A failed save reloads the list so the screen falls back to the stored order.
                loadFavoriteStyles()
            }
        }
    }

    /**
     * Every role is re-indexed by its current position and the whole list is saved, then a
     * broadcast for type 1 or 2 tells other pages the styles changed.
     */
    private fun saveRoleOrder() {
        lifecycleScope.launch {
            try {
                val adapter = roleAdapter ?: return@launch
                val list = adapter.getData() ?: return@launch

                val updatedRoles = list.mapIndexed { index, role ->
                    role.copy(index = index)
                }

                repo.updateRoles(roleType.toString(), updatedRoles)

                // 发送对应页面的更新广播
                when (roleType) {
                    1 -> sendSuggestStyleUpdatedMsg() // 润色页面
                    2 -> sendOcrStyleUpdatedMsg() // OCR页面
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(
                    this@StyleSettingsActivity, "请检查网络环境"
                )

                // 刷新数据
                loadRoles()
            }
        }
    }

    /**
     * Saves the full re-indexed list just like saveRoleOrder. The role is used only to pick the
     * toast text.
     */
    private fun updateSingleRole(role: Role) {
        lifecycleScope.launch {
            try {
                val adapter = roleAdapter ?: return@launch
                val list = adapter.getData() ?: return@launch

                val updatedRoles = list.mapIndexed { index, r ->
                    r.copy(index = index)
                }

                repo.updateRoles(roleType.toString(), updatedRoles)
                
                // 显示Toast提示
                if (role.active) {
                    showToast(this@StyleSettingsActivity, "已置顶展示")
                } else {
                    showToast(this@StyleSettingsActivity, "已移动到末尾展示")
                }

                // 发送对应页面的更新广播
                when (roleType) {
                    1 -> sendSuggestStyleUpdatedMsg() // 润色页面
                    2 -> sendOcrStyleUpdatedMsg() // OCR页面
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast(this@StyleSettingsActivity, "请检查网络环境")

                // 刷新数据
                loadRoles()
            }
        }
    }

    // 生命周期方法
    override fun onResume() {
        // onPageStart here and onPageEnd in onPause bracket each visible period of the page.
        super.onResume()
        ReportManager.onPageStart("style_settings_page")
    }

    override fun onPause() {
        super.onPause()
        ReportManager.onPageEnd("style_settings_page")
    }

    // 私有工具方法
    private fun initToHelloStyle() {
        // The title is the only thing the three init methods set; list behavior comes from the
        // setup methods.
        binding.tvTitle.text = "开场白"
    }

    private fun initToSuggestStyle() {
        binding.tvTitle.text = "润色"
    }

    private fun initToOcrStyle() {
        binding.tvTitle.text = "识图"
    }

    /**
     * 平滑移动到有效位置
     */
    private fun smoothMoveToValidPosition(
        adapter: StyleRoleAdapter, currentList: List<Role>, targetList: List<Role>
    ) {
        // Walks the target order and moves each item, matched by role_id, to its target index in
        // workingList. Each change is announced with notifyItemMoved, so the animation follows the
        // same steps. For [A*, B, C*] to [A, C, B], only C moves, from 2 to 1.
        val workingList = currentList.toMutableList()

        for (i in targetList.indices) {
            val targetItem = targetList[i]
            val currentIndex = workingList.indexOfFirst { it.role_id == targetItem.role_id }

            if (currentIndex != -1 && currentIndex != i) {
                workingList.removeAt(currentIndex)
                workingList.add(i, targetItem)
                // 冻结下一次布局，避免移动后跳动
                getStableLayoutManager()?.freezeNextLayout()
                // Positions passed here follow workingList after the earlier moves, which is what
                // the adapter expects from a sequence of notifications.
                adapter.notifyItemMoved(currentIndex, i)
            }
        }

        // 延迟更新数据源，等待动画完成
        binding.recyclerView.postDelayed({
            // After 300 ms the real data is replaced with the target order, so the rows match the
            // animated positions.
            adapter.setData(targetList)
        }, 300)
    }

    /**
     * 平滑移动到有效位置（收藏项目）
     */
    private fun smoothMoveToValidPositionForFavorite(
        adapter: StyleFavoriteAdapter, currentList: List<GridItem>, targetList: List<GridItem>
    ) {
        // Same walk as for roles, matching items by style_id.
        val workingList = currentList.toMutableList()

        for (i in targetList.indices) {
            val targetItem = targetList[i]
            val currentIndex = workingList.indexOfFirst { it.style_id == targetItem.style_id }

            if (currentIndex != -1 && currentIndex != i) {
                workingList.removeAt(currentIndex)
                workingList.add(i, targetItem)
                // 冻结下一次布局，避免移动后跳动
                getStableLayoutManager()?.freezeNextLayout()
                adapter.notifyItemMoved(currentIndex, i)
            }
        }

        // 延迟更新数据源，等待动画完成
        binding.recyclerView.postDelayed({
            // The data is replaced 300 ms later, as in the role version.
            adapter.setData(targetList)
        }, 300)
    }

    // 获取当前的 StableLinearLayoutManager 实例
    private fun getStableLayoutManager(): StableLinearLayoutManager? {
        // Returns null if the list is using any other layout manager, and callers then skip
        // freezing.
        return binding.recyclerView.layoutManager as? StableLinearLayoutManager
    }

    // 稳定布局管理器，避免移动后的跳动
    private class StableLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        /**
         * Together with pendingOffset, this records the anchor captured by freezeNextLayout;
         * needRestore makes the restore run only once.
         */
        private var pendingPosition: Int = RecyclerView.NO_POSITION
        private var pendingOffset: Int = 0
        private var needRestore: Boolean = false

        /**
         * 冻结下一次布局，恢复当前首个可见项的偏移，避免 notifyItemMoved 引发的跳动。
         * 恢复在下一次布局时执行。
         */
        fun freezeNextLayout() {
            // Records the first visible item and its top edge relative to the padding. It does
            // nothing when no item is visible or its view is not laid out.
            val first = findFirstVisibleItemPosition()
            if (first == RecyclerView.NO_POSITION) return
            val view = findViewByPosition(first) ?: return
            pendingPosition = first
            pendingOffset = view.top - paddingTop
            needRestore = true
        }

        /**
         * After the normal layout, the saved anchor is restored once. The flag is cleared before
         * scrolling, so the layout that scrollToPositionWithOffset requests does not restore
         * again.
         */
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            super.onLayoutChildren(recycler, state)
            if (needRestore && pendingPosition != RecyclerView.NO_POSITION) {
                needRestore = false
                scrollToPositionWithOffset(pendingPosition, pendingOffset)
            }
        }
    }
}
