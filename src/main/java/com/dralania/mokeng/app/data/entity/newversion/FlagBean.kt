/*
 * Pairs a flag string with a mutable selected state that starts as false.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class FlagBean(val flag: String, var selected: Boolean = false)
