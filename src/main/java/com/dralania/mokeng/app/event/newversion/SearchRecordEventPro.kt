/*
 * Immutable value holding a keyword and an id; exist defaults to false.
 */
package com.dralania.mokeng.app.event.newversion

data class SearchRecordEventPro(
    val keyword: String,
    val id: String,
    val exist: Boolean = false
)
