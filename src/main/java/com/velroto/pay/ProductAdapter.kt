/*
 * Binds product rows on a payment screen, each with a title, price and description, optional
 * badges at fixed positions, a discount badge measured against a reference daily price, and a
 * highlight for the chosen product. Callers set currentId and currentPriceDayly, which are read
 * only while binding, so a change shows only in rows bound after it.
 */
package com.velroto.pay

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.velroto.repo.entity.ProductEntityItem
import com.velroto.utils.dp2Px
import com.velroto.widget.CountView

/**
 * hot shows the hot badge on the first row and uses the larger title margin on every row. bestDeal
 * shows the best-deal badge on the fourth row.
 */
class ProductAdapter(val hot: Boolean = false, val bestDeal: Boolean = false) :
    BaseQuickAdapter<ProductEntityItem, QuickViewHolder>() {

    /**
     * Id of the highlighted product; the default of -1 matches no item unless an item's id is -1.
     */
    var currentId = -1
    /**
     * Reference price per day, held as a whole number; a value of zero or below hides the discount
     * badge on every row.
     */
    var currentPriceDayly = -1

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ProductEntityItem?,
    ) {
        holder.getView<TextView>(R.id.title).text = item!!.title.toString()
        holder.getView<TextView>(R.id.price).text = item.price.toString()
        holder.getView<TextView>(R.id.product_info_tip).text = item.description.toString()
        // Both badge visibilities are set on every bind, because a recycled holder keeps whatever
        // an earlier row left.
        if (hot && position == 0) {
            holder.getView<ImageView>(R.id.img_hot).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.img_hot).visibility = View.GONE
        }
        if (bestDeal && position == 3) {
            holder.getView<ImageView>(R.id.img_best_deal).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.img_best_deal).visibility = View.GONE
        }

        // Daily price is the price string parsed as a float and divided by duration_days; a
        // non-numeric price or zero days gives 0, which hides the discount.
        val actualPriceDaily = if (item.duration_days > 0) {
            val priceValue = item.price.toFloatOrNull()
            if (priceValue != null) priceValue / item.duration_days else 0f
        } else 0f
        val finalPriceDayly = currentPriceDayly.toFloat()

        // 调试日志：详细输出价格计算过程
        Log.d(
            "计算", "产品: ${item.title}, 价格: ${item.price}, 天数: ${item.duration_days}"
        )
        Log.d("计算", "实际日均价 = ${item.price} / ${item.duration_days} = $actualPriceDaily")
        Log.d("计算", "应该的日均价 (currentPriceDayly) = $finalPriceDayly")

        val countView = holder.getView<CountView>(R.id.countview)

        // A discount shows only when both prices are positive and this product costs less per day.
        // Example: reference 8, price "30" over 4 days gives 7.5 per day, and (8 - 7.5) / 8 * 100
        // = 6.25, which shows as 6.
        if (finalPriceDayly > 0f && actualPriceDaily > 0f && actualPriceDaily < finalPriceDayly) {
            val percent = (finalPriceDayly - actualPriceDaily) / finalPriceDayly * 100f
            // Math.rint rounds a half to the even neighbour, so 12.5 becomes 12 and 13.5 becomes
            // 14.
            val discountPercent = Math.rint(percent.toDouble()).toFloat().toInt()

            Log.d(
                "计算",
                "折扣计算: (($finalPriceDayly - $actualPriceDaily) / $finalPriceDayly) * 100 = $percent% -> $discountPercent% (四舍五入)"
            )

            countView.visibility = View.VISIBLE
            countView.countNumber = discountPercent
        } else {
            Log.d(
                "计算", "不显示折扣: currentPriceDayly=$finalPriceDayly, actualPriceDaily=$actualPriceDaily"
            )
            // Hidden on every other bind so that a recycled row never keeps an earlier badge.
            countView.visibility = View.GONE
        }

        val title = holder.getView<TextView>(R.id.title)
        (title.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = if (hot) {
                21.dp2Px(title.context)
            } else {
                12.dp2Px(title.context)
            }
            title.layoutParams = this
        }
        // The chosen row gets highlight colours and the selected background. Every other row is
        // reset to the normal look, which recycled holders need.
        if (currentId == item.id) {
            holder.getView<TextView>(R.id.title).setTextColor(Color.parseColor("#BDF365"))
            holder.getView<TextView>(R.id.title).paint.color = Color.parseColor("#BDF365")
            holder.getView<TextView>(R.id.price).setTextColor(Color.parseColor("#BDF365"))
            holder.getView<TextView>(R.id.price).paint.color = Color.parseColor("#BDF365")
            holder.getView<TextView>(R.id.price_tip).setTextColor(Color.parseColor("#BDF365"))
            holder.getView<TextView>(R.id.price_tip).paint.color = Color.parseColor("#BDF365")
            holder.getView<TextView>(R.id.product_info_tip).setTextColor(Color.parseColor("#ECEFF3"))
            holder.getView<View>(R.id.product_root).setBackgroundResource(R.drawable.bg_pay_product_item_selected)
        } else {
            holder.getView<TextView>(R.id.title).setTextColor(Color.parseColor("#C5BCFF"))
            holder.getView<TextView>(R.id.title).paint.shader = null
            holder.getView<TextView>(R.id.price).setTextColor(Color.parseColor("#C5BCFF"))
            holder.getView<TextView>(R.id.price).paint.shader = null
            holder.getView<TextView>(R.id.price_tip).setTextColor(Color.parseColor("#C5BCFF"))
            holder.getView<TextView>(R.id.price_tip).paint.shader = null
            holder.getView<TextView>(R.id.product_info_tip).setTextColor(Color.parseColor("#B1AEBE"))
            holder.getView<View>(R.id.product_root).setBackgroundResource(R.drawable.bg_pay_product_item)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): QuickViewHolder {
        // All rows use the item_product layout, whatever the viewType.
        return QuickViewHolder(R.layout.item_product, parent)
    }
}
