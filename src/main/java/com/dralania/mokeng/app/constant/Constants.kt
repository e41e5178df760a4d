/*
 * Collects the app's fixed strings and integers in one object, grouped into nested classes whose
 * companions hold only const vals. Most groups build their values by joining a private prefix to a
 * suffix with a string template, so SpKey values start with "SP_", HttpUrl with "URL_", EventTag
 * with "TAG_", Key with "KEY_", Type with "TYPE_", and every PageRouter value starts with "/PAGE".
 * Every member is a compile-time constant, so its value is copied into each place that uses it
 * when that code is compiled, and an edit reaches users only after they are rebuilt. No group
 * holds state or needs any order of calls.
 */
package com.dralania.mokeng.app.constant

/**
 * A singleton with no state of its own. Members are reached through the nested class, as in
 * Constants.SpKey.Token, and each nested class has no members besides its companion.
 */
object Constants {

    /**
     * Names for stored entries. Each value is "SP_" plus a suffix, so two keys clash only if their
     * suffixes match exactly.
     */
    class SpKey {
        companion object {
            /**
             * Private, so only this companion can use it. Changing it renames every key below at
             * once, and entries saved under the old names would no longer match these keys.
             */
            private const val SP = "SP"

            /**
             * Resolves to "SP_UserInfo". The stored name comes from the value, not from the
             * constant's name, so any lookup has to use this constant rather than a string built
             * from "Token".
             */
            const val Token = "${SP}_UserInfo"
            /**
             * Resolves to "SP_Phone".
             */
            const val Phone = "${SP}_Phone"

            const val History = "${SP}_History"
            /**
             * Resolves to "SP_History_Order". It differs from History ("SP_History") only by its
             * suffix, so the two entries are kept apart.
             */
            const val History_Order = "${SP}_History_Order"

            const val Push_Setting = "${SP}_Push_Setting"

            /**
             * Resolves to "SP_Creator_Switch". The value has an underscore that the constant's
             * name lacks.
             */
            const val CreatorSwitch = "${SP}_Creator_Switch"

            const val Examine_Switch = "${SP}_Examine_Switch"

            const val Search_Tips = "${SP}_Search_Tips"

            const val Ad_Info = "${SP}_Ad_Info"

            /**
             * Resolves to "SP_Museum_Info", with an underscore the name does not have.
             */
            const val MuseumInfo = "${SP}_Museum_Info"

            const val Share_Copy = "${SP}_Share_Copy"

            const val Recommend_Style = "${SP}_Recommend_Style"

            const val Protocol = "${SP}_Protocol"
            const val Protocol_Box = "${SP}_Protocol_Box"

            const val Agreement_Tips = "${SP}_Agreement_Tips"

            const val Pay_Type = "${SP}_Pay_Type"

            const val Expensive_Tips = "${SP}_Expensive_Tips"

            const val FastPay_Tips = "${SP}_FastPay_Tips"

            const val Market_Score_Guide = "${SP}_Market_Score_Guide"

            /**
             * Resolves to "SP_ShuMei_Time".
             */
            const val ShuMei_Time = "${SP}_ShuMei_Time"

            const val Game_Level = "${SP}_Game_Level"

            const val Game_Quick_Sure = "${SP}_Game_Quick_Sure"

            const val TradingAgreement = "${SP}_Trading_Agreement"

            const val Game_Protective_Cover = "${SP}_Game_Protective_Cover"

            //子账号
            const val Backup_UserId = "${SP}_Backup_UserId"

            /**
             * Resolves to "SP_OAID".
             */
            const val OAID = "${SP}_OAID"

            //入金引导
            const val Deposit_Tips = "${SP}_Deposit_Tips"

            //魔力秘宝 抽宝抽卡 动画
            const val MoLiAnim = "${SP}_MoLi_Anim"
            /**
             * This key and the two below share the "SP_MoLi_Chat_" start, for example
             * "SP_MoLi_Chat_Permission". Each full value is still distinct.
             */
            const val MoLiChatPermission = "${SP}_MoLi_Chat_Permission"
            const val MoLiChatLucky = "${SP}_MoLi_Chat_Lucky"
            const val MoLiPayType = "${SP}_MoLi_Pay_Type"

            /**
             * Resolves to "SP_Protocol_Bounty". It is separate from Protocol ("SP_Protocol") and
             * Protocol_Box ("SP_Protocol_Box").
             */
            const val Protocol_Bounty = "${SP}_Protocol_Bounty"

            const val About = "${SP}_About"
        }
    }

    /**
     * Despite the class name, the values are not web addresses. Each is a short tag made of "URL_"
     * plus a name.
     */
    class HttpUrl {
        companion object {
            /**
             * Private prefix used only by the two tags below.
             */
            private const val URL = "URL"

            /**
             * Resolves to "URL_KuaiDi".
             */
            const val KUAIDI = "${URL}_KuaiDi"

            const val BAIDU = "${URL}_BaiDu"
        }
    }

    /**
     * Event names, each "TAG_" plus a suffix.
     */
    class EventTag {
        companion object {
            /**
             * Private, so outside code can only use the finished names below, never this prefix
             * alone.
             */
            private const val TAG = "TAG"

            /**
             * Resolves to "TAG_Frame".
             */
            const val Frame = "${TAG}_Frame"

            const val Login = "${TAG}_Login"

            const val Logout = "${TAG}_Logout"

            const val Share = "${TAG}_Share"

            const val Upload = "${TAG}_Upload"

            const val Pay = "${TAG}_Pay"

            const val Recharge = "${TAG}_Recharge"

            /**
             * Resolves to "TAG_Refresh_Home". The Refresh_ names below follow the same pattern,
             * each with its own suffix.
             */
            const val Refresh_Home = "${TAG}_Refresh_Home"

            const val Refresh_Tangram = "${TAG}_Refresh_Tangram"

            /**
             * Resolves to "TAG_Order_ID_Changed".
             */
            const val Order_ID_Changed = "${TAG}_Order_ID_Changed"

            const val Refresh_Order = "${TAG}_Refresh_Order"

            const val Refresh_Product = "${TAG}_Refresh_Product"

            const val Refresh_Trading = "${TAG}_Refresh_Trading"

            const val Refresh_Dynamic = "${TAG}_Refresh_Dynamic"

            const val Message = "${TAG}_Message"

            /**
             * Resolves to "TAG_Message_Receive", which begins with the full value of Message
             * ("TAG_Message"). An exact comparison keeps them apart, but a prefix test for Message
             * would also match this one.
             */
            const val Message_Receive = "${TAG}_Message_Receive"

            const val Order_Receive = "${TAG}_Order_Receive"

            const val Rong_Cloud = "${TAG}_Rong_Cloud"

            const val Rong_Order = "${TAG}_Rong_Order"

            const val Follow = "${TAG}_Follow"

            const val Address = "${TAG}_Address"

            const val Search = "${TAG}_Search"

            const val Refresh_Store = "${TAG}_Refresh_Store"

            const val Click_Store = "${TAG}_Click_Store"

            const val Drawer = "${TAG}_Drawer"

            /**
             * Resolves to "TAG_Drawer_TransSecond", which also begins with Drawer's value
             * "TAG_Drawer".
             */
            const val Drawer_TransSecond = "${TAG}_Drawer_TransSecond"

            const val WeChatLogin = "${TAG}_WeChartLogin"

            const val ProductDelete = "${TAG}_Product_Delete"

            const val Interaction = "${TAG}_Interaction"

            const val InteractionNewProto = "${TAG}_InteractionNewProto"

            /**
             * Resolves to "TAG_Interaction_Delete", which begins with Interaction's value.
             * InteractionNewProto ("TAG_InteractionNewProto") does too, only without an underscore
             * after "Interaction".
             */
            const val Interaction_Delete = "${TAG}_Interaction_Delete"

            const val Order_Reason = "${TAG}_Order_Reason"

            const val Alliance = "${TAG}_Alliance"

            /**
             * Resolves to "TAG_Alliance_Expansion".
             */
            const val AllianceExpansion = "${TAG}_Alliance_Expansion"

            /**
             * Resolves to "TAG_TimeOverRefresh", written without underscores, unlike the Refresh_
             * names.
             */
            const val TimeOverRefresh = "${TAG}_TimeOverRefresh"

            //绑定成功通知
            const val UserBand_Success = "${TAG}_UserBand_Success"

            /**
             * Resolves to "TAG_BlindBox".
             */
            const val BlindBox = "${TAG}_BlindBox"

            //更新会话列表数据通知
            const val UpdateConversationList = "${TAG}_Conversation_List"

            /**
             * Resolves to "TAG_UserCenter_Scroll".
             */
            const val UserCenterScroll = "${TAG}_UserCenter_Scroll"

            // TODO - 粉丝圈
            const val Circle_Page = "${TAG}_Circle_Page"
            /**
             * Resolves to "TAG_Circle_State". Circle_Page resolves to "TAG_Circle_Page".
             */
            const val Circle_State = "${TAG}_Circle_State"

            // TODO - 魔力盲魔秘宝
            const val MoLi = "${TAG}_MoLi"
            /**
             * Resolves to "TAG_MoLi_Chat_Request_Login", which begins with MoLiChatRequest's
             * value. MoLiChatReceiveCall and MoLiChatReceivePacket likewise begin with
             * MoLiChatReceive's value, so these names must be compared in full.
             */
            const val MoLiChatRequestLogin = "${TAG}_MoLi_Chat_Request_Login"
            const val MoLiChatRequest = "${TAG}_MoLi_Chat_Request"
            const val MoLiChatReceive = "${TAG}_MoLi_Chat_Receive"
            const val MoLiChatReceiveCall = "${TAG}_MoLi_Chat_Receive_Call"
            const val MoLiChatReceivePacket = "${TAG}_MoLi_Chat_Receive_Packet"
        }
    }

    /**
     * Slash-separated page paths under "/PAGE". Some are built from another constant, so the child
     * moves when the parent changes. Others repeat the parent's text, so editing the parent leaves
     * them as they are.
     */
    class PageRouter {

        companion object {
            /**
             * Public, unlike the other prefixes, so outside code can build paths from it. Writing
             * $PAGE or ${PAGE} gives the same text.
             */
            const val PAGE = "/PAGE"

            //   父节点 : PAGE     主功能模块 : base 根据业务拆分
            const val Login = "${PAGE}/base/login"
            /**
             * Built from Login, so it resolves to "/PAGE/base/login/sms". Changing Login moves
             * this path and the two below as well.
             */
            const val Login_Sms = "${Login}/sms"
            const val Login_Invite_Code = "${Login}/invite/code"
            /**
             * Resolves to "/PAGE/base/login/phone".
             */
            const val Login_Phone = "${Login}/phone"

            /**
             * Resolves to "/PAGE/base/home".
             */
            const val Home = "${PAGE}/base/home"


            const val Web = "${PAGE}/base/web"

            /**
             * Built from Web: "/PAGE/base/web/login". The two below are "/PAGE/base/web/game" and
             * "/PAGE/base/web/full".
             */
            const val Web_Login = "${Web}/login"
            const val Web_Game = "${Web}/game"
            const val Web_Full = "${Web}/full"

            const val Search = "${PAGE}/base/search"
            /**
             * Resolves to "/PAGE/base/search/global".
             */
            const val Search_Global = "${Search}/global"
            const val Search_Studio = "${Search}/studio"

            const val Recharge = "${PAGE}/base/recharge"
            /**
             * Resolves to "/PAGE/base/recharge/record".
             */
            const val Recharge_Record = "${Recharge}/record"

            const val Withdrawal = "${PAGE}/base/withdrawal"
            /**
             * Resolves to "/PAGE/base/withdrawal/result".
             */
            const val Withdrawal_Result = "${Withdrawal}/result"

            /**
             * Resolves to "/PAGE/base/withdrawal/1".
             */
            const val Withdrawal1 = "${Withdrawal}/1"
            /**
             * Built from Withdrawal, not from Withdrawal_Result, yet it equals Withdrawal_Result
             * plus "/1": "/PAGE/base/withdrawal/result/1". Changing Withdrawal_Result alone would
             * not move it.
             */
            const val Withdrawal_Result1 = "${Withdrawal}/result/1"

            /**
             * Resolves to "/PAGE/base/withdrawal/auth".
             */
            const val Withdrawal_Auth = "${Withdrawal}/auth"


            // TODO Order 订单的通用界面
            const val Order_Deposit_Renewal = "${PAGE}/order/deposit/renewal"
            /**
             * The Order_ paths are written out in full rather than derived from one another.
             */
            const val Order_Express = "${PAGE}/order/express"
            const val Order_Refund = "${PAGE}/order/refund"
            /**
             * Repeats Order_Refund's text and adds "/refuse". Editing Order_Refund leaves this
             * path unchanged.
             */
            const val Order_Refund_Refuse = "${PAGE}/order/refund/refuse"
            const val Order_Pay_Express_Money = "${PAGE}/order/pay/express/money"
            const val Order_AfterSale = "${PAGE}/order/after/sale"
            const val Order_Deliver = "${PAGE}/order/deliver"
            const val Order_Transfer = "${PAGE}/order/transfer"
            const val Order_Search = "${PAGE}/order/search"

            //TODO 极速支付
            const val Order_Fast_Pay = "${PAGE}/order/fastpay"

            /**
             * Resolves to "/PAGE/product/new/studio".
             */
            const val Product_Studio = "${PAGE}/product/new/studio"
            const val ShangDetail = "${PAGE}/shang/detail"
            const val ShangGui = "${PAGE}/shang/gui"
            const val ShangGuiDeal = "${PAGE}/shang/gui/deal"
            /**
             * Resolves to "/PAGE/product/new/studio1". The "1" extends the last segment instead of
             * adding a new one, so this is not under Product_Studio.
             */
            const val Product_Studio1 = "${PAGE}/product/new/studio1"

            //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            // TODO 原型通用界面
            const val Product_AAA = "${PAGE}/prssoduct"

            // TODO 现货下单 未付款
            const val Product_GGG = "${PAGE}/prssoduct/order/balance"

            // TODO 转售 AAA类型
            const val Product_FFF = "${PAGE}/prssoduct/sell"

            // TODO 原图号 BBB类型 接收各个类型字段
            const val Product_BBB = "${PAGE}/prssoduct/operate"

            /**
             * Built from Product_BBB: "/PAGE/prssoduct/operate/Reserve", with a capitalised
             * segment. Presell, Transfer and Spot follow the same form.
             */
            const val Product_BBB_Reserve = "${Product_BBB}/Reserve"

            const val Product_BBB_Presell = "${Product_BBB}/Presell"

            const val Product_BBB_Transfer = "${Product_BBB}/Transfer"

            const val Product_BBB_Spot = "${Product_BBB}/Spot"

            // TODO 竞拍结果
            const val Product_CCC = "${Product_BBB}/result"

            // TODO 预约订单
            const val Product_EEE = "${Product_BBB}/order"

            // TODO 中标弹窗
            const val Product_DDD = "${Product_BBB}/win"

            /**
             * Resolves to "/PAGE/prssoduct/buydemand". The related paths below repeat this text in
             * full, so they do not follow an edit here.
             */
            const val Product_HHH = "${PAGE}/prssoduct/buydemand"
            // TODO 求购工作人员
            const val Product_HHH_A = "${PAGE}/prssoduct/buydemand/a"
            // TODO 发起急售
            const val Product_LLL = "${PAGE}/prssoduct/sell/fast"
            // TODO 准备求购
            const val Product_III = "${PAGE}/prssoduct/buydemand/ready"
            // TODO 求购下单
            const val Product_KKK = "${PAGE}/prssoduct/buydemand/detail"
            // TODO 交易及现货
            const val Product_JJJ = "${PAGE}/transAndSpot"

            // TODO 求购管理
            const val Product_MMM = "${PAGE}/prssoduct/buydemand/order"

            /**
             * Resolves to "/PAGE/proto/buydemand", a different parent from Product_HHH.
             */
            const val Product_NNN = "${PAGE}/proto/buydemand"

            //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

            // 作品 父节点 PAGE 节点名 AuthorCenter
            const val AuthorCenter = "${PAGE}/author/home"


            /**
             * Resolves to "/PAGE/author/data". AuthorDataWeekly, on the next line, repeats this
             * text and adds "/weekly".
             */
            const val AuthorData = "${PAGE}/author/data"
            const val AuthorDataWeekly = "${PAGE}/author/data/weekly"

            //创作中心模块中 任务达成
            const val AuthorTask = "${PAGE}/author/task"

            //创作中心模块中 收益
            const val AuthorIncome = "${PAGE}/author/income"

            //创作中心模块中 收益
            const val AuthorIncomeReward = "${PAGE}/author/income/reward"

            //创作中心模块中 视频报名
            const val AuthorVideoSignUp = "${PAGE}/author/income/signUp"

            //创作者模块中的成长计划
            const val AuthorGrowUp = "${PAGE}/author/growUp"

            /**
             * Resolves to "/PAGE/game/crystal/dialog".
             */
            const val CrystalDialog = "${PAGE}/game/crystal/dialog"

            const val Auction = "${PAGE}/auction"
            /**
             * Resolves to "/PAGE/auction/seller". Like the other Auction paths, it is written in
             * full.
             */
            const val AuctionSeller = "${PAGE}/auction/seller"

            // 拍卖专场
            const val AuctionSubject = "${PAGE}/auction/subject"

            /**
             * Resolves to "/PAGE/auction/new1". AuctionNew2 resolves to "/PAGE/auction/new2".
             */
            const val AuctionNew1 = "${PAGE}/auction/new1"

            const val AuctionNew2 = "${PAGE}/auction/new2"

            const val AuctionSubjectList = "${PAGE}/auction/subject/list"

            const val AuctionList = "${PAGE}/auction/list"

            // Tab 待竞拍
            const val AuctionWaitPay = "${PAGE}/auction/waitpay"

            // Tab 我的
            const val AuctionMy = "${PAGE}/auction/my"

            // 历史
            const val AuctionRecord = "${PAGE}/auction/record"

            /**
             * Resolves to "/PAGE/auction/bond". AuctionBond2, below, is "/PAGE/auction/bond2", a
             * separate segment.
             */
            const val AuctionBond = "${PAGE}/auction/bond"

            const val AuctionBond2 = "${PAGE}/auction/bond2"

            /**
             * Resolves to "/PAGE/auction/biddinghall".
             */
            const val AuctionBiddingHall = "${PAGE}/auction/biddinghall"

            // 拍卖协议
            const val AuctionAgreement = "${PAGE}/auction/agreement"


            /**
             * Resolves to "/PAGE/mine/diamond/recharge". The text sits under Mine_Diamond's path,
             * but it is not built from it.
             */
            const val Mine_Diamond_Recharge = "${PAGE}/mine/diamond/recharge"

            // 作品 编辑 节点名 Edit
            const val Edit = "${PAGE}/base/edit"

            // 收货地址 节点名 Address
            const val Mine_Address = "${PAGE}/mine/address"

            /**
             * Resolves to "/PAGE/mine/address/new".
             */
            const val Mine_Address_New = "${PAGE}/mine/address/new"

            /**
             * Resolves to "/PAGE/mine/address/pick".
             */
            const val Mine_Address_Pick = "${PAGE}/mine/address/pick"


            // TODO 个人中心
            const val Mine_Setting = "${PAGE}/mine/setting"

            /**
             * Resolves to "/PAGE/mine/about".
             */
            const val Mine_About = "${PAGE}/mine/about"

            const val Mine_Reserve = "${PAGE}/mine/reserve"
            // 仓库 : Backpack
            const val Mine_Backpack = "${PAGE}/mine/backpack"

            const val Mine_Buff = "${PAGE}/mine/buff"

            const val Mine_Coupon = "${PAGE}/mine/coupon"

            const val Mine_Integral = "${PAGE}/mine/integral"

            /**
             * Resolves to "/PAGE/mine/integral/detail". Mine_Integral_Record ends in "/record" the
             * same way.
             */
            const val Mine_Integral_Detail = "${PAGE}/mine/integral/detail"

            const val Mine_Integral_Record = "${PAGE}/mine/integral/record"

            const val Mine_Invite_Code = "${PAGE}/mine/invite/code"


            /**
             * Resolves to "/PAGE/mine/lucky/value". Mine_Lucky_Record resolves to
             * "/PAGE/mine/lucky/record".
             */
            const val Mine_Lucky_Value = "${PAGE}/mine/lucky/value"
            const val Mine_Lucky_Record = "${PAGE}/mine/lucky/record"


            /**
             * Resolves to "/PAGE/mine/diamond". The next two lines repeat this text with "/score"
             * and "/record".
             */
            const val Mine_Diamond = "${PAGE}/mine/diamond"
            const val Mine_Diamond_Score = "${PAGE}/mine/diamond/score"
            const val Mine_Diamond_Record = "${PAGE}/mine/diamond/record"


            const val Mine_Focus = "${PAGE}/mine/focus"

            const val Mine_Want = "${PAGE}/mine/want"


            const val Mine_Edit = "${PAGE}/mine/edit"
            /**
             * Built from Mine_Edit, and the last segment is "nick": "/PAGE/mine/edit/nick".
             */
            const val Mine_Edit_Nice = "${Mine_Edit}/nick"

            const val Mine_Task_Record = "${PAGE}/mine/task/record"
            /**
             * Resolves to "/PAGE/mine/coin".
             */
            const val Mine_Coin = "${PAGE}/mine/coin"

            const val Mine_Switch = "${PAGE}/mine/switch"

            const val Mine_Badge = "${PAGE}/mine/badge"
            /**
             * Resolves to "/PAGE/mine/badge/detail". Mine_Badge_Dialog ends in "/dialog".
             */
            const val Mine_Badge_Detail = "${PAGE}/mine/badge/detail"
            const val Mine_Badge_Dialog = "${PAGE}/mine/badge/dialog"

            /**
             * Resolves to "/PAGE/vip/center".
             */
            const val Vip_Center = "${PAGE}/vip/center"

            // 共用值的分享界面
            const val Product_Share = "${PAGE}/product/share"
            /**
             * Resolves to "/PAGE/product/share/dialog".
             */
            const val Product_Share_Dialog = "${PAGE}/product/share/dialog"

            const val Interaction_Detail = "${PAGE}/interaction/detail"

            const val Buy = "${PAGE}/buy/home"

            /**
             * Resolves to "/PAGE/buymemand/history". This segment is spelled "buymemand", so these
             * three paths sit apart from the "prssoduct/buydemand" ones.
             */
            const val BuyDemandHistory = "${PAGE}/buymemand/history"

            const val BuyDemandOrder = "${PAGE}/buymemand/order"

            const val BuyDemandSells = "${PAGE}/buymemand/sells"

            /**
             * Resolves to "/PAGE/product/new/studio/product", textually under Product_Studio but
             * not built from it.
             */
            const val Product_Studio_P = "${PAGE}/product/new/studio/product"

            const val Product_New = "${PAGE}/product/new"
            const val Product_Pick = "${PAGE}/product/pick"
            const val Product_Edit = "${PAGE}/product/edit"
            /**
             * Resolves to "/PAGE/product/detail".
             */
            const val Product_Detail = "${PAGE}/product/detail"
            const val Product_Label = "${PAGE}/product/new/label"

            /**
             * Resolves to "/PAGE/product/new/studio/search".
             */
            const val Product_Studio_S = "${PAGE}/product/new/studio/search"

            const val Product_Price = "${PAGE}/product/new/price"

            const val Product_Bounty = "${PAGE}/product/bounty"
            /**
             * Resolves to "/PAGE/product/bounty/dialog1". Product_Bounty_Dialog2 ends in
             * "dialog2".
             */
            const val Product_Bounty_Dialog1 = "${PAGE}/product/bounty/dialog1"
            const val Product_Bounty_Dialog2 = "${PAGE}/product/bounty/dialog2"
            //悬赏提交弹出框1-2
            const val Product_Bounty_Dialog1_MK = "${PAGE}/product/bounty/dialog1/mk"
            /**
             * Resolves to "/PAGE/product/bounty/dialog2/mk".
             */
            const val Product_Bounty_Dialog2_MK = "${PAGE}/product/bounty/dialog2/mk"

            //悬赏扑克猜图界面
            const val Product_Bounty_MK = "${PAGE}/product/bounty/mokeng"
            //悬赏提交成功弹出框1-2
            const val Product_Bounty_Dialog3_MK = "${PAGE}/product/bounty/dialog3/mk"
            /**
             * Resolves to "/PAGE/product/bounty/dialog4/mk".
             */
            const val Product_Bounty_Dialog4_MK = "${PAGE}/product/bounty/dialog4/mk"
            //悬赏规格选择 (魔坑)
            const val Product_Bounty_Sku = "${PAGE}/product/bounty/sku"

            /**
             * Resolves to "/PAGE/product/bounty/result".
             */
            const val Product_Bounty_Result = "${PAGE}/product/bounty/result"

            //选择悬赏卡弹出框
            const val Product_Bounty_Dialog_Card = "${PAGE}/product/bounty/dialog/card"
            /**
             * Resolves to "/PAGE/product/bounty/dialog/brave".
             */
            const val Product_Bounty_Dialog_Brave = "${PAGE}/product/bounty/dialog/brave"

            const val Product_Book_Card = "${PAGE}/product/book/card"


            /**
             * Resolves to "/PAGE/product/bounty/sku2", a separate segment from "sku".
             */
            const val Product_Bounty_Sku2 = "${PAGE}/product/bounty/sku2"

            const val Product_Bounty_Tree = "${PAGE}/product/bounty/tree"
            //悬赏扑克列表界面
            const val Product_Bounty_Card = "${PAGE}/product/bounty/card"
            // 退悬赏卡
            const val Product_Bounty_BackCard = "${PAGE}/product/bounty/backcard"
            /**
             * Resolves to "/PAGE/product/bounty/order/tree". It extends Product_Bounty_Order's
             * text but is written in full.
             */
            const val Product_Bounty_Order_Tree = "${PAGE}/product/bounty/order/tree"

            const val Product_Bounty_Order = "${PAGE}/product/bounty/order"

            // 转让
            const val Product_Transfer = "${PAGE}/product/new/transfer"


            const val Reply = "${PAGE}/product/reply"

            const val Reply_Detail = "${PAGE}/product/reply/detail"

            /**
             * The value ends in "new1": "/PAGE/product/reply/new1".
             */
            const val Reply_New = "${PAGE}/product/reply/new1"

            //我的仓库
            const val Property_Goods = "${PAGE}/property/goods"
            //商品详情
            const val Property_Goods_Detail = "${PAGE}/property/goods/detail"
            /**
             * Resolves to "/PAGE/property/activation".
             */
            const val Property_Activation = "${PAGE}/property/activation"
            const val Property_Goods_Sell = "${PAGE}/property/goods/sell"
            /**
             * Resolves to "/PAGE/property/goods/sell/edit".
             */
            const val Property_Goods_Sell_Edit = "${PAGE}/property/goods/sell/edit"

            const val Interaction_Expert = "${PAGE}/interaction/expert"

            const val Dynamic_Edit = "${PAGE}/dynamic/edit"

            const val Dynamic_New = "${PAGE}/dynamic/new"
            /**
             * Built from Dynamic_New, with a capitalised segment: "/PAGE/dynamic/new/Video".
             */
            const val Dynamic_New_Video = "${Dynamic_New}/Video"

            /**
             * Built through two derived levels: "/PAGE/dynamic/new/Video/Snapshot". Changing
             * Dynamic_New moves this path too.
             */
            const val Dynamic_New_Video_Snapshot = "${Dynamic_New_Video}/Snapshot"

            /**
             * Resolves to "/PAGE/dynamic/new/topic".
             */
            const val Dynamic_New_Topic = "${Dynamic_New}/topic"

            /**
             * Resolves to "/PAGE/dynamic/new/proto".
             */
            const val Dynamic_New_Proto = "${Dynamic_New}/proto"

            const val Dynamic_Detail_Topic = "${PAGE}/dynamic/detail/topic"

            const val Dynamic_All_Topic = "${PAGE}/dynamic/all/topic"

            //订单详情
            const val Order_Detail = "${PAGE}/order/detail"
            /**
             * Built from Order_Detail: "/PAGE/order/detail/sell". The next line ends in "/refund".
             */
            const val Order_Detail_Sell = "${Order_Detail}/sell"
            const val Order_Detail_Refund = "${Order_Detail}/refund"

            /**
             * Resolves to "/PAGE/chat/pre".
             */
            const val Chat_Pre = "${PAGE}/chat/pre"

            //新消息会话列表
            const val Chat_Recent_Contact = "${PAGE}/chat/recent/contact"

            const val Chat_Search = "${PAGE}/chat/search"

            const val Chat_Member_Choose = "${PAGE}/chat/member/choose"

            const val Chat_Setting = "${PAGE}/chat/setting"

            /**
             * Resolves to "/PAGE/chat/discussion/name".
             */
            const val Chat_Discussion_Name = "${PAGE}/chat/discussion/name"

            const val Interaction_Circle_Member = "${PAGE}/interaction/circle/member"

            const val Interaction_Circle_Detail = "${PAGE}/interaction/circle/detail"

            const val Interaction_Circle_Hot = "${PAGE}/interaction/circle/hot"

            const val Interaction_Circle_My = "${PAGE}/interaction/circle/my"

            const val InteractionTikTok = "${PAGE}/interaction/tiktok"

            const val InteractionTikTokComment = "${PAGE}/interaction/tiktok/comment"

            const val Global_Dialog = "${PAGE}/global/dialog"

            /**
             * Built from Global_Dialog: "/PAGE/global/dialog/activity".
             */
            const val Global_Dialog_Activity = "${Global_Dialog}/activity"

            const val Studio_All = "${PAGE}/studio/all"

            /**
             * Resolves to "/PAGE/studio/all/new".
             */
            const val Studio_All_New = "${PAGE}/studio/all/new"

            const val Studio_Proto_Type = "${PAGE}/studio/prototype"

            const val Studio_Home = "${PAGE}/studio/home"

            const val Sell = "${PAGE}/sell/home"

            const val UserCenter = "${PAGE}/usercenter"
            /**
             * Built from UserCenter: "/PAGE/usercenter/product".
             */
            const val UserCenterProduct = "${UserCenter}/product"
            const val UserCenterHomeSearch = "${UserCenter}/home/search"
            /**
             * Resolves to "/PAGE/usercenter/setting/album". UserCenterSettingSecret shares the
             * "/setting" segment.
             */
            const val UserCenterAlbum = "${UserCenter}/setting/album"
            const val UserCenterSettingSecret = "${UserCenter}/setting/secret"

            const val ShuMei = "${PAGE}/shumei"

            const val Ticket = "${PAGE}/ticket"

            const val Calendar = "${PAGE}/calendar"

            const val Deposit_Center = "${PAGE}/deposit/center"

            const val ReducePick = "${PAGE}/reduce/pick"

            const val SubjectHome = "${PAGE}/subject/home"
            const val SubjectList = "${PAGE}/subject/list"

            const val ProtoList = "${PAGE}/proto/list"
            /**
             * Resolves to "/PAGE/proto/todaynew".
             */
            const val TodayNew = "${PAGE}/proto/todaynew"

            const val Vitality_List = "${PAGE}/vitality/list"
            const val Vitality_Detail = "${PAGE}/vitality/detail"
            const val Vitality_Help = "${PAGE}/vitality/help"

            /**
             * Resolves to "/PAGE/lottery/home". The three lines below share the "/PAGE/lottery/"
             * start.
             */
            const val LotteryHome = "${PAGE}/lottery/home"
            const val LotteryMy = "${PAGE}/lottery/my"
            const val LotteryCode = "${PAGE}/lottery/code"
            const val LotteryResult = "${PAGE}/lottery/result"

            //news
            const val News_Detail = "${PAGE}/news/detail"

            const val InviteFree = "${PAGE}/invite/free"
            /**
             * Resolves to "/PAGE/invite/free/me".
             */
            const val InviteFreeMe = "${PAGE}/invite/free/me"
            const val InviteFreeWinner = "${PAGE}/invite/free/winner"

            const val Product_Comment = "${PAGE}/product/comment"

            /**
             * Resolves to "/PAGE/trading/chujia".
             */
            const val TradingChuJia = "${PAGE}/trading/chujia"
            const val TradingWantProduct = "${PAGE}/trading/wantproduct"
            const val TradingPublish = "${PAGE}/trading/publish"
            const val TradingDetail = "${PAGE}/trading/detail"

            const val Business = "${PAGE}/business/home"

            const val Agent_Home = "${PAGE}/agent/home"


            // 历史浏览
            const val HistoryBrowse = "$PAGE/History"

            /**
             * Resolves to "/PAGE/lab/center".
             */
            const val Lab_Center = "${PAGE}/lab/center"
            const val Lab_Center_Ai_Draw = "${Lab_Center}/aidraw"
            /**
             * Built from Lab_Center, not from Lab_Center_Ai_Draw:
             * "/PAGE/lab/center/aidraw/history".
             */
            const val Lab_Center_Ai_Draw_History = "${Lab_Center}/aidraw/history"

            /**
             * Resolves to "/PAGE/rank/moli/wish".
             */
            const val MoLiWish = "${PAGE}/rank/moli/wish"

            const val BlindBox_Cabinet = "${PAGE}/blindBox/cabinet"
            const val BlindBox_Dialog = "${PAGE}/blindBox/dialog"
            const val BlindBox_Order = "${PAGE}/blindBox/order"
            const val BlindBox_Deal = "${PAGE}/blindBox/deal"
            const val BlindBox_Deal_Moli = "${BlindBox_Deal}/moli"
            /**
             * Built from BlindBox_Deal, not from BlindBox_Deal_Moli:
             * "/PAGE/blindBox/deal/moli/diamond".
             */
            const val BlindBox_Deal_Moli_Diamond = "${BlindBox_Deal}/moli/diamond"
            const val BlindBox_Card = "${PAGE}/blindBox/card"
            const val BlindBox_Card_Action = "${BlindBox_Card}/action"
            const val BlindBox_Card_Buy = "${BlindBox_Card}/buy"
            /**
             * Built from BlindBox_Card: "/PAGE/blindBox/card/buy/order".
             */
            const val BlindBox_Card_Buy_Order = "${BlindBox_Card}/buy/order"
            const val BlindBox_Card_Deliver = "${BlindBox_Card}/deliver"
            const val BlindBox_Card_List = "${BlindBox_Card}/list"

            const val GameAlliance = "${PAGE}/game/alliance"

            /**
             * Built from GameAlliance: "/PAGE/game/alliance/list".
             */
            const val GameAllianceList = "${GameAlliance}/list"

            /**
             * Written in full: "/PAGE/game/alliance/areanumber".
             */
            const val GameAllianceAreaNumber = "${PAGE}/game/alliance/areanumber"

            //魔力神殿
            const val GameCastle = "${PAGE}/game/castle"
            /**
             * Resolves to "/PAGE/game/castle/bouncer". The other GameCastle paths share the
             * "/PAGE/game/castle/" start.
             */
            const val GameCastleBouncer = "${PAGE}/game/castle/bouncer"
            const val GameCastleDemolition = "${PAGE}/game/castle/demolition"
            const val GameCastleHospital = "${PAGE}/game/castle/hospital"
            const val GameCastleMain = "${PAGE}/game/castle/main"
            const val GameCastleScout = "${PAGE}/game/castle/scout"
            const val GameCastleThief = "${PAGE}/game/castle/thief"

            //魔力神殿团队FLAGs
            const val GameAllianceFlag = "$PAGE/game/alliance/flage"

            //魔力神殿排名记录
            const val GameRank = "${PAGE}/game/rank"


            /**
             * Resolves to "/PAGE/blindBox/moli/deliver".
             */
            const val BlindBox_MoLi_Deliver = "${PAGE}/blindBox/moli/deliver"

            //头像框
            const val UserFrame = "${PAGE}/usercenter/frame"

            //魔力神殿商店
            const val GameStore = "${PAGE}/game/store"
            const val MuseumStore = "$PAGE/museum/store"

            /**
             * Resolves to "/PAGE/museum/store/buy".
             */
            const val MuseumStoreBuy = "$PAGE/museum/store/buy"

            //热门遴选
            const val PopularSelection = "$PAGE/popular/selection"


            /**
             * Resolves to "/PAGE/lucky".
             */
            const val LuckyList = "${PAGE}/lucky"

            /**
             * Resolves to "/PAGE/game/gongratulation".
             */
            const val GameCongratulation = "${PAGE}/game/gongratulation"
            const val GameAllianceJoin = "${PAGE}/game/alliance/join"

            const val ProtoRank = "${PAGE}/proto/rank"

            /**
             * Resolves to "/PAGE/game/alliance/record1". GameAllianceRecord2 ends in "record2".
             */
            const val GameAllianceRecord1 = "${PAGE}/game/alliance/record1"

            const val GameAllianceDetail = "${PAGE}/game/alliance/detail"

            const val GameAllianceBoost = "${PAGE}/game/alliance/boost"

            const val GameAllianceArea = "$PAGE/game/alliance/area"

            const val GameAllianceScramble = "$PAGE/game/alliance/scramble"

            const val GameAllianceDistributeMember = "${PAGE}/game/alliance/distribute/member"

            const val GameAllianceDistributeModel = "${PAGE}/game/alliance/distribute/model"


            const val GameAllianceRecord2 = "${PAGE}/game/alliance/record2"

            //魔力神殿讨论
            const val GameAllianceDiscussion = "${PAGE}/game/alliance/discussion"

            /**
             * Built from GameAllianceDiscussion: "/PAGE/game/alliance/discussion/add".
             */
            const val GameAllianceDiscussionAdd = "${GameAllianceDiscussion}/add"

            //排行榜记录详情
            const val GameAllianceRecordDetail = "${GameAlliance}/record/detail"
            /**
             * Built from GameAlliance: "/PAGE/game/alliance/record/my".
             */
            const val GameAllianceRecordMy = "${GameAlliance}/record/my"

            /**
             * Resolves to "/PAGE/mokeng/chat/room/redpacket", under MKChatRoom's text but written
             * in full.
             */
            const val MKChatRoomRedPacket = "$PAGE/mokeng/chat/room/redpacket"

            const val MKChatRoom = "$PAGE/mokeng/chat/room"

            //魔力神殿成员
            const val GameAllianceMember = "${PAGE}/game/alliance/member"

            const val GameAllianceCreate = "${PAGE}/game/alliance/create"

            const val GameMedalAward = "$PAGE/game/medal/award"

            /**
             * Resolves to "/PAGE/mokeng/lucky1".
             */
            const val MKLuckyList1 = "$PAGE/mokeng/lucky1"

            const val MKLuckyList = "$PAGE/mokeng/lucky"

            const val MoLiRankPrizeRule = "$PAGE/rank/moli/rule"

            const val MoLiRank = "$PAGE/rank/moli"

            const val MoLiOuqi = "$PAGE/rank/moli/ouqi"

            /**
             * Resolves to "/PAGE/rank/moli1".
             */
            const val MoLiRank1 = "$PAGE/rank/moli1"

            const val GameHome = "$PAGE/game/home"

            const val MoLiRankDetail = "${PAGE}/rank/moli/detail"

            /**
             * Appends "1" with no slash, giving "/PAGE/rank/moli/detail1", a sibling segment
             * rather than a child of MoLiRankDetail.
             */
            const val MoLiRankDetail1 = "${MoLiRankDetail}1"
        }
    }

    /**
     * Names for values passed with a page, each "KEY_" plus a suffix, for example "KEY_ID".
     */
    class Key {
        companion object {
            private const val KEY = "KEY"

            const val ID = "${KEY}_ID"

            const val ATTACH = "${KEY}_ATTACH"

            const val OTHER = "${KEY}_OTHER"

            const val URL = "${KEY}_URL"

            const val NAME = "${KEY}_NAME"

            const val TYPE = "${KEY}_TYPE"

            const val OBJECT = "${KEY}_OBJECT"

            const val POSITION = "${KEY}_POSITION"

            const val BOOLEAN = "${KEY}_BOOLEAN"

            /**
             * Resolves to "KEY_LIST".
             */
            const val LIST = "${KEY}_LIST"

        }
    }

    /**
     * Type labels, each "TYPE_" plus a suffix.
     */
    class Type {

        companion object {
            private const val TYPE = "TYPE"

            const val DESC = "${TYPE}_DESC"

            const val DESC_USER = "${TYPE}_DESC_USER"

            const val MESSAGE = "${TYPE}_MESSAGE"

            const val REMARK_MOC = "${TYPE}_REMARK_MOC"

            /**
             * Resolves to "TYPE_ALLIANCE_NOTIFICATION".
             */
            const val ALLIANCE_NOTIFICATION = "${TYPE}_ALLIANCE_NOTIFICATION"

        }
    }

    /**
     * Values here have no shared prefix and are written out in full.
     */
    class WebSite {

        companion object {

            // 相对路径, 拼接在服务地址之后使用
            const val Page_Share = "skip.html"
            /**
             * Page_Share_Vitality and Page_Share_Lottery have no ".html" extension, unlike
             * Page_Share.
             */
            const val Page_Share_Vitality = "shareKeng"
            const val Page_Share_Lottery = "lottery_share"


            /**
             * Each agreement page sits in the "agreements/" folder and ends in ".html", with no
             * leading slash.
             */
            const val Page_Agreement = "agreements/agreement.html"
            const val Page_Agreement_User = "agreements/userAgreement.html"
            const val Page_Agreement_Deposit = "agreements/mokengDepositAgreement.html"
            const val Page_Agreement_Reserve = "agreements/reserveAgreement.html"
            const val Page_Agreement_Pit = "agreements/mokengPitAgreement.html"
            const val Page_Agreement_Lottery = "agreements/freeLotteryAgreement.html"
            const val Page_Agreement_Vitality = "agreements/vitalityAgreement.html"
            const val Page_Agreement_MKLucky = "agreements/mksAgreement.html"

            //BlindBox
            const val Page_Agreement_MoLi_Card = "agreements/cardRule.html"
            const val Page_Agreement_Personal = "agreements/personal_info.html"
            const val Page_Agreement_ThirdParty = "agreements/thirdParty_info.html"
            const val Page_Agreement_HKRule = "agreements/hkRule.html"
            const val Page_Agreement_MoLi = "agreements/mlsRule.html"

            /**
             * Resolves to "agreements/finalUserAgreement.html".
             */
            const val Page_Agreement_Final_User = "agreements/finalUserAgreement.html"

            const val Page_Agreement_Box = "agreements/boxAgreement.html"
            const val Page_Agreement_Balance = "agreements/balanceAgreement.html"

            const val Page_Agreement_Trade = "agreements/tradeRule.html"

            //邀请免费抽相关 - 邀请规则
            const val Page_Invite_Free_Rule = "agreements/cckRule.html"

            // 抽宝页面 - 团战获奖相关
            const val Page_Union_Lottery_Rule = "agreements/gameUnionLotteryRule.html"

            /**
             * Resolves to "agreements/duobaoRule.html".
             */
            const val Page_Agreement_TreeRule = "agreements/duobaoRule.html"

            const val Page_Agreement_Alliance = "agreements/gameUnionRule.html"
            const val Page_Agreement_Alliance_Reward = "agreements/gameUnionReward.html"

            /**
             * Resolves to "agreements/mlsKingRule.html".
             */
            const val Page_Agreement_MoLi_King = "agreements/mlsKingRule.html"


            const val Page_Creator_Rule = "agreements/creator.html"
            const val Page_Author_Mission_Rule = "agreements/creatorMission.html"
            const val Page_Author_Video_Rule = "agreements/creatorVideo.html"
            /**
             * Resolves to "agreements/creatorGrowPlan.html".
             */
            const val Page_Author_GrowUp_Rule = "agreements/creatorGrowPlan.html"

            //拍卖协议链接
            const val Page_Agreement_Auction = "agreements/auctionAgreement.html"

            /**
             * The JS_ values are bare names with no folder or extension, unlike the Page_ values.
             */
            const val JS_News_Page = "jumpNewsPage"

            const val JS_Prototype_Detail = "jumpPrototypeInfo"

            const val JS_Publish_Page = "jumpPublishPage"

            // 博物馆
            const val JS_Museum_Store = "jumpMuseumStore"

            //元 JSBridge
            const val JS_Meta_Page = "jumpToMeta"

            /**
             * Resolves to "killPage".
             */
            const val JS_Kill_Page  = "killPage"

            /**
             * Resolves to "agreements/rechargeAgreement.html", in the same folder as the other
             * agreements.
             */
            const val Page_Agreement_Recharge = "agreements/rechargeAgreement.html"

        }

    }

    /**
     * Dialog tags with no shared prefix. Some start with "Dialog_" and others do not, so the value
     * cannot be guessed from the name.
     */
    class DialogTag {

        companion object {

            /**
             * Resolves to "Dialog_App_Share", while Share below is just "Share".
             */
            const val App_Share = "Dialog_App_Share"

            /**
             * The value is the same as the name: "Order_Pay".
             */
            const val Order_Pay = "Order_Pay"

            const val Order_Create = "Order_Create"

            const val Order_Share = "Order_Share"

            const val Order_Confirm = "Order_Confirm"

            const val Order_Express = "Order_Express"

            /**
             * The value ends in a lowercase "copy": "Order_Share_copy".
             */
            const val Order_Share_Copy = "Order_Share_copy"

            const val User_Center_Product = "User_Center_Product"

            const val User_Center_Sell = "User_Center_Sell"

            const val User_Center_More = "User_Center_More"

            /**
             * Resolves to "Dialog_Progress".
             */
            const val Progress = "Dialog_Progress"

            const val Detail = "Dialog_Detail"

            const val Share = "Share"

            const val Interaction_Share = "Dialog_Interaction_Share"

            const val Interaction_Tool = "Dialog_Interaction_Tool"

            const val Circle_Apply = "Dialog_Circle_Apply"

            const val Circle_Apply_List = "Dialog_Circle_Apply_List"

            const val Circle_Apply_Detail = "Dialog_Circle_Apply_Detail"

            const val Circle_Member = "Dialog_Circle_Member"

            const val Circle_Setting = "Dialog_Circle_Setting"

            const val Circle_Member_Setting = "Dialog_Circle_Member_Setting"

            const val Circle_Intro = "Dialog_Circle_Intro"

            const val Circle_Member_Talk = "Dialog_Circle_Member_Talk"

            const val Circle_Member_Talk_Custom = "Dialog_Circle_Member_Talk_Custom"

            const val Circle_Member_Interaction = "Dialog_Circle_Member_Interaction"

            /**
             * Resolves to "Studio_Agent_Info", without the "Dialog_" start.
             */
            const val Studio_Agent_Info = "Studio_Agent_Info"

            /**
             * Resolves to "Order_Sku". Order_Sku_Result is "Order_Sku_result", with a lowercase
             * "result".
             */
            const val Order_Sku = "Order_Sku"

            //新式规格选择
            const val Order_Sku_Result = "Order_Sku_result"

            const val Order_Reason = "Order_Reason"
            const val Order_AfterSale = "Order_AfterSale"
            const val Order_Transfer = "Order_Transfer"

            const val Dynamic_Product = "Dynamic_Product"
            const val Dynamic_Vote = "Dynamic_Vote"

            const val Deposit_Tip = "Deposit_Tip"

            /**
             * Resolves to "Dialog_Vip_Pay".
             */
            const val Vip_Pay = "Dialog_Vip_Pay"

            const val Band_Ali = "Band_Ali"

            const val Reduce_Detail = "Dialog_Reduce_Detail"

            const val BlindBox_Again = "Dialog_BlindBox_Again"

            const val BlindBox_Pay = "Dialog_BlindBox_Pay"

            const val BlindBox_Reserve = "Dialog_BlindBox_Reserve"

            const val BlindBox_Recovery_Tips = "Dialog_BlindBox_Recovery_Tips"


            // TODO 展示弹窗
            const val Game_Result = "Game_Result"

            // TODO 提示弹窗
            const val Game_Alert = "Game_Alert"

            /**
             * Resolves to "Game_Detail". Game_Detail1 and Game_Detail2 add a digit with no
             * separator.
             */
            const val Game_Detail = "Game_Detail"
            const val Game_Detail1 = "Game_Detail1"
            const val Game_Detail2 = "Game_Detail2"

            const val Game_UpGrade = "Game_UpGrade"

            const val Game_My = "Game_My"

            const val Game_Pick = "Game_Pick"
            /**
             * Resolves to "Game_Pick_Merge", which begins with Game_Pick's value.
             */
            const val Game_Pick_Merge = "Game_Pick_Merge"

            const val Game_Seize = "Game_Seize"

            // TODO 预约弹窗 - 全局弹窗
            const val Proto_Reserve = "Dialog_Proto_Reserve"

            // TODO 转让弹窗 - 全局弹窗
            const val Proto_Sell = "Dialog_Proto_Sell"

        }

    }

    /**
     * Integer request codes in two blocks: 1 to 5 and 6000 to 6006. The blocks do not overlap, and
     * no two members share a value.
     */
    class RequestCode {
        companion object {

            /**
             * Permission codes run 1 to 5 in steps of one.
             */
            const val Permission_1 = 1

            const val Permission_2 = 2
            const val Permission_3 = 3
            const val Permission_4 = 4

            //开启权限
            const val Permission_5 = 5

            /**
             * The 6000 block starts here and runs up to Product_Label at 6006.
             */
            const val Product_Price = 6000

            const val Edit = 6001

            const val Address_New = 6002

            const val Address_Choose = 6003

            const val Product_Studio = 6004

            const val Edit_Nick = 6005

            /**
             * Resolves to 6006, the highest code in this class.
             */
            const val Product_Label = 6006

        }

    }

    /**
     * Fallback values of each basic type.
     */
    class DefaultValue {
        companion object {
            const val STRING = ""
            const val BOOLEAN = false
            /**
             * FLOAT, DOUBLE, INT and LONG are all minus one, so a stored zero can still be told
             * apart from the fallback.
             */
            const val FLOAT = -1F
            const val DOUBLE = -1.0
            const val INT = -1
            const val LONG = -1L

            /**
             * CODE is 1, positive and unlike the minus-one numeric fallbacks above.
             */
            const val CODE = 1
        }

    }
}
