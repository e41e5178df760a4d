/*
 * Holds an immutable title and des string, neither of which may be null.
 */
package com.dralania.mokeng.app.data.entity

data class QuestionAnswer(val title: String, val des: String)
