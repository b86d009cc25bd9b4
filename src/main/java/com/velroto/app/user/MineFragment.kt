/*
 * Shows the user's profile page: initView wires each row to its screen, and showUserInfo picks one
 * of three membership cards from the cached user in SPHolder: superuser, VIP, or remaining points.
 * The card and the child-protection label are refreshed on resume, when the fragment is unhidden,
 * and on demand through showInfo, so changes to the cached user made elsewhere show on return. The
 * contact row and two rating-dialog buttons share toServices, which opens a WeChat
 * customer-service chat only when the installed WeChat reports a high enough API level.
 */
package com.velroto.app.user

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.velroto.app.R
import com.velroto.app.databinding.FragmentMineBinding
import com.velroto.base.view.BaseFragment
import com.velroto.guide.GuideActivity
import com.velroto.guide.GuideTalkKeyboardActivity
import com.velroto.pay.ProductActivity
import com.velroto.repo.SPHolder
import com.velroto.utils.MarketUtils
import com.velroto.utils.getVersionName
import com.velroto.utils.isMyKeyboard
import com.velroto.utils.isMyKeyboardEnabled
import com.velroto.utils.setOnSingleClickListener
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MineFragment : BaseFragment() {

    /**
     * Set in onCreateView, and every other method reads it, so none of them may run before the
     * view is created.
     */
    private lateinit var binding: FragmentMineBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        super.initView()
        
        binding.myAccount.setOnClickListener {
            startActivity(Intent(context, AccountActivity::class.java))
        }
        binding.instruction.setOnClickListener {
            // Only a keyboard that is both enabled and currently selected gets the keyboard talk
            // guide; not enabled, or enabled but not selected, both fall back to the general
            // guide.
            if (isMyKeyboardEnabled(requireContext())) {
                if (isMyKeyboard(requireContext())) {
                    startActivity(Intent(context, GuideTalkKeyboardActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), GuideActivity::class.java))
                }
            } else {
                startActivity(Intent(requireContext(), GuideActivity::class.java))
            }
        }
        binding.about.setOnClickListener {
            startActivity(Intent(context, AboutActivity::class.java))
        }
        binding.market.setOnClickListener {
            showMarketRatingDialog()
        }
        binding.contactOnline.setOnSingleClickListener {
            toServices()
        }
        binding.community.setOnSingleClickListener {
            startActivity(Intent(requireContext(), UserCommunityActivity::class.java))
        }
        binding.report.setOnSingleClickListener {
            startActivity(Intent(requireContext(), ReportActivity::class.java))
        }
        binding.minor.setOnSingleClickListener {
            startActivity(Intent(requireContext(), MinorModeActivity::class.java))
        }
        binding.btnPurchase.setOnSingleClickListener {
            startActivity(Intent(requireContext(), ProductActivity::class.java))
        }
        binding.purchaseLayout.setOnSingleClickListener {
            // The whole card is tappable only while the purchase button shows, so for a superuser
            // (button GONE in showUserInfo) tapping the card does nothing.
            if(binding.btnPurchase.isVisible){
                startActivity(Intent(requireContext(), ProductActivity::class.java))
            }
        }

        binding.vipPurchaseLayout.setOnSingleClickListener {
            startActivity(Intent(requireContext(), ProductActivity::class.java))
        }

        // The null-safe check makes a missing cached user count as off, giving an empty
        // description.
        if (SPHolder.user?.childProtection == true) {
            binding.minor.setDesc("已开启")
        } else {
            binding.minor.setDesc("")
        }
        binding.about.setDesc("v${context?.getVersionName()}")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the card on every resume so changes to the cached user made while another screen
        // was open appear on return.
        showUserInfo()
        if (SPHolder.user?.childProtection == true) {
            binding.minor.setDesc("已开启")
        } else {
            binding.minor.setDesc("")
        }
    }

    fun showInfo() {
        // When the fragment is not visible, the refresh is tried once more after one second on the
        // main thread rather than dropped; there is no further retry.
        if (isVisible) {
            showUserInfo()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                showUserInfo()
            }, 1000L) // Delay for 1000 milliseconds
        }
    }

    /**
     * Does nothing when no user is cached, leaving whatever the card last showed. Superuser is
     * checked before VIP, so a user with both flags gets the lifetime card.
     */
    fun showUserInfo() {
        val userInfo = SPHolder.user
        if (userInfo != null) {
            // 显示用户信息
            if (userInfo.isSuperuser) {
                binding.purchaseIcon.visibility = View.VISIBLE

                binding.purchaseTitle.text = "终生会员"
                binding.purchaseTitle.setTextColor(Color.parseColor("#644D00"))
                binding.purchaseTip.text = "终身畅快无限使用全部功能"

                // Hiding the button also turns off the card tap set up in initView.
                binding.btnPurchase.visibility = View.GONE
                binding.purchaseLayout.setBackgroundResource(R.drawable.bg_home_user_super)
            } else {
                if (userInfo.isVip) {
                    binding.purchaseIcon.visibility = View.GONE

                    binding.purchaseTitle.text = "PRO会员"
                    binding.purchaseTitle.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.purchaseTip.text = "PRO会员有效期 至 ${userInfo.membershipExpireAt}"

                    binding.btnPurchase.text = "续购会员"
                    binding.btnPurchase.visibility = View.VISIBLE
                    binding.purchaseLayout.setBackgroundResource(R.drawable.bg_home_user_vip)
                } else {
                    binding.purchaseIcon.visibility = View.GONE

                    // A null remaining count is shown as 0.
                    binding.purchaseTitle.text = "剩余LIAO积分：${userInfo.remainingUsage ?: 0}"
                    binding.purchaseTitle.setTextColor(Color.parseColor("#FFFFFF"))
                    binding.purchaseTip.text = "升级解锁全部功能，无限畅快使用"

                    binding.btnPurchase.text = "立即加入"
                    binding.btnPurchase.visibility = View.VISIBLE
                    binding.purchaseLayout.setBackgroundResource(R.drawable.bg_home_user_normal)
                }
            }
        }
    }

    /**
     * Fires when a show or hide call toggles this fragment, which onResume does not cover; only
     * the change to visible refreshes the card.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.i("ReportManager", "onHiddenChanged")
        if (!isHidden) {
            showUserInfo()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun toServices() {
        val appId = "YOUR_WECHAT_APP_ID" // 填应用AppId
        val wxApi = WXAPIFactory.createWXAPI(context, appId)

        // The chat request is sent only when the installed WeChat's supported API level is at
        // least this value; otherwise the tap does nothing and shows nothing.
        val minimumSupportedWXAPILevel = 671090490
        val supportWXAPILevel = wxApi.wxAppSupportAPI

        if (supportWXAPILevel >= minimumSupportedWXAPILevel) {
            val req = WXOpenCustomerServiceChat.Req()

            req.corpId = "YOUR_CORP_ID"
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"

            wxApi.sendReq(req)
        }
    }

    private fun showMarketRatingDialog() {
        // The dialog's report and service buttons both open the same WeChat chat as the contact
        // row, and the left button opens the app-store review page.
        val dialog = MarketRatingDialog(
            requireContext(),
            onLeftClick = {
                // 跳转到应用市场评分
                MarketUtils.openMarketReviewPage(requireContext())
            },
            onReportClick = {
                // 联系客服
                toServices()
            },
            onServiceClick = {
                // 联系客服
                toServices()
            }
        )
        dialog.show(parentFragmentManager, "MarketRatingDialog")
    }
}
