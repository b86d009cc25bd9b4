/*
 * Plays a GDTAdSdk rewarded video as soon as the screen is laid out. initView posts
 * triggerRewardAd. That call either shows an ad that is still valid, or sets isLoading and runs
 * loadRewardVideo through ensureSdkStarted, so the SDK is started once and queued loads run after
 * it answers. The listener overrides show the ad on load, clear isLoading on load or error, and
 * report progress in tvStatus.
 */
package com.velroto.task

import android.util.Log
import android.view.View
import com.velroto.base.view.BaseActivity
import com.velroto.task.databinding.ActivityRewardVideoBinding
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.listeners.NegativeFeedbackListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

class RewardVideoActivity : BaseActivity(), RewardVideoADListener {

    companion object {
        private const val TAG = "RewardVideoActivity"
        private const val POS_ID = "YOUR_REWARD_VIDEO_POS_ID"
    }

    private lateinit var binding: ActivityRewardVideoBinding
    private var rewardVideoAD: RewardVideoAD? = null
    /**
     * Set before a load starts and cleared only in onADLoad or onError, so repeated triggers in
     * between are ignored.
     */
    private var isLoading = false
    private var isSdkStarted = false
    private var isSdkStarting = false
    /**
     * Callbacks waiting for the SDK start result, filled by ensureSdkStarted and drained by
     * flushPendingActions.
     */
    private val sdkPendingActions = mutableListOf<() -> Unit>()

    override val canInitWindows: Boolean
        get() = false

    override fun setDefaultContentView() {
        binding = ActivityRewardVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        super.initView()

        binding.loadAdAndShowAdButton.setOnClickListener {
            triggerRewardAd()
        }
        binding.loadAdAndShowAdButton.visibility = View.GONE
        // Posting defers the first load until the view is attached, so loading begins without a
        // tap.
        binding.loadAdAndShowAdButton.post { triggerRewardAd() }
    }

    private fun triggerRewardAd() {
        if (isLoading) return
        binding.tvStatus.text = "正在加载激励视频..."

        val ad = rewardVideoAD
        // An already loaded ad that is still valid is shown again with no new request.
        if (ad != null && ad.isValid) {
            rewardVideoAD?.showAD()
            return
        }

        isLoading = true
        ensureSdkStarted {
            loadRewardVideo()
        }
    }

    private fun loadRewardVideo() {
        // The activity is passed as the listener, so load and playback events arrive in the
        // overrides below, and each call builds a new ad object.
        val ad = RewardVideoAD(this, POS_ID, this, true).apply {
            setNegativeFeedbackListener(object : NegativeFeedbackListener {
                override fun onComplainSuccess() {
                    Log.i(TAG, "用户提交负反馈成功")
                }
            })
            setServerSideVerificationOptions(
                ServerSideVerificationOptions.Builder()
                    .setUserId("liao_user_${System.currentTimeMillis()}")
                    .setCustomData("reward_video")
                    .build()
            )
        }
        ad.loadAD()
        rewardVideoAD = ad
    }

    private fun ensureSdkStarted(onReady: () -> Unit) {
        if (isSdkStarted) {
            onReady()
            return
        }

        sdkPendingActions.add(onReady)
        // While a start is in flight, later callers only queue: two quick calls give one
        // GDTAdSdk.start and two queued actions.
        if (isSdkStarting) {
            return
        }
        isSdkStarting = true

        GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
            override fun onStartSuccess() {
                runOnUiThread {
                    isSdkStarting = false
                    isSdkStarted = true
                    flushPendingActions()
                }
            }

            override fun onStartFailed(e: Exception) {
                runOnUiThread {
                    isSdkStarting = false
                    binding.tvStatus.text = "SDK 启动失败: ${e.message}"
                    Log.e(TAG, "GDTAdSdk start failed", e)
                    // Queued actions still run after a failed start, so a load is attempted and
                    // its error lands in onError, while isSdkStarted stays false and the next call
                    // starts the SDK again.
                    flushPendingActions()
                }
            }
        })
    }

    private fun flushPendingActions() {
        // Copying then clearing lets an action queue new work without altering the list being
        // iterated.
        val actions = sdkPendingActions.toList()
        sdkPendingActions.clear()
        actions.forEach { it.invoke() }
    }

    override fun onADLoad() {
        isLoading = false
        binding.tvStatus.text = "激励视频加载完成"
        // The ad is shown right after loading rather than waiting for a tap.
        rewardVideoAD?.showAD()
    }

    override fun onVideoCached() {
        Log.i(TAG, "onVideoCached")
    }

    override fun onADShow() {
        binding.tvStatus.text = "激励视频展示中"
    }

    override fun onADExpose() {
        Log.i(TAG, "onADExpose")
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        binding.tvStatus.text = "恭喜获得奖励"
        Log.i(TAG, "onReward: $map")
    }

    override fun onADClick() {
        Log.i(TAG, "onADClick")
    }

    override fun onVideoComplete() {
        Log.i(TAG, "onVideoComplete")
    }

    override fun onADClose() {
        Log.i(TAG, "onADClose")
        binding.tvStatus.text = "激励视频已关闭"
    }

    override fun onError(adError: AdError) {
        isLoading = false
        val message = "加载失败：${adError.errorCode}-${adError.errorMsg}"
        binding.tvStatus.text = message
        Log.e(TAG, message)
    }

    override fun onDestroy() {
        super.onDestroy()
        rewardVideoAD = null
    }
}
