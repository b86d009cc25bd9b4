/*
 * Runs a chat-style keyboard tutorial. A vertical list starts with three sample lines, and each
 * message sent through ImService's send callback is appended to it. On every resume, after a 100
 * ms delay, it calls ImService.setGuideStatus(1), installs that callback, focuses the input and
 * shows the keyboard. Pause hides the keyboard again, and a local broadcast can close the screen
 * at any time.
 */
package com.velroto.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.velroto.base.view.BaseActivity
import com.velroto.guide.databinding.ActivityGuideKeyboardBinding
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.report.ReportManager
import com.velroto.utils.setOnSingleClickListener

class GuideKeyboardActivity : BaseActivity() {

    companion object {
        const val APP_GUIDE_KEY = "Yk453kjFsdfs0233Kldls14lFfsd_fdse090034"
    }

    lateinit var adapter: GuideImAdapter
    lateinit var binding: ActivityGuideKeyboardBinding

    /**
     * Finishes this screen when the GUIDE_FINISH_ALL local broadcast arrives, so code elsewhere
     * can close it without holding a reference to it.
     */
    val imReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.velroto.app.GUIDE_FINISH_ALL"){
               finish()
            }
        }
    }

    override fun initWindow() {
    }

    override fun setDefaultContentView() {
        binding = ActivityGuideKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Assigns the lateinit adapter that the send callback in onResume later calls addData on, so
     * this must run before that callback fires.
     */
    private fun initImList() {
        adapter = GuideImAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.imList.adapter = adapter
        binding.imList.layoutManager = layoutManager

        val mockDataList = mutableListOf<GuideImBean>()
        mockDataList.add(GuideImBean("我去洗澡了"))
        mockDataList.add(GuideImBean("等等！洗完澡有空吗？我这儿有两张电影票，听说新上映的那部喜剧片超级搞笑，一起去嘛"))
        mockDataList.add(GuideImBean("哈哈哈，想趁机约我看电影？"))

        adapter.addAll(mockDataList)
    }

    override fun initView() {
        super.initView()

        initImList()

        binding.imBtnBack.setOnSingleClickListener { finish() }

        val filter =  IntentFilter()
        filter.addAction("com.velroto.app.GUIDE_FINISH_ALL")
        // Registered in initView and unregistered in onDestroy, so the receiver stays active for
        // the whole activity lifetime, including while paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter)
    }

    override fun onResume() {
        super.onResume()

        val activity = this
        // Posted on the main looper so it runs after onResume returns. The callback appends each
        // sent message and scrolls to itemCount - 1, the newly added last row (4 items gives
        // position 3).
        Handler(Looper.getMainLooper()).postDelayed({

            ImService.setGuideStatus(1)
            ImService.setOnSendGuideMsg { msg,status->
                adapter.addData(GuideImBean(msg))
                binding.imList
                    .smoothScrollToPosition(adapter.itemCount - 1)
            }
            Log.i("ImeService", "start keyboard...... ${ImService.isGuiding()}")

            binding.imInput.requestFocus()
            showKeyboard(activity, binding.imInput)
        }, 100)


        // Paired with onPageEnd in onPause, so each visible period is reported as one
        // tutorial_page span.
        ReportManager.onPageStart("tutorial_page")
    }

    override fun onPause() {
        super.onPause()
        hideSoftKeyboard(this)
        ReportManager.onPageEnd("tutorial_page")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("ImeService", "stop guide font")
        ImService.setOnSendGuideMsg { _, _ -> }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver)
    }


}
