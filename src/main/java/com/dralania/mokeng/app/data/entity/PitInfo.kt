/*
 * Describes one pit with its state and user; only selected can be changed after construction.
 */
package com.dralania.mokeng.app.data.entity

data class PitInfo(val id: String, val state: Int, val userId: String, val userAvatar: String, var selected: Boolean)
