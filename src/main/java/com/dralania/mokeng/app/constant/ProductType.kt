/*
 * Integer product type codes 0 to 11; they differ from OrderType codes (Book is 0 here but 10
 * there), so don't mix them.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class ProductType {

    companion object {
        const val Book = 0
        const val Spot = 1
        const val Transfer = 2
        const val NewProto = 3
        const val ProtoType = 4
        const val BlindBox = 5
        const val Luck = 6
        const val Auction = 7
        const val BugDemand = 8
        const val MKLuck = 9
        const val TransSpot = 10
        const val Tree=11
    }
}
