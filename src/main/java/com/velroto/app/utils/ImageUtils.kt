/*
 * Opens a single-image gallery picker with a custom look, picks the best available path for the
 * chosen image, copies the file into the app's private files directory and then opens
 * AiReplyActivity on that copy. Instances come only from create(), which binds the
 * AppCompatActivity that hosts the picker and later starts the next screen. Control runs from
 * pickImageAndAnalyze through the picker's result listener to handleSelectedImages, then
 * copyImageToAppStorage, then startAiReplyActivity. Each failure is logged, and every failure
 * after a non-empty result also shows a short toast. Apart from the bound activity, nothing is
 * kept between calls.
 */
package com.velroto.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.hjq.toast.Toaster
import com.velroto.app.R
import com.velroto.app.float_.AiReplyActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * 图片选择工具类 - 基于 PictureSelector v3.x 相册选择
 */
class ImageUtils private constructor(private val activity: AppCompatActivity) {

    companion object {
        private const val TAG = "ImageUtils"

        @JvmStatic
        fun create(activity: AppCompatActivity): ImageUtils {
            return ImageUtils(activity)
        }
    }

    /**
     * 打开图片选择并处理
     */
    fun pickImageAndAnalyze() {
        Log.d(TAG, "开始选择图片流程 - 使用 PictureSelector v3")
        
        // 创建选择器样式
        val selectorStyle = createSelectorStyle()
        
        // The chain limits the picker to images in single-selection mode, with GIFs allowed, no
        // camera tile and 4 grid columns. The outcome is delivered later through the listener
        // passed to forResult, not as a return value of this method.
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(selectorStyle)
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(false)
            .isGif(true)
            .setImageSpanCount(4)
            .isPreviewZoomEffect(true)
            .setInjectLayoutResourceListener(object : OnInjectLayoutResourceListener {
                // Codes outside 1 to 3 get 0 instead of a layout id.
                override fun getLayoutResourceId(context: Context, resourceSource: Int): Int {
                    // 1: 选择主页面，2: 预览页面，3: 列表项
                    return when (resourceSource) {
                        1 ->
                            R.layout.ps_custom_fragment_selector
                        2 ->
                            R.layout.ps_custom_fragment_preview
                        3 ->
                            R.layout.ps_custom_item_grid_image
                        else -> 0
                    }
                }
            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // The result may be null or empty; handleSelectedImages handles both cases.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    handleSelectedImages(result)
                }
                
                override fun onCancel() {
                    Log.w(TAG, "用户取消了图片选择")
                }
            })
    }

    /**
     * 创建选择器样式
     */
    private fun createSelectorStyle(): PictureSelectorStyle {
        // Colors are read through the bound activity from app color resources, while the title,
        // cancel and confirm labels are fixed Chinese strings set below.
        val selectorStyle = PictureSelectorStyle()
        
        // 使用预定义颜色资源
        val themeColor = androidx.core.content.ContextCompat.getColor(activity, R.color.app_color_dark_end)  // 纵向渐变结束色
        val toolbarColor = androidx.core.content.ContextCompat.getColor(activity, R.color.app_color_image_toolbar)  // 工具栏背景色
        val textColor = androidx.core.content.ContextCompat.getColor(activity, R.color.white)
        val categoryColor = androidx.core.content.ContextCompat.getColor(activity, R.color.COLOR_T1)  // 类别文字色
        val secondaryTextColor = androidx.core.content.ContextCompat.getColor(activity, R.color.COLOR_T2)  // 次要文字色
        
        // 标题栏样式
        val titleBarStyle = TitleBarStyle()
        titleBarStyle.isHideTitleBar = false
        titleBarStyle.titleBackgroundColor = toolbarColor
        titleBarStyle.titleTextColor = textColor
        // The sizes 18 and 16 are passed as plain ints in whatever unit the style class expects.
        titleBarStyle.titleTextSize = 18
        titleBarStyle.titleDefaultText = "选择图片"
        titleBarStyle.titleCancelText = "取消"
        titleBarStyle.titleCancelTextColor = textColor
        titleBarStyle.titleCancelTextSize = 16
        titleBarStyle.isDisplayTitleBarLine = false
        titleBarStyle.isHideCancelButton = false
        titleBarStyle.previewTitleBackgroundColor = toolbarColor
        selectorStyle.titleBarStyle = titleBarStyle
        
        // 底部导航栏样式
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.bottomNarBarBackgroundColor = toolbarColor
        bottomNavBarStyle.bottomPreviewNarBarBackgroundColor = toolbarColor
        bottomNavBarStyle.bottomPreviewNormalTextColor = textColor
        bottomNavBarStyle.bottomPreviewSelectTextColor = textColor
        bottomNavBarStyle.isCompleteCountTips = false
        selectorStyle.bottomBarStyle = bottomNavBarStyle
        
        // 主要选择样式
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.statusBarColor = toolbarColor
        selectMainStyle.navigationBarColor = toolbarColor
        selectMainStyle.isDarkStatusBarBlack = false
        selectMainStyle.isCompleteSelectRelativeTop = false
        selectMainStyle.selectText = "完成"
        selectMainStyle.selectTextSize = 16
        selectMainStyle.selectTextColor = textColor
        selectMainStyle.selectBackgroundResources = R.drawable.bg_home_target_input_normal
        // The normal-state label is the same text as selectText; only its color differs, using the
        // secondary text color instead of white.
        selectMainStyle.selectNormalText = "完成"
        selectMainStyle.selectNormalTextSize = 16
        selectMainStyle.selectNormalTextColor = secondaryTextColor
        selectMainStyle.isSelectNumberStyle = false
        selectMainStyle.isPreviewSelectNumberStyle = false
        selectMainStyle.selectBackground = R.drawable.picture_checkbox_selector
        selectMainStyle.mainListBackgroundColor = androidx.core.content.ContextCompat.getColor(activity, R.color.app_color_image_list)
        selectMainStyle.adapterItemSpacingSize = 2
        selectorStyle.selectMainStyle = selectMainStyle
        
        return selectorStyle
    }

    /**
     * 处理选择的图片
     */
    private fun handleSelectedImages(result: ArrayList<LocalMedia>?) {
         // Only the first item is read, which fits the SINGLE selection mode set in
         // pickImageAndAnalyze.
         if (!result.isNullOrEmpty()) {
             val media = result[0]
             // Paths are tried in this order: crop, then compressed, then available, then raw. For
             // example, a media item with isCut true but an empty cutPath falls through to
             // compressPath, and if that is also empty it falls through to availablePath.
             val imagePath = when {
                 media.isCut && !media.cutPath.isNullOrEmpty() -> media.cutPath
                 !media.compressPath.isNullOrEmpty() -> media.compressPath
                 !media.availablePath.isNullOrEmpty() -> media.availablePath
                 else -> media.path
             }
             Log.i(TAG, "选中图片路径: $imagePath")

             // The final fallback, media.path, can itself be null or empty, so the path is checked
             // again before copying.
             if (!imagePath.isNullOrEmpty()) {
                 val copiedPath = copyImageToAppStorage(imagePath, activity)
                 if (copiedPath != null) {
                     Log.i(TAG, "图片已复制到应用存储: $copiedPath")
                     startAiReplyActivity(copiedPath)
                 } else {
                     Log.e(TAG, "复制图片失败")
                     Toaster.showShort("保存图片失败，请重试")
                 }
             } else {
                 Log.e(TAG, "图片路径为空")
                 Toaster.showShort("获取图片失败，请重试")
             }
         } else {
             Log.w(TAG, "未选择任何图片")
         }
     }

    /**
    * 将图片从临时路径（如 content://）复制到应用的私有存储区，返回最终的文件路径
    */
    private fun copyImageToAppStorage(sourcePath: String, context: Context): String? {
        // Every exception thrown while opening, reading or writing is caught and turned into null,
        // so callers only need to check for null. The destination name is timestamped in
        // milliseconds and always ends in .jpeg, whatever the source format.
        return try {
            Log.i(TAG, "开始复制图片到应用存储，源路径: $sourcePath")

            // 目标文件放在 filesDir（内部私有目录）
            val destFile = File(context.filesDir, "SelectedImage_${System.currentTimeMillis()}.jpeg")

            // content:// 通过 ContentResolver 读取，其余按文件路径读取
            val inputStream = if (sourcePath.startsWith("content://")) {
                val uri = Uri.parse(sourcePath)
                context.contentResolver.openInputStream(uri)
            } else {
                // 可能是内部路径、缓存路径或 obtained by PictureSelector's cache
                val f = File(sourcePath)
                // A missing or zero-length source is rejected before any destination file is
                // created. This return exits the whole function from inside the try expression.
                if (!f.exists() || f.length() == 0L) {
                    Log.e(TAG, "源文件不存在或为空: $sourcePath")
                    return null
                }
                FileInputStream(f)
            }

            if (inputStream == null) {
                Log.e(TAG, "无法打开输入流: $sourcePath")
                return null
            }

            // use closes both streams even if copyTo throws. copied holds the Long byte count that
            // copyTo returns.
            val copied = inputStream.use { input ->
                FileOutputStream(destFile).use { out -> input.copyTo(out) }
            }
            Log.i(TAG, "图片复制成功: ${destFile.absolutePath}, 大小: $copied bytes")

            // The absolute path becomes the value of the try expression, which is what the
            // function returns on success.
            destFile.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "复制图片失败", e)
            e.printStackTrace()
            null
        }
    }

    /**
     * 启动 AiReplyActivity
     */
    private fun startAiReplyActivity(imagePath: String) {
        try {
            // 在启动前校验文件是否存在
            val f = File(imagePath)
            if (!f.exists() || f.length() <= 0L) {
                Log.e(TAG, "图片文件无效: $imagePath")
                Toaster.showShort("图片文件无效")
                return
            }

            val intent = Intent(activity, AiReplyActivity::class.java).apply {
                // 在新任务中启动；若 Activity 已在栈中，则清除其上方的 Activity
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The copied path is sent with auto-start on and long-shot off. These key strings
                // must match the ones the receiving activity reads.
                putExtra("extra_screenshot_path", imagePath)
                putExtra("extra_auto_start", true)
                putExtra("extra_long_shot", false)
            }
            activity.startActivity(intent)
            Log.d(TAG, "已启动 AiReplyActivity: $imagePath")
        } catch (e: Exception) {
            // startActivity can throw, for example ActivityNotFoundException. The error is caught
            // here so the picker flow ends with a toast instead of a crash.
            Log.e(TAG, "启动 AiReplyActivity 失败", e)
            Toaster.showShort("启动分析页面失败")
        }
    }
}
