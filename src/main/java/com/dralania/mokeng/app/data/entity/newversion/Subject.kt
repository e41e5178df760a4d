/*
 * Pairs a named subject and its image with its SubjectProto list.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Subject(
    val id: String,
    val name: String,
    val imgUrl: String,
    val subProList: List<SubjectProto>
)
