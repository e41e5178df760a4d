package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.BannerInfo

/**
 * 作者首页
 *
 */
data class AuthorHome(
    val userId:String,
    val userName:String,
    val userAvatar: String,
    val sign: Int,
    val signText: String,
    val effectMoney: String,
    // 月总收益
    val monthMoney: String,
    // 上月总收益
    val lastMonthMoney: String,
    val totalMoney: String,

    val levelData: AuthorLevel,

    val sjText:String,

    val bannerList: MutableList<BannerInfo>,
    val coreData: AuthorDataCore,
    val bdMissionList: MutableList<AuthorMission>,
    val sjMissionList: MutableList<AuthorMission>,

    val monthTopicText1:String,
    val monthTopicText2:String,
    val monthTopicText3:String,
    val monthTopicText4:String,
    val monTopicList: MutableList<AuthorMonthTopic>
)
