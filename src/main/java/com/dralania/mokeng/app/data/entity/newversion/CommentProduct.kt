/*
 * Describes one product entry with its cover image and size, price text, optional
 * AdapterDataFactory.MKLabel labels and status flags. Only isSelect, praise and collNum are var,
 * so they can change after the object is built.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.utils.commentAdapter.AdapterDataFactory

/**
 * Optional fields default to null, false or 0, but studioPic and originPrice are nullable and
 * still default to an empty string rather than null.
 */
data class CommentProduct(
    val id: String,
    val content: String,
    val coverPic: String,
    val coverWidth: Int,
    val coverHeight: Int,
    val price: String,
    val labelList: List<AdapterDataFactory.MKLabel>? = null,
    val pricePre: String? = null,
    val pricePost: String? = null,
    val extra: String? = null,
    val sellout: Boolean = false,
    val type: Int = 0,
    val protoId: String? = null,
    val stateStr: String? = null,
    val endTime: String? = null,
    var isSelect: Boolean = false,
    val secondHand: Boolean = false,
    val isNew: Boolean = false,
    val isDsl: Boolean = false,
    var praise: Boolean = false,
    var collNum: Int = 0,
    val studioPic: String? = "",
    val originPrice: String? = ""
)
