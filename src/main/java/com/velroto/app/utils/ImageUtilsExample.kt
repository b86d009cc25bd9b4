/*
 * Shows the intended use: an activity builds its ImageUtils in onCreate and calls
 * pickImageAndAnalyze from a click handler, so the picker and AiReplyActivity are both driven by
 * this activity.
 */
package com.velroto.app.utils

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity

/**
 * 使用说明：示例代码
 * 
 * 在你的 Activity 中这样使用：
 */
class ImageUtilsExample : AppCompatActivity() {
    
    /**
     * This must be assigned in onCreate before pickImageAndAnalyze runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageUtils: ImageUtils
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 创建 ImageUtils 实例
        imageUtils = ImageUtils.create(this)
    }
    
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            else -> super.onOptionsItemSelected(item)
        }
    }
    
    /**
     * 选择图片按钮点击事件
     */
    private fun onSelectImageClicked() {
        imageUtils.pickImageAndAnalyze()
    }
}

/**
 * 或者直接在任何 Activity 中调用：
 * 
 * ImageUtils.create(this).pickImageAndAnalyze()
 */
