/*
 * Reads single fields out of a GameConfig's delimited strings: buildConfig has one entry per level
 * split by delimiterLevel, with each entry split by delimiterType, and trainConfig is one entry
 * split by delimiterType. Every getter splits the string again and returns the field as unparsed
 * text.
 */
package com.dralania.mokeng.module.game

import com.dralania.mokeng.app.constant.GameCastleType
import com.dralania.mokeng.app.data.entity.newversion.GameConfig

//buildConfig 各等级以 "," 分隔，每级内以 "|" 分隔；trainConfig 以 "|" 分隔
object GameConfigUtils {

    const val delimiterLevel = ","
    const val delimiterType = "|"

    //获取建造升级金币
    fun getUpgradeCoin(currentLevel:Int,config: GameConfig): String {
        // With buildConfig "100|60|2,200|120|3" and currentLevel 1, this returns "200". A level or
        // field past the end throws IndexOutOfBoundsException.
        return config.buildConfig.split(delimiterLevel)[currentLevel].split(delimiterType)[0]
    }
    //获取建造升级时间
    fun getUpgradeTime(currentLevel:Int,config: GameConfig): String {
        return config.buildConfig.split(delimiterLevel)[currentLevel].split(delimiterType)[1]
    }
    //获取建造升级所需要人 第一个数据时 一级
    fun getUpgradePeople(currentLevel:Int,config: GameConfig): String {
        // This getter indexes by currentLevel-1, so the same string with currentLevel 1 gives "2".
        return config.buildConfig.split(delimiterLevel)[currentLevel-1].split(delimiterType)[2]
    }


    //获取训练 侦查 金币
    fun getTrainCoin(config: GameConfig): String {
        return config.trainConfig.split(delimiterType)[0]
    }
    //获取训练 侦查 金币
    fun getScoutCoin(config: GameConfig): String {
        return config.trainConfig.split(delimiterType)[1]
    }

    //获取训练 侦查 时间

    fun getTrainTime(config: GameConfig): String {
        return when {
            // Scout types get a fixed "0". Every other type reads field 1 of trainConfig, the same
            // field that getScoutCoin returns.
            config.type == GameCastleType.Scout -> {
                "0"
            }
            config.type == GameCastleType.Hospital -> {
                config.trainConfig.split(delimiterType)[1]
            }
            else -> {
                config.trainConfig.split(delimiterType)[1]
            }
        }
    }

    //获取训练 侦查 立即完成 飞宝

    fun getTrainQuickCoin(config: GameConfig): String {
        return config.trainConfig.split(delimiterType)[2]
    }

}
