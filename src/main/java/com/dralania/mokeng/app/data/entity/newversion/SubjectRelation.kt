/*
 * Immutable record for one related item, with its price kept as text.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class SubjectRelation(
    val avatar: String,
    val collNum: Int,
    val id: String,
    val name: String,
    val price: String,
    val userName: String
) {

}
