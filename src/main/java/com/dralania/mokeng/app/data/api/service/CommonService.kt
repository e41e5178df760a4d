/*
 * Declares the backend endpoints for Retrofit, which turns each annotated method into an HTTP
 * request whose decoded reply arrives through an RxJava Observable, sent once that Observable is
 * subscribed. Most methods expect the CommonResponse envelope, with Void where only success
 * matters, while kuadi and baidu decode List<KuaiDi> and BaiDu directly and download returns the
 * unbuffered ResponseBody, which the caller must read and close. Every @Field or @FieldMap method
 * is also @FormUrlEncoded, as Retrofit requires. The two Domain-Name calls use paths without a
 * leading slash, so they resolve beneath the base URL's path.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.AboutUs
import com.dralania.mokeng.app.data.entity.BaiDu
import com.dralania.mokeng.app.data.entity.BannerInfo
import com.dralania.mokeng.app.data.entity.CalendarSaleData
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.ConversationPre
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.CouponInfo
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.HomeData
import com.dralania.mokeng.app.data.entity.KfInfo
import com.dralania.mokeng.app.data.entity.KuaiDi
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.MedalInfo
import com.dralania.mokeng.app.data.entity.PropertyTotal
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.data.entity.ShareResultInfo
import com.dralania.mokeng.app.data.entity.TangramIconText
import com.dralania.mokeng.app.data.entity.TextMessageExtra
import com.dralania.mokeng.app.data.entity.Ticket
import com.dralania.mokeng.app.data.entity.VersionInfo
import com.dralania.mokeng.app.data.entity.newversion.Buff
import com.dralania.mokeng.app.data.entity.newversion.CabinetFragment
import com.dralania.mokeng.app.data.entity.newversion.CoinHome
import com.dralania.mokeng.app.data.entity.newversion.DownloadInfo
import com.dralania.mokeng.app.data.entity.newversion.Frame
import com.dralania.mokeng.app.data.entity.newversion.GuessActivity
import com.dralania.mokeng.app.data.entity.newversion.IntegralDetail
import com.dralania.mokeng.app.data.entity.newversion.InviteFreeWinnerBean
import com.dralania.mokeng.app.data.entity.newversion.IpClassify
import com.dralania.mokeng.app.data.entity.newversion.JumpIndex
import com.dralania.mokeng.app.data.entity.newversion.LabAiDraw
import com.dralania.mokeng.app.data.entity.newversion.LabAiDrawResult
import com.dralania.mokeng.app.data.entity.newversion.LabMeta
import com.dralania.mokeng.app.data.entity.newversion.MuseumInfo
import com.dralania.mokeng.app.data.entity.newversion.MuseumProduct
import com.dralania.mokeng.app.data.entity.newversion.PopularSelection
import com.dralania.mokeng.app.data.entity.newversion.PropInfo
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.TabInfo
import com.dralania.mokeng.app.data.entity.newversion.Task
import com.dralania.mokeng.app.data.entity.newversion.TaskCoinRecord
import com.dralania.mokeng.app.data.entity.newversion.TicketFreeJump
import com.dralania.mokeng.app.data.entity.newversion.UserCenterSell
import com.dralania.mokeng.app.data.entity.newversion.UserDiamondInfo
import com.dralania.mokeng.app.data.entity.newversion.UserPlaying
import com.dralania.mokeng.app.data.entity.newversion.VipInfo
import com.dralania.mokeng.app.utils.network.SpecificTimeout
import com.dralania.mokeng.module.trading.bean.TradingListInfo
import com.dralania.mokeng.module.trading.bean.TradingMyProduct
import com.dralania.mokeng.module.trading.bean.TradingWantProduct

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
interface CommonService {
    //获取banner数据
    @GET(value = "/banner/getList")
    fun bannerList(@Query("type") type: Int): Observable<CommonResponse<List<BannerInfo>>>

    //获取活动列表
    @GET(value = "/activity/getList")
    fun activityList(): Observable<CommonResponse<List<BannerInfo>>>

    //首页banner弹出广告
    @GET(value = "/banner/getStartAdvert")
    fun bannerAd(): Observable<CommonResponse<BannerInfo>>

    //浏览打点 记录用户浏览内容类型
    @FormUrlEncoded
    @POST(value = "/actionEventRecord/record")
    fun actionRecord(@FieldMap params: Map<String, Any>): Observable<CommonResponse<Void>>

    //分享回调
    @FormUrlEncoded
    @POST(value = "/common/shareCallback")
    fun shareCallBack(
        @Field("type") type: Int,
        @Field("targetId") id: String
    ): Observable<CommonResponse<Void>>

    //获取分享文案
    @FormUrlEncoded
    @POST(value = "/shareRecord/getShareWord")
    fun shareWord(
        @Field("targetId") targetId: String,
        @Field("type") type: Int
    ): Observable<CommonResponse<String>>

    //分享口令解析
    @FormUrlEncoded
    @POST(value = "/shareRecord/passwordJump")
    fun shareContent(@Field("password") password: String): Observable<CommonResponse<ShareResultInfo>>

    //获取优惠券数据
    @GET(value = "/userCoupon/getList")
    fun couponList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<CouponInfo>>>

    //筛选最优优惠券
    @GET(value = "/userCoupon/getOptimalCoupon2")
    fun couponAmount(@QueryMap params: Map<String, Any>): Observable<CommonResponse<CouponAmount>>

    //版本管理
    @GET(value = "/common/checkVersion")
    fun checkVersion(): Observable<CommonResponse<VersionInfo>>

    //获取常见问题
    @GET(value = "/customerService/getList")
    fun conversationPre(): Observable<CommonResponse<ConversationPre>>

    //获取物流订单
    @GET(value = "autonumber/auto")
    @Headers("Domain-Name: URL_KuaiDi")
    fun kuadi(@Query("key") key: String, @Query("num") num: String): Observable<List<KuaiDi>>

    //获取百度信息
    @GET(value = "geocoder")
    @Headers("Domain-Name: URL_BaiDu")
    fun baidu(
        @Query("output") output: String,
        @Query("location") location: String
    ): Observable<BaiDu>

    //获取首页数据
    @GET(value = "/floor/getFloorArr")
    fun initHome(): Observable<CommonResponse<List<HomeData>>>

    //获取客服信息
    @POST(value = "/common/kfInfo")
    fun kfInfo(): Observable<CommonResponse<KfInfo>>

    //预约投递成功列表
    @GET(value = "/userProReserve/getReserveSucc")
    fun reserveSucc(): Observable<CommonResponse<TextMessageExtra>>

    //获取邮费
    @GET("/orderPostage/getExpressMoney")
    fun expressMoney(@QueryMap map: Map<String, Any>): Observable<CommonResponse<Express>>

    //是否展示购买按钮
    @GET(value = "/projectConfig/hwVerifySwitch")
    fun examineSwitch(): Observable<CommonResponse<Int>>

    //关于我们数据
    @GET(value = "/projectConfig/getAboutUs")
    fun aboutUs(): Observable<CommonResponse<List<AboutUs>>>

    //获取预约列表
    @GET("/userProReserve/getReserveList")
    fun reserveList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<ReserveInfo>>>

    //获取黑标头衔
    @GET("/userMedal/getMedals")
    fun medalList(): Observable<CommonResponse<List<MedalInfo>>>

    //获取我的资产列表
    @GET("/userProCab/getList")
    fun propertyList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<PropertyTotal>>

    //资产转赠
    @FormUrlEncoded
    @POST("/product/addAuthProduct")
    fun propertyTransfer(@FieldMap params: Map<String, Any>): Observable<CommonResponse<Void>>

    //提交授权码
    @FormUrlEncoded
    @POST("/proVipCode/bindVipCode")
    fun propertyActivation(@FieldMap params: Map<String, Any>): Observable<CommonResponse<Void>>

    //取消预约
    @FormUrlEncoded
    @POST("/userProReserve/cancel")
    fun reserveCancel(@Field("reserveId") id: String): Observable<CommonResponse<Void>>

    //预约已读
    @FormUrlEncoded
    @POST("/userProReserve/reserveRead")
    fun reserveRead(@Field("reserveId") id: String): Observable<CommonResponse<Void>>

    //获取交易列表
    @GET("/productTrade/getList")
    fun tradingList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<TradingListInfo>>>

    //人机校验
    @FormUrlEncoded
    @POST("/common/robotCheck")
    fun robotCheck(@Field("rid") id: String): Observable<CommonResponse<Boolean>>

    //获取交易详情
    @GET("/productTrade/getInfo")
    fun tradingDetail(@Query("id") id: String): Observable<CommonResponse<TradingListInfo>>

    //获取有售商品列表
    @GET("/product/v2/getSellingProList")
    fun sellingProduct(@QueryMap params: Map<String, Any>): Observable<CommonResponse<MutableList<UserCenterSell>>>

    //用户个人中心商品列表展示隐藏
    @FormUrlEncoded
    @POST("/order/setHide")
    fun userCenterProductHide(
        @Field("skuId") id: String,
        @Field("type") type: Int
    ): Observable<CommonResponse<Void>>

    //发布交易
    @FormUrlEncoded
    @POST("/productTrade/addTrade")
    fun tradingPublish(@FieldMap params: Map<String, Any>): Observable<CommonResponse<Void>>

    //获取用户个人中心出售中数据
    @GET("/product/v2/getHomeSellList")
    fun userCenterSell(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<UserCenterSell>>>

    //获取我发布的交易列表
    @GET("/productTrade/getMyList")
    fun tradingMeList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<TradingListInfo>>>

    //获取在玩的用户列表
    @GET("/mokengTab/usersPlayList")
    fun userPlayList(): Observable<CommonResponse<List<UserPlaying>>>

    //交易出价
    @FormUrlEncoded
    @POST("/orderTrade/offerPrice")
    fun tradingOffer(@FieldMap params: Map<String, Any>): Observable<CommonResponse<Void>>

    //接受或拒绝 交易出价
    @FormUrlEncoded
    @POST("/orderTrade/change")
    fun tradingAction(
        @Field("id") id: String,
        @Field("state") type: Int
    ): Observable<CommonResponse<Void>>

    //撤回交易
    @FormUrlEncoded
    @POST("/productTrade/cancel")
    fun tradingCancel(@Field("id") id: String): Observable<CommonResponse<Void>>

    //获取最近热门的原型
    @GET("/prototype/v2/getRecentHotList")
    fun wantProtoSearch(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    //获取我购买的原型
    @GET("/prototype/v2/getBoughtProtoList")
    fun boughtProto(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    //搜索原型
    @GET("/prototype/search")
    fun boughtProtoSearch(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    //获取我出售的商品列表
    @GET("/productTrade/getMyOrderList")
    fun tradingMyOrder(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<TradingMyProduct>>>

    //获取可交易的商品列表
    @GET("/productTrade/getProList")
    fun tradingWantProduct(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<TradingWantProduct>>>

    //获取礼物列表
    @GET(value = "/proPrizePool/getList")
    fun giftList(@Query("type") type: Int): Observable<CommonResponse<List<ProtoInfo>>>

    //扭蛋礼包
    @FormUrlEncoded
    @POST(value = "/proPrizePool/compose")
    fun giftResult(@Field("type") type: Int): Observable<CommonResponse<List<LuckCongratulation>>>

    //下载文件
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>

    //下载信息
    @GET(value = "/floor/getAppDownload")
    fun downloadInfo(@Query("tabId") tabId: String): Observable<CommonResponse<DownloadInfo>>

    //发售日历
    @GET(value = "/prototype/calendarList")
    fun calendarList(@Query("month") month: String): Observable<CommonResponse<List<CalendarSaleData>>>

    //优惠券兑换
    @FormUrlEncoded
    @POST(value = "/vipCouponConfig/exchange")
    fun integralCouponExchange(@Field("couponId") id: String): Observable<CommonResponse<Void>>

    //获取积分详情
    @GET(value = "/user/v2/getScore")
    fun integralDetail(): Observable<CommonResponse<IntegralDetail>>

    //积分兑换卡密
    @FormUrlEncoded
    @POST(value = "/orderKb/exchange")
    fun exchangeKb(@Field("code") cardPass: String): Observable<CommonResponse<Void>>

    //获取人气精选
    @GET(value = "/prototype/v2/getPopList")
    fun popularSelection(): Observable<CommonResponse<List<PopularSelection>>>

    //获取底部菜单
    @GET(value = "/mokengTab/getTab")
    fun getTab(): Observable<CommonResponse<List<TabInfo>>>

    //获取ip列表
    @GET(value = "/ipClassify/getAllList")
    fun ipClassify(): Observable<CommonResponse<List<IpClassify>>>

    //获取自选ip
    @GET(value = "/ipClassify/getDefaultList")
    fun ipClassifyList(@Query("tabId") id: String): Observable<CommonResponse<TangramIconText>>

    //热门搜索关键词
    @GET(value = "/label/getHotLabel")
    fun getHotLabel(): Observable<CommonResponse<List<String>>>

    //发现页内玩法切换菜单
    @GET(value = "/mokengTab2/getList")
    fun tab2List(): Observable<CommonResponse<TangramIconText>>

    //获取vip信息
    @GET(value = "/user/vipInfo")
    fun vipInfo(): Observable<CommonResponse<VipInfo>>

    //赛事竞猜预告
    @GET(value = "/meta/guessActivity")
    fun guessActivity(): Observable<CommonResponse<GuessActivity>>

    //星币首页
    @GET(value = "/userPit/getMokengCoinData")
    fun coinHome(): Observable<CommonResponse<CoinHome>>

    //获取我的幸运币记录列表
    @GET(value = "/userCoinRecord/getList")
    fun coinRecordList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<TaskCoinRecord>>>

    //获取任务列表
    @GET(value = "/dailyTask/getList")
    fun taskList(): Observable<CommonResponse<List<Task>>>

    //珍藏馆信息
    @GET(value = "/common/museumInfo")
    fun museumInfo(): Observable<CommonResponse<MuseumInfo>>

    //钻石信息
    @GET(value = "/userDiamondRecord/getDiamondInfo")
    fun diamondInfo(): Observable<CommonResponse<UserDiamondInfo>>

    //珍藏馆产品列表
    @GET(value = "/proDiamond/getList")
    fun diamondProductList(@QueryMap params: Map<String, Any>): Observable<CommonResponse<List<MuseumProduct>>>

    //兑换钻石
    @FormUrlEncoded
    @POST(value = "/order3d/buy")
    fun diamondProductBuy(
        @Field("pId") id: String,
        @Field("buyCounts") count: Int
    ): Observable<CommonResponse<Void>>

    //我的三维模型列表
    @GET(value = "/order3d/getMyList")
    fun myModel(): Observable<CommonResponse<List<MuseumProduct>>>

    //道具列表
    @GET(value = "/userProp/getPropList")
    fun propList(): Observable<CommonResponse<List<PropInfo>>>

    //道具购买
    @FormUrlEncoded
    @POST(value = "/userProp/buy")
    fun propBuy(
        @Field("propId") id: String,
        @Field("num") count: Int
    ): Observable<CommonResponse<Void>>

    //我的道具列表
    @GET(value = "/userProp/getMyPropList")
    fun myProp(): Observable<CommonResponse<List<PropInfo>>>

    //获取活动中奖信息
    @GET(value = "/cck/alertYfs")
    fun activityWinner(): Observable<CommonResponse<InviteFreeWinnerBean>>

    //道具使用
    @FormUrlEncoded
    @POST(value = "/userProp/use")
    fun propUse(
        @Field("propId") id: String
    ): Observable<CommonResponse<Void>>

    //我的buff列表
    @GET(value = "/userProp/getMyBuffList")
    fun myBuff(): Observable<CommonResponse<List<Buff>>>

    //获取皮肤列表
    @GET(value = "/avatarFrame/getSkinList")
    fun skinList(): Observable<CommonResponse<List<Frame>>>

    //金库页面
    @GET(value = "/proPrizePool/getFragmentInfo")
    fun giftFragmentInfo(): Observable<CommonResponse<CabinetFragment>>

    //金库碎片合成
    @FormUrlEncoded
    @POST(value = "/proPrizePool/composeDf")
    fun giftFragmentCompose(
        @Field("pitIds") pitIds: String
    ): Observable<CommonResponse<Void>>

    //获取碎片数量
    @GET(value = "/proPrizePool/getFragmentNum")
    fun giftFragmentCount(): Observable<CommonResponse<Int>>

    //首页配置
    @GET(value = "/common/indexJump")
    fun indexJump(): Observable<CommonResponse<JumpIndex>>

    //免费记录状态检测
    @GET(value = "/ticketFreeRecord/checkJump")
    fun ticketFreeJump(): Observable<CommonResponse<TicketFreeJump>>

    //获取票券信息
    @GET(value = "/userTicket/getInfo")
    fun ticketInfo(@Query("orderId") id: String): Observable<CommonResponse<Ticket>>

    //获取头像框列表
    @GET(value = "/avatarFrame/getList")
    fun frameList(): Observable<CommonResponse<MutableList<Frame>>>

    //购买头像框
    @FormUrlEncoded
    @POST(value = "/avatarFrame/buyFrame")
    fun frameBuy(
        @Field("frameId") id: String
    ): Observable<CommonResponse<Void>>

    //佩戴头像框
    @FormUrlEncoded
    @POST(value = "/avatarFrame/chooseFrame")
    fun frameWear(
        @Field("frameId") id: String,
        @Field("type") type: Int
    ): Observable<CommonResponse<Void>>

    //ai绘画
    @SpecificTimeout(duration = 60, unit = TimeUnit.SECONDS)
    @FormUrlEncoded
    @POST(value = "/aiPaint/createAiImage")
    fun labAiDraw(
        @Field("desStr") drawContent: String,
        @Field("style") drawStyleId: String
    ): Observable<CommonResponse<LabAiDrawResult>>

    //ai绘画历史记录
    @GET(value = "/aiPaint/aiPaintRecord")
    fun labAiDrawHistory(
        @QueryMap map: Map<String, Any>
    ): Observable<CommonResponse<List<LabAiDrawResult>>>

    //ai绘画默认等信息
    @GET(value = "/aiPaint/aiPaintInfo")
    fun labAiDrawHome(): Observable<CommonResponse<LabAiDraw>>

    //ai绘画随机词
    @GET(value = "/aiPaint/randomPrompt")
    fun labAiDrawPrompt(): Observable<CommonResponse<String>>

    //ai绘画翻译
    @FormUrlEncoded
    @POST(value = "/aiPaint/promptTranslate")
    fun LabAiDrawTranslate(
        @Field("desStr") Chinese: String
    ): Observable<CommonResponse<String>>

    //元宇宙首页
    @GET(value = "/meta/laboratory")
    fun labMetaHome(): Observable<CommonResponse<LabMeta>>

    //每日签到
    @GET(value = "/meta/sign")
    fun labMetaSign(): Observable<CommonResponse<Any>>

    //会员专享图鉴列表 (pageNumber, pageSize)
    @GET(value = "/prototype/v2/getVipList")
    fun vipProtoList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>
}
