/*
 * Stores the tapped image index on the Reply and posts that Reply on the default EventBus so
 * subscribers can open it.
 */
package com.dralania.mokeng.module.interaction.adapter

import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.widget.NineGridlayout

import org.simple.eventbus.EventBus

class ReplyImageClickListener constructor(private val reply: Reply) : NineGridlayout.OnClickListener {

    override fun onClick(position: Int) {
        reply.position = position
        EventBus.getDefault().post(reply)
    }
}
