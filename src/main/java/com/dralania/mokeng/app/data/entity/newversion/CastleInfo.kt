/*
 * Describes one castle as a Serializable value: its type code and level, population split among
 * city, hospital, field and training, and upgrade and training timers given as remaining seconds
 * plus start and end timestamps. It also carries cure counts, coin costs kept as strings and an
 * optional station list. The functions at the end expose some of these fields to Java under names
 * without the get prefix.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class CastleInfo(
    val type: Long,//	0 ICE 1 ITALY 2 LAB
    val level: Int,//	当前等级
    val limitPeople: Int,//	等级上限
    val totalPeople: Int,//	总人数
    val restPeople: Int,//	城内人数
    val hospitalPeople: String,//	住院人数
    val fightPeople: Int,//	在野地人数
    val trainPeople: Int,//	在训练人数
    val upgradeState: Int,//	扩建状态 -1无扩建，0扩建中，1已完成，0>=升级后解冻时间
    val trainState: Int,//	训练状态 -1无训练，0训练中，1已完成，0>=已升级,未训练
    val upgradeEndSecond: Long,//	扩建结束剩余秒数
    val upgradeStartTime: Long,//	扩建开始时间戳
    val upgradeEndTime: Long,//	扩建结束时间戳
    val trainEndSecond: Long,//	训练结束剩余秒数
    val trainStartTime: Long,//	训练开始时间戳
    val trainEndTime: Long,//	训练结束时间戳
    val cureSafeNum: Int,//	已治愈安全兵数量
    val cureFightNum: Int,//	已治愈野地兵数量
    val cureThiefNum: Int,//	已治愈间谍数量
    val waitCureSafeNum: Int,//	待治愈安全兵数量
    val waitCureFightNum: Int,//	待治愈野地兵数量
    val waitCureThiefNum: Int,//	待治愈间谍数量
    val upgradeCoin: String,//	需要用金币
    val upgradeAfterPeoNum: Int,//	扩建后新居民数量
    val singleTrainCoin: String,//	开始训练单个消耗金币
    val stationList: List<GameStation>?,
    val upgradeProgress: Int,
    val trainProgress: Int
) : Serializable {
    /** Java-style reads (GameBouncerActivity). */
    @JvmName("level") fun getLevel() = level
    @JvmName("limitPeople") fun getLimitPeople() = limitPeople
    @JvmName("totalPeople") fun getTotalPeople() = totalPeople
    @JvmName("restPeople") fun getRestPeople() = restPeople
    @JvmName("hospitalPeople") fun getHospitalPeople() = hospitalPeople
    @JvmName("fightPeople") fun getFightPeople() = fightPeople
    @JvmName("trainPeople") fun getTrainPeople() = trainPeople
    @JvmName("upgradeState") fun getUpgradeState() = upgradeState
    @JvmName("trainState") fun getTrainState() = trainState
    @JvmName("upgradeEndSecond") fun getUpgradeEndSecond() = upgradeEndSecond
    @JvmName("trainEndSecond") fun getTrainEndSecond() = trainEndSecond
    /**
     * Returns null when no station list was supplied, so Java callers must check for it.
     */
    @JvmName("stationList") fun getStationList() = stationList
}
