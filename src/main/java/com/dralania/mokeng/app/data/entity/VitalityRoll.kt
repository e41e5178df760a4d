/*
 * Holds one roll entry: a required integer type with optional avatar and text.
 */
package com.dralania.mokeng.app.data.entity

data class VitalityRoll(val type: Int, val userAvatar: String? = null, val rollText: String? = null)
