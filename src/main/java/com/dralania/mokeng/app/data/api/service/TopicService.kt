/*
 * Declares the endpoints for albums, the creator centre, topics, the dynamic feeds, replies,
 * circles, votes and invites as one Retrofit interface. Each method returns a cold Observable of
 * CommonResponse that sends its request only when subscribed. Methods use either GET with @Query
 * or @QueryMap, which put their arguments in the URL, or POST marked @FormUrlEncoded with @Field
 * or @FieldMap, which put them in a form body. Some pairs share both path and types, such as
 * newsDetail and interactionDetail on /dynamic/getInfo, or dynamicHomeList and dynamicHomeList1,
 * so the request depends only on the path and arguments, not on which name is called.
 */
package com.dralania.mokeng.app.data.api.service

import com.google.gson.JsonObject
import com.dralania.mokeng.app.data.entity.CircleApplyUser
import com.dralania.mokeng.app.data.entity.CircleInfo
import com.dralania.mokeng.app.data.entity.CircleUserInteraction
import com.dralania.mokeng.app.data.entity.CommentInfo
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.InteractionInfo
import com.dralania.mokeng.app.data.entity.NewsInfo
import com.dralania.mokeng.app.data.entity.Reply
import com.dralania.mokeng.app.data.entity.bean.ReplyTotal
import com.dralania.mokeng.app.data.entity.UserExpertInfo
import com.dralania.mokeng.app.data.entity.newversion.AuthorData
import com.dralania.mokeng.app.data.entity.newversion.AuthorDataWeekly
import com.dralania.mokeng.app.data.entity.newversion.AuthorGrowUp
import com.dralania.mokeng.app.data.entity.newversion.AuthorHome
import com.dralania.mokeng.app.data.entity.newversion.AuthorHotTopic
import com.dralania.mokeng.app.data.entity.newversion.AuthorIncome
import com.dralania.mokeng.app.data.entity.newversion.AuthorTaskEntity
import com.dralania.mokeng.app.data.entity.newversion.AuthorVideoCondition
import com.dralania.mokeng.app.data.entity.newversion.InviteHistory
import com.dralania.mokeng.app.data.entity.newversion.InviteHome
import com.dralania.mokeng.app.data.entity.newversion.Topic
import com.dralania.mokeng.app.data.entity.newversion.Vote

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface TopicService {

    /**
     * 用户作品集-添加
     */
    @FormUrlEncoded
    @POST("/dynamicCollect/addCollect")
    fun albumAdd(@Field("name") name: String): Observable<CommonResponse<Topic>>

    /**
     * 用户作品集-作品集删除
     */
    @FormUrlEncoded
    @POST("/dynamicCollect/remove")
    fun albumDelete(@Field("id") id: String): Observable<CommonResponse<Any>>

    /**
     * 用户作品集-作品集编辑
     */
    @FormUrlEncoded
    @POST("/dynamicCollect/edit")
    fun albumEdit(@Field("id") id: String, @Field("name") name: String): Observable<CommonResponse<Any>>

    /**
     * 用户作品集-列表
     */
    @GET("/dynamicCollect/getList")
    fun albumList(): Observable<CommonResponse<List<Topic>>>

    /**
     * 用户作品集-列表
     */
    @GET("/dynamicCollect/getList")
    fun albumList(@Query("userId") userId: String): Observable<CommonResponse<List<Topic>>>

    /**
     * 创作者中心-创作者成长计划
     */
    @GET("/creatorInfo/getCreatorPlan")
    fun authorGrowUp(): Observable<CommonResponse<AuthorGrowUp>>

    /**
     * 创作者中心-动态列表
     */
    @GET("/creatorInfo/getDynamicList")
    fun authorDynamic(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 创作者中心-数据中心
     */
    @GET("/creatorInfo/getDataCenter")
    fun authorData(@Query("time") time: Int): Observable<CommonResponse<AuthorData>>

    /**
     * 创作者中心-数据周报
     */
    @GET("/creatorInfo/getWeekly")
    fun authorDataWeekly(): Observable<CommonResponse<AuthorDataWeekly>>

    /**
     * 创作者中心-首页数据
     */
    @GET("/creatorInfo/getIndexData")
    fun authorHomeData(): Observable<CommonResponse<AuthorHome>>

    /**
     * 创作者中心-热门话题
     */
    @GET("/topic/getHotList")
    fun authorHotTopic(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<AuthorHotTopic>>>

    /**
     * 创作者中心-收益
     */
    @GET("/creatorInfo/getProfitInfo")
    fun authorIncome(@Query("type") type: Int): Observable<CommonResponse<AuthorIncome>>

    /**
     * 创作者中心-视频申请条件
     */
    @GET("/creatorInfo/applyPage")
    fun authorVideoSignUpCondition(): Observable<CommonResponse<List<AuthorVideoCondition>>>

    /**
     * 创作者中心-视频申请提交
     */
    @GET("/creatorInfo/applyVideo")
    fun authorVideoSignUp(): Observable<CommonResponse<Any>>

    /**
     * 创作者中心-任务列表
     */
    @GET("/creatorMission/getMissionList")
    fun authorTask(): Observable<CommonResponse<AuthorTaskEntity>>

    /**
     * 创作者中心-签到
     */
    @GET("/creatorInfo/sign")
    fun authorSign(): Observable<CommonResponse<Any>>

    /**
     * 话题-添加
     */
    @FormUrlEncoded
    @POST("/topic/addTopic")
    fun topicNew(@Field("name") name: String): Observable<CommonResponse<Topic>>

    /**
     * 话题-详情
     */
    @GET("/topic/getInfo")
    fun topicInfo(@Query("targetId") targetId: String): Observable<CommonResponse<Topic>>

    /**
     * 话题-列表
     */
    @GET("/topic/getList")
    fun topicList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<Topic>>>

    /**
     * 首页-热门推荐
     */
    @GET("/pdRelation/getRecommendList")
    fun homeRecommend(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<NewsInfo>>>

    /**
     * 资讯-获取列表
     */
    @GET("/pdRelation/getIndexList")
    fun getNewsList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<NewsInfo>>>

    /**
     * 资源-动态详情
     */
    @GET("/dynamic/getInfo")
    fun newsDetail(@Query("targetId") targetId: String): Observable<CommonResponse<InteractionInfo>>

    /**
     * 动态-详情
     */
    @GET("/dynamic/getInfo")
    fun interactionDetail(@Query("targetId") targetId: String): Observable<CommonResponse<InteractionInfo>>

    /**
     * 工作室公告-详情
     */
    @GET("/bigFactoryNotice/getInfo")
    fun studioNoticeDetail(@Query("targetId") targetId: String): Observable<CommonResponse<InteractionInfo>>

    /**
     * 动态-获取首页推荐列表
     */
    @GET("/dynamic/getHomeList")
    fun dynamicHomeList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-获取首页推荐列表
     */
    @GET("/dynamic/getHomeList")
    fun dynamicHomeList1(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-获取达人列表
     */
    @GET("/dynamic/getExpertList")
    fun dynamicExpertList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<InteractionInfo>>>

    /**
     * 动态-获取关注列表
     */
    @GET("/dynamic/getFollowList")
    fun dynamicFollowList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-热门列表
     */
    @GET("/dynamic/getHotDynaList")
    fun dynamicHotList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-获取官方列表
     */
    @GET("/dynamic/getOfficialList")
    fun dynamicOfficialList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-点赞
     */
    @FormUrlEncoded
    @POST("/praise/addPraise")
    fun dynamicPraise(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 动态-点赞列表
     */
    @GET("/praise/getList")
    fun dynamicPraiseList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<Reply>>>

    /**
     * 动态-分享列表
     */
    @GET("/dynamic/getShareList")
    fun dynamicShareList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-新建
     */
    @FormUrlEncoded
    @POST("/dynamic/addDynamic")
    fun dynamicAdd(@FieldMap map: Map<String, Any>): Observable<CommonResponse<JsonObject>>

    /**
     * 动态-编辑
     */
    @FormUrlEncoded
    @POST("/dynamic/editDynamic")
    fun dynamicEdit(@FieldMap map: Map<String, Any>): Observable<CommonResponse<JsonObject>>

    /**
     * 动态-删除
     */
    @FormUrlEncoded
    @POST("/dynamic/deleteDynamic")
    fun dynamicDelete(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 动态-话题动态列表
     */
    @GET("/dynamic/getTopicList")
    fun dynamicTopicList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-视频列表
     */
    @GET("/dynamic/getVideoList")
    fun dynamicTikTok(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 动态-视频已读事件
     */
    @GET("/dynamic/videoRead")
    fun dynamicTikTokEvent(@Query("targetId") targetId: String): Observable<CommonResponse<Void>>

    /**
     * 评价-列表
     */
    @GET("/orderComment/getCommentList")
    fun commentList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CommentInfo>>>

    /**
     * 评论-列表
     */
    @GET("/reply/getListV3")
    fun replyList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<ReplyTotal>>

    /**
     * 回复-子列表
     */
    @GET("/reply/getChildren")
    fun replyChildren(@QueryMap map: Map<String, Any>): Observable<CommonResponse<ReplyTotal>>

    /**
     * 评论-新建
     */
    @FormUrlEncoded
    @POST("/reply/addReply")
    fun replyAdd(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 评论-删除
     */
    @FormUrlEncoded
    @POST("/reply/deleteReply")
    fun replyDelete(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 圈子-申请列表
     */
    @GET("/circleApply/getApplyList")
    fun circleApplyList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CircleApplyUser>>>

    /**
     * 圈子-申请管理
     */
    @FormUrlEncoded
    @POST("/circleApply/manageApply")
    fun circleApplyManage(@Field("id") id: String, @Field("type") type: Long): Observable<CommonResponse<Int>>

    /**
     * 圈子-管理员设置
     */
    @FormUrlEncoded
    @POST("/circleApply/setManager")
    fun circleAdmin(@Field("circleId") circleId: String, @Field("targetUserId") targetUserId: String): Observable<CommonResponse<Int>>

    /**
     * 圈子-申请
     */
    @FormUrlEncoded
    @POST("/circleApply/apply")
    fun circleApply(@Field("targetId") targetId: String, @Field("content") content: String): Observable<CommonResponse<Int>>

    /**
     * 圈子-热门列表
     */
    @GET("/mokengCircle/getHotList")
    fun circleHot(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CircleInfo>>>

    /**
     * 圈子-详情
     */
    @GET("/mokengCircle/getInfo")
    fun circleDetail(@Query("targetId") targetId: String): Observable<CommonResponse<CircleInfo>>

    /**
     * 圈子-圈子动态列表
     */
    @GET("/dynamic/getCircleList")
    fun circleDynamic(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InteractionInfo>>>

    /**
     * 圈子-获取成员列表
     */
    @GET("/mokengCircle/getCircleUserList")
    fun circleMemberList(@QueryMap map: Map<String, Any>): Observable<CommonResponse<MutableList<UserExpertInfo>>>

    /**
     * 圈子-获取我的圈子
     */
    @GET("/mokengCircle/getMyCircleList")
    fun circleMy(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CircleInfo>>>

    /**
     * 圈子-获取我管理的圈子
     */
    @GET("/mokengCircle/getMyManageCircle")
    fun circleMyManage(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<CircleInfo>>>

    /**
     * 圈子-退出
     */
    @FormUrlEncoded
    @POST("/circleApply/quit")
    fun circleQuit(@Field("targetId") targetId: String): Observable<CommonResponse<Void>>

    /**
     * 圈子-获取推荐列表
     */
    @GET("/mokengCircle/getRecommendList")
    fun circleRecommend(): Observable<CommonResponse<List<CircleInfo>>>

    /**
     * 圈子-设置
     */
    @FormUrlEncoded
    @POST("/mokengCircle/editCircle")
    fun circleSetting(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 圈子-用户禁言
     */
    @FormUrlEncoded
    @POST("/circleBlackRecord/forbidTalk")
    fun circleTalk(@FieldMap map: Map<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 圈子-用户动态列表
     */
    @GET("/dynamic/getUserCircleList")
    fun circleUserInteraction(@QueryMap map: Map<String, Any>): Observable<CommonResponse<CircleUserInteraction>>

    /**
     * 圈子-我管理的-用户移除
     */
    @FormUrlEncoded
    @POST("/circleApply/removeCircle")
    fun circleUserRemove(@Field("circleId") circleId: String, @Field("targetUserId") targetUserId: String): Observable<CommonResponse<Void>>

    /**
     * 投票-提交
     */
    @FormUrlEncoded
    @POST("/userVoteRecord/vote")
    fun vote(@Field("titleId") titleId: String, @Field("optionId") optionId: String): Observable<CommonResponse<Vote>>

    /**
     * 视频-获取上传签名
     */
    @POST("/tencent/getSignature")
    fun videoSignature(): Observable<CommonResponse<String>>

    /**
     * 邀请-首页
     */
    @GET("/cck/getIndexData")
    fun inviteHome(): Observable<CommonResponse<InviteHome>>

    /**
     * 邀请-助力列表
     */
    @GET("/cck/helpList")
    fun inviteHelp(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InviteHistory>>>

    /**
     * 邀请-免单列表
     */
    @GET("/cck/freeList")
    fun invitePrize(@QueryMap map: Map<String, Any>): Observable<CommonResponse<List<InviteHistory>>>
}
