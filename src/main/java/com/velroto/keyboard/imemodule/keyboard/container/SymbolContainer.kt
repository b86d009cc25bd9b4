package com.velroto.keyboard.imemodule.keyboard.container

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.tabs.TabLayoutMediator
import com.velroto.keyboard.databinding.SdkContainerSymbolsKeyboardBinding
import com.velroto.keyboard.imemodule.adapter.SymbolKeyboardPagerAdapter
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.keyboard.SoftKey
import com.velroto.keyboard.imemodule.prefs.behavior.SymbolMode
import com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton
import com.velroto.keyboard.imemodule.utils.KeyboardLoaderUtil

/**
 * 符号键盘：按类别分页（TabLayout + ViewPager2），每页由 SymbolKeyboardView 画出三排符号键
 * 第三排两侧是“123”与删除键，底栏为返回与删除；点符号即上屏
 */
@SuppressLint("ViewConstructor")
class SymbolContainer(context: Context, inputView: InputView) : InputBaseContainer(context, inputView) {

    private val binding = SdkContainerSymbolsKeyboardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val env = EnvironmentSingleton.getInstance()
        // 三排符号键占键盘高度的 0.734，第三排为其中最后 0.242（见 SymbolKeyboardView）
        binding.vpSymbols.layoutParams.height = (env.skbHeight * 0.734f).toInt()
        binding.llRow3Overlay.layoutParams.height = (env.skbHeight * 0.242f).toInt()
        binding.llBottomBar.layoutParams.height = (env.skbHeight * 0.266f).toInt()
        val sideKeyWidth = (env.skbWidth * (if (env.isCurvedScreen) 0.0962f else 0.0982f) * 1.35f).toInt()
        binding.btnSymbol.layoutParams.width = sideKeyWidth
        binding.btnDeleteOverlay.layoutParams.width = sideKeyWidth

        binding.vpSymbols.adapter = SymbolKeyboardPagerAdapter(context, SYMBOLS, SymbolMode.Symbol) { symbol, _ ->
            inputView.responseKeyEvent(SoftKey(symbol, symbol))
        }
        TabLayoutMediator(binding.tabSymbols, binding.vpSymbols) { tab, position ->
            tab.text = TITLES[position]
        }.attach()

        binding.btnSymbol.setOnClickListener {
            inputView.responseKeyEvent(SoftKey("123", code = SoftKey.KEYCODE_SWITCH, toLayout = KeyboardLoaderUtil.SKB_NUMBER))
        }
        binding.btnDeleteOverlay.setOnClickListener { inputView.responseKeyEvent(DELETE) }
        binding.ivDelete.setOnClickListener { inputView.responseKeyEvent(DELETE) }
        binding.ivReturn.setOnClickListener {
            inputView.responseKeyEvent(SoftKey("返回", code = SoftKey.KEYCODE_BACK_LAYOUT))
        }
    }

    companion object {
        private val DELETE = SoftKey("删除", code = SoftKey.KEYCODE_DELETE)

        private val TITLES = listOf("中文", "英文")

        // 每页 26 个符号：第一、二排各 10 个，第三排 6 个
        private val SYMBOLS: Map<Int, List<String>> = mapOf(
            0 to "，。？！、：；“”‘’（）《》【】…—～·¥@#%&".map { it.toString() },
            1 to ",.?!:;'\"()[]{}<>@#$%&*-+=_".map { it.toString() },
        )
    }
}
