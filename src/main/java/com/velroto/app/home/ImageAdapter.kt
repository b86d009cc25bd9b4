/*
 * Binds banner entries to image pages for the banner widget. onCreateHolder creates each page as a
 * full-size ImageView, and onBindView fills it through Glide. Every page tap runs the same
 * no-argument callback, so the handler is not told which banner was tapped.
 */
package com.velroto.app.home

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.velroto.repo.entity.BannerBean
import com.velroto.utils.dp2Px
import com.velroto.utils.setOnSingleClickListener
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(
    data: List<BannerBean>?,
    private val itemCLick: () -> Unit
) : BannerAdapter<BannerBean, ImageAdapter.BannerViewHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val container = ImageView(parent.context)
        val parmsTmp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val padding = dp2Px(16, parent.context)
        container.setPadding(padding, 0, padding, 0)
        container.layoutParams = parmsTmp
        // FIT_XY stretches the image to fill the padded area, ignoring its aspect ratio.
        container.scaleType = ImageView.ScaleType.FIT_XY
        return BannerViewHolder(container)

    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean?, position: Int, size: Int) {
        // RoundedCorners takes its radius in pixels, so corners are 60 px on every screen density.
        Glide.with(holder.itemView)
            .load(data?.imageRes)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(60)))
            .into(holder.imageView)

        // 图片点击不处理
        holder.imageView.setOnSingleClickListener {

        }
        // The holder's itemView is the same ImageView as imageView, so both listeners are set on
        // one view.
        holder.itemView.setOnSingleClickListener {
            itemCLick.invoke()
        }
    }

    class BannerViewHolder(var imageView: ImageView) :
        RecyclerView.ViewHolder(imageView)
}
