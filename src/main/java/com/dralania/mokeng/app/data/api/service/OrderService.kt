/*
 * Declares the Retrofit endpoints for orders, refunds, after-sale, postage and delivery, recharge,
 * blind-box results and card-cabinet queries, each returning an RxJava Observable of a
 * CommonResponse wrapper. Retrofit builds the implementation at runtime. GET methods put their
 * arguments in the query string, while FormUrlEncoded POST methods send them as a form body,
 * either field by field or from a map the caller builds. Nothing is kept between calls, and each
 * call yields a cold Observable, so no request goes out until it is subscribed. Every path starts
 * with a slash, so Retrofit resolves it against the host root of the base URL and drops any path
 * the base URL carries.
 */
package com.dralania.mokeng.app.data.api.service

import com.dralania.mokeng.app.data.entity.AfterSaleInfo
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.data.entity.CommentTotal
import com.dralania.mokeng.app.data.entity.CommonResponse
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderListInfo
import com.dralania.mokeng.app.data.entity.OrderMergeInfo
import com.dralania.mokeng.app.data.entity.OrderRefundDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.RechargeOrder
import com.dralania.mokeng.app.data.entity.TransferInfo
import com.dralania.mokeng.app.data.entity.newversion.AliActivity
import com.dralania.mokeng.app.data.entity.newversion.AuctionProductType
import com.dralania.mokeng.app.data.entity.newversion.CabinetCard
import com.dralania.mokeng.app.data.entity.newversion.CardDetail
import com.dralania.mokeng.app.data.entity.newversion.CardListInfo
import com.dralania.mokeng.app.data.entity.newversion.CardRecoverTips
import com.dralania.mokeng.app.data.entity.newversion.Deposit
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation

/**
 * JvmSuppressWildcards keeps Kotlin generic parameter types such as MutableMap<String, Any> free
 * of wildcards in the Java signatures Retrofit reflects on, so the map types it reads match what
 * is declared.
 */
@JvmSuppressWildcards
interface OrderService {

    @GET("/alipay/getActivity")
    fun aliActivity(): Observable<CommonResponse<List<AliActivity>>>

    /**
     * Each map entry becomes one form field, sent as its toString text, and Retrofit rejects a
     * null key or value in a FieldMap.
     */
    @FormUrlEncoded
    @POST("/orderRefund/applyRefund")
    fun orderRefundApply(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * The payload type is Void, so only the wrapper's own fields report the outcome; the same
     * holds for every Void method here.
     */
    @FormUrlEncoded
    @POST("/orderRefund/editRefund")
    fun orderRefundEdit(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    @GET("/orderRefund/getRefundInfo")
    fun getRefundDetail(@Query("orderId") orderId: String): Observable<CommonResponse<OrderRefundDetail>>

    @FormUrlEncoded
    @POST("/orderRefund/cancelRefund")
    fun orderRefundCancel(@Field("refundId") refundId: String): Observable<CommonResponse<Void>>

    @FormUrlEncoded
    @POST("/orderRefund/agreeRefund")
    fun orderRefundAgree(@Field("refundId") refundId: String): Observable<CommonResponse<Void>>

    /**
     * Cancel and agree send only refundId, while refusal takes a map, so whatever fields the
     * caller puts in it are sent.
     */
    @FormUrlEncoded
    @POST("/orderRefund/refuseRefund")
    fun orderRefundRefuse(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * Keyed by orderId rather than by a refundId like the calls above.
     */
    @FormUrlEncoded
    @POST("/orderRefund/aheadReserveRefund")
    fun orderRefundAHeadReserve(@Field("orderId") orderId: String): Observable<CommonResponse<Void>>

    /**
     * The three order-creation calls share the OrderReturn result and differ only by path, so the
     * map keys must match what each path expects.
     */
    @FormUrlEncoded
    @POST("/order/addOrder")
    fun orderAdd(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    @FormUrlEncoded
    @POST("/order/addBoxOrder")
    fun orderAddBox(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    @FormUrlEncoded
    @POST("/order/addTransferOrder")
    fun orderTransferAdd(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    /**
     * roleType is sent as query text; for example, 2 becomes roleType=2.
     */
    @GET("/order/getMergeList")
    fun orderMerge(@Query("roleType") roleType: Int): Observable<CommonResponse<List<OrderMergeInfo>>>

    /**
     * The map entries are appended as query parameters, and the result type is the same as
     * orderList's.
     */
    @GET("/order/getBusinessList")
    fun orderBusinessList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<OrderListInfo>>>

    @GET("/order/getList")
    fun orderList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<OrderListInfo>>>

    /**
     * Reads the same BlindBoxCabinet list type as orderBoxCabinet, from a different path.
     */
    @GET("/order/getRecoverList")
    fun orderBoxMoLiRecover(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<BlindBoxCabinet>>>

    @GET("/order/getBoxList")
    fun orderBoxCabinet(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<List<BlindBoxCabinet>>>

    /**
     * Returns a MutableList, unlike the List-typed queries around it.
     */
    @GET("/order/getDepositList")
    fun orderDepositList(@QueryMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<Deposit>>>

    @GET("/order/getInfo")
    fun orderDetail(@Query("id") id: String): Observable<CommonResponse<OrderDetail>>

    /**
     * Shares its path with the next overload but sends no query parameters at all.
     */
    @GET("/order/getTransferList")
    fun transferList(): Observable<CommonResponse<MutableList<TransferInfo>>>

    /**
     * The orderId argument goes out under the query name protoId, together with type.
     */
    @GET("/order/getTransferList")
    fun transferList(@Query("protoId") orderId: String, @Query("type") type: Int): Observable<CommonResponse<List<TransferInfo>>>

    @FormUrlEncoded
    @POST("/order/addSupplementOrder")
    fun orderSupplement(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    @FormUrlEncoded
    @POST("/order/addReserveSuppOrder")
    fun orderReserveSupplement(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<OrderReturn>>

    /**
     * Sends type and reads a plain String, while the V2 call below drops type and reads an Express
     * object.
     */
    @FormUrlEncoded
    @POST("/orderPostage/countPostage")
    fun orderBoxPostage(@Field("orderId") orderId: String, @Field("type") type: Int, @Field("addressId") addressId: String): Observable<CommonResponse<String>>

    @FormUrlEncoded
    @POST("/orderPostage/countPostageV2")
    fun orderBoxPostageV2(@Field("orderId") orderId: String, @Field("addressId") addressId: String): Observable<CommonResponse<Express>>

    /**
     * balanceMoney is a Double that Retrofit sends through toString, so 12.5 goes as "12.5" and
     * 3.0 as "3.0". The deposit calls below take it as a String the caller has already formatted.
     */
    @FormUrlEncoded
    @POST("/orderPostage/confirmDeliver")
    fun orderBoxDeliver(@Field("orderId") orderId: String, @Field("addressId") addressId: String, @Field("remark") remark: String, @Field("balanceMoney") balanceMoney: Double): Observable<CommonResponse<OrderReturn>>

    /**
     * orderJson is one form field that holds JSON text the caller builds; it is not parsed here.
     */
    @FormUrlEncoded
    @POST("/orderPostage/cardDeliver")
    fun cardDeliver(@Field("orderJson") orderJson: String, @Field("addressId") addressId: String, @Field("remark") remark: String, @Field("expressType") expressType: Int): Observable<CommonResponse<OrderReturn>>

    /**
     * The titleId argument is sent under the field name orderId.
     */
    @FormUrlEncoded
    @POST("/orderPostage/depositConfirmDeliver")
    fun depositDeliver(@Field("orderId") titleId: String, @Field("addressId") addressId: String, @Field("remark") remark: String, @Field("balanceMoney") balanceMoney: String): Observable<CommonResponse<OrderReturn>>

    /**
     * Uses the same titleId-to-orderId naming and the String balanceMoney as depositDeliver.
     */
    @FormUrlEncoded
    @POST("/orderPostage/depositPayExpr")
    fun depositPayExpress(@Field("orderId") titleId: String, @Field("balanceMoney") balanceMoney: String): Observable<CommonResponse<OrderReturn>>

    /**
     * Posts under the renewalOrder path rather than /order.
     */
    @FormUrlEncoded
    @POST("/renewalOrder/addOrder")
    fun orderDepositRenewal(@Field("orderId") orderId: String, @Field("balanceMoney") balanceMoney: String): Observable<CommonResponse<OrderReturn>>

    @FormUrlEncoded
    @POST("/orderAfterSale/applyAfterSale")
    fun orderAfterSaleApply(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    @GET("/orderAfterSale/getAfterSaleInfo")
    fun orderAfterSaleInfo(@Query("orderId") orderId: String): Observable<CommonResponse<AfterSaleInfo>>

    /**
     * type has a Kotlin default of 0, so a Kotlin caller that omits it still sends type=0. pitIds
     * is a single String field, so any set of ids must arrive already combined into that one
     * string.
     */
    @FormUrlEncoded
    @POST("/order/addTreeOrder")
    fun luckAddOrder1(@Field("pId") pId: String, @Field("pitIds") pitIds: String, @Field("balanceMoney") balanceMoney: Double, @Field("type") type: Int = 0): Observable<CommonResponse<OrderReturn>>

    /**
     * Shares its path with the pId/buyCounts overload at the end of the interface. This one sends
     * a map and parses the data as MutableList<LuckCongratulation>, and Kotlin chooses between the
     * two by the argument types.
     */
    @FormUrlEncoded
    @POST("/order/addLuckOrder")
    fun luckAddOrder(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<MutableList<LuckCongratulation>>>

    /**
     * Sends orderId and type as form fields and reads back no payload.
     */
    @FormUrlEncoded
    @POST("/order/confirmRecover")
    fun orderBoxRecover(@Field("orderId") orderId: String, @Field("type") type: Int): Observable<CommonResponse<Void>>

    /**
     * Takes the same orderJson and type fields as cardRecover, but it reads a CardRecoverTips
     * result where cardRecover reads Void.
     */
    @FormUrlEncoded
    @POST("/order/countCardRecoverMoney")
    fun cardRecoverTips(@Field("orderJson") orderJson: String, @Field("type") type: Int): Observable<CommonResponse<CardRecoverTips>>

    @FormUrlEncoded
    @POST("/order/cardRecover")
    fun cardRecover(@Field("orderJson") orderJson: String, @Field("type") type: Int): Observable<CommonResponse<Void>>

    /**
     * remark is a required String, so a caller with nothing to add still has to pass some value.
     */
    @FormUrlEncoded
    @POST("/order/addReserveCard")
    fun orderBookCard(@Field("orderId") orderId: String, @Field("addressId") addressId: String, @Field("remark") remark: String): Observable<CommonResponse<OrderReturn>>

    /**
     * 取消订单
     */
    @GET("/order/cancelOrder")
    fun orderCancel(@Query("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 确认订单
     */
    @GET("/order/confirmOrder")
    fun orderConfirm(@Query("id") id: String): Observable<CommonResponse<Void>>

    /**
     * 删除订单
     */
    @GET("/order/deleteOrder")
    fun orderDelete(@Query("id") id: String, @Query("roleType") roleType: Int): Observable<CommonResponse<Void>>

    /**
     * Delivery details travel only in the map, with no fixed fields.
     */
    @FormUrlEncoded
    @POST("/order/delivery")
    fun orderDelivery(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * Edits are sent as a free-form map and read back no payload.
     */
    @FormUrlEncoded
    @POST("/order/editOrder")
    fun orderUpdate(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 商品评论
     */
    @FormUrlEncoded
    @POST("/orderComment/addComment")
    fun orderCommentAdd(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 商品评论
     */
    @FormUrlEncoded
    @POST("/orderComment/addCommentV2")
    fun orderCommentAddNew(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<Void>>

    /**
     * 获取评论详情
     */
    @GET("/orderComment/getInfo")
    fun orderCommentDetail(@Query("id") id: String): Observable<CommonResponse<CommentTotal>>

    /**
     * Unlike the order-creation calls, this one parses its data as RechargeOrder rather than
     * OrderReturn.
     */
    @FormUrlEncoded
    @POST("/orderRecharge/addOrder")
    fun rechargeOrder(@FieldMap map: MutableMap<String, Any>): Observable<CommonResponse<RechargeOrder>>

    /**
     * Returns the reasons as plain strings, filtered by the type query value.
     */
    @GET("/refundReason/getList")
    fun getRefundReason(@Query("type") type: Int): Observable<CommonResponse<MutableList<String>>>

    /**
     * Takes no parameters and parses the same MoLiRewardResult type that orderMoliUnread1 reads
     * from a different path.
     */
    @GET("/order/getUnreadList2")
    fun orderMoliUnread(): Observable<CommonResponse<MoLiRewardResult>>

    @GET("/proPrizePool/getDfResult")
    fun orderMoliUnread1(): Observable<CommonResponse<MoLiRewardResult>>

    /**
     * Sends only pId and reads no payload.
     */
    @FormUrlEncoded
    @POST("/ticketFreeRecord/freeOrder")
    fun orderMoliFree(@Field("pId") pId: String): Observable<CommonResponse<Void>>

    /**
     * The data is a bare Int rather than an entity.
     */
    @FormUrlEncoded
    @POST("/product/v2/isDepositMokeng")
    fun orderDepositVisible(@Field("pId") pId: String, @Field("type") type: Int): Observable<CommonResponse<Int>>

    /**
     * scene is the only filter and is sent as query text.
     */
    @GET("/luckReward/getCardClassify")
    fun cardListClassify(
        @Query("scene") scene: Int
    ): Observable<CommonResponse<List<AuctionProductType>>>

    /**
     * Takes a read-only Map instead of MutableMap, and the annotation on Any repeats the
     * interface-level wildcard suppression for this one type.
     */
    @GET("/luckReward/getCardList")
    fun cardList(
        @QueryMap map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<CommonResponse<CardListInfo>>

    /**
     * Looks up a single card by skuId.
     */
    @GET("/luckReward/getCardInfo")
    fun cardDetail(
        @Query("skuId") skuId: String
    ): Observable<CommonResponse<CardDetail>>

    /**
     * Takes no parameters and returns the whole list in one response.
     */
    @GET("/luckReward/getCardIndexList")
    fun cabinetCardList(
        
    ): Observable<CommonResponse<List<CabinetCard>>>

    /**
     * 一番赏下单 with the pId / buyCounts entries of [luckAddOrder] as fields.
     */
    @FormUrlEncoded
    @POST("/order/addLuckOrder")
    fun luckAddOrder(@Field("pId") pId: String, @Field("buyCounts") buyCounts: Int): Observable<CommonResponse<List<BlindBoxCongratulation>>>

    /**
     * 盲盒支付后新开出的商品; empty until the order is settled (path guessed: not recorded in the
     * repo, Api.kt lacks it).
     */
    @GET("/order/getNewBoxList")
    fun orderBoxNewGet(@Query("type") type: Int): Observable<CommonResponse<List<BlindBoxCongratulation>>>
}
