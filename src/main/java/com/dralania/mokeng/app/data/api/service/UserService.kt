/*
 * Declares the Retrofit endpoint interface for login, account binding, payment signatures,
 * profile, social, studio, agent and cash-out calls against one backend. Retrofit builds the
 * implementation from the annotations: @GET methods put their @Query and @QueryMap entries in the
 * URL, and @FormUrlEncoded @POST methods send their @Field and @FieldMap entries as a form body.
 * Every method returns an RxJava Observable wrapping CommonResponse, so the Retrofit instance
 * needs an RxJava call adapter, and a request runs only when a caller subscribes. Every path
 * begins with a slash, so Retrofit resolves it against the host root of the base URL and drops any
 * path segment the base URL carries.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.AgentDetail
import com.dralania.mokeng.app.data.entity.AgentInfo
import com.dralania.mokeng.app.data.entity.BadgeInfo
import com.dralania.mokeng.app.data.entity.ChatMemberInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.FocusInfo
import com.dralania.mokeng.app.data.entity.RechargeConfig
import com.dralania.mokeng.app.data.entity.RechargeRecord
import com.dralania.mokeng.app.data.entity.RedPoint
import com.dralania.mokeng.app.data.entity.ScoreInfo
import com.dralania.mokeng.app.data.entity.ScoreRecord
import com.dralania.mokeng.app.data.entity.StudioCategory
import com.dralania.mokeng.app.data.entity.StudioDetail
import com.dralania.mokeng.app.data.entity.StudioInfo
import com.dralania.mokeng.app.data.entity.StudioPrototype
import com.dralania.mokeng.app.data.entity.StudioSeries
import com.dralania.mokeng.app.data.entity.SwitchInfo
import com.dralania.mokeng.app.data.entity.TreeRecord1
import com.dralania.mokeng.app.data.entity.UserBand
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.UserHomePageNum
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.DiamondCash
import com.dralania.mokeng.app.data.entity.newversion.EditNameData
import com.dralania.mokeng.app.data.entity.newversion.HistoryBrowse
import com.dralania.mokeng.app.data.entity.newversion.LuckyInfo
import com.dralania.mokeng.app.data.entity.newversion.PersonalHome
import com.dralania.mokeng.app.data.entity.newversion.UserCenterHomeContainer
import com.dralania.mokeng.app.data.entity.newversion.WithdrawalCash
import com.dralania.mokeng.app.pay.WeChatPayModel

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface UserService {
    /**
     * 登录或注册
     */
    @FormUrlEncoded
    @POST("/user/loginOrRegister")
    abstract fun login(@FieldMap map: Map<String, Any>): Observable<CommonResponse<UserInfo>>
    /**
     * 检查绑定手机号是否被注册过
     */
    @FormUrlEncoded
    @POST("/user/bandUser")
    abstract fun bandPhone(@FieldMap map: Map<String, Any>): Observable<CommonResponse<UserInfo>>

    @FormUrlEncoded
    @POST("/user/fastRegister")
    abstract fun fastRegister(@Field("accessToken") accessToken: String): Observable<CommonResponse<UserInfo>>

    /**
     * 检查邀请码
     */
    @GET("/user/checkInviteCode")
    abstract fun checkInviteCode(@Query("inCode") inCode: String): Observable<CommonResponse<Void>>

    /**
     * 修改资料
     */
    @FormUrlEncoded
    @POST("/user/editUser")
    abstract fun updateUserInfo(@FieldMap map: Map<String, Any>): Observable<CommonResponse<UserInfo>>

    @FormUrlEncoded
    @POST("/aliauth/checkBand")
    abstract fun aliLogin(@FieldMap map: Map<String, Any>): Observable<CommonResponse<UserInfo>>

    /**
     * 获取阿里登陆签名
     */
    @POST("/aliauth/getAliAuthSign")
    abstract fun aliLoginSign(): Observable<CommonResponse<String>>
    /**
     * Posts a caller-built map under /wxauth and returns UserInfo, the same result type as login,
     * bandPhone and aliLogin.
     */
    @FormUrlEncoded
    @POST("/wxauth/checkBand")
    abstract fun weLogin(@FieldMap map: Map<String, Any>): Observable<CommonResponse<UserInfo>>
    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/userConfig/sendCode")
    abstract fun sendCode(@Field("sendType") sendType: Int, @Field("mobile") mobile: String): Observable<CommonResponse<Void>>

    /**
     * Both payment-signature calls post the same two fields, orderId and type. This one returns
     * the signature as a bare String, while weSign below returns a structured WeChatPayModel, so
     * their results need separate handling. The Int type is sent as decimal text; for example, 2
     * becomes type=2 in the body.
     */
    @FormUrlEncoded
    @POST("/alipay/getPaySign")
    abstract fun aLiSign(@Field("orderId") orderId: String, @Field("type") type: Int): Observable<CommonResponse<String>>

    /**
     * Only the result type separates this from aLiSign. The body is parsed as a WeChatPayModel, so
     * a response that does not fit that shape fails during conversion and never reaches the caller
     * as a model.
     */
    @FormUrlEncoded
    @POST("/wxpay/getAppPaySign")
    abstract fun weSign(@Field("orderId") orderId: String, @Field("type") type: Int): Observable<CommonResponse<WeChatPayModel>>

    /**
     * 初始化用户基础数据（乐盟、融云）
     */
    @POST("/user/initUser")
    abstract fun initUser(): Observable<CommonResponse<String>>

    /**
     * 获取融云用户信息
     */
    @GET("/user/getRyUser")
    abstract fun getUserInfoRy(@Query("targetId") targetid: String): Observable<CommonResponse<UserInfo>>

    /**
     * 获取个人信息
     */
    @GET("/user/info")
    abstract fun getUserInfo(@Query("targetId") targetId: String): Observable<CommonResponse<UserInfo>>

    /**
     * Overload of getUserInfo on the same /user/info route that also puts userId into a request
     * header named userId for this call only. Kotlin accepts the two methods because their
     * parameter lists differ, and Retrofit parses each overload separately from its own Method.
     */
    @GET("/user/info")
    abstract fun getUserInfo(@Query("targetId")targetId:String,@Header("userId") userId:String):Observable<CommonResponse<UserInfo>>

    /**
     * 获取用户积分信息
     */
    @GET("/user/getScore")
    abstract fun userScore(): Observable<CommonResponse<ScoreInfo>>

    /**
     * 获取乐盟余额信息
     */
    @GET("/user/getMoney")
    abstract fun getMoney(): Observable<CommonResponse<UserInfo>>

    /**
     * 获取用户信息和主页统计数字
     */
    @GET("/user/getHomepageNum")
    abstract fun getUserHomepageNum(@Query("targetId") targetId: String): Observable<CommonResponse<UserHomePageNum>>

    /**
     * 获取用户专家记录，参数 targetId,pageNo,pageSize
     */
    @GET("/user/getExpertList")
    abstract fun getUserExpertList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<UserExpertInfo>>>

    /**
     * 删除用户
     */
    @FormUrlEncoded
    @POST("/userDelete/deleteUser")
    abstract fun deleteUser(@Field("code") code: String): Observable<CommonResponse<Any>>

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("/user/realAuth")
    abstract fun userAuth(@Field("realName") realName: String, @Field("cardNum") cardNum: String): Observable<CommonResponse<Any>>

    /**
     * 绑定手机号码
     */
    @FormUrlEncoded
    @POST("/userBand/goBand")
    abstract fun userBand(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Boolean>>

    /**
     * 查看绑定状态
     */
    @POST("/userBand/checkUserBand")
    abstract fun checkUserBand(): Observable<CommonResponse<List<UserBand>>>

    /**
     * 修改推送开关
     */
    @FormUrlEncoded
    @POST("/pushSwitch/editSwitch")
    abstract fun switchEdit(@Field("id") id: String, @Field("status") status: Int): Observable<CommonResponse<Void>>

    /**
     * switchEdit above writes one switch at a time by id and an Int status, and this reads the
     * switches back as a list of SwitchInfo. It is a GET with no parameters, so it sends no query
     * string.
     */
    @GET("/pushSwitch/getSwitchList")
    abstract fun switchList(): Observable<CommonResponse<List<SwitchInfo>>>

    /**
     * 获取想要列表
     */
    @GET("/userCollect/getList")
    abstract fun wantList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<HistoryBrowse>>>

    /**
     * 更新想要点
     */
    @FormUrlEncoded
    @POST("/userCollect/addColl")
    abstract fun addWant(@Field("targetId") targetId: String, @Field("type") type: Int): Observable<CommonResponse<Int>>

    /**
     * 添加收获地址
     */
    @FormUrlEncoded
    @POST("/userAddress/saveOrUpdateAddress")
    abstract fun addressUpdate(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 获取收获地址列表
     */
    @GET("/userAddress/getList")
    abstract fun addressList(): Observable<CommonResponse<List<AddressInfo>>>

    /**
     * 删除收获地址
     */
    @FormUrlEncoded
    @POST("/userAddress/deleteAddress")
    abstract fun addressDelete(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 获取乐盟信息，幸运值，意向计分等
     */
    @GET("/userOqRecord/getInfo")
    abstract fun oqInfo(): Observable<CommonResponse<LuckyInfo>>

    /**
     * 获取乐盟充值配置
     */
    @GET("/rechargeConfig/getList")
    abstract fun rechargeConfig(@Query("type") type: Int): Observable<CommonResponse<RechargeConfig>>

    /**
     * 获取乐盟充值记录
     */
    @GET("/userMoneyRecord/getList")
    abstract fun rechargeRecord(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<RechargeRecord>>>

    /**
     * 获取幸运老虎机记录
     */
    @GET("/userOqRecord/getList")
    abstract fun oqRecord(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<RechargeRecord>>>

    /**
     * 获取夺宝信息
     */
    @GET("/proPrizePool/getHkRecord")
    abstract fun backCardLotteryRecord(@QueryMap map: Map<String, Any>):Observable<CommonResponse<List<TreeRecord1>>>


    /**
     * 获取用户主页
     */
    @GET("/user/getPersonalHome")
    abstract fun personalHome(): Observable<CommonResponse<PersonalHome>>

    /**
     * Sits under the /order route but returns UserCenterHomeContainer. Each map entry becomes one
     * query parameter; for example, a map of pageNo to 1 adds pageNo=1 to the URL.
     */
    @GET("/order/getHomeOwnList")
    abstract fun userCenterHome(@QueryMap map: Map<String, Any>): Observable<CommonResponse<UserCenterHomeContainer>>

    /**
     * 获取红点
     */
    @GET("/order/getRedPointList")
    abstract fun redPoint(@Query("roleType") roleType: Int): Observable<CommonResponse<List<RedPoint>>>

    /**
     * 获取工作室详情
     */
    @GET("/studio/getInfo")
    abstract fun studioDetail(@QueryMap map: Map<String, Any>): Observable<CommonResponse<StudioDetail>>

    /**
     * 获取工作室列表
     */
    @GET("/studio/getList")
    abstract fun studioList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<StudioInfo>>>
    /**
     * Takes the same map and returns the same List<StudioInfo> as studioList but calls getListV2.
     * The two are interchangeable by type, so callers choose the route.
     */
    @GET("/studio/getListV2")
    abstract fun studioListNew(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<StudioInfo>>>
    /**
     * 获取工作室分类列表
     */
    @GET("/stuCategory/getList")
    abstract fun studioCategoryList(@Query("type") type: Int): Observable<CommonResponse<List<StudioCategory>>>

    /**
     * 获取系列 类型1 推荐 2缤纷 3系列内容
     */
    @GET("/studioSeries/getList")
    fun studioSeries(@Query("targetId") targetId: String, @Query("type") type: Int): Observable<CommonResponse<StudioSeries>>

    /**
     * 获取周边
     */
    @GET("/prototype/getList")
    fun studioPrototypeList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<StudioPrototype>>>

    /**
     * 获取改名信息
     */
    @GET("/user/editNameData")
    abstract fun editNameData(): Observable<CommonResponse<EditNameData>>

    /**
     * 获取关注列表，参数 targetId,pageNo,pageSize
     */
    @GET("/userRelation/getFollowList")
    abstract fun followList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<FocusInfo>>>

    /**
     * 获取粉丝信息列表，参数 targetId,pageNo,pageSize
     */
    @GET("/userRelation/getFansList")
    abstract fun fansList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<FocusInfo>>>

    /**
     * 关注或者取消关注
     */
    @FormUrlEncoded
    @POST("/userRelation/follow")
    abstract fun follow(@Field("targetId") targetId: String): Observable<CommonResponse<Int>>

    /**
     * 获取粉丝和关注列表
     */
    @GET("/userRelation/getFansAndFollows")
    abstract fun fansFollowList(): Observable<CommonResponse<ChatMemberInfo>>

    /**
     * 获取代理商信息
     */
    @GET("/agent/getList")
    abstract fun agentList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<AgentInfo>>>

    /**
     * 获取代理商详情
     */
    @GET("/agent/getInfo")
    abstract fun agentDetail(@QueryMap map: Map<String, Any>): Observable<CommonResponse<AgentDetail>>

    /**
     * 获取乐盟兑换乐刻信息
     */
    @GET("/userDiamondRecord/getUnionInfo")
    fun diamondScoreInfo(): Observable<CommonResponse<DiamondCash>>

    /**
     * 乐盟兑换为乐刻
     */
    @FormUrlEncoded
    @POST("/userDiamondRecord/exchangeUnionScore")
    fun diamondScore(@Field("diamond") diamond: String): Observable<CommonResponse<Void>>

    /**
     * 获取乐刻记录
     */
    @GET("/userDiamondRecord/getList")
    fun diamondRecord(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<RechargeRecord>>>

    /**
     * 获取积分记录
     */
    @GET("/vipScoreRecord/getList")
    fun scoreRecord(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<ScoreRecord>>>

    /**
     * 获取浏览记录
     */
    @GET("/userBrowseRecord/getList")
    fun historyBrowse(): Observable<CommonResponse<List<HistoryBrowse>>>

    /**
     * 获取徽章详情
     */
    @GET("/userBadge/getBadgeByType")
    fun badgeDetail(@Query("type") type: Int):Observable<CommonResponse<List<BadgeInfo>>>

    /**
     * 获取徽章列表
     */
    @GET("/userBadge/getBadges")
    fun badgeList(@Query("targetId") targetId: String):Observable<CommonResponse<List<BadgeInfo>>>

    /**
     * 发起提现
     */
    @FormUrlEncoded
    @POST("/userCashRecord/applyCash")
    fun applyCash(@Field("money") money: String):Observable<CommonResponse<String>>
    /**
     * Sent to /creatorInfo instead of /userCashRecord, and adds an Int type field next to money.
     * Each unsuffixed cash call here has a twin ending in 1 on the /creatorInfo prefix. money is a
     * String, so it goes out exactly as the caller formats it; for example, "10.50" is sent as
     * money=10.50.
     */
    @FormUrlEncoded
    @POST("/creatorInfo/applyCash")
    fun applyCash1(@Field("type") type: Int, @Field("money") money: String):Observable<CommonResponse<String>>

    /**
     * Posts cashId and code as form fields and returns an untyped result. Its cashId is a String,
     * the same type that applyCash returns.
     */
    @FormUrlEncoded
    @POST("/userCashRecord/verifyCash")
    fun applyCashVerify(@Field("cashId") cashId: String, @Field("code") code: String):Observable<CommonResponse<Any>>
    /**
     * Twin of applyCashVerify with the same two fields, sent to the /creatorInfo prefix.
     */
    @FormUrlEncoded
    @POST("/creatorInfo/verifyCash")
    fun applyCashVerify1(@Field("cashId") cashId: String, @Field("code") code: String):Observable<CommonResponse<Any>>
    /**
     * 获取提现界面内容
     */
    @GET("/userCashRecord/cashInfo")
    fun userCashInfo():Observable<CommonResponse<WithdrawalCash>>
    /**
     * Returns the same WithdrawalCash type as userCashInfo, read from /creatorInfo. Like the other
     * parameterless GETs here, it sends no query.
     */
    @GET("/creatorInfo/cashInfo")
    fun userCashInfo1():Observable<CommonResponse<WithdrawalCash>>
}
