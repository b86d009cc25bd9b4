/*
 * Implements the image-loading interface on Glide as one shared object. Every public URL and path
 * method passes into the private loadPath, which builds its options through requestOptions and
 * loads into the view. The public loadRes goes through the private loadRes, which keys each
 * request by resource id and app language. Both private loaders return early when the view or its
 * context is null, so a null view loads nothing.
 */
package com.velroto.utils.imageloader

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.velroto.utils.getAppLocal

object ImageLoader : IImageLoader {

    /**
     * Builds the shared options: center crop plus placeholder and error drawables, then either a
     * circle crop or center crop with rounded corners. roundCorner wins when both it and a radius
     * are set.
     */
    private fun requestOptions(
        roundCorner: Boolean,
        radius: Int,
        placeHolderId: Int?,
        loadingErrorId: Int?
    ): RequestOptions {
        // Null or non-positive ids both collapse to 0; for example, null and -1 each give 0. Only
        // positive resource ids pass through as given.
        val placeHolderId1 = if (placeHolderId == null || placeHolderId <= 0) 0 else placeHolderId
        val loadingErrorId1 = if (loadingErrorId == null || loadingErrorId <= 0) 0 else loadingErrorId
        var options = RequestOptions()
            .centerCrop()
            .placeholder(placeHolderId1)
            .error(loadingErrorId1)
        // Example: loadPathCircle passes roundCorner = true, which gives circleCrop.
        // loadPathRound(view, path, 12) passes false and 12, which gives CenterCrop then
        // RoundedCorners(12). With false and a radius of 0 or less, only the plain centerCrop
        // remains.
        if (roundCorner) {
            options = options.circleCrop()
        } else if (radius > 0) {
            // transform replaces the centerCrop set above, so CenterCrop is listed again to crop
            // the image before its corners are rounded.
            options = options.transform(CenterCrop(), RoundedCorners(radius))
        }

        return options
    }

    private fun loadPath(
        imageView: ImageView?,
        path: String?,
        roundCorner: Boolean,
        radius: Int,
        placeHolderId: Int?,
        loadingErrorId: Int?
    ) {
        if (imageView == null || imageView.context == null) return

        // Glide.with(imageView) ties the request to the view's lifecycle; URLs and file paths are
        // both passed to load unchanged as strings.
        Glide.with(imageView)
            .load(path)
            .apply(requestOptions(roundCorner, radius, placeHolderId, loadingErrorId))
            .into(imageView)

    }

    private fun loadRes(
        imageView: ImageView?,
        res: Int,
        roundCorner: Boolean,
        radius: Int,
        placeHolderId: Int?,
        loadingErrorId: Int?
    ) {
        if (imageView == null || imageView.context == null) return
        val context = imageView.context
        // The cache signature joins resource id and current language, e.g. id 42 in English gives
        // "42_en". With the memory cache skipped and no disk cache, every call decodes the
        // resource again.
        val language = context.getAppLocal().language
        // 资源图随语言变化，按语言区分缓存签名
        val objectKey = ObjectKey("${res}_${language}")
        Glide.with(imageView)
            .load(res)
            .signature(objectKey)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)

    }

    override fun loadBitmap(imageView: ImageView?, bitmap: Bitmap?) {
        if (imageView == null || imageView.context == null) return
    }

    /**
     * Delegates with no rounding and with placeholder and error ids of 0.
     */
    override fun loadRes(imageView: ImageView?, resId: Int) {
        loadRes(
            imageView = imageView,
            res = resId,
            roundCorner = false,
            radius = 0,
            placeHolderId = 0,
            loadingErrorId = 0
        )
    }

    override fun loadPath(imageView: ImageView?, filePath: String?) {
        loadPath(
            imageView = imageView,
            path = filePath,
            roundCorner = false,
            radius = 0,
            placeHolderId = 0,
            loadingErrorId = 0
        )
    }

    override fun loadPathCircle(imageView: ImageView?, filePath: String?) {
        loadPath(
            imageView = imageView,
            path = filePath,
            roundCorner = true,
            radius = 0,
            placeHolderId = 0,
            loadingErrorId = 0
        )
    }

    override fun loadUrl(imageView: ImageView?, url: String?) {
        loadPath(
            imageView = imageView,
            path = url,
            roundCorner = false,
            radius = 0,
            placeHolderId = 0,
            loadingErrorId = 0
        )
    }

    /**
     * The URL overloads differ only in which of the placeholder and error ids they forward; a
     * missing id is sent as 0.
     */
    override fun loadUrl(imageView: ImageView?, url: String?, placeHolderId: Int?) {
        loadPath(
            imageView = imageView,
            path = url,
            roundCorner = false,
            radius = 0,
            placeHolderId = placeHolderId,
            loadingErrorId = 0
        )
    }

    override fun loadUrl(
        imageView: ImageView?,
        url: String?,
        placeHolderId: Int?,
        loadingErrorId: Int?
    ) {
        loadPath(
            imageView = imageView,
            path = url,
            roundCorner = false,
            radius = 0,
            placeHolderId = placeHolderId,
            loadingErrorId = loadingErrorId
        )
    }

    /**
     * roundPx is passed as the radius with roundCorner false, so a value of 0 or less gives an
     * unrounded, center-cropped image.
     */
    override fun loadPathRound(imageView: ImageView?, filePath: String?, roundPx: Int) {
        loadPath(
            imageView = imageView,
            path = filePath,
            roundCorner = false,
            radius = roundPx,
            placeHolderId = 0,
            loadingErrorId = 0
        )
    }

}
