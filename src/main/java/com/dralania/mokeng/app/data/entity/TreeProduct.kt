/*
 * Product record with BigDecimal prices, where isColl is the only mutable field and can be changed
 * in place through setColl.
 */
package com.dralania.mokeng.app.data.entity

import java.math.BigDecimal

data class TreeProduct(
        val childType: Int,
        var isColl: Int,
        val name: String,
        val coverPic: String,
        val id: String,
        val userId: String,
        val userName: String,
        val shareText: String,
        val presentPrice: BigDecimal,
        val diamondPrice: BigDecimal
) {
    /**
     * Kotlin already names the JVM setter of isColl setColl, so JvmName renames this method to
     * coll to avoid a signature clash; changing isColl also changes equals and hashCode.
     */
    @JvmName("coll") fun setColl(value: Int) { isColl = value }
}
