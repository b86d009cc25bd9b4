/*
 * Runs the keyboard's AI suggestion panel. showAiList turns off candidates, shows the result area
 * and a loading state, and fetches suggestions on an IO coroutine. It then switches to the main
 * thread to either end loading or show the error layout. onCreate must run first, because it fills
 * the lateinit binding, input view and context, registers the message object, and sets up the
 * suggestion list and its load-more footer. That footer calls back into getRefreshData, which
 * reuses the input text saved by showAiList and marks the request as in flight with isAiRequest.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.Context
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.repo.RepositoryManager
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.databinding.SdkSkbContainerBinding
import com.velroto.keyboard.delegate.AIBeginAdapter
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.service.DecodingInfo
import com.velroto.msg.Message
import com.velroto.msg.register
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeyboardAiPage {

    lateinit var bindingFooter: KeyboardStaticFooter
    lateinit var binding: SdkSkbContainerBinding
    /**
     * Only getRefreshData sets this to true. finishLoading clears it, and so does every outcome of
     * a refresh.
     */
    var isAiRequest = false
    /**
     * Both showAiList and getRefreshData launch their requests here, so the repository call runs
     * off the main thread.
     */
    val ioScope = CoroutineScope(Dispatchers.IO)
    private lateinit var mContext: Context
    private lateinit var inputView: InputView
    private val aiAdapter = AIBeginAdapter()
    private val msg by lazy { object : Message() {} }
    val repo: KeyBoardRepo by lazy {
        RepositoryManager.getInstance().dispatchRepository(KeyBoardRepo::class.java)
    }
    companion object {
        /**
         * Shared by every instance through the companion object. This class never reads or writes
         * it.
         */
        var isAiPage = false
    }

    /**
     * Holds the text from the latest showAiList call, even an empty one, so a later load-more asks
     * about the same input.
     */
    private var currentInputText: String = ""

    /**
     * Call this before any other method, since binding, inputView and mContext are lateinit and
     * are set only here.
     */
    fun onCreate(binding: SdkSkbContainerBinding, inputView: InputView) {
        this.binding = binding
        this.inputView = inputView
        mContext = binding.root.context
        msg.register()
        initAiList()
    }

    fun showAiList(inputText: String) {
        currentInputText = inputText
        // Candidates are turned off before the empty check, so an empty call still disables them
        // while leaving the panel untouched.
        DecodingInfo.setCandidatesAllowed(false)
        if (inputText.isEmpty()) return
        binding.keyboardResultRoot.visibility = View.VISIBLE
        startLoading()
        ioScope.launch {
            // runCatching covers both the request and the main-thread update, so a failure in
            // either one leads to showError on the main thread.
            val aiResult = runCatching {
                val aiList = repo.requestAiSuggestText(inputText)
                withContext(Dispatchers.Main) {
                    // Both branches end loading the same way, so a null or empty response does not
                    // show the error layout.
                    if (aiList?.suggest_chat_response.isNullOrEmpty()) {
                        finishLoading()
                        Log.i("Keyboard", "1111")
                    } else {
                        aiAdapter.submitList(aiList.suggest_chat_response)
                        finishLoading()
                        Log.i("Keyboard", "222222222222")
                    }
                }
            }
            if (aiResult.isFailure) {
                withContext(Dispatchers.Main) {
                    showError()
                }
            }
        }
    }

    /**
     * Undoes showAiList by allowing candidates again and removing the result area.
     */
    fun hideAiList() {
        DecodingInfo.setCandidatesAllowed(true)
        binding.keyboardResultRoot.visibility = View.GONE
    }

    fun showError() {
        // Ends loading first so the loading view and the error view are never visible together.
        finishLoading()
        binding.keyboardErrorLayout.visibility = View.VISIBLE
    }

    fun startLoading() {
        // Hides any earlier error before showing the loading view.
        binding.keyboardErrorLayout.visibility = View.GONE
        binding.keyboardLoadingRoot.visibility = View.VISIBLE
    }

    fun finishLoading() {
        isAiRequest = false
        binding.keyboardLoadingRoot.visibility = View.GONE
    }

    private fun initAiList(){
        binding.keyboardRvSuggest.layoutManager = LinearLayoutManager(mContext)
        binding.keyboardRvSuggest.adapter = aiAdapter
        bindingFooter = KeyboardStaticFooter(mContext)
        bindingFooter.loadText = "更多灵感"
        // Every load-more from the footer starts a refresh request.
        bindingFooter.onLoadMore = {
            getRefreshData()
        }
    }

    private fun getRefreshData(){
        DecodingInfo.setCandidatesAllowed(false)
        // If no text was saved by showAiList, the method ends load-more and returns here, and
        // isAiRequest stays as it was.
        if (currentInputText.isEmpty()) {
            binding.keyboardRefreshLayout.finishLoadMore()
            bindingFooter.finishLoadMore()
            return
        }
        isAiRequest = true
        binding.keyboardErrorLayout.visibility = View.GONE
        ioScope.launch {
            try {
                Log.i("Keyboard", "showAiList start: $currentInputText")
                // second parameter keeps its default value
                val rsp = repo.requestAiSuggestText(currentInputText, isLoadMore = true)
                withContext(Dispatchers.Main) {
                    if (rsp?.suggest_chat_response.isNullOrEmpty()){
                        binding.keyboardRefreshLayout.finishLoadMore()
                        bindingFooter.finishLoadMore()
                        isAiRequest = false
                    }else{
                        aiAdapter.addAll(rsp.suggest_chat_response)
                        binding.keyboardRefreshLayout.finishLoadMore()
                        bindingFooter.finishLoadMore()
                        isAiRequest = false
                    }
                }
            } catch(e: Throwable) {
                Log.i("Keyboard", "showAiList error :${e.message}")
                // The failure path resets the refresh layout, the footer and the flag just as the
                // success path does, so load-more stops whatever the outcome.
                withContext(Dispatchers.Main) {
                    binding.keyboardRefreshLayout.finishLoadMore()
                    bindingFooter.finishLoadMore()
                    isAiRequest = false
                }
            }
        }
    }

    fun initPage() {
    }

    fun onDestroy() {
    }

}
