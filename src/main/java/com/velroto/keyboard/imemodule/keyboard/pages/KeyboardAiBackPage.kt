/*
 * Turns a screenshot of the current screen into AI reply suggestions inside the keyboard. A
 * capture tap hides the keyboard and opens the capture activity. A screen-capture message for the
 * "keyboard" scene brings the keyboard back and starts either a request or a canned demo. The
 * request uploads the saved image as a multipart part and switches between loading, error and list
 * layouts. The isAiRequest flag blocks overlapping runs and every completion path clears it.
 * onCreate must run before any other method, because binding and mContext are lateinit.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.ScreenCaptureActivity
import com.velroto.keyboard.ScreenCaptureService
import com.velroto.keyboard.databinding.LayoutAiHelpBackBinding
import com.velroto.keyboard.delegate.AISuggestAdapter
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.msg.Message
import com.velroto.msg.register
import com.velroto.msg.sendKeyboardClear
import com.velroto.msg.sendKeyboardDelete
import com.velroto.msg.sendKeyboardHide
import com.velroto.msg.sendKeyboardSend
import com.velroto.msg.sendKeyboardShow
import com.velroto.repo.api.AISuggestionData
import com.velroto.utils.setOnSingleClickListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * AI回复页面
 */
class KeyboardAiBackPage(private val aiSendText: ((String) -> Unit)? = null) {

    /**
     * Not read by any shown code in this class.
     */
    var service: ImService? = null

    private lateinit var binding: LayoutAiHelpBackBinding
    private lateinit var bindingFooter: KeyboardStaticFooter
    private val aiSuggestAdapter = AISuggestAdapter()
    private lateinit var mContext: Context
    /**
     * Set only in the capture handler. It is cleared by the demo timer, the small-file early
     * return, showError and renderSuggestList, so a stuck true value blocks all later captures.
     */
    private var isAiRequest = false
    val ioScope = CoroutineScope(Dispatchers.IO)

    val repo: KeyBoardRepo by lazy { KeyBoardRepo() }

    var showGuideOne: (() -> Unit)? = null
    var hideGuideOne: (() -> Unit)? = null
    var showGuideItem: ((data: AISuggestionData) -> Unit)? = null

    /**
     * Built lazily and registered in onCreate, so capture events reach this page only after
     * onCreate has run.
     */
    private val msg by lazy {
        object : Message() {
            override fun onScreenCapture(scene: String) {
                super.onScreenCapture(scene)
                // Captures started for other scenes are ignored, and goCapture is left untouched
                // for them.
                if (scene != "keyboard") return
                ImService.goCapture = false
                // Drops a second capture event while the previous request or demo is still
                // pending.
                if (isAiRequest) return
                isAiRequest = true
                sendKeyboardShow()
                hideGuideOne?.invoke()
                // Waits 500 ms on the main thread after re-showing the keyboard before the request
                // or demo starts.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (ImService.guideStatus == 1) {
                        mockAiSuggest()
                    } else {
                        requestAiSuggest()
                    }
                }, 500)
            }
        }
    }

    fun onCreate(binding: LayoutAiHelpBackBinding) {
        this.binding = binding
        val context = binding.root.context
        this.mContext = context
        msg.register()
        initSuggestionList()

        // Lottie looks up the images referenced by capture.json under the "images" assets folder.
        binding.btnCapture.imageAssetsFolder = "images"
        binding.btnCapture.setAnimation("capture.json")
        showCapture()
        binding.btnCapture.setOnSingleClickListener {
            // Only the button sets goCapture, and the capture handler resets it; the text link
            // starts a capture without setting it.
            ImService.goCapture = true
            sendKeyboardHide()
            startScreenCapture()
        }
        binding.tvCapture.setOnSingleClickListener {
            sendKeyboardHide()
            startScreenCapture()
        }
        binding.ivDelete.onTouch = {
            sendKeyboardDelete()
        }
        binding.tvClear.setOnSingleClickListener {
            sendKeyboardClear()
        }
        binding.tvSend.setOnSingleClickListener {
            sendKeyboardSend()
        }

        binding.switchLan.setOnSingleClickListener {
            // Opens the system input-method picker so the user can switch keyboards.
            val systemService = mContext.getSystemService(Context.INPUT_METHOD_SERVICE)
            (systemService as InputMethodManager).showInputMethodPicker()
        }
    }

    private fun initSuggestionList() {
        binding.rvSuggest.layoutManager = LinearLayoutManager(mContext)
        binding.rvSuggest.adapter = aiSuggestAdapter
        bindingFooter = KeyboardStaticFooter(mContext)
        bindingFooter.loadText = "更多回复"
        // Load-more calls requestAiSuggest(true), so the full-screen loading view stays hidden
        // while more replies load.
        bindingFooter.onLoadMore = {
            requestAiSuggest(true)
        }
    }

    /**
     * When guideStatus is 1, the screenshot step is skipped and the canned demo runs instead.
     */
    fun startCaptureBtn() {
        if (ImService.guideStatus == 1) {
            mockAiSuggest()
        } else {
            sendKeyboardHide()
            startScreenCapture()
        }
    }

    /**
     * After 1.5 s, shows four fixed suggestions. Only the first is handed to showGuideItem, and
     * only if guideStatus is still 1 when the timer fires.
     */
    fun mockAiSuggest() {
        binding.captureLayout.visibility = View.GONE
        binding.aiBackMainLayout.visibility = View.VISIBLE
        startLoading()
        Handler(Looper.getMainLooper()).postDelayed({
            binding.aiBackMainLayout.visibility = View.VISIBLE
            binding.refreshLayout.visibility = View.VISIBLE
            binding.errorLayout.visibility = View.GONE

            val data1 = AISuggestionData("1", "无敌真诚", "可以赏个脸嘛(°ー°〃)")
            val data2 = AISuggestionData("2", "诙谐幽默", "可以嘛可以嘛可以嘛，巴拉巴拉巴拉，不答应就一直巴拉巴拉 ")
            val data3 = AISuggestionData("3", "暧昧拉扯", "只是嘴上坏，心里可是暖烘烘的，像刚出炉的爆米花一样热情！怎么样，赏个脸？")
            val data4 = AISuggestionData("4", "贴心暖男", "看你最近心情不好，出去一起溜溜圈？有点担心你")
            val suggestList = listOf(data1, data2, data3, data4)
            aiSuggestAdapter.submitList(suggestList)
            stopLoading()
            isAiRequest = false
            if (ImService.guideStatus == 1) {
                showGuideItem?.invoke(suggestList[0])
            }
        }, 1500)
    }

    /**
     * The view post waits 1000 ms before reading the capture file. A missing file, or one under 20
     * × 1024 = 20480 bytes (for example 15000 bytes), ends the run quietly: loading and load-more
     * are cleared, and no error layout is shown.
     */
    fun requestAiSuggest(isLoadMore: Boolean = false) {
        binding.captureLayout.visibility = View.GONE
        binding.aiBackMainLayout.visibility = View.VISIBLE
        if (!isLoadMore) startLoading()
        binding.root.postDelayed({
            val imagePath = ScreenCaptureService.getScreenCapturePath(mContext)
            val imageFile = File(imagePath)
            if (!imageFile.exists() || imageFile.length() < (20L * 1024L)) {
                stopLoading()
                isAiRequest = false
                binding.refreshLayout.finishLoadMore()
                bindingFooter.finishLoadMore()
                return@postDelayed
            }
            // 准备图片文件
            val imageRequestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), imageFile)
            // The server receives the image under the form field name "file", using the file's own
            // name.
            val imagePart = MultipartBody.Part.createFormData("file", imageFile.name, imageRequestBody)
            ioScope.launch { // 使用IO线程
                // runCatching turns any thrown exception into a failed Result, so network errors
                // end up in showError instead of crashing the coroutine.
                val result = runCatching { repo.requestAiSuggest(imagePart).suggest_chat_response }
                // Views may only be touched on the main thread, so the result is handled there.
                withContext(Dispatchers.Main) {
                    if (isLoadMore) {
                        binding.refreshLayout.finishLoadMore()
                        bindingFooter.finishLoadMore()
                    }
                    result.onSuccess { renderSuggestList(it) }
                        .onFailure { showError(it.message ?: "") }
                }
            }
        }, 1000)
    }

    private fun startLoading() {
        binding.errorLayout.visibility = View.GONE
        binding.loadingRoot.visibility = View.VISIBLE
    }

    /**
     * A null exception message reaches here as an empty string, so only the log shows the
     * difference.
     */
    fun showError(e: String) {
        Log.i("Keyboard", "requestAiSuggest error :$e")
        binding.errorLayout.visibility = View.VISIBLE
        this.stopLoading()
        isAiRequest = false
        binding.refreshLayout.finishLoadMore()
        bindingFooter.finishLoadMore()
    }

    /**
     * When guideStatus is 1, the list must be non-empty because element 0 is read.
     */
    fun renderSuggestList(suggestList: List<AISuggestionData>) {
        binding.aiBackMainLayout.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
        aiSuggestAdapter.submitList(suggestList)
        this.stopLoading()
        isAiRequest = false

        if (ImService.guideStatus == 1) {
            showGuideItem?.invoke(suggestList[0])
        }
    }

    private fun stopLoading() {
        binding.loadingRoot.visibility = View.GONE
    }

    /**
     * Checking isAnimating first keeps repeated calls from restarting the animation.
     */
    private fun showCapture() {
        if (!binding.btnCapture.isAnimating) {
            binding.btnCapture.playAnimation()
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an activity.
     */
    private fun startScreenCapture() {
        val intent = Intent(mContext, ScreenCaptureActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        mContext.applicationContext.startActivity(intent)
    }


    /**
     * Returns the page to its capture-prompt state and hides the suggestion area.
     */
    fun initPage() {
        binding.captureLayout.visibility = View.VISIBLE
        binding.aiBackMainLayout.visibility = View.GONE
    }

    fun onDestroy() {

    }
}
