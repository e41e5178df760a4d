/*
 * Mutable name and result pair, Serializable so Java serialization can write it.
 */
package com.dralania.mokeng.app.data.entity

import java.io.Serializable

data class AboutUs(
    var name: String,
    var result: String
) : Serializable
