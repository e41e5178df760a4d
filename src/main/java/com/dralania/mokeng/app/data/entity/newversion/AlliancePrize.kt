/*
 * Bundles one alliance's prize standing into an immutable, Serializable value, so Java
 * serialization can pass it whole. Nullable parameters default to null and may be left out when
 * constructing.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * A property named isBig gets a JVM getter also named isBig(), which would clash with the function
 * below; JvmName renames the getter to getIsBig.
 */
data class AlliancePrize(@get:JvmName("getIsBig") val isBig: Int,
                         val rankNum:Int,
                         val distribution:Int,
                         val bigPrize: String? = null,
                         val bigPrize2: String? = null,
                         val bigName: String,
                         val bigName2: String,
                         val scoreNum : Int,
                         val pitNum : Int,
                         val rewardDiamond: String? = null,
                         val myPrize: List<MatchContent>,
                         val nextReward: MatchContent?=null,
                         val nextLv1: List<MatchContent>? =null,
                         val nextLv2: List<MatchContent>? =null,
                         val nextLv3: List<MatchContent>? =null,
                         val nextLv4: List<MatchContent>? =null
                        ) : Serializable {
    /**
     * Returns the same Int as the property, callable as a method.
     */
    fun isBig() = isBig
}
