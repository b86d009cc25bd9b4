/*
 * Shows the user's points balance with either a VIP info card or a promo card, and below it a
 * paged points history loaded from TaskRepo. initView sets up the views and then calls loadData,
 * which resets paging and fetches page 1. When the list is scrolled near its end, the scroll
 * listener calls loadMoreData, which moves currentPage forward and fetches the next page. Each
 * page is fetched in lifecycleScope, converted to PointsRecord items, appended to pointsRecords
 * and handed to the adapter as a copy. currentPage, isLoading, hasMoreData and totalRecords are
 * the shared paging state that decides when another page may load.
 */
package com.velroto.task

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velroto.base.repo.RepositoryManager
import com.velroto.base.view.BaseActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.task.PointsLog
import com.velroto.task.adapter.PointsRecordAdapter
import com.velroto.task.databinding.ActivityMyPointsBinding
import com.velroto.task.model.PointsRecord
import com.velroto.task.repo.TaskRepo
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 我的积分页面
 * 显示当前积分数量和积分流水记录
 */
class MyPointsActivity : BaseActivity() {

    private lateinit var binding: ActivityMyPointsBinding
    /**
     * Supplies getPointsLogs(page, size), the only data source for the history list.
     */
    private val repo = RepositoryManager.getInstance().dispatchRepository(TaskRepo::class.java)
    private lateinit var adapter: PointsRecordAdapter
    /**
     * Holds every record loaded so far across pages, in load order; the adapter only ever receives
     * lists taken from it.
     */
    private val pointsRecords = mutableListOf<PointsRecord>()
    
    /**
     * One-based number of the last page requested: set back to 1 by loadData, raised by
     * loadMoreData and lowered again when a later page fails.
     */
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Blocks a second request while one is running; it is cleared in the finally block whatever
     * the outcome.
     */
    private var isLoading = false
    /**
     * Set false once the list reaches the server total, on a null response or on any failure,
     * which stops scroll-triggered loading.
     */
    private var hasMoreData = true
    /**
     * Replaced with the server's total on every successful response.
     */
    private var totalRecords = 0

    override fun setDefaultContentView() {
        binding = ActivityMyPointsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        setupStatusBar()
        setupBackButton()
        setupRecyclerView()
        setupVipUI()
        loadData()
    }

    override fun onObserve() {
    }

    /**
     * 设置状态栏颜色
     */
    private fun setupStatusBar() {
        window.statusBarColor = getColor(R.color.invitation_bg_color)
    }

    /**
     * 设置返回按钮
     */
    private fun setupBackButton() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        adapter = PointsRecordAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = this@MyPointsActivity.adapter
            itemAnimator = null // 关闭动画
        }
        
        // 仅添加滚动监听实现上拉加载
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                
                if (dy > 0) { // 向下滚动
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val visibleItemCount = layoutManager.childCount
                    
                    // 上拉加载更多逻辑
                    if (!isLoading && hasMoreData) {
                        // Fires when the visible rows reach the end, e.g. 20 items with first
                        // visible position 12 and 8 children on screen gives 12 + 8 >= 20; the >=
                        // 0 check skips the empty-list position of -1.
                        if ((visibleItemCount + lastVisibleItem) >= totalItemCount && lastVisibleItem >= 0) {
                            Log.d("MyPoints", "滚动到底部，加载更多数据")
                            loadMoreData()
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置VIP界面
     */
    private fun setupVipUI() {
        // With no stored user, the method returns before the points text or the get-points button
        // listener is set.
        val user = SPHolder.user ?: return
        
        // Superusers are treated the same as VIP users; the points value below is set for both
        // branches.
        if (user.isVip || user.isSuperuser) {
            // VIP用户：显示积分信息，隐藏开通按钮
            binding.cardVipInfo.visibility = View.VISIBLE
            binding.cardVipPromo.visibility = View.GONE
        } else {
            // 非VIP用户：显示开通按钮，隐藏积分信息
            binding.cardVipPromo.visibility = View.VISIBLE
            binding.cardVipInfo.visibility = View.GONE
            
            // 设置开通按钮点击事件
            binding.btnJoinNow.setOnClickListener {
                try {
                    // 跳转到ProductActivity
                    val intent = Intent().apply {
                        // Starts the activity by its class name inside this app's package; if it
                        // cannot be started, the exception is logged and the tap has no other
                        // effect.
                        setClassName(packageName, "com.velroto.pay.ProductActivity")
                    }
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.e("MyPoints", "无法启动 ProductActivity", e)
                }
            }
        }
        
        // 设置积分值
        binding.tvPointsValue.text = (user.remainingUsage ?: 0).toString()
        
        // 设置获取积分按钮点击事件
        binding.btnGetPoints.setOnClickListener {
            // 跳转到奖励中心
            val intent = Intent(this, RewardCenterActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 加载数据 - 从第一页开始
     */
    private fun loadData() {
        // Clears the accumulated list and paging flags so page 1 starts from an empty list.
        currentPage = 1
        pointsRecords.clear()
        hasMoreData = true
        loadPageData(currentPage)
    }
    
    /**
     * 加载更多数据
     */
    private fun loadMoreData() {
        if (!isLoading && hasMoreData) {
            // The page number goes up before the fetch; if that fetch fails, loadPageData lowers
            // it again.
            currentPage++
        loadPageData(currentPage)
    }
    }
    
    /**
     * 加载指定页数据
     */
    private fun loadPageData(page: Int) {
        // 如果正在加载，直接返回
        if (isLoading) return

        lifecycleScope.launch {
            try {
                // isLoading is only set once the coroutine runs, and the request is skipped if it
                // was already true at call time.
                isLoading = true
                Log.d("MyPoints", "开始加载第 $page 页积分流水")
                
                // 调用分页接口获取积分流水
                val response = repo.getPointsLogs(page, pageSize)
                
                if (response != null) {
                    Log.d("MyPoints", "获取到 ${response.logs.size} 条记录，总记录数: ${response.total}")
                    // hasMoreData is then computed from the list size, e.g. total 45 with page
                    // size 20 gives true after 20 and 40 records and false at 45.
                    totalRecords = response.total

                    val newRecords = response.logs
                        .map { log ->
                            convertToUiModel(log)
                        }
                    
                    // 添加到列表
                    pointsRecords.addAll(newRecords)
                    
                    // 判断是否还有更多数据
                    hasMoreData = pointsRecords.size < totalRecords
                    
                    Log.d("MyPoints", "当前列表大小: ${pointsRecords.size}, 总数: $totalRecords, 还有更多: $hasMoreData")
                    
                    // A fresh copy is passed, so a later addAll on pointsRecords does not change
                    // the list already handed to the adapter.
                    adapter.submitList(pointsRecords.toList())
                } else {
                    Log.d("MyPoints", "响应为空")
                    hasMoreData = false
                }
                
            } catch (e: Exception) {
                Log.e("MyPoints", "加载积分流水失败", e)
                e.printStackTrace()
                // A failed first page shows an empty list; a failed later page keeps the loaded
                // rows and moves the page counter back to the last page that loaded.
                if (page == 1) {
                    // 第一页加载失败时，显示空状态
                    pointsRecords.clear()
                    adapter.submitList(pointsRecords)
                } else {
                    // 加载更多时失败，回退页码
                    currentPage--
                }
                hasMoreData = false
            } finally {
                isLoading = false
            }
        }
    }
    
    /**
     * 转换API模型到UI模型
     */
    private fun convertToUiModel(log: PointsLog): PointsRecord {
        return PointsRecord(
            id = log.id,
            title = log.reason,
            time = formatTime(log.createdAt),
            points = log.pointsChange
        )
    }
    
    /**
     * 格式化时间显示
     * 今天/昨天显示为 "今天 HH:mm" / "昨天 HH:mm"，其余显示为 "MM/dd HH:mm"
     */
    private fun formatTime(isoTime: String): String {
        // Any parse or format exception falls through to the catch, which returns the input string
        // unchanged.
        return try {
            // 解析ISO时间格式
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            // The Z suffix is checked on the original string, because the cleanup below removes it
            // together with milliseconds.
            if (isoTime.endsWith("Z")) {
                inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            }
            val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val dateOnlyFormat = SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
            
            // 去掉毫秒部分
            val cleanTime = isoTime.replace(Regex("\\.\\d{3}Z?$"), "")
            // The cleaned string has a three-digit fraction and an optional trailing Z stripped,
            // e.g. "T08:30:00.123Z" becomes "T08:30:00", which is parsed as UTC.
            val date = inputFormat.parse(cleanTime) ?: return isoTime
            
            val targetCal = Calendar.getInstance()
            targetCal.time = date
            
            // 判断是否是今天
            val todayCal = Calendar.getInstance()
            val isToday = isSameDay(targetCal, todayCal)
            
            // 判断是否是昨天
            val yesterdayCal = Calendar.getInstance()
            // Calendar.add also moves the year, so on the first day of a year the previous year's
            // last day is still matched as yesterday.
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
            val isYesterday = isSameDay(targetCal, yesterdayCal)
            
            // Today and yesterday show only the hour and minute after their label; every other day
            // shows the month and day as well.
            if (isToday) {
                "今天 ${outputFormat.format(date)}"
            } else if (isYesterday) {
                "昨天 ${outputFormat.format(date)}"
            } else {
                dateOnlyFormat.format(date)
            }
        } catch (e: Exception) {
            Log.e("MyPoints", "时间格式化失败: $isoTime", e)
            // 解析失败时显示原始时间
            isoTime
        }
    }
    
    /**
     * 判断两个日期是否是同一天
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        // Compares calendar year and day of year in each Calendar's own zone, which here is the
        // device default.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
