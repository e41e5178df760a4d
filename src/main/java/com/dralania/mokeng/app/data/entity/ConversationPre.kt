/*
 * Pairs a fixed guide text with a replaceable list of QuestionAnswer entries.
 */
package com.dralania.mokeng.app.data.entity

data class ConversationPre(
    val guideTxt: String,
    var qusList:List<QuestionAnswer>
)
