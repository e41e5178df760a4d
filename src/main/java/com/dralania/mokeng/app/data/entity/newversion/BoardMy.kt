/*
 * Holds a total count and a mutable list of BoardPit records, which callers can add to or remove
 * from in place.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class BoardMy(
    val total: Int,
    val records: MutableList<BoardPit>
){
    /**
     * Only selectMode and selected are mutable, and both default to false.
     */
    data class BoardPit(
            val coordinate: String,
            val coverPic: String,
            val todayPrice: String,
            val s: String,
            val signNum: String,
            val userPitId: String,
            val capturePrice: Double,
            val x: String,
            val y: String,
            val l: Int,
            val toysPic: MutableList<String>,
            var selectMode:Boolean=false,
            var selected:Boolean=false
    ){}
}
