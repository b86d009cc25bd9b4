package com.velroto.app.chatbot

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.velroto.app.R
import com.velroto.app.databinding.ActivityCharacterSelectBinding
import com.velroto.base.view.BaseActivity
import com.velroto.repo.EventSseResult
import com.velroto.repo.entity.Master
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CharacterSelectActivity : BaseActivity() {

    private lateinit var binding: ActivityCharacterSelectBinding
    private lateinit var adapter: CharacterStyleAdapter
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private var lastSelectedMasterId: String? = null // 跟踪上次选中的 master ID
    private var mastersList: List<Master> = emptyList() // 缓存的 masters 列表
    private var isChatMode = false

    private var isProcessingMessage = false

    private var currentAIMessage: Message? = null
    private var currentRequestId: String? = null

    private fun showErrorMessage(errorMsg: String) {
        Log.e("CharacterSelectActivity", "Error: $errorMsg")
    }

    private fun doRefresh(doChatStreamResponse: EventSseResult) {
        val receivedId = doChatStreamResponse.id ?: return
        if (receivedId != currentRequestId) {
            if (!isProcessingMessage) {
                Log.w("CharacterSelectActivity", "doRefresh: requestId 不匹配且未在处理消息: $receivedId vs $currentRequestId")
                return
            } else {
                Log.w("CharacterSelectActivity", "doRefresh: ID不匹配但正在处理消息，继续 - current: $currentRequestId, received: $receivedId")
            }
        }

        val content = doChatStreamResponse.content ?: run {
            Log.w("CharacterSelectActivity", "content 为 null")
            return
        }
        if (currentAIMessage == null) {
            Log.e("CharacterSelectActivity", "currentAIMessage 为 null!")
            return
        }

        val isFirstAnswer = currentAIMessage!!.text.isEmpty()
        Log.d("CharacterSelectActivity", "doRefresh - isFirstAnswer: $isFirstAnswer, content: $content, currentText: ${currentAIMessage!!.text}")

        currentAIMessage = if (isFirstAnswer) {
            Log.i("CharacterSelectActivity", "第一次收到回答，隐藏思考内容")
            currentAIMessage!!.copy(
                text = content,
                isThinking = false,
                thinkingText = null
            )
        } else {
            currentAIMessage!!.copy(
                text = currentAIMessage!!.text + content,
                isThinking = false,
                thinkingText = null
            )
        }

        Log.d("CharacterSelectActivity", "更新消息 - text: ${currentAIMessage!!.text}, isThinking: ${currentAIMessage!!.isThinking}, thinkingText: ${currentAIMessage!!.thinkingText}")
        updateLastMessage(currentAIMessage!!)

        if (isFirstAnswer) {
            Log.i("CharacterSelectActivity", "第一次内容到来，滚动到底部")
            scrollToBottomImmediate()
        }
    }

    private fun loadCharacterData() {
        showLoadingState()
        ioScope.launch {
            try {
                val chatbotList = getChatbotRepo().getChatbotList()
                withContext(Dispatchers.Main) {
                    mastersList = chatbotList.masters
                    if (mastersList.isEmpty()) {
                        loadDefaultCharacters()
                    } else {
                        adapter.submitList(mastersList.map { master ->
                            CharacterStyle(
                                id = master.sort_order,
                                name = master.name,
                                description = master.description,
                                iconResource = R.drawable.ic_home_target_ai.toString(),
                                backgroundColor = android.R.color.holo_blue_light,
                                welcomeMessageDefault = master.description
                            )
                        })
                        adapter.updateSelectedPosition(0)
                        updateStartButton()
                        hideLoadingState()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showErrorState()
                }
            }
        }
    }

    private fun loadDefaultCharacters() {
        val characters = listOf(
            CharacterStyle(
                id = 1,
                name = "通用助手",
                description = "智能聊天助手，随时为您服务",
                iconResource = R.drawable.ic_home_target_ai.toString(),
                backgroundColor = android.R.color.holo_blue_light,
                welcomeMessageDefault = "你好！我是智能聊天助手，有什么可以帮助你的吗？"
            )
        )
        adapter.submitList(characters)
        adapter.updateSelectedPosition(0)

        // Scroll to the first card once laid out, then refresh the selection and card scales
        binding.recyclerCharacters.postDelayed({
            binding.recyclerCharacters.smoothScrollToPosition(0)
            binding.recyclerCharacters.postDelayed({
                updateSelectedItemOnScroll()
            }, 100)
        }, 100)

        updateStartButton()
        hideLoadingState()
    }

    private fun saveSelectedMaster(characterStyle: CharacterStyle) {
        val selectedMaster = mastersList.find { it.sort_order == characterStyle.id }
        selectedMaster?.let { master ->
            val prefs = getSharedPreferences("chatbot_prefs", Context.MODE_PRIVATE)
            prefs.edit().apply {
                putString("selected_master_id", master.id)
                putString("selected_master_name", master.name)
                putString("selected_master_description", master.description)
                putInt("selected_master_llm_config_id", master.llm_config_id)
                putString("selected_master_rag_collection_id", master.rag_collection_id)
                apply()
            }
        }
    }

    private fun updateStartButton() {
        adapter.getSelectedCharacter()
    }

    private fun showLoadingState() {
        binding.layoutLoading.visibility = android.view.View.VISIBLE
        binding.layoutError.visibility = android.view.View.GONE
        binding.recyclerCharacters.visibility = android.view.View.GONE
    }

    private fun hideLoadingState() {
        binding.layoutLoading.visibility = android.view.View.GONE
        binding.recyclerCharacters.visibility = android.view.View.VISIBLE

        if (!isChatMode) {
            binding.sendMessage.postDelayed({
                binding.sendMessage.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager
                imm?.showSoftInput(binding.sendMessage, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }, 200)
        }
    }

    private fun showErrorState() {
        binding.layoutLoading.visibility = android.view.View.GONE
        binding.layoutError.visibility = android.view.View.VISIBLE
        binding.recyclerCharacters.visibility = android.view.View.GONE
    }

    private fun updateSelectedItemOnScroll() {
        val layoutManager = binding.recyclerCharacters.layoutManager as androidx.recyclerview.widget.LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePosition == RecyclerView.NO_POSITION) return

        val recyclerCenterX = binding.recyclerCharacters.width / 2f
        val maxDistance = binding.recyclerCharacters.width / 2f
        var closestPosition = firstVisiblePosition
        var minDistance = Float.MAX_VALUE

        for (position in firstVisiblePosition..lastVisiblePosition) {
            val view = layoutManager.findViewByPosition(position) ?: continue

            val itemCenterX = view.left + view.width / 2f
            val distance = Math.abs(itemCenterX - recyclerCenterX)

            if (distance < minDistance) {
                minDistance = distance
                closestPosition = position
            }

            val distanceRatio = (distance / maxDistance).coerceIn(0f, 1f)
            adapter.updateCardScale(binding.recyclerCharacters, position, distanceRatio)
        }

        val currentSelected = adapter.getSelectedCharacter()
        val currentSelectedPosition = if (currentSelected != null) {
            mastersList.indexOfFirst { it.sort_order == currentSelected.id }
        } else {
            -1
        }

        adapter.updateSelectedPosition(closestPosition)
        updateStartButton()

        val selectedCharacter = adapter.getSelectedCharacter()
        val selectedMaster = selectedCharacter?.let { char ->
            mastersList.find { it.sort_order == char.id }
        }
        if (selectedMaster?.id != null && selectedMaster.id != lastSelectedMasterId && !isChatMode) {
            lastSelectedMasterId = selectedMaster.id
            loadSampleQuestions()
        }
    }

}
