/*
 * Provides the screen for creating or editing a group-chat target. A serializable "entity" extra
 * selects edit mode, which fills the form from it, requests its AI summary and enables delete;
 * without the extra the form starts empty. Submitting in create mode posts every field with
 * forcecreate false. A -1 result opens a duplicate dialog, which posts the same fields again with
 * forcecreate true. In edit mode only the fields that differ from the entity are sent. Results
 * come back through view-model LiveData observers registered in onObserve, which dismiss the
 * loading view and then either finish the screen or show a toast.
 */
package com.velroto.app.target

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.velroto.app.R
import com.velroto.app.databinding.ActivityGroupTargetAddBinding
import com.velroto.app.keyboard.BackTipDialog
import com.velroto.app.vm.MainViewModel
import com.velroto.base.view.BaseActivity
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.HeaderResponseEntity
import com.velroto.repo.entity.TargetEntity
import com.velroto.utils.dp2Px
import com.velroto.utils.setEnterOrSearchActionListener
import com.velroto.utils.setOnSingleClickListener
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class TargetGroupAddActivity: BaseActivity() {

    /**
     * Reading this before setDefaultContentView assigns it throws
     * UninitializedPropertyAccessException, so every view access must come after that call.
     */
    private lateinit var binding: ActivityGroupTargetAddBinding

    override var needCloseSoftWin: Boolean = true
    override fun setDefaultContentView() {
        binding = ActivityGroupTargetAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override val viewModel: MainViewModel by viewModels()

    /**
     * Non-null means edit mode and null means create mode. The back button, the submit button, the
     * default avatar choice and setEditContent all branch on it.
     */
    private var editEntity: TargetEntity? = null
    private var isCreateCmd = false
    override fun initView() {
        super.initView()
        isCreateCmd = intent?.getBooleanExtra("is_create", false)?:false


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 检查安卓版本是否为Android 13 (API级别33)
            editEntity = intent?.getSerializableExtra("entity", TargetEntity::class.java)
        } else {
            // 对于Android 12及以下版本，确保代码向下兼容
            intent?.getSerializableExtra("entity")?.let {
                // Below API 33 the extra comes back as a plain Serializable. A value of another
                // type is ignored, so editEntity stays null and the screen opens in create mode.
                if (it is TargetEntity) {
                    editEntity = it
                }
            }
        }
        editEntity?.let {
            // Requests the AI memory summary for this target. The memoryEntity observer shows it
            // or hides the AI block.
            viewModel.getTargetAI(it.target_id)
        }
        // Runs before any TextWatcher below is attached, so the text it sets does not trigger
        // setNameInput.
        setEditContent()

        // Stays visible until the header observer fires and dismisses it.
        loading?.show()
        viewModel.getTargetHeaders()

        binding.ibBack.setOnSingleClickListener {
            // Edit mode always asks through BackTipDialog. Create mode asks only when the name
            // field has text; text in the other fields alone lets the screen close at once.
            if (editEntity != null) {
                BackTipDialog(this, 0, confirmCallback = TargetGroupAddActivitySaveOnBack(this),
                    backCallback = TargetGroupAddActivityDiscardAndFinish(this)).show()
            } else {
                if (!TextUtils.isEmpty(binding.nameInput.text)) {
                    TargetBackDialog(this, confirmCallback = TargetGroupAddActivityFinishOnBackDialogResult(this))
                        .show(supportFragmentManager, "TargetBackDialog")
                } else {
                    finish()
                }
            }
        }

        binding.header.setOnSingleClickListener {
            // Falls back to an empty list if the headers have not loaded yet.
            showHeaders(viewModel.header.value?.toMutableList() ?: ArrayList())
        }

        binding.btnCloseNameInput.setOnSingleClickListener {
            binding.nameInput.setText("")
        }
        binding.nameInput.inputType = InputType.TYPE_CLASS_TEXT
        binding.nameInput.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.nameInput.setEnterOrSearchActionListener {
            // Clearing focus sends nameInput into the focus-lost branch below, which hides the
            // counter and the clear button.
            hideSoftKeyboard(this as Activity)
            currentFocus?.clearFocus()
        }
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                setNameInput(s)
            }

        })
        binding.desInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The error background shows only when the length is exactly 200. Any other
                // length, including empty, shows the selected background.
                if ((s?.length ?: 0) == 200) {
                    binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
                } else {
                    binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
                }
            }

        })
        binding.purposeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) == 200) {
                    binding.purposeInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
                } else {
                    binding.purposeInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
                }
            }

        })
        binding.ruleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if ((s?.length ?: 0) == 200) {
                    binding.ruleInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
                } else {
                    binding.ruleInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
                }
            }

        })

        val activity = this
        // On focus gain the right padding widens to 96dp to make room for the "n/24" counter and
        // the clear button, and the soft keyboard is requested. On focus loss both are hidden and
        // the padding returns to 16dp.
        binding.nameInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
                binding.nameInput.setPadding(16.dp2Px(activity), 0, 96.dp2Px(activity), 0)
                binding.nameCountTip.visibility = View.VISIBLE
                binding.btnCloseNameInput.visibility = View.VISIBLE
                // Shows the counter even for an empty field, for example "0/24". Typing afterwards
                // hands control to setNameInput, which hides it again if the text is cleared.
                binding.nameCountTip.text = "${binding.nameInput.text?.length ?: 0}/24"

                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(
                    view,
                    0,
                    ResultReceiver(Handler(Looper.getMainLooper()))
                )
                imm?.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            } else {
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
                binding.nameCountTip.visibility = View.GONE
                binding.btnCloseNameInput.visibility = View.GONE
                binding.nameInput.setPadding(16.dp2Px(activity), 0, 16.dp2Px(activity), 0)
            }
        }
        binding.desInput.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            } else {
                binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            }
        }
        binding.purposeInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.purposeInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            } else {
                binding.purposeInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            }
        }
        binding.ruleInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.ruleInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            } else {
                binding.ruleInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            }
        }

        // The field and its arrow open the same platform dialog.
        binding.platformInput.setOnSingleClickListener {
            showPlatformSelect()
        }
        binding.arrowPlatform.setOnSingleClickListener {
            showPlatformSelect()
        }
        binding.edit.setOnSingleClickListener {
            // isSelected is set only by setEditeEnable, and only when the name is non-empty. A tap
            // with an empty name is ignored.
            if(!binding.edit.isSelected){
                return@setOnSingleClickListener
            }
            if (editEntity != null) {
                updateTarget()
            }else {
                loading?.show()
                // No selected platforms becomes null rather than an empty list. The outcome
                // arrives through postTargetStatus.
                viewModel.postTarget(
                    binding.nameInput.text.toString(),
                    if (currentPlatform.isEmpty()) null else currentPlatform,
                    "GroupChat",
                    currentHeader,
                    binding.desInput.text?.toString(),
                    null,
                    null,
                    null,
                    null,
                    group_purpose = binding.purposeInput.text?.toString(),
                    group_rules = binding.ruleInput.text?.toString(),
                    forcecreate = false
                )
            }
        }
    }

    /**
     * Uses the button's selected flag both as its visual state and as the gate checked by the
     * submit click.
     */
    private fun setEditeEnable() {
        if(!TextUtils.isEmpty(binding.nameInput.text?.toString())){
            binding.edit.setTextColor(Color.WHITE)
            binding.edit.setBackgroundResource(R.drawable.shape_character_bg_check)
            binding.edit.isSelected = true
        }else {
            binding.edit.setTextColor(Color.parseColor("#B1AEBE"))
            binding.edit.setBackgroundResource(R.drawable.shape_character_bg_uncheck)
            binding.edit.isSelected = false
        }
    }

    /**
     * Runs after every name edit. For example, 23 characters shows a grey "23/24", while 24
     * characters shows a red "24/24" with the error background. Either way it ends by
     * re-evaluating the submit button.
     */
    private fun setNameInput(s: Editable?) {
        if (s.isNullOrEmpty()) {
            binding.nameCountTip.setTextColor(Color.parseColor("#6F6F6F"))
            binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            binding.nameCountTip.visibility = View.GONE
            binding.btnCloseNameInput.visibility = View.GONE
            binding.nameInput.setPadding(16.dp2Px(this), 0, 16.dp2Px(this), 0)
        } else {
            binding.nameInput.setPadding(16.dp2Px(this), 0, 96.dp2Px(this), 0)
            binding.nameCountTip.visibility = View.VISIBLE
            binding.btnCloseNameInput.visibility = View.VISIBLE
            binding.nameCountTip.text = "${s.length}/24"
            if (s.length >= 24) {
                binding.nameCountTip.setTextColor(Color.parseColor("#FF453A"))
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
            }else {
                binding.nameCountTip.setTextColor(Color.parseColor("#6F6F6F"))
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            }
        }
        setEditeEnable()
    }

    /**
     * Set only when the platform dialog is confirmed. In edit mode it starts empty even though
     * platformInput already shows the entity's platforms, which is why updateTarget treats an
     * empty list as unchanged.
     */
    private var currentPlatform: MutableList<String> = mutableListOf()
    private fun showPlatformSelect() {
        val dialog = TargetPlatformDialog(this, dismiss = {
            binding.platformInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
        }, confirmCallback = {
            binding.platformInput.setText(it.joinToString("、"))
            currentPlatform = it.toMutableList()
        })
        // Rebuilds the preselection from the displayed text by splitting on "、", the same
        // separator the confirm callback joins with.
        dialog.editPlatform = (
            if (!TextUtils.isEmpty(binding.platformInput.text)) binding.platformInput.text.split("、")
                .toMutableList() else mutableListOf()
        )
        binding.platformInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
        dialog.show(supportFragmentManager, "TargetPlatformDialog")
    }

    /**
     * The avatar URL to submit. It starts as the entity's avatar in edit mode or the last loaded
     * header in create mode, and is replaced by whatever is picked in the header dialog.
     */
    private var currentHeader: String? = null
    override fun onObserve() {
        super.onObserve()
        viewModel.header.observe(this) {
            loading?.dismiss()
            if(editEntity == null){
                // Applies only in create mode and only when headers exist. It takes the last
                // element, so with 5 headers it uses index 4. In edit mode the entity's avatar is
                // kept.
                if(viewModel.header.value != null && viewModel.header.value!!.size > 0){
                    currentHeader = viewModel.header.value!![viewModel.header.value!!.size - 1].avatar_url
                    Glide.with(this).load(currentHeader).into(binding.header)
                }
            }
        }
        viewModel.postTargetStatus.observe(this){
            loading?.dismiss()
            // -1 leads to the duplicate-name dialog and -2 leads to a failure toast. Any other
            // value counts as success: the target is stored in SPHolder as the current group
            // target, the person flag is cleared, and the screen closes.
            if(it == -1){
                showSameTarget()
            }else if(it == -2){
                Toaster.show("操作失败")
            } else {
                Toaster.show("创建成功")
                SPHolder.currentTargetIsPerson = false
                SPHolder.currentGroupTarget = viewModel.postGroupTarget
                finish()
            }
        }

        viewModel.deleteTargetSuccess.observe(this) {
            loading?.dismiss()
            // Only an explicit true finishes the screen. False or null keeps it open with a toast.
            if (it == true) {
                finish()
            } else {
                Toaster.show("删除失败")
            }

        }
        viewModel.updateTargetSuccess.observe(this) {
            loading?.dismiss()
            if (it == true) {
                finish()
            } else {
                Toaster.show("更新失败")
            }
        }
        viewModel.memoryEntity.observe(this) {
            // Hides the AI block when the summary is null or empty. Otherwise it shows the summary
            // with a relative timestamp.
            if(it?.data?.semantic_memory?.summary.isNullOrEmpty()){
                binding.aiLayout.visibility = View.GONE
            } else {
                binding.aiLayout.visibility = View.VISIBLE
                binding.aiTip.text = it?.data?.semantic_memory?.summary?:""
                binding.aiTipTime.text = formatDateTime(it?.data?.semantic_memory?.last_summarized_ts)
            }
        }
    }


    /**
     * Returns a fixed placeholder for a null or empty input. Everything from the first "." onward
     * is dropped, so fractional seconds never reach the parser. Any remaining text that does not
     * match the pattern throws DateTimeParseException, which is not caught here.
     */
    fun formatDateTime(dateTimeStr: String?): String {
        if(dateTimeStr.isNullOrEmpty()){
            return "未知"
        }
        val trimToSecondsDateTimeStr = if (dateTimeStr.contains(".")) {
            dateTimeStr.substring(0, dateTimeStr.indexOf("."))
        } else {
            dateTimeStr
        }

        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val dateTime = LocalDateTime.parse(trimToSecondsDateTimeStr, formatter)
        val now = LocalDateTime.now() // 获取当前时间

        // Counts calendar days, not 24-hour spans. A time of 23:59 on the previous day still
        // counts as 1. For example, 3 days gives the "3天前" form, 7 or more days gives "MM-dd", and
        // a negative count means a future time.
        val daysBetween = ChronoUnit.DAYS.between(dateTime.toLocalDate(), now.toLocalDate()) // 计算天数差

        return when {
            daysBetween < 0 -> "未来的时间"
            daysBetween == 0L -> "今天"
            daysBetween == 1L -> "昨天"
            daysBetween < 7 -> "${daysBetween}天前" // 如果在过去的7天内，返回具体天数
            else -> dateTime.format(DateTimeFormatter.ofPattern("MM-dd")) // 超过7天，返回日期
        }
    }


    /**
     * On confirm it resends exactly the current form values, with forcecreate set to true. The
     * title embeds the current name twice.
     */
    private fun showSameTarget() {
        TargetExistDialog(this, confirmCallback = {
            loading?.show()
            viewModel.postTarget(
                binding.nameInput.text.toString(),
                if (currentPlatform.isEmpty()) null else currentPlatform,
                "GroupChat",
                currentHeader,
                binding.desInput.text?.toString(),
                null,
                null,
                null,
                null,
                group_purpose = binding.purposeInput.text?.toString(),
                group_rules = binding.ruleInput.text?.toString(),
                forcecreate = true
            )
        }).apply {
            title = "已存在名为‘${binding.nameInput.text}’的群聊档案。您是要为另一位‘${binding.nameInput.text}’创建新档案吗？"
        }.show(supportFragmentManager, "TargetExistDialog")
    }

    /**
     * A null selection leaves both the image and currentHeader unchanged.
     */
    private fun showHeaders(headers: MutableList<HeaderResponseEntity.HeaderEntity>?) {
        val dialog = TargetHeaderDialog(this, 0, headers = headers ?: ArrayList(), isPerson = false, confirmCallback = {
            it?.run {
                Glide.with(this@TargetGroupAddActivity).load(avatar_url).into(binding.header)
                currentHeader = avatar_url
            }
        })
        dialog.show()
    }


    /**
     * Runs only in edit mode. Because the TextWatchers are not attached yet, setNameInput never
     * runs for this text, so setEditeEnable is called explicitly at the end to enable the button.
     * The delete listener is also attached only here.
     */
    private fun setEditContent() {
        if (editEntity != null) {
            binding.tvTitle.setText("编辑群聊对象")
            binding.edit.setText("编辑")
            binding.typeTip.visibility = View.VISIBLE
            binding.btnDelete.visibility = View.VISIBLE
            binding.nameInput.setText(editEntity?.target_name ?: "")
            binding.desInput.setText(editEntity?.target_profile_data?.static_profile?.user_notes ?: "")
            binding.platformInput.setText(editEntity?.target_platform?.joinToString("、"))
            binding.purposeInput.setText(editEntity?.target_profile_data?.group_meta?.purpose ?: "")
            binding.ruleInput.setText(editEntity?.target_profile_data?.group_meta?.rules.orEmpty())
            Glide.with(this).load(editEntity?.target_profile_data?.static_profile?.avatar_url)
                .into(binding.header)
            currentHeader = editEntity?.target_profile_data?.static_profile?.avatar_url
            binding.btnDelete.setOnSingleClickListener {
                showDeleteDialog()
            }
            setEditeEnable()
        }
    }

    private fun showDeleteDialog() {
        // A missing target id falls back to 0. The result arrives through deleteTargetSuccess.
        DeleteTipDialog(this, 0, confirmCallback = {
            loading?.show()
            viewModel.deleteTarget(editEntity?.target_id ?: 0)
        }, backCallback = TargetGroupAddActivityDeleteDialogBackNoOp)
            .show()
    }

    /**
     * Compares each field with the loaded entity. Changed fields are sent and unchanged ones are
     * passed as null, except the name, which is always sent. For example, if only the description
     * is edited, the call carries the name and the description, and null for everything else.
     */
    fun updateTarget() {
        val isChangeName = editEntity?.target_name != binding.nameInput.text?.toString()
        val currentName = if (isChangeName) binding.nameInput.text?.toString() else ""

        val isChangeHeader = editEntity?.target_profile_data?.static_profile?.avatar_url != currentHeader
        // The empty-string fallback is never sent, because the call below passes null whenever
        // isChangeHeader is false.
        val headerUrl = if (isChangeHeader) currentHeader ?: "" else ""

        val isChangeDes = editEntity?.target_profile_data?.static_profile?.user_notes != binding.desInput.text?.toString()
        val des = if (isChangeDes) binding.desInput.text?.toString() ?: "" else ""

        val isChangePurpose = editEntity?.target_profile_data?.group_meta?.purpose != binding.purposeInput.text?.toString()
        val purpose  = if (isChangePurpose) binding.purposeInput.text?.toString() ?: "" else ""

        val isChangeRule = editEntity?.target_profile_data?.group_meta?.rules != binding.ruleInput.text?.toString()
        val rule  = if (isChangeRule) binding.ruleInput.text?.toString() ?: "" else ""

        // an emptied platform selection does not count as a change
        val isChangePlatform = editEntity?.target_platform?.distinct()?.sorted() != currentPlatform.distinct().sorted() && currentPlatform.isNotEmpty()
        // Compares distinct sorted lists, so order and repeats are ignored. For example, an entity
        // with [b, a] and a selection of [a, b, a] count as equal, and platform is sent as null.
        val platform = if (isChangePlatform) currentPlatform else null

        // When nothing changed, only a toast appears: no request is made and loading is not shown.
        if (!isChangeName && !isChangeHeader && !isChangeDes && !isChangePurpose && !isChangeRule && !isChangePlatform) {
            Toaster.show("无可更新内容")
        } else {
            // 这里可以执行更新操作
            loading?.show()
            // editEntity is non-null here because the submit click calls updateTarget only in edit
            // mode.
            val target_id = editEntity?.target_id!!
            viewModel.updateTarget(
                target_id,
                binding.nameInput.text?.toString() ?: "",
                platform,
                "GroupChat",
                if (isChangeHeader) headerUrl else null,
                if (isChangeDes) des else null,
                group_purpose = if (isChangePurpose) purpose else null,
                group_rules = if (isChangeRule) rule else null
            )
        }
    }

}
