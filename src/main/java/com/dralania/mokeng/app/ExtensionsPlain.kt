/*
 * Null-tolerant wrappers around the receiver-form helpers: each one checks or defaults its
 * nullable arguments and then calls the extension with the same name. A null Context, Fragment,
 * adapter, layout, view or RecyclerView turns the call into a no-op. The string helpers treat a
 * null as "", and the two boolean checks return false.
 */
package com.dralania.mokeng.app

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.app.data.entity.UserInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.math.BigDecimal

/*
 * Plain-argument forms of the helpers in Extensions.kt: callers write `dp2px(10)`,
 * `showToast(this, "…")`, `hideLoading(layout, true)` … Each one only delegates to the receiver
 * form. They live in their own file because a plain function with the same JVM signature as an
 * extension cannot share the ExtensionsKt facade.
 */

fun showToast(context: Context?, content: String?) {
    // A null text is passed on as "", so the helper is still called.
    context?.showToast(content ?: "")
}

fun showToast(context: Context?, content: Int) {
    context?.showToast(content)
}

fun showToast(context: Context?, content: String?, time: Int) {
    context?.showToast(content ?: "", time)
}

fun showToast(fragment: Fragment?, content: String?) {
    fragment?.showToast(content ?: "")
}

fun showToast(fragment: Fragment?, content: Int) {
    fragment?.showToast(content)
}

fun dp2px(dp: Int): Int = dp.dp2px()

fun dp2px(dp: Float): Int = dp.dp2px()

/**
 * Does nothing unless both the context and the user are non-null.
 */
fun saveToken(context: Context?, userInfo: UserInfo?) {
    if (context != null && userInfo != null) context.saveToken(userInfo)
}

/**
 * Returns false when either argument is null, and the helper is not called.
 */
fun checkAppExist(packageName: String?, context: Context?): Boolean =
    packageName != null && context != null && packageName.checkAppExist(context)

fun isIntentAvailable(intent: Intent?, context: Context?): Boolean =
    intent != null && context != null && intent.isIntentAvailable(context)

fun notifyInserted(adapter: BaseQuickAdapter<*, *>?, insertedSize: Int) {
    adapter?.notifyInserted(insertedSize)
}

/**
 * A null count is formatted as if it were 0.
 */
fun getCount(count: Int?): String = (count ?: 0).getCount()

fun timeFormat(time: Int): String = time.timeFormat()

fun timeFormat(time: Long): String = time.timeFormat()

fun parseSuffix(url: String?): String = (url ?: "").parseSuffix()

fun removeSuffix(url: String?): String = (url ?: "").removeSuffix()

/** A missing text gives "", a missing number gives "0". */
fun removeZero(text: String?): String = (text ?: "").removeZero()

fun removeZero(number: BigDecimal?): String = number?.removeZero() ?: "0"

/**
 * The number is turned into its toString form, and the String overload of removeZero does the
 * rest.
 */
fun removeZero(number: Number?): String = number?.toString()?.removeZero() ?: "0"

fun frame(view: ImageView?, imageView: ImageView?) {
    if (view != null && imageView != null) view.frame(imageView)
}

/**
 * This wrapper does not tolerate nulls: the !! operator throws a NullPointerException when media
 * or context is null.
 */
fun webDirs(media: LocalMedia?, context: Context?, type: String): String =
    media!!.webDirs(context!!, type)

fun hideLoading(layout: SmartRefreshLayout?, complete: Boolean) {
    layout?.hideLoading(complete)
}

fun scrollFix(editText: EditText?) {
    editText?.scrollFix()
}

/**
 * When recyclerView is null no listener is added, so onPreload is never called.
 */
fun addOnPreloadListener(recyclerView: RecyclerView?, preloadCount: Int, onPreload: () -> Unit) {
    recyclerView?.addOnPreloadListener(preloadCount, onPreload)
}
