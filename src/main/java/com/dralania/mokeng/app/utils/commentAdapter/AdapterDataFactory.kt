/*
 * Converts several kinds of server entities (proto items, sale items, auctions, luck draws,
 * products, agent products, user sell listings and buy demands) into one shared CommentProduct row
 * format that a common adapter can show. Each converter maps the entity's fields to the row's
 * positional constructor arguments, builds a list of MKLabel badges from state and type codes, and
 * stamps an ACTION_* type code. doAction later reads that code back from a tapped row to pick a
 * PageUtils page. Most converters read strings and colors through mContext, so it must be assigned
 * before they run.
 */
package com.dralania.mokeng.app.utils.commentAdapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.LuckInfo
import com.dralania.mokeng.app.data.entity.ProductInfo
import com.dralania.mokeng.app.data.entity.newversion.Auction
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandDetail
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.data.entity.newversion.ProtoInfo
import com.dralania.mokeng.app.data.entity.newversion.UserCenterSell
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils

/**
 * @Description 转换数据至Adapter可用的数据格式
 */


object AdapterDataFactory {

    /**
     * Routing codes written into CommentProduct.type by the converters and matched again in
     * doAction, so a new code needs a branch in both places or taps on such rows do nothing.
     */
    private const val ACTION_PROTO = 0
    private const val ACTION_AUCTION = 1
    private const val ACTION_LUCK = 2
    private const val ACTION_PRODUCT = 3
    private const val ACTION_BUYDEMAND = 4
    private const val ACTION_CARD = 5
    private const val ACTION_TREE = 6

    /**
     * Kotlin lateinit: reading it before assignment throws UninitializedPropertyAccessException,
     * which happens in any converter path that calls getString or resources.
     */
    lateinit var mContext: Context

    /**
     * Each badge is created lazily on first use and then shared by every row that adds it, so
     * lists hold the same instance; res is a var, so changing it on one shared badge changes it
     * for every row.
     */
    private val RESERVE: MKLabel by lazy { MKLabel(R.drawable.shape_c_1bc088_2, "预留") }
    private val PRESELL: MKLabel by lazy { MKLabel(R.drawable.shape_c_dd1a1a_2, "预售") }
    private val TRANSFER: MKLabel by lazy { MKLabel(R.drawable.shape_c_dd1a1a_2, "官转") }
    private val SPOT: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "现货") }
    private val AUTH: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "认证") }
    private val AUCTION: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "拍卖") }
    /**
     * Badges on light backgrounds pass an explicit text color instead of the default #333333.
     */
    private val BLINDBOX: MKLabel by lazy { MKLabel(R.drawable.shape_c_f3c974_2, "抽", Color.parseColor("#000000")) }
    private val VIP: MKLabel by lazy { MKLabel(R.drawable.shape_c_f1cc8a_2, "黑卡", Color.parseColor("#000000")) }
    private val BOUNTY: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "一番赏") }
    private val SECONDHAND: MKLabel by lazy { MKLabel(R.drawable.shape_c_eeeeee_2, "二手", Color.parseColor("#FFFFFF")) }
    private val DEPOSIT: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "现货") }
    private val SOLDOUT: MKLabel by lazy { MKLabel(R.drawable.shape_c_f2f2f2_2, "无货", Color.parseColor("#979797")) }
    private val BUYDEMANDTRANS: MKLabel by lazy { MKLabel(R.drawable.shape_c_dd1a1a_2, "求购官转") }
    private val BUYDEMANDSPOT: MKLabel by lazy { MKLabel(R.drawable.shape_c_000000_2, "求购现货") }
    private val MOLI: MKLabel by lazy { MKLabel(R.drawable.shape_c_0d84fe_2, "欧气赏") }
    private val TREE: MKLabel by lazy { MKLabel(R.drawable.shape_c_0d84fe_2, "占地寻宝") }


    /**
     * Badge description: background drawable resource, text, and text color as a packed ARGB int,
     * defaulting to #333333.
     */
    data class MKLabel(var res: Int, val label: String, val textColor: Int = Color.parseColor("#333333"))


    /**
     * Returns one row per input, in input order; an empty list gives an empty result.
     */
    fun fromProto(originData: List<ProtoInfo>): List<CommentProduct> {

        return mutableListOf<CommentProduct>().also { list ->

            originData.forEach { data ->

                val _Id = if (data.state == 6) data.auctionId else data.id  //拍卖使用拍卖id

                val _Name = data.name
                val _Img = data.avatar
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                // Unlike fromSale, the shown price is the raw price string with removeZero
                // applied.
                val _Price = data.price.removeZero()

                // Branch order matters: type 3 is tested before auction state 6. Example: type 3,
                // state 1, stockState 1 gives MOLI, PRESELL, SOLDOUT. Type 3 with state 6 still
                // gets the MOLI set even though _Type becomes ACTION_AUCTION. For other items, out
                // of stock suppresses the state badge, so state 3 with stockState 1 shows only
                // SOLDOUT.
                val _Label = mutableListOf<MKLabel>().apply {
                    if (data.type == 3) {
                        add(MOLI) //欧气赏
                        if (data.state == 1) add(PRESELL) //预售
                        if (data.stockState == 1) add(SOLDOUT) //无货
                    } else if (data.state == 6) {
                        add(AUCTION) //拍卖
                        if (data.stockState == 1) add(SOLDOUT) //无货
                    } else {
                        if (data.stockState == 1) add(SOLDOUT) //无货
                        else {
                            when (data.state) {
                                3 -> add(RESERVE) //预留
                                1 -> add(PRESELL) //预售
                                5 -> add(SPOT) //现货
                            }
                        }
                    }
                    // Appended after every branch, so a super VIP item carries this badge last
                    // whatever its other badges.
                    if (data.isSuperVip == 1) add(VIP) //黑卡
                }   // 这边多个标签

                // The starting-price caption applies only to auction state 6; other rows pass
                // null.
                val _Content: String? = if (data.state == 6) mContext.getString(R.string.auction_starting_price) else null
                // Formats the like_people resource with collNum as its argument.
                val _Supply: String = mContext.getString(R.string.like_people, data.collNum)

                // State 6 wins over type 3, matching the auction id chosen above, so doAction
                // opens the auction page with the auction id.
                val _Type = when {
                    data.state == 6 -> ACTION_AUCTION
                    data.type == 3 -> ACTION_LUCK
                    else -> ACTION_PROTO
                }
                val _IsLike = data.isColl == 1
                val _LikeNum = data.collNum
                val _UserImg = data.userAvatar

                // Arguments are positional, so their order must follow the CommentProduct
                // constructor exactly.
                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                    false, _Type, null, null, null, false, false, false, false, _IsLike, _LikeNum, _UserImg))
            }
        }
    }

    /**
     * Same mapping as fromProto, except for the displayed price and an extra trailing
     * original-price argument.
     */
    fun fromSale(originData: List<ProtoInfo>): List<CommentProduct> {

        return mutableListOf<CommentProduct>().also { list ->

            originData.forEach { data ->
                val _Id = if (data.state == 6) data.auctionId else data.id  //拍卖使用拍卖id

                val _Name = data.name
                val _Img = data.avatar
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                // Shows the discount price as given, with no removeZero, and falls back to "-"
                // when it is null.
                val _Price =   data.discountPrice ?: "-"

                val _Label = mutableListOf<MKLabel>().apply {
                    if (data.type == 3) {
                        add(MOLI) //欧气赏
                        if (data.state == 1) add(PRESELL) //预售
                        if (data.stockState == 1) add(SOLDOUT) //无货
                    } else if (data.state == 6) {
                        add(AUCTION) //拍卖
                        if (data.stockState == 1) add(SOLDOUT) //无货
                    } else {
                        if (data.stockState == 1) add(SOLDOUT) //无货
                        else {
                            when (data.state) {
                                3 -> add(RESERVE) //预留
                                1 -> add(PRESELL) //预售
                                5 -> add(SPOT) //现货
                            }
                        }
                    }
                    if (data.isSuperVip == 1) add(VIP) //黑卡
                }   // 这边多个标签

                val _Content: String? = if (data.state == 6) mContext.getString(R.string.auction_starting_price) else null
                val _Supply: String = mContext.getString(R.string.like_people, data.collNum)

                val _Type = when {
                    data.state == 6 -> ACTION_AUCTION
                    data.type == 3 -> ACTION_LUCK
                    else -> ACTION_PROTO
                }
                val _IsLike = data.isColl == 1
                val _LikeNum = data.collNum
                val _UserImg = data.userAvatar
                // The undiscounted price goes in the extra last argument that fromProto leaves
                // out.
                val _RePrice =  data.price.removeZero()

                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                    false, _Type, null, null, null, false, false, false, false, _IsLike, _LikeNum, _UserImg, _RePrice))
            }
        }
    }


    /**
     * Every row gets the AUCTION badge, a current-price caption, no supply text and the type
     * ACTION_AUCTION.
     */
    fun fromAuction(originData: List<Auction>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                // nowPrice is turned into a string before removeZero.
                val _Price = data.nowPrice.toString().removeZero()

                val _Label = mutableListOf<MKLabel>().apply {
                    add(AUCTION)  //类型标签

                    // Only states up to 2 get a status badge; any higher state leaves just the
                    // AUCTION badge.
                    when {
                        data.state <= 2 -> {
                            // The else branches are reached only by negative states, which show
                            // the "over" text in gray like state 2.
                            val _S = when (data.state) {
                                0 -> mContext.getString(R.string.waiting_auction_start)
                                1 -> mContext.getString(R.string.biding)
                                2 -> mContext.getString(R.string.over)
                                else -> mContext.getString(R.string.over)
                            }
                            // Colors are looked up by state: waiting is green, bidding is red,
                            // finished is gray.
                            val _C = mContext.resources.getColor(when (data.state) {
                                0 -> R.color.custom_green
                                1 -> R.color.custom_red
                                2 -> R.color.custom_gray
                                else -> R.color.custom_gray
                            })
                            add(MKLabel(R.drawable.shape_c_eeeeee_2, _S, _C))   //状态标签
                        }
                    }
                }

                val _Content: String? = mContext.getString(R.string.price_now) //当前价格
                val _Supply: String? = null     //供应数量这里为空

                // Marks finished auctions (state 2) through the eleventh constructor argument.
                val _IsTTC: Boolean = data.state == 2
                val _Type: Int = ACTION_AUCTION
                val _SubTitle = when (data.state) {
                    // startTime must match yyyy-MM-dd HH:mm:ss. It is reformatted as month, day,
                    // weekday name and hour:minute, and only for auctions that have not started.
                    0 -> mContext.getString(R.string.acution_time_start, TimeUtils.date2String(TimeUtils.string2Date(data.startTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 EEEE HH:mm"))
                    else -> null
                }          //底部副标题
                val _SubTitleTime = when (data.state) {
                    // Only bidding auctions pass endTime, as the target for the subtitle
                    // countdown.
                    1 -> data.endTime
                    else -> null
                }   //底部副标题倒计时设置拍卖完成的时间

                // Later constructor arguments are left out, so they take CommentProduct's
                // defaults.
                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply, _IsTTC, _Type,
                        null, _SubTitle, _SubTitleTime))
            }
        }

    }

    /**
     * Type 11 is treated as the treasure-hunt variant and changes the badge, the supply text and
     * the routing code together.
     */
    fun fromLuck(originData: List<LuckInfo>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                val _Price = data.presentPrice.toString().removeZero()

                val _Label = mutableListOf<MKLabel>().apply {

                    // The single type badge comes first, then the optional presale and sold-out
                    // badges.
                    add(if (data.type == 11) TREE else MOLI) // 类型标签
                    if (data.state == 1) add(PRESELL) // 状态预售
                    if (data.stockState == 1) add(SOLDOUT) //无货
                }

                val _Content: String? = null
                // For type 11 the supply text is a literal "第N轮" built from num; otherwise it is
                // the order_count resource formatted with orderNum.
                val _Supply: String = if (data.type == 11) "第${data.num}轮" else mContext.getString(R.string.order_count, data.orderNum)
                val _Type: Int = if (data.type == 11) ACTION_TREE else ACTION_LUCK
                val _IsNew: Boolean = data.isNew == 1
                val _isDsl = data.isDsl == 1

                // The two trailing booleans carry the isNew and isDsl flags, each true only when
                // the source field equals 1.
                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                        false, _Type, null, null, null, false, false, _IsNew, _isDsl))
            }
        }

    }


    /**
     * Like fromLuck but without the type badge, and also passing like state and like count.
     */
    fun fromLuck1(originData: List<LuckInfo>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                val _Price = data.presentPrice.toString().removeZero()

                val _Label = mutableListOf<MKLabel>().apply {
                    // Only status badges are added here, so a luck item in neither presale nor
                    // sold out gets an empty badge list.
                    if (data.state == 1) add(PRESELL) // 状态预售
                    if (data.stockState == 1) add(SOLDOUT) //无货
                }


                val _Type: Int = if (data.type == 11) ACTION_TREE else ACTION_LUCK
                val _IsNew: Boolean = data.isNew == 1
                val _isDsl = data.isDsl == 1


                val _IsLike: Boolean = data.isColl == 1
                val _ColNum: Int = data.collNum
                // Despite its name, this order-count text is passed in the supply slot (tenth
                // argument); the content slot gets null.
                val _Content: String? = mContext.getString(R.string.order_count, data.orderNum)

                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, null, null, _Content,
                        false, _Type, null, null, null, false, false, _IsNew, _isDsl, _IsLike, _ColNum))
            }
        }

    }
    /**
     * Rows always route as ACTION_PRODUCT with no protoId, so doAction sends them to the id-based
     * pages.
     */
    fun fromProduct(originData: List<ProductInfo>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                val _Price = data.presentPrice.toString().removeZero()


                val _Label = mutableListOf<MKLabel>().apply {
                    // The spot and second-hand badges apply only to type 1. An isMokengHouse value
                    // other than 0 or 1 gives neither.
                    if (data.type == 1 && data.isMokengHouse == 1) add(SPOT) //现货 魔坑仓为1时是现货
                    if (data.type == 1 && data.isMokengHouse == 0) add(SECONDHAND) //二手 魔坑仓为0时是二手
                    // floatType 1 builds a rise badge in a literal red from floatPrice, and
                    // floatType 2 builds a savings badge colored from resources; other values add
                    // nothing.
                    if (data.floatType == 1) add(MKLabel(R.drawable.shape_c_eeeeee_2, "涨¥${data.floatPrice.toString().removeZero()}", Color.parseColor("#DD1A1A"))) //类型标签 涨价
                    if (data.floatType == 2) add(MKLabel(R.drawable.shape_c_eeeeee_2, "省¥${data.floatPrice.toString().removeZero()}", mContext.resources.getColor(R.color.custom_green))) //类型标签 省钱
                }

                val _Content: String? = null
                // The SKU properties string is shown as the supply text and may be null.
                val _Supply: String? = data.skuProperties

                // Despite the name, this is true when totalStock is 0 and feeds the sold-out
                // marker.
                val _IsNew: Boolean = data.totalStock == 0 //无货标签
                val _Type: Int = ACTION_PRODUCT
                // Second-hand items (type 1, not in the warehouse) set the seventeenth constructor
                // argument.
                val  _IsBottomLeft: Boolean = data.type == 1 && data.isMokengHouse == 0 //二手

                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                        _IsNew, _Type, null, null, null, false, _IsBottomLeft))
            }
        }
    }

    /**
     * Maps agent product listings; the type code selects at most one type badge, and any code not
     * listed gets none.
     */
    fun fromProductAgent(originData: List<ProductInfo>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                val _Price = data.presentPrice.toString().removeZero()


                val _Label = mutableListOf<MKLabel>().apply {
                    when (data.type) {   // 0 预售 1 现货 2 官转 3 预留 5 抽 6 一番赏 7 拍卖 9 欧气赏
                        0 -> add(PRESELL) //预售
                        1 -> {
                            // Type 1 shows the spot badge unless userRole is exactly 0.
                            if(data.userRole != 0){ // userRole为0时不显示现货
                                add(SPOT) //现货
                            }
                        }
                        2 -> add(TRANSFER) //官转
                        3 -> add(RESERVE) //预留
                        5 -> add(BLINDBOX) //抽
                        6 -> add(BOUNTY) //一番赏
                        7 -> add(AUCTION) //拍卖
                        9 -> add(MOLI) //欧气赏
                    }

                    if (data.isSuperVip == 1) add(VIP) //黑卡
                    // Any positive isAuth adds the auth badge, placed after the VIP badge when
                    // both apply.
                    if (data.isAuth > 0) add(AUTH)  //认证标签
                }   // 这边多个标签

                val _Content: String? = null
                val _Supply: String = mContext.getString(R.string.like_people, data.collNum)

                val _IsNew: Boolean = data.totalStock == 0 //无货标签
                // A non-empty protoId makes doAction open the proto page instead of the id-based
                // product pages.
                val _ProtoId: String? = data.protoId

                // Types 9 and 6 route as ACTION_LUCK, so a tap opens the luck page with the
                // product id.
                val _Type = if (data.type == 9 || data.type == 6) ACTION_LUCK else ACTION_PRODUCT //欧气赏和一番赏改抽
                // Always true for agent rows, passed in the same slot other converters use for the
                // second-hand flag.
                val _IsCheckAgent: Boolean = true

                list.add(
                    CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                        _IsNew, _Type, _ProtoId, null, null, false, _IsCheckAgent)
                )

            }
        }
    }

    /**
     * Uses pId and pName as the row id and name; the badge and float-price rules follow
     * fromProduct but also add TRANSFER for type 2.
     */
    fun fromUserSell(originData: List<UserCenterSell>): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = data.pId
                val _Name = data.pName
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                val _Price = data.price.toString().removeZero()

                val _Label = mutableListOf<MKLabel>().apply {
                    if (data.type == 1 && data.isMokengHouse == 1) add(SPOT) //现货 魔坑仓为1时是现货
                    if (data.type == 1 && data.isMokengHouse == 0) add(SECONDHAND) //二手 魔坑仓为0时是二手
                    if (data.type == 2) add(TRANSFER) //官转
                    if (data.floatType == 1) add(MKLabel(R.drawable.shape_c_eeeeee_2, "涨¥${data.floatPrice.toString().removeZero()}", mContext.resources.getColor(R.color.custom_red))) //类型标签 涨价
                    if (data.floatType == 2) add(MKLabel(R.drawable.shape_c_eeeeee_2, "省¥${data.floatPrice.toString().removeZero()}", mContext.resources.getColor(R.color.custom_green))) //类型标签 省钱
                }

                val _Content: String? = null
                val _Supply: String? = data.skuProperties

                // Sold-out here depends on availableStock, not totalStock.
                val _IsNew: Boolean = data.availableStock == 0
                val _Type: Int = ACTION_PRODUCT
                // Type 2 drops protoId, so doAction takes the id-based branch for those rows.
                val _ProtoId: String? = if (data.type == 2) null else data.protoId // 官转不传protoId
                val _IsBottomLeft: Boolean = data.type == 1 && data.isMokengHouse == 0 //二手
                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, _Content, null, _Supply,
                        _IsNew, _Type, _ProtoId, null, null, false, _IsBottomLeft))
            }
        }
    }


    /**
     * showSellOut defaults to false, so the sold-out marker appears only when a caller asks for
     * it.
     */
    fun fromBuyDemand(originData: List<BuyDemandDetail>, showSellOut: Boolean = false): List<CommentProduct> {
        return mutableListOf<CommentProduct>().also { list ->
            originData.forEach { data ->
                val _Id = if (data.type == 2) data.skuId else data.id
                val _Name = data.name
                val _Img = data.coverPic
                val _ImgW = data.coverWidth
                val _ImgH = data.coverHeight
                // price and floatPrice are strings here, so removeZero applies without toString.
                val _Price = data.price.removeZero()

                val _Label = mutableListOf<MKLabel>().apply {
                    when (data.type) {
                        // Type 0 shows the spot demand badge, type 2 a literal card-demand badge,
                        // and every other type, including 1, the transfer demand badge.
                        0 -> add(MKLabel(R.drawable.shape_c_000000_2, mContext.getString(R.string.buy_demand_spot)))
                        2 -> add(MKLabel(R.drawable.shape_c_0d84fe_2, "求购卡牌"))
                        else -> add(MKLabel(R.drawable.shape_c_dd1a1a_2, mContext.getString(R.string.buy_demand_transfer)))
                    }

                    if (data.floatType == 1) add(MKLabel(R.drawable.shape_c_eeeeee_2, "涨¥${data.floatPrice.removeZero()}", mContext.resources.getColor(R.color.custom_red))) //类型标签 涨价
                    if (data.floatType == 2) add(MKLabel(R.drawable.shape_c_eeeeee_2, "省¥${data.floatPrice.removeZero()}", mContext.resources.getColor(R.color.custom_green))) //类型标签 省钱
                }

                // Only type 1 gets the deposit caption.
                val _Content: String? = if (data.type == 1) mContext.getString(R.string.deposit) else null
                val _Supply: String? = data.skuProperties

                // Both the flag and state 0 are needed; for example showSellOut true with state 1
                // stays false.
                val _IsNew: Boolean = showSellOut && data.state == 0
                val _Type: Int = if (data.type == 2) ACTION_CARD else ACTION_BUYDEMAND

                // The deposit caption goes in the ninth argument, not the eighth content slot used
                // by the other converters.
                list.add(CommentProduct(_Id, _Name, _Img, _ImgW, _ImgH, _Price, _Label, null, _Content, _Supply, _IsNew, _Type))

            }
        }
    }


    /**
     * Opens the page for a tapped row based on its type code; a code with no branch does nothing.
     * fromType is forwarded only for proto rows.
     */
    fun doAction(activity: Activity?, commentProduct: CommentProduct, fromType: Int = -1) {

        when (commentProduct.type) {
            ACTION_PROTO -> {
                PageUtils.jumpRouter(activity, 0, commentProduct.id, fromType = fromType)
            }
            ACTION_AUCTION -> {
                PageUtils.jumpAuction(activity, commentProduct.id)
            }
            ACTION_LUCK -> {
                PageUtils.jumpLuck(activity, commentProduct.id)
            }
            ACTION_PRODUCT -> {
                // A null or empty protoId routes by row id, split by the secondHand flag;
                // otherwise the proto page opens with protoId. Example: a fromUserSell type 2 row
                // has a null protoId, so it reaches this id-based branch.
                if (commentProduct.protoId.isNullOrEmpty()) {

                    if(commentProduct.secondHand) { // 二手品 用id
                        PageUtils.productJumpCheck(activity, commentProduct.id)
                    }else{

                        PageUtils.jumpTransAndSpot(activity, commentProduct.id)
                    }

                } else {
                    // Unlike the ACTION_PROTO branch, this call does not forward fromType, so the
                    // callee gets its default.
                    PageUtils.jumpRouter(activity, 0, commentProduct.protoId)
                }
            }
            ACTION_BUYDEMAND -> {
                PageUtils.jumpBuyDemand(activity, commentProduct.id)
            }
            ACTION_CARD -> {
                // Card rows from fromBuyDemand carry skuId as their id, so the detail page
                // receives the SKU id.
                PageUtils.jumpCardDetail(activity, commentProduct.id)
            }
            ACTION_TREE -> {
                PageUtils.jumpTree(activity, commentProduct.id)
            }
        }
    }
}
