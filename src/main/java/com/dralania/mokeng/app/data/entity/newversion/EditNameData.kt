/*
 * Serializable holder of an isFirst Int and a nullable price, both defaulted, so it can be built
 * with no arguments.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class EditNameData(
    val isFirst: Int = 0,
    val price: String? = null
) : Serializable
