/*
 * Value type for one auction listing with read-only fields; the start and end times are held as
 * strings, not parsed.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class Auction(val id:String,
                   val name:String,
                   val coverPic:String,
                   val coverHeight:Int,
                   val coverWidth:Int,
                   val nowPrice:Double,
                   val state:Int,
                   val startTime:String,
                   val endTime:String
                   ) {
}
