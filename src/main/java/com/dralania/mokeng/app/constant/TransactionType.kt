/*
 * String transaction type keys; AiDraw's value is uppercase AIDRAW, unlike the others.
 */
package com.dralania.mokeng.app.constant

@Retention(AnnotationRetention.SOURCE)
annotation class TransactionType {

    companion object {
        const val Product = "Product"
        const val AiDraw = "AIDRAW"
        const val Dynamic = "Dynamic"
        const val Other = "Other"
    }
}
