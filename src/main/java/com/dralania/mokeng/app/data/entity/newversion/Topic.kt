/*
 * Topic entry carrying hot flag, count and selection; num and selected stay mutable.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class Topic(
    val id: String,
    val name: String,
    val intro: String? = null,
    val isHot: Int = 0,
    var num: Int = 0,
    val newTopic: Boolean = false,
    var selected: Boolean = false
): Serializable {
    /**
     * Sets selected from isDefault; intro, isHot, num and newTopic keep their defaults.
     */
    constructor(id: String, name: String, isDefault: Boolean) : this(id, name, selected = isDefault)
}
