package com.velroto.keyboard.imemodule.keyboard.pages

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.LayoutImMainBinding
import com.velroto.keyboard.databinding.LayoutImOcrBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.widget.TextSwitcherUtil
import com.velroto.msg.unregister
import com.velroto.repo.api.AISuggestionData
import java.util.concurrent.atomic.AtomicReference

// Page logic for the OCR input view: text switchers, master-mode and style button themes,
// the mock suggestion flow and resource release.
class ImOcrPage(
    private val binding: LayoutImMainBinding
) {

    private lateinit var ocrBinding: LayoutImOcrBinding
    private lateinit var imHelpBackPage: ImHelpBackPage
    private var switcherUtil: TextSwitcherUtil? = null
    private var isMaster = false
    private val uiHandler = Handler(Looper.getMainLooper())

    fun initPage() {
        binding.ocrMain.visibility = View.GONE
        ocrBinding.apply {
            if (rvStyle.isVisible) {
                rvStyle.visibility = View.GONE
                updateStyleButtonBackground(ThemeManager.activeTheme)
            }
        }
        imHelpBackPage.clearListView()
        if(switcherUtil == null){
            switcherUtil =  TextSwitcherUtil()
            switcherUtil!!.initView(ocrBinding.switcher, Handler(Looper.getMainLooper()))
        }
        if(secondSwitcherUtil == null){
            secondSwitcherUtil =  TextSwitcherUtil()
            secondSwitcherUtil!!.initView(ocrBinding.secondSwitcher, Handler(Looper.getMainLooper()),
                textSizeSp = 14f,
                textColorRes = R.color.im_second_loading_tip)
        }
    }

    fun onDestroy() {
        msg.unregister()
        uiHandler.removeCallbacksAndMessages(null)
    }

    private var secondSwitcherUtil: TextSwitcherUtil? = null

    fun startCaptureBtn(){
        if(ImService.guideStatus == 1){
            mockAiSuggest()
        }
    }

    private fun toastSpentPoint(){
        ocrBinding.popSpendPoints.text = "消耗1积分"
        ocrBinding.popSpendPoints.isVisible = true
        uiHandler.postDelayed({
            ocrBinding.popSpendPoints.isVisible = false
        }, 2000)
    }

    //演示消息 测试代码
    fun mockAiSuggest(){
        showPage()
        showLoading()
        Handler(Looper.getMainLooper()).postDelayed({

            val suggestionList = mutableListOf<AISuggestionData>()
            // 构造6组文案对象
            val suggest1 = AISuggestionData(
                suggestId = "1",
                styleTitle = "无敌真诚",
                suggestContent = "行，那我也辞了。咱俩组团去天桥要饭，你负责拿碗，我负责喊口号"
            )

            val suggest2 = AISuggestionData(
                suggestId = "2",
                styleTitle = "诙谐幽默",
                suggestContent = "准了。往那边挪挪，给我腾个地儿"
            )

            val suggest3 = AISuggestionData(
                suggestId = "3",
                styleTitle = "暧昧拉扯",
                suggestContent = "看来是想让我养你啊，但我这只招“吃得少干得多”的家属"
            )

            val suggest4 = AISuggestionData(
                suggestId = "4",
                styleTitle = "贴心暖男",
                suggestContent = "躺平这姿势也有讲究，下次见面你演示一下，我检查标准不标准"
            )

            val suggest5 = AISuggestionData(
                suggestId = "5",
                styleTitle = "贴心暖男",
                suggestContent = "现在的资本家确实狠。不过想当我的咸鱼，还得看你翻身翻得好不好看"
            )

            val suggest6 = AISuggestionData(
                suggestId = "6",
                styleTitle = "贴心暖男",
                suggestContent = "别做梦了，赶紧干完。周末带你去个能真正“躺平”放松的地方"
            )

            suggestionList.add(suggest1)
            suggestionList.add(suggest2)
            suggestionList.add(suggest3)
            suggestionList.add(suggest4)
            suggestionList.add(suggest5)
            suggestionList.add(suggest6)

            imHelpBackPage.clearListView()
            hideLoading()
            if(ImService.guideStatus == 1){
                val uiHandler = Handler(Looper.getMainLooper())
                val i = AtomicReference<Int?>(0)
                val runnable = ImOcrPageMockAiSuggestStreamRunnableClosure1x1(i, suggestionList, this@ImOcrPage, uiHandler)
                uiHandler.post(runnable)
            }
        }, 1500)
    }

    fun releasePage() {
        switcherUtil?.releaseTextSwitcher()
        imHelpThinkPage.release()
        imHelpBackPage.release()
    }

    private fun applyMasterButtonTheme(theme: Theme) {
        if (!::ocrBinding.isInitialized) return
        val oView = ocrBinding
        val context = oView.root.context
        val masterIconRes = if (isMaster) {
            R.drawable.ic_master_selected
        } else {
            R.drawable.ic_master_nomal
        }
        ThemeResourceUtils.getDrawable(context, masterIconRes, theme.isDark)?.let {
            oView.masterBtnIcon.setImageDrawable(it)
        } ?: oView.masterBtnIcon.setImageResource(masterIconRes)

        val masterIconResCollapsed = if (isMaster) {
            R.drawable.ic_master_selected
        } else {
            R.drawable.ic_master_nomal
        }
        ThemeResourceUtils.getDrawable(context, masterIconResCollapsed, theme.isDark)?.let {
            oView.masterBtnCollapsed.setImageDrawable(it)
        } ?: oView.masterBtnCollapsed.setImageResource(masterIconResCollapsed)

        oView.masterBtnText.text = if (isMaster) "大师模式" else "普通模式"
        oView.masterBtnText.setTextColor(
            ThemeResourceUtils.getColor(context, R.color.im_master_btn_text_selected, theme.isDark)
        )
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_master_selected, theme.isDark)?.let {
            oView.masterBtn.background = it
        }
    }

    /** 切换主题(动态切换background) */
    private fun updateStyleButtonBackground(theme: Theme) {
        if (!::ocrBinding.isInitialized) return
        val oView = ocrBinding

        val bgDrawable = ThemeResourceUtils.getDrawable(
            oView.root.context,
            R.drawable.bg_im_master_selected,
            theme.isDark
        )
        bgDrawable?.let {
            oView.styleBtn.background = it
        }
    }
}
