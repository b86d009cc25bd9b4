/*
 * Shows character cards in a RecyclerView, tracks which one is selected and reports nothing back
 * itself, leaving clicks to the onCharacterSelected callback held by the adapter. Selection
 * changes go through updateSelectedPosition, which rebinds the old and new rows so bind animates
 * them to the selected or unselected look. While scrolling, updateCardScale or a ScalePayload sets
 * scale, alpha and elevation straight on a visible card. Both paths use the same end values (scale
 * 1.1 and 1.0, alpha 1.0 and 0.7, elevation 20 and 8), so the two effects meet without a jump.
 */
package com.velroto.app.chatbot

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velroto.app.R

class CharacterStyleAdapter(
    private val onCharacterSelected: (CharacterStyle) -> Unit
) : RecyclerView.Adapter<CharacterStyleAdapter.CharacterViewHolder>() {

    /**
     * Owned by the adapter and replaced wholesale by submitList, so callers' lists are never
     * mutated here.
     */
    private val characters = mutableListOf<CharacterStyle>()
    /**
     * Kept inside characters.indices whenever the list is non-empty, which getSelectedCharacter
     * relies on for its direct index.
     */
    private var selectedPosition = 0

    init {
        // 启用稳定ID以优化RecyclerView性能
        setHasStableIds(true)
    }

    // 获取当前选中的角色
    fun getSelectedCharacter(): CharacterStyle? {
        return if (characters.isNotEmpty()) characters[selectedPosition] else null
    }

    // 更新选中位置
    fun updateSelectedPosition(position: Int) {
        // Out-of-range or unchanged positions are ignored, so no rebind or animation runs for
        // them.
        if (position in characters.indices && position != selectedPosition) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both rows rebind without a payload, so the full onBindViewHolder runs and
            // updateSelectedState animates each to its new state.
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    fun submitList(newCharacters: List<CharacterStyle>) {
        characters.clear()
        characters.addAll(newCharacters)
        // A selection past the end of a shorter new list falls back to 0; on an empty list it
        // stays 0 and getSelectedCharacter returns null.
        if (selectedPosition !in characters.indices) selectedPosition = 0
        notifyDataSetChanged()
    }

    // 轻量级3D效果更新方法，避免整个ViewHolder重绑定
    fun updateCardScale(recyclerView: RecyclerView, position: Int, offsetPercent: Float) {
        if (position in characters.indices) {
            // 根据偏移比例计算缩放和透明度：中心项目缩放1.1、透明度1.0，偏离越远越小
            val scale = 1.1f - 0.1f * offsetPercent
            // With offsetPercent 0 this gives scale 1.1 and alpha 1.0; with 1 it gives 1.0 and
            // 0.7, the same values as the unselected animation.
            val alpha = 1.0f - offsetPercent * 0.3f

            // 直接更新特定位置的ViewHolder，避免整个列表刷新
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            // Rows that are off screen have no holder and are skipped; they get their look from
            // bind when they reappear.
            if (holder is CharacterViewHolder) {
                holder.updateScaleDirect(scale, alpha)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_character_style, parent, false)
        return CharacterViewHolder(view)
    }

    override fun onBindViewHolder(holder: CharacterViewHolder, position: Int) {
        holder.bind(characters[position], position == selectedPosition)
    }

        // 响应3D效果payload更新
        override fun onBindViewHolder(holder: CharacterViewHolder, position: Int, payloads: MutableList<Any>) {
            // An empty payload list means a full change, so super routes it to the two-argument
            // bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // 处理3D效果payload更新
                payloads.forEach { payload ->
                    if (payload is ScalePayload) {
                        // Only scale, alpha and elevation change here; avatar, text and selection
                        // state are left as last bound.
                        holder.updateScale(payload.scale, payload.alpha)
                    }
                }
            }
        }

        // Payload数据类用于3D效果更新
        data class ScalePayload(val scale: Float, val alpha: Float)

    override fun getItemCount() = characters.size

    // 提供稳定ID以优化RecyclerView性能
    override fun getItemId(position: Int): Long {
        // Stable ids come from CharacterStyle.id, so ids within one submitted list should be
        // distinct.
        return characters[position].id.toLong()
    }

        inner class CharacterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val cardCharacter: CardView = itemView.findViewById(R.id.card_character)
            private val ivCharacterAvatar: ImageView = itemView.findViewById(R.id.iv_character_avatar)
            private val tvCharacterName: TextView = itemView.findViewById(R.id.tv_character_name)
            private val tvCharacterDescription: TextView = itemView.findViewById(R.id.tv_character_description)

            fun bind(character: CharacterStyle, isSelected: Boolean) {
                // Converts 150 dp to pixels for the thumbnail, e.g. 300 px at density 2.0.
                val targetSize = (150 * ivCharacterAvatar.context.resources.displayMetrics.density).toInt()
                Glide.with(ivCharacterAvatar.context)
                    .load(character.avatarResId)
                    .transform(SmartThumbnailTransformation(targetSize))
                    .error(R.drawable.ic_chatbot_example_header)
                    .into(ivCharacterAvatar)
                tvCharacterName.text = character.name
                tvCharacterDescription.text = character.description
                
                // 重置动画状态，防止与3D效果冲突
                try {
                    // Cancelling is only attempted while the card is attached to a parent.
                    if (itemView.parent != null) {
                        cardCharacter.animate().cancel()
                    }
                } catch (e: Exception) {
                    // 忽略动画取消异常
                }
                // Runs after the cancel so the new selection animation is not cut short.
                updateSelectedState(isSelected)
            }

            private fun updateSelectedState(isSelected: Boolean) {
                // 根据选中状态设置基础状态，保留一定的选中效果但避免过度突出
                val interpolator = DecelerateInterpolator(1.5f)

                if (isSelected) {
                    // 选中项目：稍微放大，保持与3D效果的协调
                    cardCharacter.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .alpha(1.0f)
                        .setDuration(280)
                        .setInterpolator(interpolator)
                        .withStartAction {
                            // Elevation is set at the start rather than animated, so it jumps
                            // while scale and alpha ease over 280 ms.
                            cardCharacter.cardElevation = 20f
                        }
                        .start()
                } else {
                    // 未选中项目：正常状态，与3D效果协调
                    cardCharacter.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(0.7f)
                        .setDuration(280)
                        .setInterpolator(interpolator)
                        .withStartAction {
                            cardCharacter.cardElevation = 8f
                        }
                        .start()
                }
            }

            // 接收并应用来自payload的scale和alpha
            // 更新卡片的缩放和透明度（避免RecyclerView滚动卡顿）
            fun updateScale(scale: Float, alpha: Float) {
                // 停止之前的动画以避免冲突
                try {
                    if (itemView.parent != null) {
                        cardCharacter.animate().cancel()
                    }
                } catch (e: Exception) {
                    // 忽略动画取消异常
                }

                // Values are set at once with no animation, so repeated calls during a scroll take
                // effect frame by frame.
                cardCharacter.scaleX = scale
                cardCharacter.scaleY = scale
                cardCharacter.alpha = alpha

                // 根据缩放调整阴影
                val elevationFactor = (scale - 1.0f) * 120f // 根据缩放调整elevation
                // Scale 1.1 gives 8 + 12 = 20 and scale 1.0 gives 8, matching the selected and
                // unselected elevations.
                cardCharacter.cardElevation = 8f + elevationFactor // 基础elevation + 缩放影响
            }
            // 直接更新ViewHolder，避免动画冲突和卡顿
            fun updateScaleDirect(scale: Float, alpha: Float) {
                // Unlike updateScale, this does not cancel a running animation first, so an
                // animation already in progress can overwrite these values.
                cardCharacter.scaleX = scale
                cardCharacter.scaleY = scale
                cardCharacter.alpha = alpha

                // 根据缩放调整阴影
                val elevationFactor = (scale - 1.0f) * 120f // 根据缩放调整elevation
                cardCharacter.cardElevation = 8f + elevationFactor // 基础elevation + 缩放影响
            }
        }
    }
