/*
 * Binds target entries to rows of a themed list in the keyboard, picking each row's look by
 * whether the entry is a menu row and by its target_id or profile type. Each bind reads the row's
 * views through ItemImTargetBinding and applies drawables and colors from ThemeResourceUtils,
 * using the adapter's theme or the global active one. It then sets visibility and click handlers.
 * Clicks reach the host only through the nullable callback properties. applyTheme stores a theme
 * and rebinds every row, and startShakeAnimation is a separate helper for any view.
 */
package com.velroto.keyboard.imemodule.keyboard.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.keyboard.R
import com.velroto.keyboard.databinding.ItemImTargetBinding
import com.velroto.keyboard.imemodule.data.theme.Theme
import com.velroto.keyboard.imemodule.data.theme.ThemeManager
import com.velroto.keyboard.imemodule.keyboard.utils.ThemeResourceUtils
import com.velroto.keyboard.imemodule.utils.setOnSingleClickListener
import com.velroto.repo.SPHolder
import com.velroto.repo.entity.TargetEntity

class ImTargetAdapter() : BaseQuickAdapter<TargetEntity, QuickViewHolder>() {

    /**
     * Host callbacks stay null until assigned, and a null callback makes its click do nothing.
     * onItemClick and the two create callbacks receive the position captured when the row was
     * bound.
     */
    var onItemClick: ((position: Int) -> Unit)? = null
    var onCreatePersonClick: ((position: Int) -> Unit)? = null
    var onCreateGroupClick: ((position: Int) -> Unit)? = null
    var onDeleteClick: ((position: Int) -> Unit)? = null
    /**
     * This receives a fixed 1 or 2 chosen by the row's branch rather than a position, and
     * onDeleteClick is called the same way.
     */
    var onChangeClick: ((position: Int) -> Unit)? = null
    
    // 主题支持
    private var currentTheme: Theme? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TargetEntity?) {
        // The binding is recreated from the item view on every bind, so all row state lives in the
        // views and is rewritten here.
        val binding = ItemImTargetBinding.bind(holder.itemView)
        
        // 获取当前主题（优先使用传入的主题，否则使用全局主题）
        val theme = currentTheme ?: ThemeManager.getActiveTheme()
        // The theme is the one given to applyTheme if any, else ThemeManager's active theme, read
        // again on each bind.
        val context = holder.itemView.context
        
        // 应用主题背景和资源
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_target_type_action, theme.isDark)?.let {
            // These four backgrounds are set before the null check, so a row bound with a null
            // item still gets themed drawables. A null drawable leaves the previous background.
            binding.actionLayout.background = it
        }
        ThemeResourceUtils.getDrawable(context, R.drawable.bg_im_target_select_forground, theme.isDark)?.let {
            binding.select.background = it
        }
        ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_target_type_change, theme.isDark)?.let {
            binding.btnChange.background = it
        }
        ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_target_current_delete, theme.isDark)?.let {
            binding.btnDelete.background = it
        }

        // A null item keeps whatever text, visibility and listeners the recycled view already had.
        if (item == null) {
            return
        }
        // Menu rows are keyed by target_id: 0 is the create row, -1 the default person and -2 the
        // default group. Any other id only gets the root listener below.
        binding.header.setOnClickListener(null)
        binding.header.isClickable = false
        binding.actionLayout.setOnClickListener(null)
        binding.actionLayout.isClickable = false
        if (item.isMenu) {
            // 是菜单
            Glide.with(binding.header).clear(binding.header)
            if (item.target_id == 0) {
                // 新建
                binding.tvName.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_default, theme.isDark))
                // The create row hides the selection mark, the delete button and the type badge,
                // and shows only the change button.
                binding.select.visibility = View.GONE
                binding.btnDelete.visibility = View.GONE
                binding.btnChange.visibility = View.VISIBLE
                binding.type.visibility = View.GONE
                // Whether the create row offers a person or a group comes from the stored SPHolder
                // flag, not from the item.
                if (SPHolder.currentTargetIsPerson) {
                    binding.tvName.text = "新建个人"
                    // 使用ThemeResourceUtils获取资源
                    ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_target_personal, theme.isDark)?.let {
                        binding.header.setImageDrawable(it)
                    }
                    binding.header.setOnSingleClickListener(true) {
                        onCreatePersonClick?.invoke(position)
                    }
                    setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_type_person, theme)
                    // Tapping the action area swaps the badge to the group icon in place and
                    // reports 1. The name and header stay as bound until the list is rebound.
                    binding.actionLayout.setOnSingleClickListener(true) {
                        // 切换
                        binding.select.visibility = View.GONE
                        binding.type.visibility = View.VISIBLE
                        setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_typer_group, theme)
                        binding.btnDelete.visibility = View.GONE
                        binding.btnChange.visibility = View.VISIBLE
                        onChangeClick?.invoke(1)
                    }
                } else {
                    binding.tvName.text = "新建群组"
                    // 使用ThemeResourceUtils获取资源
                    ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_target_group, theme.isDark)?.let {
                        binding.header.setImageDrawable(it)
                    }
                    binding.header.setOnSingleClickListener(true) {
                        onCreateGroupClick?.invoke(position)
                    }
                    setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_typer_group, theme)
                    binding.actionLayout.setOnSingleClickListener(true) {
                        // 切换
                        binding.select.visibility = View.GONE
                        binding.type.visibility = View.VISIBLE
                        setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_type_person, theme)
                        binding.btnDelete.visibility = View.GONE
                        binding.btnChange.visibility = View.VISIBLE
                        // This mirrors the person branch: the badge turns to the person icon and 2
                        // is reported.
                        onChangeClick?.invoke(2)
                    }
                }
            } else if (item.target_id == -1) {
                // 默认人设
                // 使用ThemeResourceUtils获取资源
                ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_default_person_header, theme.isDark)?.let {
                    binding.header.setImageDrawable(it)
                }
                // Default rows show every control. Delete reports 1 for the default person and 2
                // for the default group, while change reports the other value.
                binding.select.visibility = View.VISIBLE
                binding.btnDelete.visibility = View.VISIBLE
                binding.btnChange.visibility = View.VISIBLE
                binding.type.visibility = View.VISIBLE
                setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_type_person, theme)
                binding.tvName.text = item.target_name
                binding.tvName.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_default, theme.isDark))
                binding.btnDelete.setOnSingleClickListener(true) {
                    onDeleteClick?.invoke(1)
                }
                binding.actionLayout.setOnSingleClickListener(true) {
                    onChangeClick?.invoke(2)
                }
            } else if (item.target_id == -2) {
                // 默认群组
                // 使用ThemeResourceUtils获取资源
                ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_default_group_header, theme.isDark)?.let {
                    binding.header.setImageDrawable(it)
                }
                binding.select.visibility = View.VISIBLE
                binding.btnDelete.visibility = View.VISIBLE
                binding.btnChange.visibility = View.VISIBLE
                binding.type.visibility = View.VISIBLE
                setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_typer_group, theme)
                binding.tvName.text = item.target_name
                binding.tvName.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_default, theme.isDark))
                binding.btnDelete.setOnSingleClickListener(true) {
                    onDeleteClick?.invoke(2)
                }
                binding.actionLayout.setOnSingleClickListener(true) {
                    onChangeClick?.invoke(1)
                }
            }
            // An empty handler replaces any item-click handler that a recycled non-menu row left
            // on the root.
            binding.root.setOnSingleClickListener(true) { }
        } else {
            // isSelected only sets the initial state, and later taps toggle the mark in the view
            // without changing the entity.
            if (item.isSelected) {
                binding.select.visibility = View.VISIBLE
                binding.tvName.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_name_selected, theme.isDark))
            } else {
                binding.select.visibility = View.GONE
                binding.tvName.setTextColor(ThemeResourceUtils.getColor(context, R.color.im_target_item_name, theme.isDark))
            }
            binding.tvName.text = item.target_name ?: ""
            binding.type.visibility = View.VISIBLE
            
            // Only the exact type "Person" gets the person placeholder and badge. Any other type,
            // or a missing profile, gets the group look.
            when (item.target_profile_data?.static_profile?.type) {
                "Person" -> {
                    val placeholder = ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_default_person_header, theme.isDark)
                    // The themed placeholder also serves as the error image, so a null or failing
                    // avatar_url still shows a default header.
                    Glide.with(binding.header).load(item.target_profile_data?.static_profile?.avatar_url)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(binding.header)
                    setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_type_person, theme)
                }

                else -> {
                    val placeholder = ThemeResourceUtils.getDrawable(context, R.drawable.ic_im_default_group_header, theme.isDark)
                    Glide.with(binding.header).load(item.target_profile_data?.static_profile?.avatar_url)
                        .placeholder(placeholder)
                        .error(placeholder)
                        .into(binding.header)
                    
                    setBackgroundDrawable(binding.type, context, R.drawable.ic_im_target_typer_group, theme)
                }
            }
            // Non-menu rows never show change or delete, which also hides them on views recycled
            // from menu rows.
            binding.btnChange.visibility = View.GONE
            binding.btnDelete.visibility = View.GONE
            binding.root.setOnSingleClickListener(true) {
                // Tap feedback: the mark shrinks to 0.8 over 100 ms, then toggles and grows back
                // over another 100 ms.
                binding.select.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(100)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        // The toggle only tells INVISIBLE apart from everything else. An
                        // unselected row starts GONE, so its first tap makes the mark INVISIBLE
                        // and its second makes it VISIBLE. A selected row goes from VISIBLE to
                        // INVISIBLE.
                        if (binding.select.visibility == View.INVISIBLE) {
                            binding.select.visibility = View.VISIBLE
                        } else {
                            binding.select.visibility = View.INVISIBLE
                        }
                        binding.select.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .setInterpolator(DecelerateInterpolator())
                            .start()
                    }
                    .start()

                // The header runs its own 100 ms shrink and 100 ms regrow in parallel with the
                // mark.
                binding.header.animate().scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(100)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        binding.header.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .setInterpolator(DecelerateInterpolator())
                            .withEndAction {
                                // The host is notified only after the header's regrow ends, about
                                // 200 ms after the tap.
                                onItemClick?.invoke(position)
                            }
                            .start()
                    }
                    .start()
            }
        }
    }
    
    /**
     * The background is left untouched when ThemeResourceUtils returns null.
     */
    private fun setBackgroundDrawable(view: View, context: Context, resId: Int, theme: Theme) {
        ThemeResourceUtils.getDrawable(context, resId, theme.isDark)?.let {
            view.background = it
        }
    }

    /**
     * 播放左右抖动动画
     */
    fun startShakeAnimation(view: View) {
        // Step i moves to +100 for even i and -100 for odd i, each over 100 ms. The steps are
        // scheduled at i*200 ms, that is 0, 200 and 400 ms.
        val shakeDistance = 100f
        val shakeDuration = 100L
        val shakeCount = 3

        // Clearing any leftover offset makes the shake start from the resting position.
        view.translationX = 0f

        for (i in 0 until shakeCount) {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, if (i % 2 == 0) shakeDistance else -shakeDistance).apply {
                duration = shakeDuration
                interpolator = AccelerateDecelerateInterpolator()
                startDelay = i * shakeDuration * 2
                start()
            }
        }

        // The return to 0 is delayed by shakeCount*shakeDuration*2 = 3*100*2 = 600 ms, which comes
        // after the last step's start at 400 ms.
        view.animate()
            .translationX(0f)
            .setDuration(shakeDuration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setStartDelay(shakeCount * shakeDuration * 2)
            .start()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // viewType is not used, so every row kind inflates the same item_im_target layout.
        return QuickViewHolder(R.layout.item_im_target, parent)
    }
    
    /**
     * 应用主题到Adapter
     */
    fun applyTheme(theme: Theme) {
        // The stored theme overrides ThemeManager's active theme on every later bind, and nothing
        // here sets it back to null.
        this.currentTheme = theme
        // Every row is rebound because each visible row's drawables and colors depend on the
        // theme.
        notifyDataSetChanged() // 刷新列表以应用新主题
    }
    
}
