/*
 * Switches the bottom tabs of MainActivity. The Fragment helpers forward to MainActivity only when
 * the host activity is one, and do nothing otherwise. Each MainActivity helper swaps its fragment
 * into nav_host_fragment through FragmentUtil.startFragment. The keyboard and target helpers also
 * set TabPages.curernt and the tab icons first.
 */
package com.velroto.app

import androidx.fragment.app.Fragment

import com.velroto.app.pages.TabPages
import com.velroto.utils.FragmentUtil

/**
 * A detached fragment or a host other than MainActivity makes this a no-op.
 */
fun Fragment.goKeyBoard() {//切换到键盘页
    if (this.activity != null) {
        val act = this.activity
        val mainActivity = if (act is MainActivity) act else null
        mainActivity?.goKeyBoard()
    }
}

fun Fragment.goHome() {//切换到首页
    if (this.activity != null) {
        val act = this.activity
        val mainActivity = if (act is MainActivity) act else null
        mainActivity?.goHome()
    }
}

fun Fragment.goMine() {//切换到个人中心页
    if (this.activity != null) {
        val act = this.activity
        val mainActivity = if (act is MainActivity) act else null
        mainActivity?.goMine()
    }
}

fun MainActivity.goKeyBoard() {
    // Icons change only when curernt is not already 1. The fragment is still started on every
    // call.
    val pages = this.uiPages.find { it is TabPages }
    if (pages != null) {
        (pages as TabPages).let { tab ->
            if (tab.curernt != 1) {
                tab.curernt = 1
                binding.tabKeyboard.setImageResource(R.drawable.ic_home_tab_keyboard_selected)
                binding.tabHome.setImageResource(R.drawable.ic_home_tab_home_unselected)
                binding.tabMine.setImageResource(R.drawable.ic_home_tab_mine_unselected)
            }
        }
    }

    FragmentUtil.startFragment(
        keyBoardFragment,
        supportFragmentManager,
        R.id.nav_host_fragment,
        "KeyBoardFragment"
    )
}

fun MainActivity.goTarget() {
    val pages = this.uiPages.find { it is TabPages }
    if (pages != null) {
        (pages as TabPages).let { tab ->
            if (tab.curernt != 1) {
                tab.curernt = 1
                // Target uses the same index 1 and tabKeyboard view as goKeyBoard. A later
                // goKeyBoard while curernt is 1 keeps the target icon.
                binding.tabKeyboard.setImageResource(R.drawable.ic_home_tab_target_selected)
                binding.tabHome.setImageResource(R.drawable.ic_home_tab_home_unselected)
                binding.tabMine.setImageResource(R.drawable.ic_home_tab_mine_unselected)
            }
        }
    }
    // The target fragment is started under the "KeyBoardFragment" tag, the same tag goKeyBoard
    // uses.
    FragmentUtil.startFragment(
        targetFragment,
        supportFragmentManager,
        R.id.nav_host_fragment,
        "KeyBoardFragment"
    )
}

/**
 * Home and mine change neither TabPages.curernt nor any tab icon.
 */
fun MainActivity.goHome() {
    FragmentUtil.startFragment(
        homeFragment,
        supportFragmentManager,
        R.id.nav_host_fragment,
        "HomeFragment"
    )
}

fun MainActivity.goMine() {
    FragmentUtil.startFragment(
        mineFragment,
        supportFragmentManager,
        R.id.nav_host_fragment,
        "MineFragment"
    )
}
