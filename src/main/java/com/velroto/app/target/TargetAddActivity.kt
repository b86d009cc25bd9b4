/*
 * Runs a form that either creates a new person target or edits an existing one, chosen by whether
 * an "entity" extra arrives in the launching intent. In edit mode the saved fields are copied into
 * the widgets and an AI summary is requested. In both modes the avatar list is loaded. Picker
 * dialogs write their choices into the text fields and into the current* fields, and those are
 * what get sent. On submit, create mode sends every field, while edit mode sends only the fields
 * that differ from the saved entity. ViewModel observers then close the screen or show a toast.
 */
package com.velroto.app.target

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
import com.velroto.app.databinding.ActivityPersonTargetAddBinding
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

class TargetAddActivity : BaseActivity() {

    private lateinit var binding: ActivityPersonTargetAddBinding
    override val viewModel: MainViewModel by viewModels()

    override fun setDefaultContentView() {
        binding = ActivityPersonTargetAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Non-null only in edit mode. Back handling, header auto-pick, submit routing and the update
     * diff all branch on it.
     */
    private var editEntity: TargetEntity? = null

    /**
     * Avatar URL to submit. It is set by the header observer, by setEditContent, or by the header
     * picker, whichever runs last.
     */
    private var currentHeader: String? = null

    /**
     * Platforms chosen in the picker. An empty list is sent as null on create.
     */
    private var currentPlatform: List<String> = mutableListOf()
    /**
     * Holds the stored gender value ("Male"/"Female"), not the label shown in sexInput.
     */
    private var currentSex: String? = null
    /**
     * Birth year as a number. The year picker fills it from a string, and setEditContent fills it
     * with toIntOrNull, so a non-numeric stored year leaves it null.
     */
    private var currentYear: Int? = null

    private var isCreateCmd: Boolean = false

    override var needCloseSoftWin: Boolean = true

    override fun initView() {
        super.initView()

        isCreateCmd = intent?.getBooleanExtra("is_create", false) ?: false

        // From API 33 the typed getSerializableExtra overload is used. Older releases cast the
        // untyped result with as?, so a wrong type yields null, which means create mode.
        if (Build.VERSION.SDK_INT >= 33) {
            // 适用于 Android 13 及更高版本
            editEntity = intent?.getSerializableExtra("entity", TargetEntity::class.java)
        } else {
            // 适用于低于 Android 13 的版本
            editEntity = intent?.getSerializableExtra("entity") as? TargetEntity
        }

        // The AI summary is only fetched for an existing target. Its result arrives through the
        // memoryEntity observer.
        editEntity?.let {
            viewModel.getTargetAI(it.target_id)
        }

        // Runs before the TextWatchers below are attached, so filling the fields here does not
        // fire them. That is why setEditContent calls setEditeEnable itself.
        setEditContent()

        // The loading view stays up until the header observer in onObserve dismisses it.
        loading?.show()
        viewModel.getTargetHeaders()

        binding.ibBack.setOnSingleClickListener {

            // Edit mode always asks before leaving. Create mode exits silently only when both name
            // and description are empty, and otherwise shows TargetBackDialog.
            if (editEntity != null) {
                BackTipDialog(
                    this@TargetAddActivity, 0,
                    TargetAddActivitySaveAndFinishOnBack(this@TargetAddActivity),
                    TargetAddActivityDiscardAndFinish(this@TargetAddActivity)
                ).show()
                return@setOnSingleClickListener
            }
            if (TextUtils.isEmpty(binding.nameInput.text) && TextUtils.isEmpty(binding.desInput.text)) {
                finish()
                return@setOnSingleClickListener
            }
            TargetBackDialog(
                this@TargetAddActivity,
                TargetAddActivityFinishOnBackDialogResult(this@TargetAddActivity)
            ).show(supportFragmentManager, "TargetBackDialog")
        }

        binding.header.setOnSingleClickListener {
            // Passes a copy of the current header list, or an empty list if none has loaded yet.
            showHeaders(viewModel.header.value?.toMutableList() ?: mutableListOf())
        }

        binding.btnCloseNameInput.setOnSingleClickListener {
            binding.nameInput.setText("")
        }

        binding.nameInput.setInputType(InputType.TYPE_CLASS_TEXT)
        binding.nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE)

        binding.nameInput.setEnterOrSearchActionListener {
            hideSoftKeyboard(this)
            currentFocus?.clearFocus()
        }

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setNameInput(s)
            }
        })

        binding.desInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                setEditeEnable()

                // Only an exact length of 200 switches to the error background. Any other length
                // uses the selected style.
                if ((s?.length ?: 0) == 200) {
                    binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
                } else {
                    binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
                }
            }
        })

        // Focus raises the right padding from 16dp to 96dp so the counter and clear button fit
        // beside the text. Blur hides both and restores 16dp, even when text is present, until
        // setNameInput runs again.
        binding.nameInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)

                binding.nameInput.setPadding(dp2Px(16, this), 0, dp2Px(96, this), 0)
                binding.nameCountTip.visibility = View.VISIBLE
                binding.btnCloseNameInput.visibility = View.VISIBLE
                binding.nameCountTip.text = "${binding.nameInput.text?.length ?: 0}/24"

                val inputMethodManage =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Requests the keyboard twice: once for this view, then by a forced toggle.
                inputMethodManage?.showSoftInput(v, 0, ResultReceiver(Handler(Looper.getMainLooper())))

                inputMethodManage?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            } else {
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
                binding.nameCountTip.visibility = View.GONE
                binding.btnCloseNameInput.visibility = View.GONE

                binding.nameInput.setPadding(dp2Px(16, this), 0, dp2Px(16, this), 0)
            }
        }

        binding.desInput.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            } else {
                binding.desInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            }
        }

        binding.platformInput.setOnSingleClickListener {
            showPlatformSelect()
        }

        binding.arrowPlatform.setOnSingleClickListener {
            showPlatformSelect()
        }

        binding.sexInput.setOnSingleClickListener {
            showSexSelect()
        }

        binding.arrowSex.setOnSingleClickListener {
            showSexSelect()
        }

        binding.birthInput.setOnSingleClickListener {
            showBirthSelect()
        }

        binding.birthTip.setOnSingleClickListener {
            showBirthSelect()
        }

        binding.yearInput.setOnSingleClickListener {
            showYearSelect()
        }

        binding.yearTip.setOnSingleClickListener {
            showYearSelect()
        }

        binding.mbtiInput.setOnSingleClickListener {
            showMBTISelect()
        }

        binding.mbtiTip.setOnSingleClickListener {
            showMBTISelect()
        }

        binding.edit.setOnSingleClickListener {

            // isSelected acts as the enabled flag, set by setEditeEnable only when name and
            // description are both non-empty. Taps while it is false do nothing.
            if (!binding.edit.isSelected) {
                return@setOnSingleClickListener
            }

            if (editEntity != null) {
                updateTarget()
            } else {
                loading?.show()
                // First create attempt uses forcecreate = false. If the server reports a duplicate
                // name (status -1), showSameTarget repeats this call with forcecreate = true.
                viewModel.postTarget(
                    target_name = binding.nameInput.text.toString(),
                    target_platform = if (currentPlatform.isEmpty()) null else currentPlatform,
                    profile_type = "Person",
                    profile_avatar_url = currentHeader,
                    profile_user_notes = binding.desInput.text.toString(),
                    person_gender = currentSex,
                    person_birth_year = currentYear,
                    person_birth_month_day = binding.birthInput.text?.toString(),
                    person_mbti_type = binding.mbtiInput.text?.toString(),
                    forcecreate = false
                )
            }

        }
    }

    /**
     * Updates the name counter and its styling on every edit. Empty text hides the counter and
     * clear button. For example, 10 characters shows "10/24" in grey, and 24 or more turns the
     * counter red with the error background.
     */
    private fun setNameInput(s: Editable?) {
        if (s.isNullOrEmpty()) {
            binding.nameCountTip.setTextColor(Color.parseColor("#6F6F6F"))
            binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            binding.nameCountTip.visibility = View.GONE
            binding.btnCloseNameInput.visibility = View.GONE

            binding.nameInput.setPadding(dp2Px(16, this), 0, dp2Px(16, this), 0)
        } else {
            binding.nameInput.setPadding(dp2Px(16, this), 0, dp2Px(96, this), 0)
            binding.nameCountTip.visibility = View.VISIBLE
            binding.btnCloseNameInput.visibility = View.VISIBLE

            binding.nameCountTip.text = "${s.length}/24"
            if (s.length >= 24) {
                binding.nameCountTip.setTextColor(Color.parseColor("#FF453A"))
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_error)
            } else {
                binding.nameCountTip.setTextColor(Color.parseColor("#6F6F6F"))
                binding.nameInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
            }
        }

        // Re-evaluates the submit button after every name change.
        setEditeEnable()
    }

    /**
     * Enables submit only when both name and description hold text. The other fields are optional.
     */
    private fun setEditeEnable() {
        //名字不输入
        //对象描述不输入
        if (TextUtils.isEmpty(binding.nameInput.text?.toString())
            || TextUtils.isEmpty(binding.desInput.text?.toString())
        ) {
            binding.edit.setTextColor(Color.parseColor("#B1AEBE"))
            binding.edit.setBackgroundResource(R.drawable.shape_character_bg_uncheck)
            binding.edit.isSelected = false
        } else {
            binding.edit.setTextColor(Color.parseColor("#FFFFFF"))
            binding.edit.setBackgroundResource(R.drawable.shape_character_bg_check)
            binding.edit.isSelected = true
        }
    }

    private fun showSexSelect() {
        // The first lambda resets the field background and the second receives the picked label.
        // The field is styled as selected right after show.
        val dialog = TargetSexDialog(this,
            {
                binding.sexInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            },
            {
                binding.sexInput.setText(it)
                // Maps the display label to the stored value. Any label other than these two
                // clears currentSex to null.
                if (it == "男") {
                    currentSex = "Male"
                } else if (it == "女") {
                    currentSex = "Female"
                } else {
                    currentSex = null
                }
            })

        dialog.show(supportFragmentManager, "TargetSexDialog")
        binding.sexInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
    }

    private fun showBirthSelect() {
        val dialog = TargetBirthDialog(this,
            {
                binding.birthInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            },
            {
                binding.birthInput.setText(it)
            })

        dialog.show(supportFragmentManager, "TargetSexDialog")
        binding.birthInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
    }

    private fun showPlatformSelect() {
        val dialog = TargetPlatformDialog(this,
            {
                binding.platformInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            },
            {
                // Platforms are shown joined with "、". showPlatformSelect later splits the field
                // on the same character to preselect them, so the two must stay in sync.
                binding.platformInput.setText(it.joinToString("、"))

                currentPlatform = it
            })

        // Rebuilds the previous selection from the visible text. For example, "A、B" becomes
        // ["A","B"], and an empty field gives an empty list.
        val data = mutableListOf<String>()
        if (!TextUtils.isEmpty(binding.platformInput.text)) {
            data.addAll(binding.platformInput.text.toString().split("、"))
        }
        dialog.editPlatform = data


        binding.platformInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
        dialog.show(supportFragmentManager, "TargetPlatformDialog")
    }

    private fun showYearSelect() {
        val dialog2 = TargetYearDialog(this,
            {
                binding.yearInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            },
            {
                // Keeps the numeric year for submission alongside the displayed text.
                currentYear = it.toInt()

                binding.yearInput.setText(it)
            })

        binding.yearInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
        dialog2.show(supportFragmentManager, "TargetYearDialog")
    }

    private fun showMBTISelect() {
        val dialog = TargetMBTIDialog(this,
            {
                binding.mbtiInput.setBackgroundResource(R.drawable.bg_home_target_input_normal)
            },
            {
                binding.mbtiInput.setText(it)
            })

        dialog.show(supportFragmentManager, "TargetMBTIDialog")
        binding.mbtiInput.setBackgroundResource(R.drawable.bg_home_target_input_selected)
    }

    override fun onObserve() {
        super.onObserve()
        // Header list arrival ends the loading started in initView.
        viewModel.header.observe(this) {
            loading?.dismiss()

            // In edit mode the saved avatar from setEditContent is kept. In create mode a default
            // is chosen only when the list has at least two entries.
            if (editEntity == null) {
                if ((viewModel.header.value?.size ?: 0) > 1) {
                    // Picks the second-to-last header. For example, with 5 headers, position 3 is
                    // used.
                    val position = viewModel.header.value!!.size - 2
                    currentHeader = viewModel.header.value!![position].avatar_url
                    Glide.with(this).load(viewModel.header.value!![position].avatar_url).into(binding.header)
                }
            }

        }

        // Status codes: -1 means a target with this name exists and prompts a forced create, -2
        // means failure, and any other value counts as success.
        viewModel.postTargetStatus.observe(this) {
            loading?.dismiss()
            if (it == -1) {
                showSameTarget()
            } else if (it == -2) {
                Toaster.show("操作失败")
            } else {
                Toaster.show("创建成功")

                // Records the newly created person target as the current one before closing.
                SPHolder.currentTargetIsPerson = true
                SPHolder.currentPersonTarget = viewModel.postPersonTarget

                finish()
            }

        }

        // Only a true result closes the screen. False or null shows the failure toast and leaves
        // the form open.
        viewModel.updateTargetSuccess.observe(this) {
            loading?.dismiss()
            if (it == true) {
                finish()
            } else {
                Toaster.show("更新失败")
            }

        }

        viewModel.deleteTargetSuccess.observe(this) {
            loading?.dismiss()
            if (it == true) {
                finish()
            } else {
                Toaster.show("删除失败")
            }

        }

        // The AI card is shown only when a non-empty summary exists. Its time label comes from
        // formatDateTime.
        viewModel.memoryEntity.observe(this) {

            if (!it?.data?.semantic_memory?.summary.isNullOrEmpty()) {
                binding.aiLayout.visibility = View.VISIBLE

                binding.aiTip.text = it?.data?.semantic_memory?.summary ?: ""
                binding.aiTipTime.text = formatDateTime(it?.data?.semantic_memory?.last_summarized_ts)
            } else {
                binding.aiLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Turns a timestamp into a relative label by comparing calendar dates, not elapsed hours. For
     * example, a time late on the previous day still gives the "yesterday" label, 3 days gives
     * "3天前", 7 or more gives "MM-dd", and null or empty gives "未知".
     */
    fun formatDateTime(dateTimeStr: String?): String {
        if (!dateTimeStr.isNullOrEmpty()) {
            // 处理原始字符串
            var newDateTimeStr = dateTimeStr

            // Cuts everything from the first '.' so fractional seconds do not break the pattern
            // below. A string that still does not match yyyy-MM-dd'T'HH:mm:ss makes
            // LocalDateTime.parse throw DateTimeParseException.
            if(dateTimeStr.contains(".")){
                var index = -1
                for (i in newDateTimeStr!!.indices) {
                    val c = newDateTimeStr[i].toString()

                    if(c == "."){
                        index = i
                        break
                    }
                }
                newDateTimeStr = newDateTimeStr!!.substring(0, index)
            }

            // 定义输入格式
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            // 解析日期时间字符串
            val dateTime = LocalDateTime.parse(newDateTimeStr, formatter)

            // 获取当前日期时间
            val now = LocalDateTime.now()

            // 计算今天、昨天、以及时间差
            val daysDifference = ChronoUnit.DAYS.between(dateTime.toLocalDate(), now.toLocalDate())

            // Checks run in order, so a negative difference (a date after today) is caught before
            // the under-7 branch.
            return when {
                daysDifference < 0 -> "未来的时间"
                daysDifference == 0L -> "今天"
                daysDifference == 1L -> "昨天"
                daysDifference < 7 -> "$daysDifference" + "天前"
                else -> dateTime.format(DateTimeFormatter.ofPattern("MM-dd"))
            }
        } else {
            return "未知"
        }
    }

    private fun showSameTarget() {
        // Shown only after a -1 status. Confirming resends the same form data with forcecreate =
        // true.
        val dialog = TargetExistDialog(this@TargetAddActivity) {
            loading?.show()

            viewModel.postTarget(
                target_name = binding.nameInput.text.toString(),
                target_platform = if (currentPlatform.isEmpty()) null else currentPlatform,
                profile_type = "Person",
                profile_avatar_url = currentHeader,
                profile_user_notes = binding.desInput.text.toString(),
                person_gender = currentSex,
                person_birth_year = currentYear,
                person_birth_month_day = binding.birthInput.text?.toString(),
                person_mbti_type = binding.mbtiInput.text?.toString(),
                forcecreate = true
            )
        }

        // The prompt quotes the current name twice.
        dialog.title = "已存在名为‘${binding.nameInput.text}’的联系人档案。您是要为另一位‘${binding.nameInput.text}’创建新档案吗？"
        dialog.show(supportFragmentManager, "TargetExistDialog")
    }

    private fun showHeaders(headers: MutableList<HeaderResponseEntity.HeaderEntity>?) {
        // A null selection leaves the current avatar untouched.
        val dialog = TargetHeaderDialog(this, 0, headers ?: mutableListOf(), true) {
            if (it != null) {

                Glide.with(this).load(it.avatar_url).into(binding.header)
                currentHeader = it.avatar_url
            }

        }
        dialog.show()
    }

    private fun setEditContent() {
        // Does nothing in create mode. In edit mode it retitles the screen, shows the delete
        // button and copies every saved field into the form.
        editEntity?.apply {
            binding.tvTitle.text = "编辑个人对象"
            binding.edit.text = "编辑"
            binding.typeTip.visibility = View.VISIBLE
            binding.btnDelete.visibility = View.VISIBLE

            binding.nameInput.setText(target_name ?: "")
            binding.desInput.setText(target_profile_data?.static_profile?.user_notes ?: "")
            binding.platformInput.setText(target_platform?.joinToString("、"))

            // Reverse of the mapping in showSexSelect. A missing or other gender displays "未知",
            // while currentSex keeps the raw stored value.
            val textSex = when (target_profile_data?.person_meta?.gender ?: "") {
                "Male" -> "男"
                "Female" -> "女"
                else -> "未知"
            }

            binding.sexInput.setText(textSex)
            currentSex = target_profile_data?.person_meta?.gender
            // A stored year that is not numeric becomes null, so updateTarget will see it as
            // changed against the stored string.
            currentYear = target_profile_data?.person_meta?.birth_year?.toIntOrNull()
            binding.birthInput.setText(target_profile_data?.person_meta?.birth_month_day ?: "")
            binding.yearInput.setText(target_profile_data?.person_meta?.birth_year ?: "")
            binding.mbtiInput.setText(target_profile_data?.person_meta?.mbti_type ?: "")

            Glide.with(this@TargetAddActivity).load(target_profile_data?.static_profile?.avatar_url).into(binding.header)

            currentHeader = target_profile_data?.static_profile?.avatar_url

            // Delete is only wired here, so it exists only in edit mode.
            binding.btnDelete.setOnSingleClickListener {
                showDeleteDialog()
            }

            // Needed because the TextWatchers are not yet attached when this runs, so the button
            // state must be set directly.
            setEditeEnable()
        }
    }

    private fun showDeleteDialog() {
        DeleteTipDialog(
            this@TargetAddActivity,
            0,
            {
                loading?.show()
                // Falls back to id 0 if the entity is missing.
                viewModel.deleteTarget(editEntity?.target_id ?: 0)
            },
            TargetAddActivityDeleteDialogBackNoOp
        ).show()
    }

    internal var needFinish: Boolean = false

    /**
     * Compares each form value with the saved entity and sends only what differs, with unchanged
     * fields passed as null. The name is always sent. If nothing differs, a toast is shown and no
     * request is made.
     */
    fun updateTarget() {
        //判断是否更新

        var isChangeName = false
        var nameValue = ""

        var isChangeAvatarUrl = false
        var avatarUrl = ""

        var isChangeUserNotes = false
        var userNotes = ""

        var isChangeTargetPlatform = false
        var targetPlatform: List<String>? = null

        var isChangeGender = false
        var gender: String? = null

        var isChangeBirthMonthDay = false
        var birthMonthDay = ""

        var isChangeBirthYear = false
        var birthYear: Int? = null

        var isChangeMbtiType = false
        var mbtiType = ""

        //判断是否更新
        if (editEntity?.target_name != binding.nameInput.text?.toString()) {
            // Null and empty count as different here. For example, a stored null name against an
            // empty field is treated as changed.
            isChangeName = true
            nameValue = binding.nameInput.text?.toString() ?: ""
        }

        if (editEntity?.target_profile_data?.static_profile?.avatar_url != currentHeader) {
            isChangeAvatarUrl = true
            avatarUrl = currentHeader ?: ""
        }

        if (editEntity?.target_profile_data?.static_profile?.user_notes != binding.desInput.text?.toString()) {
            isChangeUserNotes = true
            userNotes = binding.desInput.text?.toString() ?: ""
        }

        // Duplicates and order are ignored. For example, ["B","A","A"] and ["A","B"] compare equal
        // after distinct and sorted.
        val newPlatform = currentPlatform.distinct().sorted()
        val oldPlatform = editEntity?.target_platform?.distinct()?.sorted()

        if (newPlatform != oldPlatform) {
            // A changed platform list is only sent when it is non-empty.
            if (currentPlatform.isNotEmpty()) {
                isChangeTargetPlatform = true
                targetPlatform = currentPlatform
            }
        }

        if (currentSex != editEntity?.target_profile_data?.person_meta?.gender) {
            isChangeGender = true
            // An empty or null gender is sent as null.
            gender = if ((currentSex ?: "").isEmpty()) null else currentSex ?: ""
        }

        if (editEntity?.target_profile_data?.person_meta?.birth_month_day != binding.birthInput.text?.toString()) {
            isChangeBirthMonthDay = true
            birthMonthDay = binding.birthInput.text?.toString() ?: ""
        }

        // Compares as strings. For example, currentYear 1990 equals a stored "1990", while a null
        // year against a stored null is unchanged.
        if (currentYear?.toString() != editEntity?.target_profile_data?.person_meta?.birth_year) {
            isChangeBirthYear = true
            // A year of 0 or null is sent as null.
            birthYear = if ((currentYear ?: 0) == 0) null else currentYear
        }

        if (editEntity?.target_profile_data?.person_meta?.mbti_type != binding.mbtiInput.text?.toString()) {
            isChangeMbtiType = true
            mbtiType = binding.mbtiInput.text?.toString() ?: ""
        }

        // Stops when no flag is set, so the loading view is never shown for a no-op.
        if (!(isChangeName || isChangeAvatarUrl || isChangeUserNotes || isChangeTargetPlatform || isChangeGender
                    || isChangeBirthMonthDay || isChangeBirthYear || isChangeMbtiType)
        ) {
            Toaster.show("无可更新内容")
            return
        }

        loading?.show()

        // The !! holds because the only caller runs this when editEntity is non-null.
        viewModel.updateTarget(
            editEntity?.target_id!!,
            binding.nameInput.text?.toString() ?: "",
            if (isChangeTargetPlatform) targetPlatform else null,
            "Person",
            if (isChangeAvatarUrl) avatarUrl else null,
            if (isChangeUserNotes) userNotes else null,
            if (isChangeGender) gender else null,
            if (isChangeBirthYear) birthYear else null,
            if (isChangeBirthMonthDay) birthMonthDay else null,
            if (isChangeMbtiType) mbtiType else null
        )
    }

}
