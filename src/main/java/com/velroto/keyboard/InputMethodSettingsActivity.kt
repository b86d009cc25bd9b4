/*
 * Runs the keyboard's settings screen: it sends the user to an external guide when this keyboard
 * is not enabled or not the default input method, and it stores the keyboard type, vibration and
 * sound choices in SPHolder. It shows the current theme mode read from a content provider, and
 * three rows of stacked avatar previews loaded through KeyBoardRepo. onResume re-syncs the type
 * indicators, reloads the avatar rows and refreshes the theme text, so changes made on other
 * screens appear when the user returns. isKeyboardSelected must be set before selectType runs,
 * because selectType decides what to store from that flag alone.
 */
package com.velroto.keyboard

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.velroto.base.view.BaseActivity
import com.velroto.keyboard.databinding.ActivityInputMethodSettingsBinding
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.widget.SettingThemeDialog
import com.velroto.repo.SPHolder
import com.velroto.report.ReportManager
import com.velroto.utils.isMyKeyboard
import com.velroto.utils.isMyKeyboardEnabled
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import kotlinx.coroutines.launch

class InputMethodSettingsActivity : BaseActivity() {
    private lateinit var binding: ActivityInputMethodSettingsBinding

    //是否选择9键键盘
    private var isKeyboardSelected = false
    /**
     * A single repo is shared by the three avatar loaders, each of which runs in its own
     * coroutine.
     */
    private val repo = KeyBoardRepo()
    
    override fun setDefaultContentView() {
        // binding is lateinit, so any method that reads it before this assignment throws
        // UninitializedPropertyAccessException.
        binding = ActivityInputMethodSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()

        //恢复键盘类型选择状态
        when (SPHolder.keyboardType) {
            // Type 1 means the 9-key layout and type 2 the full layout. Any other stored value
            // leaves both indicators at their layout defaults and isKeyboardSelected false.
            1 -> {
                isKeyboardSelected = true
                setType9Selected(true)
                setTypeAllSelected(false)
            }

            2 -> {
                isKeyboardSelected = false
                setType9Selected(false)
                setTypeAllSelected(true)
            }
        }

        //检查输入法是否已启用并设为默认输入法
        val isKeyboardEnabled = isMyKeyboardEnabled(this@InputMethodSettingsActivity)
        // goGuideActivity finishes this activity, but the rest of initView still runs afterwards,
        // registering listeners and starting the loads.
        if (!isKeyboardEnabled) {
            goGuideActivity()
        } else {
            val isDefaultIme = isMyKeyboard(this@InputMethodSettingsActivity)
            if (!isDefaultIme) {
                goGuideActivity()
            }
        }

        // The status is checked again at tap time because the user may have changed input-method
        // settings since the screen opened. Only when both checks pass does the tap open the
        // keyboard trial screen instead of the guide.
        binding.topTip.setOnSingleClickListener {
            vibrate()

            //检测输入法状态并跳转
            val isKeyboardEnabled = isMyKeyboardEnabled(this@InputMethodSettingsActivity)
            if (!isKeyboardEnabled) {
                goGuideActivity()
            } else {
                val isDefaultIme = isMyKeyboard(this@InputMethodSettingsActivity)
                if (!isDefaultIme) {
                    goGuideActivity()
                } else {
                    goKeyboardActivityActivity()
                }
            }
        }

        // The flag is set before selectType because selectType reads it to choose which type to
        // store.
        binding.type9.setOnSingleClickListener {
            vibrate()
            isKeyboardSelected = true
            setType9Selected(true)
            setTypeAllSelected(false)
            selectType()
        }

        binding.typeAll.setOnSingleClickListener {
            vibrate()
            isKeyboardSelected = false
            setType9Selected(false)
            setTypeAllSelected(true)
            selectType()
        }

        binding.ibBack.setOnSingleClickListener {
            vibrate()
            finish()
        }

        //震动
        binding.vibrate.setImageResource(
            if (SPHolder.isVibrateEnable) R.drawable.ic_im_switch_on
            else R.drawable.ic_im_switch_off
        )
        // After toggling, the icon is redrawn from the stored value, so it always shows what was
        // persisted.
        binding.vibrate.setOnSingleClickListener {
            vibrate()
            SPHolder.isVibrateEnable = !SPHolder.isVibrateEnable
            binding.vibrate.setImageResource(
                if (SPHolder.isVibrateEnable) R.drawable.ic_im_switch_on
                else R.drawable.ic_im_switch_off
            )
        }

        //声音
        binding.sound.setImageResource(
            if (SPHolder.isSoundEnable) R.drawable.ic_im_switch_on
            else R.drawable.ic_im_switch_off
        )
        binding.sound.setOnSingleClickListener {
            vibrate()
            SPHolder.isSoundEnable = !SPHolder.isSoundEnable
            binding.sound.setImageResource(
                if (SPHolder.isSoundEnable) R.drawable.ic_im_switch_on
                else R.drawable.ic_im_switch_off
            )
        }

        //键盘主题
        binding.bgThemeLayout.setOnSingleClickListener {
            // The dialog callback refreshes the label only when a change is reported; onResume
            // refreshes it again anyway.
            vibrate()
            // 显示设置主题对话框
            SettingThemeDialog.show(this@InputMethodSettingsActivity) {
                // 当主题发生变化时，更新显示
                updateThemeTypeDisplay()
            }
        }
        
        // 初始化主题显示
        updateThemeTypeDisplay()

        //聊一聊风格
        binding.helloStyleLayoutClick.setOnSingleClickListener {
            vibrate()
            goStyleSettingActivity(0)
        }

        //回复建议
        binding.suggestStyleLayoutClick.setOnSingleClickListener {
            vibrate()
            goStyleSettingActivity(1)
        }

        //OCR截屏回复
        binding.ocrStyleLayoutClick.setOnSingleClickListener {
            vibrate()
            goStyleSettingActivity(2)
        }
        
        // 加载风格数据
        loadStyleData()
    }
    
    /**
     * The three loads are independent and may finish in any order; each writes only its own
     * container and count view.
     */
    private fun loadStyleData() {
        loadHelloStyleData()
        loadSuggestStyleData()
        loadOcrStyleData()
    }
    
    private fun loadHelloStyleData() {
        lifecycleScope.launch {
            try {
                // A null list leaves the row as it was; an empty list makes setupAvatarStack hide
                // the count.
                val list = repo.getFavoriteStyleAll()
                list?.let { all ->
                    val preview = all
                        .sortedWith(HelloStyleIndexComparator())
                        .take(3)
                        .map { it.style_pic.orEmpty() }

                    // Up to three avatars are shown, ordered by ascending state. A missing
                    // style_pic becomes an empty URL. Example: 5 favorites give 3 avatars and the
                    // label "+5".
                    setupAvatarStack(
                        binding.helloAvatarsContainer,
                        binding.helloCount,
                        preview,
                        all.size // 用全量 size 作为 +N
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    private fun loadSuggestStyleData() {
        lifecycleScope.launch {
            try {
                // Role set "1" feeds the suggestion row and "2" feeds the OCR row below; both are
                // processed the same way.
                val response = repo.getRoles("1")
                response?.user_roles?.let { roles ->
                    val sorted = roles
                        .sortedWith(SuggestRoleIndexComparator())
                        .take(3)
                        .map { it.role_image }
                    
                    setupAvatarStack(
                        binding.suggestAvatarsContainer,
                        binding.suggestCount,
                        sorted,
                        roles.size
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    private fun loadOcrStyleData() {
        lifecycleScope.launch {
            try {
                val response = repo.getRoles("2")
                response?.user_roles?.let { roles ->
                    val sorted = roles
                        .sortedWith(OcrRoleIndexComparator())
                        .take(3)
                        .map { it.role_image }
                    
                    setupAvatarStack(
                        binding.ocrAvatarsContainer,
                        binding.ocrCount,
                        sorted,
                        roles.size
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    
    /**
     * 设置头像堆叠显示
     */
    private fun setupAvatarStack(container: FrameLayout, countTextView: TextView, imageUrls: List<String>, totalCount: Int) {
        // Clearing first keeps the repeated loads from onResume from stacking duplicate avatars.
        container.removeAllViews()
        
        // On empty input the container keeps its previous width, because the return comes before
        // the resize.
        if (imageUrls.isEmpty()) {
            countTextView.visibility = View.GONE
            return
        }

        // 重叠规则：最后放置的图片不切割，其余每张按重叠量切割
        val diameter = 22
        val overlapRatio = 0.75f
        // overlapPx is the horizontal step between avatar starts, in dp: 22 * 0.75 = 16.5,
        // truncated to 16. Neighbouring 22dp avatars therefore overlap by 6dp.
        val overlapPx = (diameter * overlapRatio).toInt()

        // 从下到上依次添加，并计算应用切割
        imageUrls.asReversed().forEachIndexed { index, url ->
            val originalIndex = imageUrls.size - 1 - index // 越大越靠右
            // The reversed loop adds the rightmost avatar first. FrameLayout draws later children
            // on top, so index 0, added last, sits above the rest. Only index 0 gets a plain
            // ImageView with the circle background.
            val imageView = if (originalIndex > 0) {
                ClippedCircleImageView(
                    context = this,
                    avatarIndex = originalIndex,
                    overlapOffset = overlapPx,
                    avatarSizeDp = diameter
                )
            } else {
                ImageView(this)
            }

            val layoutParams = FrameLayout.LayoutParams(
                (diameter * imageView.resources.displayMetrics.density).toInt(),
                (diameter * imageView.resources.displayMetrics.density).toInt()
            )
            // The offset is converted to pixels. Example: index 2 at density 3 gives 2 * 16 * 3 =
            // 96px.
            layoutParams.marginStart = (originalIndex * overlapPx * imageView.resources.displayMetrics.density).toInt()
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (originalIndex <= 0) {
                imageView.setBackgroundResource(R.drawable.bg_im_avatar_circle)
            }

            // 加载图片并在就绪后设置到 ImageView
            Glide.with(this)
                .asBitmap()
                .load(url)
                .circleCrop()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageView.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
                })

            container.addView(imageView)
        }

        // 根据堆叠宽度调整容器总大小
        val stackedWidth = (diameter + (imageUrls.size - 1) * overlapPx) * resources.displayMetrics.density
        container.layoutParams.apply {
            width = stackedWidth.toInt()
        }
        // Assigning layoutParams again makes the view re-measure with the new width; changing the
        // field alone does not.
        container.layoutParams = container.layoutParams // trigger relayout

        // 更新数量显示
        countTextView.text = "+$totalCount"
        countTextView.visibility = View.VISIBLE
    }

    fun vibrate() {
        val context = binding.root.context
        startVibrator(context)
    }

    fun setType9Selected(isSelected: Boolean) {
        if (isSelected) {
            binding.type9Img.setBackgroundResource(R.drawable.bg_im_keyboard_selected_tip)
        } else {
            binding.type9Img.setBackgroundResource(R.drawable.bg_im_keyboard_unselected_tip)
        }
    }

    fun setTypeAllSelected(isSelected: Boolean) {
        if (isSelected) {
            binding.typeAllImg.setBackgroundResource(R.drawable.bg_im_keyboard_selected_tip)
        } else {
            binding.typeAllImg.setBackgroundResource(R.drawable.bg_im_keyboard_unselected_tip)
        }
    }

    /**
     * The broadcast intent carries no extras, so receivers have to read the new type from
     * SPHolder. That is why the value is written before sending. LocalBroadcastManager only
     * delivers to receivers inside this process.
     */
    fun selectType() {
        if (isKeyboardSelected) {
            SPHolder.keyboardType = 1
            // 使用本地广播通知键盘类型变化
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.velroto.app.KEYBOARD_TYPE_CHANGED"))
        } else {
            SPHolder.keyboardType = 2
            // 使用本地广播通知键盘类型变化
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.velroto.app.KEYBOARD_TYPE_CHANGED"))
        }
        // The toast is shown on every tap, even when the type did not change.
        showToast(this, "设置成功")
    }

    override fun onResume() {
        super.onResume()
        // This repeats the restore step from initView so that a type changed elsewhere shows
        // correctly after returning.
        when (SPHolder.keyboardType) {
            1 -> {
                isKeyboardSelected = true
                setType9Selected(true)
                setTypeAllSelected(false)
            }

            2 -> {
                isKeyboardSelected = false
                setType9Selected(false)
                setTypeAllSelected(true)
            }
        }
        
        // 页面恢复时刷新配置数据
        loadStyleData()
        
        // 更新键盘主题类型显示
        updateThemeTypeDisplay()
        
        // 上报页面启动埋点
        ReportManager.onPageStart("keyboard_settings_page")
    }
    
    /**
     * 更新键盘主题类型显示
     */
    fun updateThemeTypeDisplay() {
        // When the query returns null, use is skipped and the label keeps its current text.
        try {
            // 获取当前主题
            val uri = Uri.parse("content://com.velroto.keyboard.theme/theme")
            
            // 从 content provider 获取当前激活的主题
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 for an absent column, so a missing column falls
                    // back to the defaults on the next lines.
                    val modeIndex = cursor.getColumnIndex("theme_mode")
                    val nameIndex = cursor.getColumnIndex("theme_name")
                    
                    // Known modes also write SPHolder.isFollowSystemTheme. An unrecognised mode
                    // shows the follow-system label but leaves that flag unchanged.
                    val themeMode = if (modeIndex >= 0) cursor.getString(modeIndex) else "AUTO"
                    val themeName = if (nameIndex >= 0) cursor.getString(nameIndex) else ""
                    
                    // 根据主题模式确定显示文字
                    val displayName = when (themeMode) {
                        "AUTO" -> {
                            // 跟随系统
                            SPHolder.isFollowSystemTheme = true
                            "跟随系统"
                        }
                        "LIGHT" -> {
                            // 浅色模式
                            SPHolder.isFollowSystemTheme = false
                            "浅色"
                        }
                        "DARK" -> {
                            // 深色模式
                            SPHolder.isFollowSystemTheme = false
                            "深色"
                        }
                        else -> {
                            // 未知模式，默认跟随系统
                            "跟随系统"
                        }
                    }
                    
                    binding.themeType.text = displayName
                    // themeName is only used in this log line.
                    Log.d("InputMethodSettings", "主题显示已更新: mode=$themeMode, theme=$themeName, display=$displayName")
                } else {
                    // cursor为空时使用默认值
                    binding.themeType.text = "跟随系统"
                }
            }
        } catch (e: Exception) {
            // When the provider fails, the label comes from the stored follow-system flag.
            // Otherwise ThemeManager's active theme decides between dark and light through isDark.
            Log.e("InputMethodSettings", "更新主题显示失败", e)
            // 错误时使用默认值
            if (SPHolder.isFollowSystemTheme) {
                binding.themeType.text = "跟随系统"
            } else {
                val currentTheme = ThemeManager.getActiveTheme()
                binding.themeType.text = if (currentTheme.isDark) "深色" else "浅色"
            }
        }
    }
    
    override fun onPause() {
        // onPageEnd pairs with the onPageStart call in onResume and uses the same page key.
        super.onPause()
        // 上报页面停止埋点
        ReportManager.onPageEnd("keyboard_settings_page")
    }

    /**
     * An explicit component starts GuideActivity in the com.velroto.app package. finish() keeps Back
     * from returning to this screen.
     */
    fun goGuideActivity() {
        val intent = Intent()
        intent.component = ComponentName("com.velroto.app", "com.velroto.guide.GuideActivity")
        startActivity(intent)
        finish()
    }

    /**
     * This opens the keyboard trial screen in com.velroto.app and finishes this activity, just like
     * the guide path.
     */
    fun goKeyboardActivityActivity() {
        val intent = Intent()
        intent.component = ComponentName("com.velroto.app", "com.velroto.guide.GuideTalkKeyboardActivity")
        startActivity(intent)
        finish()
    }

    /**
     * Type 0, 1 and 2 select the hello, suggestion and OCR style screens. This activity is not
     * finished, so coming back triggers onResume, which reloads the avatar rows.
     */
    fun goStyleSettingActivity(type: Int) {
        val intent = Intent(this, StyleSettingsActivity::class.java)
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
