/*
 * Immutable value pairing a keyword with a page number; request defaults to false.
 */
package com.dralania.mokeng.app.event.newversion

data class SearchRecordEventPage(
    val keyword: String,
    val page: Int,
    val request: Boolean = false
)
