/*
 * Turns post text containing topic placeholders into readable text, either as a plain String
 * (contentStr) or as a SpannableString whose topic names can be tapped (content). Both methods
 * pair the n-th id of a comma-separated topicId with the n-th placeholder, left to right, and look
 * that id up in topicList. content also records where each name lands so it can put a Clickable
 * span over exactly "#name#". That span uses ARouter to open either one page for one particular
 * topic id or the topic detail page with the Topic passed along.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import timber.log.Timber

object InteractionUtils {
    // Each "σÞ" in content is a placeholder replaced by "#topic name#" of the matching topic id
    fun contentStr(content: String, topicId: String?, topicList: MutableList<Topic>?): String {
        if (topicId.isNullOrEmpty() || topicList.isNullOrEmpty()) {
            return content
        }
        // With several ids, each split element takes the first placeholder still left, so the ids
        // must be in the same order as the placeholders in the text.
        if (topicId.contains(",")) {
            var text = content
            val mutableListOf = mutableListOf<Int>()
            topicId.split(",").forEachIndexed { _, it ->
                val indexOf = text.indexOf("σÞ")
                mutableListOf.add(indexOf)
                if (indexOf != -1) {
                    for (topic in topicList) {
                        if (topic.id == it) {
                            text = text.replaceFirst("σÞ", "#${topic.name}#")
                            break
                        }
                    }
                }
            }
            return text
        } else {
            // With only one id, replace swaps every placeholder for the same name, not just the
            // first.
            val indexOf = content.indexOf("σÞ")
            if (indexOf == -1) {
                return content
            }
            topicList.forEach {
                if (it.id == topicId) {
                    return content.replace("σÞ", "#${it.name}#")
                }
            }
        }
        return content
    }

    /**
     * Returns the text unchanged as a span-free SpannableString when ids or topics are missing.
     * span=false gives the replaced text without click handling, whiteClickText styles the links,
     * and activity is the context used only for the special-topic navigation.
     */
    fun content(
            content: String, topicId: String?,
            topicList: MutableList<Topic>?, span: Boolean = true, whiteClickText: Boolean = false,
            activity: Context? = null
    ): SpannableString {
        var text = content
        var ss = SpannableString(content)
        if (topicId.isNullOrEmpty() || topicList.isNullOrEmpty()) {
            return ss
        }
        if (topicId.contains(",")) {
            val mutableListOf = mutableListOf<Int>()
            // Each index is recorded after the earlier replacements, so it is already the final
            // start of "#name#". For example, "Hi σÞ and σÞ" with ids "a,b" named X and YY records
            // 3 and then 11, giving spans 3..6 and 11..15.
            topicId.split(",").forEachIndexed { _, it ->
                val indexOf = text.indexOf("σÞ")
                mutableListOf.add(indexOf)
                if (indexOf != -1) {
                    for (topic in topicList) {
                        if (topic.id == it) {
                            text = text.replaceFirst("σÞ", "#${topic.name}#")
                            break
                        }
                    }
                }
            }
            Timber.i(text)
            ss = SpannableString(text)
            if (span) {
                // Walks the ids again so that pos lines up with the indexes stored above. An index
                // of -1 means no placeholder was left for that id, and no span is set.
                topicId.split(",").forEachIndexed { pos, it ->
                    if (mutableListOf[pos] != -1) {
                        for (topic in topicList) {
                            if (topic.id == it) {
                                ss.setSpan(
                                        Clickable(View.OnClickListener { _ ->
                                            if (topic.id == "1634052285745799999") {
                                                ARouter.getInstance().build("/PAGE/lab/center").navigation(
                                                        activity,
                                                        LoginNavigationCallbackImpl()
                                                )
                                            } else {
                                                ARouter.getInstance().build("/PAGE/dynamic/detail/topic").withObject(
                                                        "KEY_OBJECT", topic
                                                ).navigation()
                                            }
                                        }, whiteClickText), mutableListOf[pos], mutableListOf[pos] + "#${topic.name}#".length,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                break
                            }
                        }
                    }
                }
            }
            return ss
        } else {
            // The span start comes from the original content, which still matches the replaced
            // text because nothing before the first placeholder changes.
            val indexOf = content.indexOf("σÞ")
            if (indexOf == -1) {
                return ss
            }
            topicList.forEach { topic ->
                if (topic.id == topicId) {
                    ss = SpannableString(content.replace("σÞ", "#${topic.name}#"))
                    if (span) {
                        ss.setSpan(
                                Clickable(View.OnClickListener { _ ->
                                    if (topic.id == "1634052285745799999") {
                                        ARouter.getInstance().build("/PAGE/lab/center").navigation(
                                                activity,
                                                LoginNavigationCallbackImpl()
                                        )
                                    } else {
                                        ARouter.getInstance().build("/PAGE/dynamic/detail/topic").withObject("KEY_OBJECT", topic).navigation()
                                    }
                                }, whiteClickText), indexOf, indexOf + "#${topic.name}#".length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // This only ends the current lambda call, so the loop keeps going; a later
                    // topic with the same id would rebuild ss.
                    return@forEach
                }
            }
        }
        return ss
    }

    /**
     * Colours link text white and makes it bold when whiteClickText is set, otherwise uses the
     * fixed "#507DAF" colour, and never underlines it. A tap is handed to the given listener.
     */
    class Clickable(private val mListener: View.OnClickListener, private val whiteClickText: Boolean = false) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor(if (whiteClickText) "#FFFFFF" else "#507DAF")
            ds.isUnderlineText = false
            ds.isFakeBoldText = whiteClickText
        }

        override fun onClick(widget: View) {
            mListener.onClick(widget)
        }
    }
}
