/*
 * Shows a paged list of invitation records. initView wires the back button and the RecyclerView,
 * whose scroll listener asks for further pages, then loads page one. loadPageData fetches a page
 * from the repository in a coroutine and turns each API record into a UI model with a masked ID
 * title and a short time. It appends the result to the shared invitationRecords list, hands the
 * adapter a copy and switches between the list and the empty view. isLoading, hasMoreData and
 * currentPage together keep paging to one request at a time.
 */
package com.velroto.task

import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.repo.entity.task.InviteRecord
import com.velroto.task.adapter.InvitationRecordAdapter
import com.velroto.task.databinding.ActivityInvitationRecordBinding
import com.velroto.task.model.InvitationRecord
import com.velroto.task.repo.TaskRepo
import kotlinx.coroutines.launch

/**
 * 邀请记录页面
 */
class InvitationRecordActivity : BaseActivity() {

    /**
     * Assigned in setDefaultContentView; every other method reads it, so none of them may run
     * before that call.
     */
    private lateinit var binding: ActivityInvitationRecordBinding
    private val repo = RepositoryManager.instance.dispatchRepository(TaskRepo::class.java)
    private lateinit var adapter: InvitationRecordAdapter
    
    // 邀请记录列表
    private val invitationRecords = mutableListOf<InvitationRecord>()

    /**
     * Page number of the last requested page; moved forward by loadMoreData and moved back when
     * that page fails.
     */
    private var currentPage = 1
    internal val pageSize = 20
    internal var isLoading = false
    internal var hasMoreData = true
    private var totalRecords = 0

    override fun setDefaultContentView() {
        binding = ActivityInvitationRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        
        // 设置状态栏颜色
        setupStatusBar()
        
        // 设置返回按钮点击事件
        setupBackButton()
        
        // 初始化RecyclerView
        setupRecyclerView()
        
        // 加载数据
        loadData()
    }

    override fun onObserve() {
        // 数据通过协程加载，无需观察
    }
    
    private fun setupStatusBar() {
        // 设置状态栏颜色
        window.statusBarColor = getColor(R.color.invitation_bg_color)
    }
    
    private fun setupBackButton() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }
    
    private fun setupRecyclerView() {
        adapter = InvitationRecordAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.itemAnimator = null
        
        // 设置滚动监听，实现分页加载
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) { // 向下滚动时
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    
                    // 滚动到底部且已满一页时，加载更多数据
                    if (!isLoading && hasMoreData && (visibleItemCount + firstVisibleItemPosition >= totalItemCount) 
                        && firstVisibleItemPosition >= 0 && totalItemCount >= pageSize) {
                        // Example: 20 items loaded, first visible position 12, 8 rows visible
                        // gives 12 + 8 >= 20, so the next page loads. The pageSize check stops a
                        // request when page one already held fewer than 20 rows.
                        loadMoreData()
                    }
                }
            }
        })
    }
    
    private fun loadData() {
        // 重置分页状态
        currentPage = 1
        // Clearing before the request means page one replaces the list rather than being appended
        // to old rows.
        invitationRecords.clear()
        hasMoreData = true
        loadPageData(currentPage)
    }
    
    internal fun loadMoreData() {
        if (!isLoading && hasMoreData) {
            // The page number goes up before the request; a failed request moves it back down so a
            // later try asks for the same page.
            currentPage++
            loadPageData(currentPage)
        }
    }
    
    private fun loadPageData(page: Int) {
        // A call made while a request is running is dropped, not queued, including a reload from
        // loadData.
        if (isLoading) return
        
        lifecycleScope.launch {
            try {
                isLoading = true
                Log.d("InvitationRecord", "开始加载第 $page 页邀请记录")
                
                val response = repo.getInviteRecords(page, pageSize)
                if (response != null) {
                    Log.d("InvitationRecord", "获取到 ${response.records.size} 条记录，总记录数: ${response.total}")
                    totalRecords = response.total
                    val newRecords = response.records.map { convertToUiModel(it) }
                    invitationRecords.addAll(newRecords)
                    // Example: total 45; after page two there are 40 records, so more remain;
                    // after page three there are 45 and paging stops.
                    hasMoreData = invitationRecords.size < totalRecords
                    
                    Log.d("InvitationRecord", "当前列表大小: ${invitationRecords.size}, 总数: $totalRecords, 还有更多: $hasMoreData")
                    
                    // A copy is passed so later addAll calls on the shared list do not change the
                    // list the adapter already holds.
                    adapter.submitList(invitationRecords.toList())
                    updateEmptyView()
                } else {
                    Log.d("InvitationRecord", "响应为空")
                    // A null response keeps the rows already shown but stops further page loads.
                    hasMoreData = false
                    updateEmptyView()
                }
            } catch (e: Exception) {
                Log.e("InvitationRecord", "加载邀请记录失败", e)
                e.printStackTrace()
                // If page one fails, the list is cleared and the empty view shows. If a later page
                // fails, the loaded rows stay.
                if (page == 1) {
                    invitationRecords.clear()
                    adapter.submitList(invitationRecords)
                    updateEmptyView()
                } else {
                    // 如果是加载更多数据失败，恢复页码
                    currentPage--
                }
                // After any failure, scrolling asks for no more pages until loadData resets this
                // flag.
                hasMoreData = false
            } finally {
                // Runs on success and failure alike, so the scroll listener can request again.
                isLoading = false
            }
        }
    }
    
    /**
     * The list and the empty view are always set to opposite visibility, based on the shared list
     * and not on the adapter.
     */
    private fun updateEmptyView() {
        val isEmpty = invitationRecords.isEmpty()
        binding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        Log.d("InvitationRecord", "更新空视图: isEmpty=$isEmpty")
    }
    
    /**
     * 字符串脱敏：保留后4位，其余位数一律转换为 * 号；null 返回空字符串
     * 例如："123456" -> "**3456", "1234" -> "1234", "12" -> "12"
     */
    fun maskLast4(value: Any?): String {
        // Example: "123456789" has 9 characters, so 5 stars plus "6789" gives "*****6789"; null
        // gives "".
        val text = value?.toString() ?: return ""
        if (text.length <= 4) return text
        val maskLength = text.length - 4
        val masked = "*".repeat(maskLength)
        return masked + text.takeLast(4)
    }
    
    /**
     * 将 API 响应模型转换为 UI 模型
     */
    private fun convertToUiModel(record: InviteRecord): InvitationRecord {
        // The record type picks the title ID (inviter or invitee), the action text and the
        // isFirstRecord flag; any other type gets a placeholder title and an empty action.
        val (username, action, isMyInvite) = when (record.recordType) {
            "was_invited" -> {
                // 被邀请记录：显示邀请人信息
                val inviterUsername = "LIAO弟子${maskLast4(record.inviterId.toString())}"
                Triple(inviterUsername, "我填写TA的邀请码", true)
            }
            "invited" -> {
                // 邀请记录：显示被邀请人信息
                val inviteeUsername = "LIAO弟子${maskLast4(record.inviteeId.toString())}"
                Triple(inviteeUsername, "填写了你的邀请码", false)
            }
            else -> {
                Triple("未知记录", "", false)
            }
        }
        
        // 格式化时间：将 ISO 8601 格式转换为易读的时间格式
        val time = formatTime(record.createdAt)
        
        // Points are passed through unchanged.
        return InvitationRecord(
            id = record.id,
            title = username,
            subtitle = action,
            time = time,
            points = record.pointsEarned,
            isFirstRecord = isMyInvite
        )
    }
    
    /**
     * 格式化时间字符串
     * 将 "2026-01-14T16:00:00" 格式化为 "01/14 16:00"
     */
    private fun formatTime(isoTime: String): String {
        return try {
            // The pattern reads only up to the seconds. Any text after that, such as fractions or
            // a trailing "Z", is not read.
            val inputFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault())
            // With a trailing "Z", the time is read as UTC and then shown in the device's default
            // zone. Without it, both formats use the default zone, so the clock time stays the
            // same.
            if (isoTime.endsWith("Z")) inputFormat.timeZone = java.util.TimeZone.getTimeZone("UTC")
            val outputFormat = java.text.SimpleDateFormat("MM/dd HH:mm", java.util.Locale.getDefault())
            val date = inputFormat.parse(isoTime)
            // Input that does not match the pattern throws. The catch then returns the raw string
            // unchanged.
            date?.let { outputFormat.format(it) } ?: isoTime
        } catch (e: Exception) {
            Log.e("InvitationRecord", "时间格式化失败: $isoTime", e)
            isoTime // 如果解析失败，返回原始时间字符串
        }
    }
}
