/*
 * Records which grid image was tapped on the interaction entry, then posts that same entry on the
 * default EventBus.
 */
package com.dralania.mokeng.module.interaction.adapter

import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.widget.NineGridlayout1

import org.simple.eventbus.EventBus

class ImageClickListener(private val item: InteractionInfo) : NineGridlayout1.OnClickListener {
    override fun onClick(position: Int) {
        item.position = position
        EventBus.getDefault().post(item)
    }
}
