/*
 * Plain record, not Serializable; doAction is its only mutable field, and score is a String.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AlliancePerson(
    val id: String,
    val userId: String,
    val userName: String,
    val userAvatar: String,
    var doAction:Boolean,
    val score: String
)
