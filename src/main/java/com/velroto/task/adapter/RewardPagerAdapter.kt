/*
 * Feeds ViewPager2 three fixed reward pages, created once per adapter. createFragment and
 * getFragment return the same instances, so outside code gets the same objects the pager hosts.
 */
package com.velroto.task.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.velroto.base.view.BaseFragment
import com.velroto.task.fragment.DailyRewardFragment
import com.velroto.task.fragment.FirstRewardFragment
import com.velroto.task.fragment.InviteRewardFragment

/**
 * 奖励中心 ViewPager 页面适配器。
 *
 * 包含三个奖励分类页签：每日奖励、邀请奖励、首任务奖励。
 */
class RewardPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * The order sets the tab positions: 0 daily, 1 invite, 2 first-task. An index outside 0-2
     * throws IndexOutOfBoundsException.
     */
    private val fragments = listOf<BaseFragment>(
        DailyRewardFragment(),
        InviteRewardFragment(),
        FirstRewardFragment()
    )

    /** 返回奖励页签总数。 */
    override fun getItemCount(): Int = fragments.size

    /**
     * 返回指定索引的奖励 Fragment 实例。
     * @param position 页面索引（0: 每日奖励, 1: 邀请奖励, 2: 首任务奖励）
     * @return 对应的 Fragment
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * 返回指定索引的 Fragment 实例，用于外部直接访问。
     * @param position 页面索引
     * @return 对应的 Fragment
     */
    fun getFragment(position: Int): Fragment = fragments[position]
}
