/*
 * Declares the app's product-side HTTP API as a Retrofit interface covering listings, the
 * prototype library, buy requests, auctions, draws and blind boxes, rankings, red packets,
 * subjects, filters, lotteries and vitality. Retrofit builds the implementation, so each method is
 * one independent request with no shared state, and each result is an RxJava Observable of
 * CommonResponse<T>, which needs an RxJava call adapter on the Retrofit instance. GET methods put
 * their parameters in the URL through @Query or @QueryMap. POST methods need @FormUrlEncoded to
 * send @Field or @FieldMap values as a form body. Some paths are declared twice, either with
 * different result types or as overloads (luckMK, moLiClassify), so the same response is parsed
 * into whichever model the caller picked.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.ConditionInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.LuckListInfo
import com.dralania.mokeng.app.data.entity.LuckRankingPrize
import com.dralania.mokeng.app.data.entity.LuckRecord
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.OrderTransferDetail
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.ProductTotal
import com.dralania.mokeng.app.data.entity.ReserveInfo
import com.dralania.mokeng.app.data.entity.ShangBox
import com.dralania.mokeng.app.data.entity.TangramHorizontalRectangle
import com.dralania.mokeng.app.data.entity.TangramHorizontalSquare
import com.dralania.mokeng.app.data.entity.TangramHorizontalViewpager
import com.dralania.mokeng.app.data.entity.TreeRecord
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.VitalityInfo
import com.dralania.mokeng.app.data.entity.VitalityRoll
import com.dralania.mokeng.app.data.entity.VitalityScore
import com.dralania.mokeng.app.data.entity.bean.ProtoInfoBean
import com.dralania.mokeng.app.data.entity.bean.ProtoPresell
import com.dralania.mokeng.app.data.entity.bean.ProtoReserve
import com.dralania.mokeng.app.data.entity.bean.ProtoSpot
import com.dralania.mokeng.app.data.entity.bean.ProtoTransfer
import com.dralania.mokeng.app.data.entity.newversion.Auction
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2
import com.dralania.mokeng.app.data.entity.newversion.AuctionDetail
import com.dralania.mokeng.app.data.entity.newversion.AuctionInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionMy
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewInfo
import com.dralania.mokeng.app.data.entity.newversion.AuctionNewResult
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.data.entity.newversion.AuctionSubject
import com.dralania.mokeng.app.data.entity.newversion.AuctionWaitPay
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandPageInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandSku
import com.dralania.mokeng.app.data.entity.newversion.HotSell
import com.dralania.mokeng.app.data.entity.newversion.Lottery
import com.dralania.mokeng.app.data.entity.newversion.LotteryDetail
import com.dralania.mokeng.app.data.entity.newversion.MoLiLuckyInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRank
import com.dralania.mokeng.app.data.entity.newversion.MoLiRedPacked
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.data.entity.newversion.MoliKing
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSell
import com.dralania.mokeng.app.data.entity.newversion.ProtoFastSellDetail
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.SecondHand
import com.dralania.mokeng.app.data.entity.newversion.Subject
import com.dralania.mokeng.app.data.entity.newversion.TransAndSpot
import com.dralania.mokeng.app.data.entity.newversion.UserCenterProduct
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.dralania.mokeng.app.data.entity.Ranking
import com.dralania.mokeng.app.data.entity.Trans

@JvmSuppressWildcards
interface ProductService {

    /**
     * 获取本地风格数据
     */
    @GET("/product/getHomeTopList")
    fun agentTopProductList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 获取本地风格数据
     */
    @GET("/product/getHomeList")
    fun agentProductList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 获取热卖排行榜
     */
    @GET("/product/getHotSellList")
    fun productHotSell1(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 获取推荐商品
     */
    @GET("/product/getRecommendList")
    fun productRecommend1(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 获取今日闭店商品
     */
    @GET("/product/getCloseTodayList")
    fun productCloseToday1(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 获取商品列表
     */
    @GET("/product/getList")
    fun productList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /**
     * 搜索商品列表
     */
    @GET("/product/searchList")
    fun productSearch(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<ProductTotal>>

    /**
     * 获取商品详情
     */
    @GET("/product/info")
    fun productDetail(@Query("pId") pId: String): Observable<CommonResponse<ProductDetail>>

    /**
     * 商品出售——修改信息
     */
    @FormUrlEncoded
    @POST("/product/editProduct")
    fun productEdit(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 商品转让——修改信息
     */
    @GET("/product/getTransferEditInfo")
    fun productTransferInfo(@Query("pId") id: String): Observable<CommonResponse<OrderTransferDetail>>

    /**
     * 下架商品
     */
    @FormUrlEncoded
    @POST("/product/offShelves")
    fun productOffShelves(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 售卖商品
     */
    @FormUrlEncoded
    @POST("/product/addProduct")
    fun productAdd(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 转让商品
     */
    @FormUrlEncoded
    @POST("/product/addTransferProduct")
    fun productAddTransfer(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 存盒子
     */
    @FormUrlEncoded
    @POST("/product/addMokengHousePro")
    fun productDeposit(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 管理员删除
     */
    @FormUrlEncoded
    @POST("/product/adminOffproduct")
    fun productAdminDelete(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 商品出售提醒，提醒商品已经卖了
     */
    @GET("/product/getWarnTxt")
    fun productWarn(): Observable<CommonResponse<String>>

    /**
     * 交易款 & 现货款
     */
    @GET("/product/transInfo")
    fun transSpot(@Query("pId") pId: String): Observable<CommonResponse<TransAndSpot>>

    /**
     * 商品大牌推荐
     */
    @GET("/product/getRecommendList")
    fun productRecommend(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<TangramHorizontalSquare>>>

    /**
     * 获取今日闭店商品
     */
    @GET("/product/getCloseTodayList")
    fun productCloseToday(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<TangramHorizontalSquare>>>

    /**
     * 大咖快讯
     */
    @GET("/bigFactoryNotice/getList")
    fun productNotice(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<TangramHorizontalRectangle>>>

    /**
     * 获取热卖排行榜
     */
    @GET("/product/getHotSellList")
    fun productHotSell(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<TangramHorizontalViewpager>>>

    /**
     * 通过ip地址获取商品列表
     */
    @GET("/product/getListByIp")
    fun productByIp1(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProductInfo>>>

    /*--------------------------------- 原型 ------------------------------------------*/


    /**
     * 获取原型库列表
     */
    @GET("/prototype/v2/getList")
    fun protoTypeList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    /**
     * 获取原型库推荐列表
     */
    @GET("/search/getRecommendList")
    fun protoTypeRecommend(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ProtoInfo>>>

    /**
     * 获取原型库详情
     */
    @GET("/prototype/v2/info")
    fun protoTypeInfo(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<ProtoInfoBean>>

    /**
     * 获取现货抢购中商品
     */
    @GET("/product/v2/getProtoSpot")
    fun protoTypeSpot(@Query("protoId") id: String): Observable<CommonResponse<MutableList<ProtoSpot>>>

    /**
     * 获取预约抢购中商品
     */
    @GET("/product/v2/getProtoReserve")
    fun protoTypeReserve(@Query("protoId") id: String): Observable<CommonResponse<List<ProtoReserve>>>

    /**
     * 获取预售进行中的商品
     */
    @GET("/product/v2/getProtoPresell")
    fun protoTypePresell(@Query("protoId") id: String): Observable<CommonResponse<List<ProtoPresell>>>

    /**
     * 获取转让进行中商品
     */
    @GET("/product/v2/getProtoTransfer")
    fun protoTypeTransfer(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<ProtoTransfer>>

    /**
     * 获取二手现货商品
     */
    @GET("/product/v2/getHouseSpotList")
    fun protoTypeSecondHand(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<SecondHand>>>

    /**
     * 热卖排行榜
     */
    @GET("/prototype/v2/getRankList")
    fun hotSell(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<HotSell>>>

    /**
     * 首发必看
     */
    @GET("/prototype/v2/getTodayList")
    fun protoToday(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<TangramHorizontalSquare>>>

    /**
     * 新人必看
     */
    @GET("/prototype/v2/getNewPeopleList")
    fun protoNewPeople(): Observable<CommonResponse<List<HotSell>>>

    /**
     * 原型库求购，查询商品属性
     */
    @GET("/product/v2/getWantSku")
    fun buyDemandSku(@Query("protoId") protoId: String, @Query("type") type: Int): Observable<CommonResponse<List<BuyDemandSku>>>

    /**
     * 原型库一键回购，获取商品详情
     */
    @GET("/productWant/cashInfo")
    fun productFastSellDetail(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<ProtoFastSellDetail>>

    /**
     * 原型库一键回购，获取商品detail
     */
    @GET("/product/v2/getCashSku")
    fun productFastSellList(@Query("protoId") id: String): Observable<CommonResponse<ProtoFastSell>>

    /**
     * 原型库二手现货，快递发货提交订单
     * @param pId  商品id
     * @param orderId 订单号
     * @param paymentType 0奖金券 1支付宝 2微信
     */
    @FormUrlEncoded
    @POST("/order/addWantOrder")
    fun productFastSellSubmit(@Field("pId") pId: String,
                              @Field("orderId") orderId: String,
                              @Field("paymentType") paymentType: Int): Observable<CommonResponse<OrderReturn>>

    /**
     * 原型库详情，卡盒子 求购回购
     * @param pId  商品id
     * @param paymentType 0奖金券 1支付宝 2微信
     */
    @FormUrlEncoded
    @POST("/order/addWantCardOrder")
    fun cardFastSellSubmit(@Field("pId") pId: String,
                           @Field("paymentType") paymentType: Int): Observable<CommonResponse<OrderReturn>>

    /**
     * 原型库求购发布
     * @param map 4个参数见文档
     */
    @FormUrlEncoded
    @POST("/productWant/addWant")
    fun buyDemandCreate(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<String>>

    /**
     * 原型库求购修改
     * @param map 3个参数见文档
     */
    @FormUrlEncoded
    @POST("/productWant/editPrice")
    fun buyDemandEdit(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<String>>

    /**
     * 我的求购列表
     * @param map 4个携带参数
     */
    @GET("/productWant/getList")
    fun buyDemandList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<BuyDemandDetail>>>

    /**
     * 我的求购详情
     * @param id  商品id
     */
    @GET("/productWant/info")
    fun buyDemandDetail(@Query("id") id: String): Observable<CommonResponse<BuyDemandDetail>>

    /**
     * 订单详情（待支付，待发货，已发货，已关闭）
     * @param id  商品id
     */
    @GET("/productWant/getOrderInfo")
    fun buyDemandOrder(@Query("id") id: String): Observable<CommonResponse<BuyDemandOrder>>

    /**
     * 普通求购，求购支付页
     * @param map 5个携带参数
     */
    @GET("/productWant/wantInfo")
    fun buyDemandOrderPageInfo(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<BuyDemandPageInfo>>

    /**
     * 提交求购订单
     * @param map 4个携带参数
     */
    @FormUrlEncoded
    @POST("/order/addWantSuppOrder")
    fun buyDemandOrderSubmit(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    /**
     * 取消求购订单
     * @param id 求购id index
     */
    @FormUrlEncoded
    @POST("/productWant/delete")
    fun buyDemandOrderDelete(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 结束求购订单
     * @param id 求购id index
     */
    @FormUrlEncoded
    @POST("/productWant/giveUp")
    fun buyDemandOrderGiveUp(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 求购记录
     * @param map 3
     */
    @GET("/productWant/getOrderList")
    fun buyDemandHistory(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<BuyDemandOrder>>>

    /**
     * 用户首页 我的求购 待上架订单，
     * @param map 4
     */
    @GET("/productWant/getHomeList")
    fun buyDemandUserCenter(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<BuyDemandDetail>>>

    /*--------------------------------- 竞拍 ------------------------------------------*/

    /**
     * 竞拍分类
     */
    @GET("/auction/getClassify")
    fun auctionNewClassify(): Observable<CommonResponse<AuctionNewInfo>>

    /**
     * 创建竞拍订单
     */
    @FormUrlEncoded
    @POST("/auction/addAuction")
    fun auctionCreate(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<AuctionNewResult>>

    /**
     * 竞拍列表
     */
    @GET("/auction/getList")
    fun auctionList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<Auction>>>

    /**
     * 我的竞拍（我买的、我卖的，我关注的）
     */
    @GET("/auction/getSelfList")
    fun auctionMy(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<AuctionMy>>>

    /**
     * 竞拍专场列表
     */
    @GET("/auctionSpecial/getList")
    fun auctionSubject(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<AuctionSubject>>>

    /**
     * 竞拍专场详情（单独购买）
     */
    @GET("/auctionSpecial/getInfo")
    fun auctionSubjectDetail(@Query("targetId") targetId: String): Observable<CommonResponse<AuctionSubject>>

    /**
     * 获取待支付订单详情
     */
    @GET("/auctionSuccOrder/getInfo")
    fun auctionWaitPay(@Query("orderId") orderId: String): Observable<CommonResponse<AuctionWaitPay>>

    /**
     * 交卖家保证金
     */
    @FormUrlEncoded
    @POST("/auctionBondOrder/addOrderSeller")
    fun auctionBondSelf(@Field("pId") pId: String, @Field("payType") payType: Int,
                        @Field("balanceMoney") balanceMoney: Double): Observable<CommonResponse<OrderReturn>>

    /**
     * 获取保证金订单详情
     */
    @GET("/auctionBondOrder/getInfo")
    fun auctionBondDetail(@Query("pId") pId: String): Observable<CommonResponse<AuctionBond>>

    /**
     * 获取竞拍提交订单金额
     */
    @GET("/userCoupon/getOptimalCouponAuction")
    fun auctionCoupon(@Query("orderId") orderId: String): Observable<CommonResponse<CouponAmount>>

    /**
     * 交竞拍保证金
     */
    @FormUrlEncoded
    @POST("/auctionBondOrder/addOrder")
    fun auctionBond(@Field("pId") pId: String, @Field("payType") payType: Int,
                    @Field("balanceMoney") balanceMoney: Double): Observable<CommonResponse<OrderReturn>>

    /**
     * 提醒开拍
     */
    @FormUrlEncoded
    @POST("/userRemindRecord/setRemind")
    fun auctionRemind(@Field("targetId") targetId: String, @Field("type") type: Int): Observable<CommonResponse<Int>>

    /**
     * 提交竞拍订单
     */
    @FormUrlEncoded
    @POST("/auctionSuccOrder/addOrder")
    fun auctionOrder(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    /**
     * 获取卖家竞拍信息
     */
    @GET("/auction/getSellerInfo")
    fun auctionMySeller(@Query("id") pId: String): Observable<CommonResponse<AuctionBond2>>

    /**
     * 获取竞拍信息
     */
    @GET("/auction/getBasicInfo")
    fun auctionBasic(@Query("pId") id: String): Observable<CommonResponse<AuctionInfo>>

    /**
     * 获取竞拍信息
     */
    @GET("/auction/getInfo")
    fun auctionDetail(@Query("pId") id: String): Observable<CommonResponse<AuctionDetail>>

    /**
     * 加价
     */
    @FormUrlEncoded
    @POST("/auction/givePrice")
    fun auctionGivePrice(@Field("pId") pId: String, @Field("price") price: String): Observable<CommonResponse<Void>>

    /**
     * 下架
     */
    @FormUrlEncoded
    @POST("/auction/offShelves")
    fun auctionOffShelves(@Field("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 竞拍记录
     */
    @GET("/auctionRecord/getList")
    fun auctionRecord(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<AuctionRecord>>>

    /*--------------------------- 抽奖 ----------------------------*/

    /**
     * 常驻抽奖列表
     */
    @GET("/luckReward/getProList")
    fun luckList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<LuckInfo>>>

    /*--------------------------- 幸运惊喜 ----------------------------*/
    @GET("/proPit/getTreeList")
    fun luckList1(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<LuckInfo>>>

    /**
     * 获取抽将详情
     * @param pId 商品ID
     */
    @GET("/proPit/getInfo")
    fun treeDetail(@Query("pId") pId: String): Observable<CommonResponse<LuckDetail>>

    /**
     * 获取抽将记录
     */
    @GET("/proPrizePool/getDfRecords")
    fun dfRecord(): Observable<CommonResponse<List<TreeRecord>>>

    /**
     * 获取抽将记录
     * @param pId 商品ID
     */
    @GET("/proPit/getRecords")
    fun luckRecord1(@Query("pId") pId: String): Observable<CommonResponse<List<TreeRecord>>>

    /**
     * 获取抽将结果
     * @param pId 商品ID
     */
    @GET("/proPit/getResult")
    fun treeResult(@Query("pId") pId: String): Observable<CommonResponse<MoLiRewardResult>>

    /**
     * 魔力抽奖提交订单
     * @param map 4个携带参数
     */
    @FormUrlEncoded
    @POST("/order/addMlsOrder")
    fun luckMK(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    /**
     * 获取直播中撞盒子的详情信息
     */
    @GET("/luckReward/getYfsBoxList")
    fun shangBoxList(@Query("pId") pId: String): Observable<CommonResponse<List<ShangBox>>>

    /**
     * 撞盒子
     */
    @FormUrlEncoded
    @POST("/luckReward/tryTake")
    fun luckTry(@Field("pId") pId: String, @Field("type") type: Int = 0): Observable<CommonResponse<List<LuckCongratulation>>>

    /**
     * 获取抽奖详情
     */
    @GET("/luckReward/getInfo")
    fun luckDetail(@Query("pId") pId: String): Observable<CommonResponse<LuckDetail>>

    /**
     * 获取抽奖记录
     */
    @GET("/luckReward/getLuckRecordList")
    fun luckRecord(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<LuckRecord>>>

    /*--------------------------- 魔购 ----------------------------*/

    /**
     * 获取摩力排行数据
     */
    @GET("/magicRank/getRankList")
    fun moLiRank(@Query("type") type: Int, @Query("rankType") rankType: Int): Observable<CommonResponse<MoLiRank>>

    /**
     * 获取摩力排行数据
     */
    @GET("/magicRank/getInfo")
    fun moLiRankDetail(@Query("targetId") targetId: String, @Query("rankType") rankType: Int): Observable<CommonResponse<MoLiRank>>

    /**
     * 获取摩力排行榜奖励
     */
    @GET("/magicRank/getPrize")
    fun moLiRankPrize(): Observable<CommonResponse<List<LuckRankingPrize>>>

    /**
     * 获取魔力赏分类
     */
    @GET("luckReward/getMlsClassify")
    fun moLiClassify(): Observable<CommonResponse<List<AuctionProductType>>>

    /**
     * 获取魔力幸运星
     */
    @GET("/luckReward/mlsLuckyInfo")
    fun moLiLuckyInfo(): Observable<CommonResponse<MoLiLuckyInfo>>

    /**
     * 幸运星赠送
     * @param diamond 赠送钻石数
     */
    @FormUrlEncoded
    @POST("/luckReward/mlsLuckCall")
    fun moLiLuckySubmit(@Field("diamond") diamond: Int): Observable<CommonResponse<Void>>

    /**
     * 幸运星分享
     * @param targetId 商品ID
     */
    @FormUrlEncoded
    @POST("/luckReward/dslShare")
    fun moLiShare(@Field("targetId") targetId: String): Observable<CommonResponse<Void>>

    /**
     * 获取魔力排行榜信息
     */
    @GET("/luckReward/getMlsIndex")
    fun moLiListInfo(): Observable<CommonResponse<LuckListInfo>>

    /**
     * 获取魔力国王
     */
    @GET("/luckReward/mlsKingInfo")
    fun moLiKing(): Observable<CommonResponse<MoliKing>>

    /**
     * 添加货源商品
     */
    @FormUrlEncoded
    @POST("/proWish/wish")
    fun moLiWish(@Field("skuId") skuId: String, @Field("type") type: Int): Observable<CommonResponse<Void>>


    /**
     * 红包——领取红包
     * @param packetId 红包ID
     */
    @FormUrlEncoded
    @POST("/redPacket/receivePacket")
    fun moLiPacketGet(@Field("packetId") packetId: String): Observable<CommonResponse<MoLiRedPacked>>

    /**
     * 红包——发红包
     * @param map 5个携带参数
     */
    @FormUrlEncoded
    @POST("/redPacket/putPacket")
    fun moLiRedPacket(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /*--------------------------- 专场 ----------------------------*/

    /**
     * 获取专场列表
     */
    @GET("/subject/getList")
    fun subjectList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<Subject>>>

    /**
     * 获取专场详情
     */
    @GET("/subject/getInfo")
    fun subjectInfo(@Query("targetId") targetId: String): Observable<CommonResponse<Subject>>

    /*--------------------------- 筛选标签 ----------------------------*/

    /**
     * 获取筛选条件
     */
    @GET("/tag/getConditionList")
    fun conditionList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<ConditionInfo>>>

    /**
     * 约定购买
     */
    @FormUrlEncoded
    @POST("/userProReserve/reserve")
    fun reserveAdd(@Field("targetId") targetId: String, @Field("skuId") skuId: String): Observable<CommonResponse<ReserveInfo>>

    /*--------------------------- 魔力团队 ----------------------------*/

    /**
     * 获取抽奖列表
     */
    @GET("/freeLottery/getList")
    fun lotteryAll(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<Lottery>>>

    /**
     * 获取我的抽奖列表
     */
    @GET("/freeLottery/getOwnList")
    fun lotteryMy(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<Lottery>>>

    /**
     * 获取抽奖包
     * @param targetId 抽奖包id
     */
    @FormUrlEncoded
    @POST("/userFreeLottery/obtainCode")
    fun lotteryCode(@Field("targetId") targetId: String, @Field("type") type: Int): Observable<CommonResponse<String>>

    /**请求颜值抽奖数据 */
    @GET("/freeLottery/getInfo")
    fun lotteryDetail(@Query("targetId") targetId: String): Observable<CommonResponse<LotteryDetail>>

    /*--------------------------- 颜值排行榜 ----------------------------*/

    /**
     * 颜值排行信息
     */
    @GET("/vitalityRecord/getList")
    fun vitalityDetail(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<VitalityScore>>>

    /**
     * 提交颜值
     */
    @FormUrlEncoded
    @POST("/userVitality/addVitality")
    fun vitalityAdd(@Field("inCode") inCode: String): Observable<CommonResponse<UserInfo.Attach>>

    /*--------------------------- 颜值秀 ----------------------------*/

    /**
     * 颜值滚动文字
     */
    @GET("/proVitality/getRollTextList")
    fun vitalityRoll(): Observable<CommonResponse<List<VitalityRoll>>>

    /**
     * 颜值秀列表
     */
    @GET("/proVitality/getList")
    fun vitalityList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<VitalityInfo>>>

    /*--------------------------- 抽奖(盲盒） ----------------------------*/

    /**盲盒数据 */
    @GET("/proPrizePool/getHkInfo")
    fun backCardLottery(): Observable<CommonResponse<LuckDetail>>

    /**开盲盒 */
    @FormUrlEncoded
    @POST("/proPrizePool/openHk")
    fun backCardLotteryOpen(@Field("pitId") pitId: String): Observable<CommonResponse<List<BlindBoxCongratulation>>>

    /*--------------------------- 我的墨庄 ----------------------------*/

    /**我的墨庄数据 */
    @GET("/order/getOwnOrderInfo")
    fun userCenterProduct(@Query("skuId") skuId: String): Observable<CommonResponse<UserCenterProduct>>

    /**
     * 获取魔力赏分类; type 0 魔力赏, 1 一番赏.
     */
    @GET("luckReward/getMlsClassify")
    fun moLiClassify(@Query("type") type: Int): Observable<CommonResponse<List<AuctionProductType>>>

    /**
     * 魔力赏下单, the four map entries of [luckMK] as fields.
     */
    @FormUrlEncoded
    @POST("/order/addMlsOrder")
    fun luckMK(
        @Field("pId") pId: String,
        @Field("buyCounts") buyCounts: Int,
        @Field("type") type: Int,
        @Field("balanceMoney") balanceMoney: Double
    ): Observable<CommonResponse<OrderReturn>>

    /*
     * The endpoints below are called by the app but their paths are recorded nowhere in the repo
     * (Api.kt lacks them); the paths are guesses next to related endpoints and must be checked
     * against the server.
     */

    /** 商品详情页相关推荐 (path guessed) */
    @GET("/search/getRecommendList")
    fun getProductRecommendList(@Query("pageNumber") pageNumber: Int, @Query("pId") pId: String): Observable<CommonResponse<List<ProtoInfo>>>

    /** 魔力赏转让商品下单 (path guessed) */
    @FormUrlEncoded
    @POST("/order/addMlsTransOrder")
    fun luckMKTrans(@Field("pId") pId: String, @Field("balanceMoney") balanceMoney: Double): Observable<CommonResponse<OrderReturn>>

    /** 排行榜 (path guessed) */
    @GET("/luckReward/getRankingList")
    fun ranking(): Observable<CommonResponse<List<Ranking>>>

    /** 魔力赏转让商品详情 (path guessed) */
    @GET("/luckReward/getTransInfo")
    fun transDetail(@Query("id") id: String): Observable<CommonResponse<Trans>>

    /** 赏柜商品转让定价提交: data is the JSON list of {id, price} (path guessed) */
    @FormUrlEncoded
    @POST("/order/addTransProduct")
    fun transSubmit(@Field("data") data: String, @Field("type") type: String): Observable<CommonResponse<Any>>
}
