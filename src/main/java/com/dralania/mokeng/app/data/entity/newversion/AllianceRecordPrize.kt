/*
 * Value types for an alliance record summary, nesting a titled diamond list and a per-user list;
 * the generated equals compares every field, including both lists element by element.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AllianceRecordPrize(val rankNum:String,
                               val pitNum:String,
                               val score:String,
                               val donateDiamond:String,
                               val diamondList: List<RecordPrizeInfo>,
                               val userList:List<RecordPrizeUser>){
    data class RecordPrizeInfo(val title:String,
                               val diamond:String)
    /**
     * Referenced from outside as AllianceRecordPrize.RecordPrizeUser.
     */
    data class RecordPrizeUser(val userId:String,
                               val userName:String,
                               val userAvatar:String,
                               val score:String,
                               val diamond:String)
}
