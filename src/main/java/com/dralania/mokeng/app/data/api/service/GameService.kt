/*
 * Declares the Retrofit interface for a game backend's HTTP endpoints. It covers configuration and
 * home data, the map, soldier training, upgrades, speed-ups, curing and recall, and the prop
 * store. It also covers alliances (creation, membership, applications and invites, prizes,
 * records, crystals, badges and messages), mining, and territory actions such as dispatching,
 * scouting, capturing, fighting, merging and selling. Every method returns an RxJava Observable of
 * CommonResponse with a typed payload, so Retrofit must be built with an RxJava call adapter; with
 * that adapter, each request runs only when the Observable is subscribed. GET methods send their
 * arguments as query parameters, while POST methods marked @FormUrlEncoded send them as form
 * fields. Methods that take a MutableMap pass every entry through unchanged, so callers must
 * supply the exact keys and paging values the server expects.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.newversion.AllianceArea
import com.dralania.mokeng.app.data.entity.newversion.AllianceAreaNumber
import com.dralania.mokeng.app.data.entity.newversion.AllianceBadge
import com.dralania.mokeng.app.data.entity.newversion.AllianceCheck
import com.dralania.mokeng.app.data.entity.newversion.AllianceCrystalRecord
import com.dralania.mokeng.app.data.entity.newversion.AllianceDiscussion
import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceManager
import com.dralania.mokeng.app.data.entity.newversion.AllianceMatch
import com.dralania.mokeng.app.data.entity.newversion.AllianceMember
import com.dralania.mokeng.app.data.entity.newversion.AlliancePerson
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrize
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeBig
import com.dralania.mokeng.app.data.entity.newversion.AlliancePrizeScramble
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecord
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordMy
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordMyInfo
import com.dralania.mokeng.app.data.entity.newversion.AllianceRecordPrize
import com.dralania.mokeng.app.data.entity.newversion.BoardDetail
import com.dralania.mokeng.app.data.entity.newversion.BoardMy
import com.dralania.mokeng.app.data.entity.newversion.CastleInfo
import com.dralania.mokeng.app.data.entity.newversion.Coordinate
import com.dralania.mokeng.app.data.entity.newversion.DispatchInfo
import com.dralania.mokeng.app.data.entity.newversion.GameConfig
import com.dralania.mokeng.app.data.entity.newversion.GameDispatchResult
import com.dralania.mokeng.app.data.entity.newversion.GameHomeData
import com.dralania.mokeng.app.data.entity.newversion.GameMining
import com.dralania.mokeng.app.data.entity.newversion.GameMiningResult
import com.dralania.mokeng.app.data.entity.newversion.GameNews
import com.dralania.mokeng.app.data.entity.newversion.GameProp
import com.dralania.mokeng.app.data.entity.newversion.GameRankBean
import com.dralania.mokeng.app.data.entity.newversion.GameRestPeople
import com.dralania.mokeng.app.data.entity.newversion.GameScoutResult
import com.dralania.mokeng.app.data.entity.newversion.GameStand
import com.dralania.mokeng.app.data.entity.newversion.GameStore
import com.dralania.mokeng.app.data.entity.newversion.IntegralCoupon
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface GameService {

    /**
     * 游戏配置信息
     */
    @GET("/gameConfig/getConfig")
    fun gameConfig(): Observable<CommonResponse<MutableList<GameConfig>>>

    /**
     * 游戏首页数据
     */
    @GET("/pit/getIndexData")
    fun gameHomeData(): Observable<CommonResponse<GameHomeData>>

    /**
     * 游戏首页滚动新闻
     */
    @GET("/gameUserNews/getIndexNews")
    fun gameNewsScroll(): Observable<CommonResponse<MutableList<String>>>

    /**
     * 签到
     */
    @POST("/userPit/sign")
    fun gameSign(): Observable<CommonResponse<String>>

    /**
     * 获取地图数据
     */
    @GET("/pit/getMap")
    fun gameMap(@Query("type") type: Int): Observable<CommonResponse<MutableList<Coordinate>>>

    /**
     * 获取等级信息
     */
    @GET("/gameUserSoldier/getSoldierInfo")
    fun gameCastleInfo(@Query("type") type: Long): Observable<CommonResponse<CastleInfo>>

    /**
     * 获取工坊首页数据
     */
    @GET("/gameUserSoldier/getHomeData")
    fun gameCastleHome(): Observable<CommonResponse<MutableList<CastleInfo>>>

    /**
     * 训练
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/train")
    fun gameTrain(@Field("type") type: Long, @Field("people") people: Int): Observable<CommonResponse<String>>

    /**
     * 升级
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/upgrade")
    fun gameUpgrade(@Field("type") type: Long): Observable<CommonResponse<String>>

    /**
     * 完成
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/complete")
    fun gameComplete(@Field("type") type: Long, @Field("completeType") completeType: Int): Observable<CommonResponse<String>>

    /**
     * 加速
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/speedUp")
    fun gameQuick(@Field("type") type: Long, @Field("completeType") completeType: Int): Observable<CommonResponse<Int>>

    /**
     * 医疗
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/cure")
    fun gameCure(@Field("type") type: Int, @Field("people") people: Int): Observable<CommonResponse<String>>

    /**
     * 全部召回
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/recallAll")
    fun gameBackAll(@Field("type") type: Long): Observable<CommonResponse<String>>

    /**
     * 获取排行榜数据
     */
    @GET("/gameUnion/getRankList")
    fun gameRank(@Query("type") type: Int): Observable<CommonResponse<GameRankBean>>

    /**
     * 获取商店列表
     */
    @GET("/gameProp/getStoreList")
    fun gameStore(): Observable<CommonResponse<MutableList<GameStore>>>

    /**
     * 购买道具
     */
    @FormUrlEncoded
    @POST("/gameUserProp/buy")
    fun gameStoreBuy(@Field("propId") propId: String): Observable<CommonResponse<Void>>

    /**
     * 获取道具列表
     */
    @GET("/gameProp/getList")
    fun gamePropList(@Query("type") type: Int): Observable<CommonResponse<MutableList<GameProp>>>

    /**
     * 获取我的道具列表
     */
    @GET("/gameUserProp/getList")
    fun gameStoreMy(): Observable<CommonResponse<MutableList<GameStore>>>

    /**
     * 获取军队数量
     */
    @GET("/gameUserSoldier/getRestPeople")
    fun gameRestPeople(): Observable<CommonResponse<GameRestPeople>>

    /**
     * 获取兑换券列表
     */
    @GET("/vipCouponConfig/getList")
    fun gameCoupon(@Query("type") type: Int): Observable<CommonResponse<MutableList<IntegralCoupon>>>

    /**
     * 使用道具
     */
    @FormUrlEncoded
    @POST("/gameUserProp/use")
    fun gameUse(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Int>>

    /**
     * 购买并使用道具
     */
    @FormUrlEncoded
    @POST("/gameUserProp/buyAndUse")
    fun gameBuyAndUser(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Int>>

    /**
     * 获取联盟旗帜
     */
    @GET("/gameUnion/getFlagList")
    fun gameAllianceFlag(): Observable<CommonResponse<MutableList<String>>>

    /**
     * 创建联盟
     */
    @FormUrlEncoded
    @POST("/gameUnion/create")
    fun gameAllianceCreate(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<AllianceInfo>>

    /**
     * 联盟介绍
     */
    @FormUrlEncoded
    @POST("/gameUnion/edit")
    fun gameAllianceIntro(@Field("unionId") id: String, @Field("intro") intro: String): Observable<CommonResponse<Void>>

    /**
     * 转让队长
     */
    @FormUrlEncoded
    @POST("/gameUnionMember/transfer")
    fun gameAllianceLeaderTransfer(@Field("unionId") id: String, @Field("targetId") personId: String): Observable<CommonResponse<Void>>

    /**
     * 踢人
     */
    @FormUrlEncoded
    @POST("/gameUnionMember/remove")
    fun gameAllianceMemberRemove(@Field("unionId") id: String, @Field("targetId") personId: String): Observable<CommonResponse<Void>>

    /**
     * 退出联盟
     */
    @FormUrlEncoded
    @POST("/gameUnionMember/quit")
    fun gameAllianceQuit(@Field("unionId") id: String): Observable<CommonResponse<Void>>

    /**
     * 入盟申请
     */
    @FormUrlEncoded
    @POST("/gameUnionApply/apply")
    fun gameAllianceApply(@Field("unionId") id: String): Observable<CommonResponse<Void>>

    /**
     * 同意申请
     */
    @FormUrlEncoded
    @POST("/gameUnionApply/agreeApply")
    fun gameAllianceAgreeApply(@Field("targetId") id: String): Observable<CommonResponse<Void>>

    /**
     * 联盟列表
     */
    @GET("/gameUnion/getList")
    fun gameAllianceList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AllianceInfo>>>

    /**
     * 获取联盟信息
     */
    @GET("/gameUnion/getInfo")
    fun gameAllianceInfo(@Query("unionId") id: String): Observable<CommonResponse<AllianceInfo>>

    /**
     * 获取申请列表
     */
    @GET("/gameUnionApply/getApplyList")
    fun gameAllianceApplyList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AlliancePerson>>>

    /**
     * 获取邀请列表
     */
    @GET("/gameUnionApply/getInviteList")
    fun gameAllianceInviteList(): Observable<CommonResponse<MutableList<AllianceInfo>>>

    /**
     * 同意邀请
     */
    @FormUrlEncoded
    @POST("/gameUnionApply/agreeInvite")
    fun gameAllianceAgreeInvite(@Field("targetId") id: String): Observable<CommonResponse<String>>

    /**
     * 获取联盟管理信息
     */
    @GET("/gameUnion/getManagerInfo")
    fun gameAllianceManagerInfo(@Query("unionId") id: String): Observable<CommonResponse<AllianceManager>>

    /**
     * 获取联盟区域
     */
    @GET("/gameUnionPit/getMapV2")
    fun gameAllianceArea(): Observable<CommonResponse<AllianceArea>>

    /**
     * 获取联盟区域号码牌
     */
    @GET("/gameUnionPit/getNumList")
    fun gameAllianceAreaNumber(@Query("unionId") id: String): Observable<CommonResponse<AllianceAreaNumber>>

    /**
     * 获取联盟成员
     */
    @GET("/gameUnionMember/getList")
    fun gameAllianceMember(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AllianceMember>>>

    /**
     * 联盟扩员
     */
    @FormUrlEncoded
    @POST("/gameUnion/expandPerson2")
    fun gameAllianceExpansion(@Field("unionId") id: String): Observable<CommonResponse<Void>>

    /**
     * 获取大奖争夺成员列表
     */
    @GET("/gameUnionFight/getUserList")
    fun gameAlliancePrizeBoost(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AlliancePerson>>>

    /**
     * 获取奖励信息
     */
    @GET("/gameUnionMatch/getPrizeInfo")
    fun gameAlliancePrize(@Query("unionId") id: String): Observable<CommonResponse<AlliancePrize>>

    /**
     * 获取大奖信息
     */
    @GET("/gameUnionPriceRecord/getBigInfo")
    fun gameAlliancePrizeBig(): Observable<CommonResponse<AlliancePrizeBig>>

    /**
     * 获取大奖争夺信息
     */
    @GET("/gameUnionFight/getMyInfo")
    fun gameAlliancePrizeScramble(@Query("prizeId") id: String, @Query("prizeType") type: Int): Observable<CommonResponse<AlliancePrizeScramble>>

    /**
     * 获取记录
     */
    @GET("/gameUnionPriceRecord/getRecords")
    fun gameAllianceRecord(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AllianceRecord>>>

    /**
     * 获取个人记录
     */
    @GET("/gameUnionContRecord/getMyData")
    fun gameAllianceRecordMyInfo(@Query("unionId") id: String): Observable<CommonResponse<AllianceRecordMyInfo>>

    /**
     * 获取个人所有记录
     */
    @GET("/gameUnionContRecord/getMyList")
    fun gameAllianceRecordMy(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<AllianceRecordMy>>>

    /**
     * 获取联盟排名信息
     */
    @GET("/gameUnion/getRankInfo")
    fun gameAllianceRankInfo(@Query("unionId") id: String): Observable<CommonResponse<AllianceRecordInfo>>

    /**
     * 获取奖励记录详情
     */
    @GET("/gameUnionPriceRecord/getRecordInfo")
    fun gameAllianceRecordPrize(@Query("targetId") id: String?): Observable<CommonResponse<AllianceRecordPrize>>

    /**
     * 设置奖励分配方式
     */
    @FormUrlEncoded
    @POST("/gameUnionPriceRecord/setDisType")
    fun gameAllianceDistributeScramble(@Field("unionId") id: String, @Field("type") type: Int, @Field("prizeType") prize: Int): Observable<CommonResponse<Void>>

    /**
     * 获取水晶领取记录
     */
    @GET("/gameUnionDiamondRecord/getList")
    fun gameAllianceCrystalMember(): Observable<CommonResponse<AllianceCrystalRecord>>

    /**
     * 领取水晶
     */
    @FormUrlEncoded
    @POST("/gameUnionDiamondRecord/receive")
    fun gameAllianceCrystalReceive(@Field("unionId") id: String): Observable<CommonResponse<Int>>

    /**
     * 联盟勋章
     */
    @GET("/gameUnion/grantBadge")
    fun gameAllianceBadge(): Observable<CommonResponse<AllianceBadge>>

    /**
     * 发放奖励
     */
    @FormUrlEncoded
    @POST("/gameUnionPriceRecord/distribution")
    fun gameAllianceDistributeMember(@Field("unionId") id: String, @Field("targetId") targetId: String, @Field("prizeType") prize: Int): Observable<CommonResponse<Void>>

    /**
     * 检测联盟消息红点
     */
    @GET("/gameUnionApply/isNewInvite")
    fun gameAllianceNewInvite(): Observable<CommonResponse<AllianceCheck>>

    /**
     * 获取联盟资讯列表
     */
    @GET("/gameUnionNews/getNewsList")
    fun gameNews(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<GameNews>>>

    /**
     * 获取挖矿信息
     */
    @GET("/gameUserMining/getInfo")
    fun gameMiningInfo(): Observable<CommonResponse<GameMining>>

    /**
     * 召集矿工
     */
    @FormUrlEncoded
    @POST("/gameUserMining/wak")
    fun gameMiningWak(@Field("soldierNum") num: Int): Observable<CommonResponse<Void>>

    /**
     * 获取挖矿结果
     */
    @GET("/gameUserMining/getResult")
    fun gameMiningResult(): Observable<CommonResponse<MutableList<GameMiningResult>>>

    /**
     * 获取挖矿时长
     */
    @GET("/gameUserMining/getHour")
    fun gameMiningHour(@Query("soldierNum") num: Int): Observable<CommonResponse<Int>>

    /**
     * 获取柱子信息
     */
    @GET("/gameUserCompete/getInfo")
    fun gameStandInfo(@Query("x") x: String, @Query("y") y: String): Observable<CommonResponse<GameStand>>

    /**
     * 向柱子派兵
     */
    @FormUrlEncoded
    @POST("/gameUserCompete/station")
    fun gameStandDispatch(@Field("pitId") id: String, @Field("soldierNum") num: Int, @Field("type") type: Int): Observable<CommonResponse<GameDispatchResult>>

    /**
     * 侦察柱子
     */
    @FormUrlEncoded
    @POST("/gameUserCompete/scout")
    fun gameScoutStand(@Field("pitId") id: String): Observable<CommonResponse<GameScoutResult>>

    /**
     * 占领
     */
    @FormUrlEncoded
    @POST("/userPit/capture")
    fun gameCapture(@Field("pitId") id: String, @Field("orderId") order: String): Observable<CommonResponse<String>>

    /**
     * 侦查
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/scout")
    fun gameScout(@Field("userPitId") id: String): Observable<CommonResponse<GameScoutResult>>

    /**
     * 回防
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/station")
    fun gameStation(@Field("userPitId") id: String, @Field("people") num: Int): Observable<CommonResponse<GameDispatchResult>>

    /**
     * 偷窃
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/thief")
    fun gameThief(@Field("userPitId") id: String, @Field("people") num: Int): Observable<CommonResponse<GameDispatchResult>>

    /**
     * 召回
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/thiefRecall")
    fun gameThiefBack(@Field("userPitId") id: String): Observable<CommonResponse<String>>

    /**
     * 进攻
     */
    @FormUrlEncoded
    @POST("/gameUserSoldier/fight")
    fun gameFight(@Field("userPitId") id: String, @Field("people") num: Int, @Field("orderId") order: String): Observable<CommonResponse<GameDispatchResult>>

    /**
     * 合并地盘
     */
    @FormUrlEncoded
    @POST("/userPit/mergePit")
    fun gameMerge(@Field("userPitId1") id: String, @Field("userPitId2") id1: String, @Field("orderId") order: String): Observable<CommonResponse<String>>

    /**
     * 出售地盘
     */
    @FormUrlEncoded
    @POST("/userPit/soldPit")
    fun gameBoardSell(@Field("ids") ids: String): Observable<CommonResponse<String>>

    /**
     * 获取我的地盘
     */
    @GET("/userPit/getMyPit")
    fun gameBoardMy(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<BoardMy>>

    /**
     * 获取地盘详情
     */
    @GET("/pit/getPitInfo")
    fun gameBoardDetail(@Query("x") x: String, @Query("y") y: String): Observable<CommonResponse<BoardDetail>>

    /**
     * 获取派遣记录
     */
    @GET("/userPit/getDispatchList")
    fun gameDispatchList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<DispatchInfo>>>

    /**
     * 获取合并派遣记录
     */
    @GET("/userPit/getMergeDispatchList")
    fun gameDispatchMergeList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<DispatchInfo>>>

    /**
     * 查询目标玩家领土
     */
    @GET("/userPit/getUserSecondaryPit2")
    fun gameSecondary(@Query("targetId") id: String): Observable<CommonResponse<MutableList<BoardDetail>>>

    /**
     * 联盟留言列表 (type 0 全服, 1 联盟 with unionId; pageNumber, pageSize)
     */
    @GET("/gameUnionMessage/getList")
    fun gameAllianceDiscussion(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<AllianceDiscussion>>>

    /**
     * 添加联盟留言 (content, type, unionId, optional state / images)
     */
    @FormUrlEncoded
    @POST("/gameUnionMessage/addMessage")
    fun gameAllianceDiscussionAdd(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Any>>

    /**
     * 盟队信息
     */
    @GET("/gameUnionMatch/getMatch")
    fun gameAllianceMatch(): Observable<CommonResponse<AllianceMatch>>
}
