/*
 * Shows a fixed, centered notice in the chat and colors two parts of its text. The text comes from
 * the inflated layout, not from the FraudMessage, and the provider gives no summary text. Taps do
 * nothing.
 */
package com.dralania.mokeng.module.rc

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dralania.mokeng.R

import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

/**
 * Centered, with no portrait, read state or sender name in the summary, so the notice looks like a
 * system line and not like a user message.
 */
@ProviderTag(messageContent = FraudMessage::class, centerInHorizontal = true, showPortrait = false, showReadState = false, showSummaryWithName = false)
class FraudMessageItemProvider : IContainerItemProvider.MessageProvider<FraudMessage>() {
    override fun newView(context: Context, group: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.conversation_item_fraud_message, null)
        val viewHolder = ViewHolder()
        viewHolder.text = view.findViewById(R.id.fraud_message_text)
        view.tag = viewHolder
        return view
    }

    override fun bindView(view: View, i: Int, customizeMessage: FraudMessage, uiMessage: UIMessage) {
        val viewHolder: ViewHolder = view.tag as ViewHolder
        // The text is read back from the view, so the words shown come from the layout; the
        // message content is ignored.
        val text = viewHolder.text!!.text
        //创建一个 SpannableString对象
        var sp = SpannableString(text)
        //RED
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#DD1A1A")), 2, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The character ranges 2–16 and 35–47 are fixed, so the layout text must be at least 47
        // characters long or setSpan throws.
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#DD1A1A")), 35, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        viewHolder.text!!.text = sp
    }

    override fun getContentSummary(context: Context, data: FraudMessage): Spannable? {
        return null
    }

    override fun getContentSummary(data: FraudMessage): Spannable? {
        return null
    }

    /**
     * Left empty, so tapping the notice has no effect.
     */
    override fun onItemClick(view: View, i: Int, customizeMessage: FraudMessage, uiMessage: UIMessage) {
    }

    inner class ViewHolder {
        var text: TextView? = null
    }
}
