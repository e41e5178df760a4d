/*
 * Pairs a total count with one batch of Reply records.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.dralania.mokeng.app.data.entity.Reply

data class ReplyTotal(val total: Int, val records: List<Reply>)
