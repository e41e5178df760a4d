/*
 * Holds five counts as strings plus four Int fields prefixed float; dynamicNum has no float
 * counterpart.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AuthorDataCore(
    val dynamicNum: String,
    val fansNum: String,
    val replyNum: String,
    val praiseNum: String,
    val readNum: String,
    val floatReadNum: Int,
    val floatPraiseNum: Int,
    val floatReplyNum: Int,
    val floatFansNum: Int
)
