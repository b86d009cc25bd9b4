/*
 * Sends the user to a store page for this app's own package. openMarketReviewPage is the only
 * public entry point. It picks a brand-specific attempt from Build.BRAND, and falls back to a
 * generic market link when the brand is unlisted or its attempt fails. Each attempt builds an
 * Intent and starts it from the given Context, treating any exception from startActivity as
 * failure. The brand helpers return a Boolean so the caller can chain the fallback. The generic
 * path has its own second try, a web page, and only logs if that fails too. Nothing is kept
 * between calls.
 */
package com.velroto.utils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.net.toUri

import java.util.Locale

object MarketUtils {
    /**
     * 尝试打开应用市场评分页面
     */
    private fun openMarketRating(context: Context) {
        // Two-step fallback: the market scheme goes to whichever app claims it; if none does,
        // startActivity throws and the catch opens the same package page over https instead.
        try {
            // 尝试打开应用市场
            val uri = "market://details?id=${context.packageName}".toUri()
            val goToMarket = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK lets a non-Activity Context, such as the application, start an
                // Activity; CLEAR_TOP closes any Activities above the target if it already runs in
                // that task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(goToMarket)
        } catch (e: Exception) {
            // 如果无法打开应用市场，则打开网页版应用商店
            try {
                // Reached only when the market link could not be started; the package id is
                // appended to the web page path.
                val webIntent =
                    Intent(Intent.ACTION_VIEW, "https://sj.qq.com/appdetail/${context.packageName}".toUri())
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(webIntent)
            } catch (e2: Exception) {
                // Both attempts failed; the error is only logged, so the caller receives no
                // signal.
                Log.e("MarketUtils", "无法打开应用商店", e2)
            }
        }
    }

    /**
     * Tries the store matching the device brand first, and calls openMarketRating only when that
     * returns false. Example: an unlisted brand yields false at once, so only the generic path
     * runs.
     */
    fun openMarketReviewPage(context: Context) {
        val packageName = context.packageName
        // Locale.ROOT keeps lowercasing independent of the user's locale, so the lowercase
        // literals below match reliably; several brand names share one helper.
        val success = when (Build.BRAND.lowercase(Locale.ROOT)) {
            "xiaomi", "redmi" -> tryOpenXiaomiReviewPage(context, packageName)
            "huawei", "honor" -> tryOpenHuaweiReviewPage(context, packageName)
            "oppo", "realme", "oneplus" -> tryOpenOppoReviewPage(context, packageName)
            "vivo" -> tryOpenVivoReviewPage(context, packageName)
            else -> false
        }
        if (!success) {
            openMarketRating(context)
        }
    }

    /**
     * 尝试打开小米应用商店评论页
     */
    private fun tryOpenXiaomiReviewPage(context: Context, packageName: String): Boolean {
        return try {
            val uri = "market://comments?id=$packageName".toUri() // 添加id参数
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addCategory(Intent.CATEGORY_BROWSABLE)
                // setPackage limits resolution to that one store app; if it is not installed,
                // startActivity throws and the method returns false rather than letting another
                // app answer.
                setPackage("com.xiaomi.market")
            }
            context.startActivity(intent)
            Log.d("MarketUtils", "成功打开小米应用商店评论页")
            // True means only that startActivity returned without throwing, not that the page
            // actually showed the app; the same holds for every helper below.
            true
        } catch (e: Exception) {
            Log.d("MarketUtils", "打开小米应用商店评论页失败", e)
            false
        }
    }

    /**
     * 尝试打开华为应用商店详情页
     */
    private fun tryOpenHuaweiReviewPage(context: Context, packageName: String): Boolean {
        // 方案1：打开详情页
        return try {
            // First attempt names a custom action and passes the package as an extra instead of in
            // a URI.
            val intent = Intent("com.huawei.appmarket.intent.action.AppDetail").apply {
                setPackage("com.huawei.appmarket")
                putExtra("APP_PACKAGENAME", packageName)
            }
            context.startActivity(intent)
            Log.d("MarketUtils", "成功打开华为应用商店详情页")
            true
        } catch (e: Exception) {
            // A failure here leads to a second intent using a URI scheme, still bound to the same
            // store package; false is returned only if both throw.
            Log.d("MarketUtils", "打开华为应用商店详情页失败，尝试方案2", e)
            // 方案2：Fallback 到通用市场跳转
            return try {
                val intent = Intent(Intent.ACTION_VIEW, "appmarket://details?id=$packageName".toUri()).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.huawei.appmarket")
                }
                context.startActivity(intent)
                Log.d("MarketUtils", "成功打开华为应用商店(方案2)")
                true
            } catch (e2: Exception) {
                Log.d("MarketUtils", "打开华为应用商店失败", e2)
                false
            }
        }
    }

    /**
     * 尝试打开OPPO/一加应用商店详情页
     */
    private fun tryOpenOppoReviewPage(context: Context, packageName: String): Boolean {
        return try {
            // API level 29 and above targets one store package, lower levels the other; the URI is
            // identical either way. Example: SDK 28 takes the else branch.
            val pkg = when (Build.VERSION.SDK_INT) {
                in 29..Int.MAX_VALUE -> "com.heytap.market"
                else -> "com.oppo.market"
            }
            // This store takes the package in a packagename query parameter rather than id.
            val uri = "oppomarket://details?packagename=$packageName".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                setPackage(pkg)
            }
            context.startActivity(intent)
            Log.d("MarketUtils", "成功打开OPPO应用商店详情页")
            true
        } catch (e: Exception) {
            Log.d("MarketUtils", "打开OPPO应用商店详情页失败", e)
            false
        }
    }

    /**
     * 尝试打开vivo应用商店详情页
     */
    private fun tryOpenVivoReviewPage(context: Context, packageName: String): Boolean {
        return try {
            val uri = "vivoMarket://details?id=$packageName".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Bound to a single store app, so a device without it lands in the catch and
                // returns false.
                setPackage("com.bbk.appstore")
            }
            context.startActivity(intent)
            Log.d("MarketUtils", "成功打开vivo应用商店详情页")
            true
        } catch (e: Exception) {
            Log.d("MarketUtils", "打开vivo应用商店详情页失败", e)
            false
        }
    }
}
