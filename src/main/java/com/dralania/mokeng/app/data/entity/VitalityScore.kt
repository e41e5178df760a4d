/*
 * Pairs a required integer score with optional user id, name and avatar.
 */
package com.dralania.mokeng.app.data.entity

data class VitalityScore(val userId: String? = null, val userName: String? = null, val userAvatar: String? = null, val score: Int)
