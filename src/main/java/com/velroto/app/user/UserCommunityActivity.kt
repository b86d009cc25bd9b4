/*
 * Shows a community screen with an image that can be saved. A long press writes the displayed
 * bitmap to a PNG in the app cache and passes that file to save2Media as image/png. The back icon
 * closes the screen.
 */
package com.velroto.app.user

import android.graphics.drawable.BitmapDrawable
import com.velroto.app.databinding.ActivityCommunityBinding
import com.velroto.base.view.BaseActivity
import com.velroto.utils.deleteFile
import com.velroto.utils.save2Media
import com.velroto.utils.saveBitmap
import com.velroto.utils.setOnSingleClickListener
import com.velroto.utils.showToast
import java.io.File

class UserCommunityActivity : BaseActivity() {
    private lateinit var binding: ActivityCommunityBinding

    override fun setDefaultContentView() {
        binding = ActivityCommunityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()
        binding.ivBack.setOnSingleClickListener { finish() }

        binding.image.setOnLongClickListener {
            val filePath: File = File(cacheDir, "images")
            if (!filePath.exists()) {
                filePath.mkdirs()
            }

            val file: File = File(filePath, "community.png")
            // Any earlier copy is deleted, so each long press writes a new file under the same
            // name.
            if (file.exists()) {
                file.deleteFile()
            }
            file.createNewFile()
            val bitmap = (binding.image.drawable as BitmapDrawable).bitmap
            saveBitmap(bitmap, file.absolutePath)
            save2Media(file, "image/png")
            showToast("保存成功")
            // Returning true marks the long click as consumed.
            true
        }
    }
}
