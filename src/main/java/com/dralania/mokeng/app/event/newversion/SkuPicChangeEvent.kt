/*
 * Immutable value wrapping one pic string; data-class equality compares that string.
 */
package com.dralania.mokeng.app.event.newversion

data class SkuPicChangeEvent(
    val pic: String
)
