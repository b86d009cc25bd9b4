/*
 * Builds and wires the keyboard's main panel: a three-page pager whose tabs switch between a
 * reply-helper page, an opener page and the text-input keyboard. onCreate must run first, because
 * it assigns the binding, the context and both sub-pages, and every other method reads them. Text
 * produced by either helper page goes through the service's commitText. A window-insets listener
 * stores the navigation-bar height in the shared EnvironmentSingleton and pads both helper pages
 * with it. finishGuide ends the first-run guide and then opens an external app after a short
 * delay.
 */
package com.velroto.keyboard.imemodule.keyboard.pages

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import com.velroto.keyboard.databinding.LayoutAiHelpBackBinding
import com.velroto.keyboard.databinding.LayoutAiHelpHelloBinding
import com.velroto.keyboard.databinding.LayoutKeyboardMainBinding
import com.velroto.keyboard.imemodule.keyboard.InputView
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.service.ImService
import com.velroto.keyboard.imemodule.singleton.EnvironmentSingleton
import com.velroto.keyboard.widget.AutoHeightPager
import com.velroto.keyboard.widget.TabAIBackLayout
import com.velroto.keyboard.widget.TabAIHiLayout
import com.velroto.keyboard.widget.TabAIKeyboardLayout
import com.velroto.msg.sendKeyboardHide
import com.velroto.repo.SPHolder
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener

class KeyboardMainPage(
    val mainService: ImService
) {
   /**
    * Every lateinit field here is assigned only in onCreate, so touching one before that call
    * throws UninitializedPropertyAccessException.
    */
   private lateinit var binding: LayoutKeyboardMainBinding
   lateinit var context: Context
   private lateinit var aiBackBinding: LayoutAiHelpBackBinding
   private lateinit var aiHelloBinding: LayoutAiHelpHelloBinding
   lateinit var keyboardAiBackPage: KeyboardAiBackPage
   lateinit var keyboardHelloPage: KeyboardHelloPage

   private lateinit var mAdapter: TabsAdapter

   // 记录视图的数组
   private val contentViews: MutableList<View> = ArrayList()


   // tabs的标题
   private val mTitles = arrayOf("帮我回", "开场白", "更灵动")


   /**
    * Returns the pager's page index, 0 to 2, which matches the contentViews order.
    */
   fun getCurrentTab(): Int {
      return binding.vp.currentItem
   }

   fun setCurrentTab(current: Int) {
      binding.vp.currentItem = current
   }

   fun onCreate(binding: LayoutKeyboardMainBinding, inputViewInit: (InputView)->Unit) {
      this.binding = binding
      // Each time insets arrive, the two spacer views grow to sit clear of the navigation bar, and
      // they never shrink.
      ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
         EnvironmentSingleton.getInstance().systemNavbarWindowsBottom =
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

         val aiBackLayoutParam = aiBackBinding.navHolder.layoutParams as LinearLayout.LayoutParams
         val aiHelloLayoutParam = aiHelloBinding.navHelloHolder.layoutParams as LinearLayout.LayoutParams


         // For example, a 48px bottom inset at density 2 makes 8dp equal 16px, so a spacer shorter
         // than 32px is set to 32px.
         if (aiBackLayoutParam.height < EnvironmentSingleton.getInstance().systemNavbarWindowsBottom - 8.dp2Px(context)) {
            aiBackLayoutParam.height = EnvironmentSingleton.getInstance().systemNavbarWindowsBottom - 8.dp2Px(context)
            aiBackBinding.navHolder.layoutParams = aiBackLayoutParam
         }
         if (aiHelloLayoutParam.height < EnvironmentSingleton.getInstance().systemNavbarWindowsBottom - 8.dp2Px(context)) {
            aiHelloLayoutParam.height = EnvironmentSingleton.getInstance().systemNavbarWindowsBottom - 8.dp2Px(context)
            aiHelloBinding.navHelloHolder.layoutParams = aiHelloLayoutParam
         }

         // The insets are returned unconsumed, so child views still receive them.
         insets
      }

      binding.btnSetting.setOnSingleClickListener {
         goKeyboardStyle()
      }
      // With three pages and a limit of 2, every page stays within range of the current one, so
      // the pager keeps all three attached.
      binding.vp.offscreenPageLimit = 2


      // Both inflations below and the dp conversions in the insets listener depend on this
      // context.
      context = binding.root.context

      aiBackBinding = LayoutAiHelpBackBinding.inflate(LayoutInflater.from(context))
      aiHelloBinding = LayoutAiHelpHelloBinding.inflate(LayoutInflater.from(context))


      // The lambda routes text from the reply helper into the editor through the service.
      keyboardAiBackPage = KeyboardAiBackPage {
         mainService.commitText(it)
      }.apply {
         setHideGuideOne(HideGuideOneCallback(binding))
         setShowGuideItem(ShowGuideItemCallback(binding, this@KeyboardMainPage))
      }

      keyboardHelloPage = KeyboardHelloPage {
         mainService.commitText(it)
      }

      // The service itself serves as the Context for this container.
      val layout = FrameLayout(mainService)
      val inputView = InputView(context, mainService, layout)


      inputView.setMComposingView(binding.composing)

      // The caller configures the InputView here, before it is added as the third page.
      inputViewInit.invoke(inputView)

      val aiBackView = aiBackBinding.root
      contentViews.add(aiBackView)

      val aiHelloView = aiHelloBinding.root
      contentViews.add(aiHelloView)

      contentViews.add(inputView)


      // create adapter
      mAdapter = TabsAdapter(contentViews)
      binding.vp.adapter = mAdapter

      val tab1 = TabAIBackLayout(context)
      val tab2 = TabAIHiLayout(context)
      val tab3 = TabAIKeyboardLayout(context)

      val tabViews = mutableListOf<View>(tab1, tab2, tab3)

      binding.tabs.setTabs(tabViews)
      // The listener receives the tab views in the order tab2, tab1, tab3, which differs from
      // their display order.
      binding.tabs.mOnTabChangeListener = TabChangeCallback(tab2, tab1, tab3, this, binding)
      // Runs after the adapter is assigned and the tab views are set, so the strip can bind its
      // titles to existing pages.
      binding.tabs.setViewPager(binding.vp, mTitles)
      keyboardAiBackPage.onCreate(aiBackBinding)
      keyboardHelloPage.onCreate(aiHelloBinding, inputView)
   }

   /**
    * Shows the confirm button over a translucent dark cover, and the rest of the guide teardown
    * waits for that button's click.
    */
   fun finishGuide() {
      binding.stageTipBg.visibility = View.GONE
      binding.confirmGuide.visibility = View.VISIBLE
      binding.guideTopCover.visibility = View.VISIBLE
      binding.guideTopCover.setBackgroundColor(Color.parseColor("#99000000"))

      binding.confirmGuide.setOnSingleClickListener {
         // The click clears the guiding flag, persists setting status 3, hides every guide
         // overlay, resets the guide status to 0, hides the keyboard and broadcasts that the guide
         // is complete.
         ImService.guiding = false
         SPHolder.setKeyboardSettingStatus(3)
         binding.confirmGuide.visibility = View.GONE
         binding.guideLayoutStageOne.visibility = View.GONE
         binding.guideTopCover.visibility = View.GONE
         binding.stageTipBg.visibility = View.GONE
         binding.keyboardInputPrepareLayout.visibility = View.GONE
         binding.animationGuideFinish.visibility = View.GONE
         ImService.setGuideStatus(0)
         sendKeyboardHide()

         LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.velroto.app.GUIDE_FINISH_ALL"))

         // After 500 ms on the main looper, the code opens a fixed external launcher activity.
         val handler = Handler(Looper.getMainLooper())
         handler.postDelayed({
            val intent = Intent().apply {
               setComponent(
                  ComponentName(
                     "com.tencent.mm",
                     "com.tencent.mm.ui.LauncherUI"
                  )
               )
               action = Intent.ACTION_VIEW
               addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The activity is started only if some activity resolves the intent, so startActivity
            // never runs for an unresolvable intent.
            if (context.packageManager.queryIntentActivities(intent, 0)
                  .isNotEmpty()
            ) {
               context.startActivity(intent)
            }
         }, 500L)
      }
   }

   /**
    * Serves a fixed list of prebuilt views, and also exposes each view through
    * AutoHeightPager.getView.
    */
   class TabsAdapter(private val views: List<View>) :
      PagerAdapter(),
      AutoHeightPager {
      override fun getCount(): Int {
         return views.size
      }

      /**
       * Each page's key object is its view, so a plain equality check is enough.
       */
      override fun isViewFromObject(v: View, o: Any): Boolean {
         return v == o
      }

      override fun instantiateItem(container: ViewGroup, position: Int): Any {
         container.addView(views[position])
         return views[position]
      }

      override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
         container.removeViewAt(position)
      }

      override fun getView(position: Int): View {
         return views[position]
      }
   }

   fun onDestroy() {
   }

   fun startCaptureBtn() {
      keyboardAiBackPage.startCaptureBtn()
   }


   /**
    * Opens the host app's main activity with the extra default_tab set to keyboard.
    * FLAG_ACTIVITY_NEW_TASK is set because the context belongs to a view, not an activity.
    */
   fun goKeyboardStyle() {
      val intent = Intent().apply {
         setComponent(
            ComponentName(
               "com.velroto.app",
               "com.velroto.app.MainActivity"
            )
         )
         addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
         putExtra("default_tab", "keyboard")
      }
      context.startActivity(intent)
   }

   /**
    * Focuses the input field and places the cursor after the existing text.
    */
   fun showInput(){
      binding.inputPrepare.requestFocus()
      // 光标至于末尾
      if (!binding.inputPrepare.text?.toString().isNullOrEmpty()){
         // For example, the text "abc" puts the cursor at index 3.
         binding.inputPrepare.setSelection(binding.inputPrepare.text.toString().length)
      }
   }
}
