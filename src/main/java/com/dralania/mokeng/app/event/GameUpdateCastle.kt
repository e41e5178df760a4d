/*
 * A value object wrapping one Long type, so equality compares that type alone.
 */
package com.dralania.mokeng.app.event

data class GameUpdateCastle(val type: Long)
