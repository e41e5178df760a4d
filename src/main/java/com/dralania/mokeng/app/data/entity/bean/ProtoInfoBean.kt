/*
 * Bundles one ProtoInfo with its lists of images, replies, Trans and SecondHand entries as a
 * single immutable value.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.newversion.Image
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Trans

/**
 * No field is nullable, so every list must be supplied, even when empty.
 */
data class ProtoInfoBean (
        val image: List<Image>,
        val reply: List<Reply>,
        val protoInfo: ProtoInfo,
        val trans: List<Trans>,
        val secondhand: List<SecondHand>
        )
