/*
 * Binds chat sessions to list rows. Each row's avatar comes from the master whose id equals the
 * session's emotion_master_id, with a default image when there is no match or no URL. The preview
 * text is last_message, or summary when that is empty, with markdown markup stripped and collapsed
 * to one line. The time label is derived from updated_at. updateMastersList swaps the avatar
 * lookup list and rebinds every row, and clickCallback receives the bound session when its row is
 * clicked.
 */
package com.velroto.app.home

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.app.R
import com.velroto.repo.entity.Master
import com.velroto.repo.entity.Sesssion
import com.velroto.utils.setOnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChatbotAdapter : BaseQuickAdapter<Sesssion, QuickViewHolder>() {
    
    /**
     * Receives the session of the row whose main view was clicked.
     */
    var clickCallback: ((Sesssion) -> Unit)? = null
    
    // 情感大师映射列表
    private var mastersList: List<Master> = emptyList()

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Sesssion?) {
        // 调试日志
        Log.d("ChatbotAdapter", "绑定视图: position=$position, item=$item")
        Log.d("ChatbotAdapter", "updated_at字段值: ${item?.updated_at}")
        
        // 根据emotion_master_id查找对应的情感大师
        val master = mastersList.find { it.id == item?.emotion_master_id }
        
        // 根据master对象加载头像
        val avatarImageView = holder.getView<android.widget.ImageView>(R.id.header)
        val avatarUrl = master?.avatar_url
       
        
        // Both a missing master and an empty avatar_url fall through to the default image.
        if (!avatarUrl.isNullOrEmpty()) {
            // 直接加载网络图片，设置错误回退为默认图片
            Glide.with(avatarImageView.context)
                .load(avatarUrl)
                .error(R.drawable.ic_chatbot_example_header)
                .circleCrop()
                .into(avatarImageView)
            Log.d("ChatbotAdapter", "加载情感大师头像: ${master?.name}, avatar_url: $avatarUrl")
        } else {
            // 如果找不到对应的情感大师或avatar_url为空，显示默认头像
            Glide.with(avatarImageView.context).clear(avatarImageView)
            avatarImageView.setImageResource(R.drawable.ic_chatbot_example_header)
            Log.d("ChatbotAdapter", "使用默认头像，emotion_master_id: ${item?.emotion_master_id}")
        }
        
        // 设置其他字段
        holder.getView<android.widget.TextView>(R.id.name).text = item?.title ?: "聊天会话"
        
        // 使用last_message作为content，如果为空则使用summary
        val contentText = if (!item?.last_message.isNullOrEmpty()) {
            item?.last_message ?: ""
        } else {
            item?.summary ?: ""
        }
        // 去掉markdown符号并显示
        holder.getView<android.widget.TextView>(R.id.content).text = removeMarkdownSymbols(contentText)
        
        // 使用updated_at作为update_time
        val updateTimeText = formatUpdateTime(item?.updated_at ?: "")
        holder.getView<android.widget.TextView>(R.id.update_time).text = updateTimeText
        holder.getView<View>(R.id.main).setOnSingleClickListener {
            clickCallback?.invoke(item!!)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        Log.d("ChatbotAdapter", "创建视图持有者")
        return QuickViewHolder(R.layout.item_home_chatbot, parent)
    }
    
    /**
     * 去掉字符串中的markdown符号
     */
    private fun removeMarkdownSymbols(text: String): String {
        // Order matters: double markers are stripped before single ones and fenced code before
        // inline code, so "**a**" is not read as two italics and ``` is not read as inline code.
        // Example: "**Hi** _there_" becomes "Hi there".
        var result = text
        
        // 去掉markdown语法符号
        // 粗体
        result = result.replace(Regex("\\*\\*(.+?)\\*\\*"), "$1")  // **bold**
        result = result.replace(Regex("__(.+?)__"), "$1")          // __bold__
        
        // 斜体
        result = result.replace(Regex("(?<!\\*)\\*(?!\\*)(.+?)(?<!\\*)\\*(?!\\*)"), "$1")  // *italic*
        result = result.replace(Regex("(?<!_)_(?!_)(.+?)(?<!_)_(?!_)"), "$1")              // _italic_
        
        // 删除线
        result = result.replace(Regex("~~(.+?)~~"), "$1")
        
        // 代码块
        result = result.replace(Regex("```[\\s\\S]*?```"), "")     // ```code```
        result = result.replace(Regex("`(.+?)`"), "$1")            // `code`
        
        // 标题
        result = result.replace(Regex("^#{1,6}\\s+", RegexOption.MULTILINE), "")  // # 标题
        
        // 链接
        result = result.replace(Regex("\\[(.+?)\\]\\(.+?\\)"), "$1")  // [text](url)
        result = result.replace(Regex("!\\[.*?\\]\\(.+?\\)"), "")     // ![alt](url)
        
        // 引用
        result = result.replace(Regex("^>\\s+", RegexOption.MULTILINE), "")
        
        // 列表符号
        result = result.replace(Regex("^[\\-\\*\\+]\\s+", RegexOption.MULTILINE), "")  // 无序列表
        // Example: "1. item" at a line start becomes "item".
        result = result.replace(Regex("^\\d+\\.\\s+", RegexOption.MULTILINE), "")      // 有序列表
        
        // 水平线
        result = result.replace(Regex("^[-*_]{3,}$", RegexOption.MULTILINE), "")
        
        // 清理多余的空白字符
        result = result.replace("\n", " ")  // 将换行符替换为空格
        result = result.replace("\r", " ")  // 将回车符替换为空格
        result = result.replace(Regex("\\s+"), " ")  // 将多个空格合并为一个
        result = result.trim()              // 去除首尾空格
        
        return result
    }
    
    /**
     * 更新情感大师列表
     */
    fun updateMastersList(masters: List<Master>) {
        mastersList = masters
        Log.d("ChatbotAdapter", "更新情感大师列表: ${masters.size}个")
        // Every row is rebound because any row's avatar may depend on the new list.
        notifyDataSetChanged()
    }
    
    /**
     * 格式化更新时间显示
     * 规则：
     * - 如果当天，显示原时间（如12:00）
     * - 如果是昨天，显示"昨天 时间"
     * - 如果是今年其他日期，显示月日（如04-16）
     * - 如果是去年或更早，显示年月日（如2025-04-16）
     */
    private fun formatUpdateTime(dateTimeStr: String): String {
        // An empty string comes from a null or missing updated_at on the caller's side.
        if (dateTimeStr.isEmpty()) {
            Log.d("ChatbotAdapter", "时间字符串为空")
            return ""
        }
        
        Log.d("ChatbotAdapter", "原始时间字符串: $dateTimeStr")
        
        try {
            // 尝试多种时间格式进行解析
            val formats = listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSSSS",     // 带微秒的ISO格式（6位微秒，解析前截成毫秒）
                "yyyy-MM-dd'T'HH:mm:ss.SSS",        // 带毫秒的ISO格式（3位毫秒）
                "yyyy-MM-dd'T'HH:mm:ss'Z'",         // UTC格式
                "yyyy-MM-dd'T'HH:mm:ss",            // ISO格式
                "yyyy-MM-dd HH:mm:ss"               // 标准格式
            )
            
            // Patterns are tried in order, and the first that parses wins; a parse failure throws
            // and is caught, moving on to the next pattern.
            var date: Date? = null
            for (formatPattern in formats) {
                try {
                    val apiFormat = SimpleDateFormat(formatPattern, Locale.getDefault())
                    // Only the literal-Z pattern is read as UTC; the others use the device's
                    // default time zone.
                    if (formatPattern.contains("'Z'")) {
                        apiFormat.timeZone = TimeZone.getTimeZone("UTC")
                    }
                    // Digits after the first three fractional ones are cut, so ".123456" becomes
                    // ".123" before parsing.
                    date = apiFormat.parse(dateTimeStr.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
                    if (date != null) {
                        Log.d("ChatbotAdapter", "成功解析时间，使用格式: $formatPattern")
                        break
                    }
                } catch (e: Exception) {
                    // 继续尝试下一个格式
                }
            }
            
            // No pattern matched, so the row shows no time.
            if (date == null) {
                Log.e("ChatbotAdapter", "所有时间格式都无法解析: $dateTimeStr")
                return ""
            }
            
            val calendar = Calendar.getInstance()
            val targetCalendar = Calendar.getInstance()
            targetCalendar.time = date
            
            // 判断是否为当天
            val isToday = calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) &&
                          calendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR)
            
            // 判断是否为昨天
            val isYesterday = calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) &&
                              calendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR) == 1
            
            // 判断是否为今年
            val isThisYear = calendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)
            
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val timeStr = timeFormat.format(date)
            
            // Checked in order: today, then yesterday, then same year; a later date in the same
            // year also lands in the MM-dd branch.
            val result = when {
                isToday -> timeStr // 当天显示原时间
                isYesterday -> "昨天 $timeStr" // 昨天显示
                isThisYear -> {
                    // 今年显示月日
                    val monthDayFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
                    monthDayFormat.format(date)
                }
                else -> {
                    // 去年或更早显示年月日
                    val yearMonthDayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    yearMonthDayFormat.format(date)
                }
            }
            
            Log.d("ChatbotAdapter", "格式化后的时间: $result")
            return result
            
        } catch (e: Exception) {
            Log.e("ChatbotAdapter", "时间格式化错误: ${e.message}, 原始字符串: $dateTimeStr")
            return ""
        }
    }
}
