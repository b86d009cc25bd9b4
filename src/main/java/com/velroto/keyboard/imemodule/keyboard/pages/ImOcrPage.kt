package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper
import com.velroto.keyboard.KeyBoardRepo
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIThinkBackLayout
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.repo.api.AISuggestionData
import com.velroto.repo.entity.Role

class ImOcrPage(val service: ImService, private val binding: LayoutImMainBinding) {

    private var isOver = true
    private var isFirstChange = true

    val repo: KeyBoardRepo by lazy(ImOcrPageRepoClosure2)

    lateinit var imHelpThinkPage: ImHelpThinkPage
    internal var imHelpBackPage: ImHelpBackPage? = null

    private val uiHandler = Handler(Looper.getMainLooper())
    private val msg: ImOcrPageMsgClosure2x1 by lazy {
        ImOcrPageMsgClosure2x1(this)
    }

    private var backTabLayout: TabAIBackLayout? = null
    private var thinkBackTabLayout: TabAIThinkBackLayout? = null
    private var mAdapter: TabsAdapter? = null
    private var ocrStyleAdapter: OcrStyleAdapter? = null
    private var isStylePopupShowing: Boolean = false
    private val ocrStyleCacheMap: MutableMap<Int, OcrStyleCache> = LinkedHashMap()

    internal var ocrBinding: LayoutImOcrBinding? = null
    internal var position: Int = 0
    var isMaster = false
    private var switcherUtil: TextSwitcherUtil? = null
    private var secondSwitcherUtil: TextSwitcherUtil? = null
    private var isMasterPopupShowing: Boolean = false
    private var pendingRoleId: Int = 0
    private var pendingRoleName: String = ""
    private var allRoles: List<Role> = emptyList()
    private var stylePopupAdapter: StylePopupAdapter? = null
    private var selectedRoleId = 0
    internal var isMasterExpanded = true
    internal var captureTime: Long = 0L
    private var isFileLoaded = false

    private var showGuideItem: ((AISuggestionData) -> Unit)? = null

    fun isOver(): Boolean {
        return isOver
    }

    fun setOver(isOver: Boolean) {
        this.isOver = isOver
    }

    fun getUiHandler(): Handler {
        return uiHandler
    }

    fun isFileLoaded(): Boolean {
        return isFileLoaded
    }

    fun setFileLoaded(isFileLoaded: Boolean) {
        this.isFileLoaded = isFileLoaded
    }

    fun getShowGuideItem(): ((AISuggestionData) -> Unit)? {
        return showGuideItem
    }

    fun setShowGuideItem(showGuideItem: ((AISuggestionData) -> Unit)?) {
        this.showGuideItem = showGuideItem
    }
}
