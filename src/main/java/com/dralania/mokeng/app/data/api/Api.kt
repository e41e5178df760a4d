package com.dralania.mokeng.app.data.api

/**
 * Holds only compile-time constants in the companion object, each an endpoint path. A const val is
 * copied into every caller when that caller is compiled, and it can be used as an annotation
 * argument. Changing a value therefore takes effect only in code rebuilt afterwards. Nothing here
 * checks that two constants differ, so a new entry must be checked against the existing paths by
 * hand. A bracketed method such as [post] appears only in the trailing comments; the constants
 * carry no HTTP method or parameters.
 */
interface Api {
    companion object {

        const val Login = "/user/loginOrRegister" //登录/注册
        const val WeLogin = "/wxauth/checkBand"  //微信登录
        const val AliLogin = "/aliauth/checkBand" //支付宝登录
        const val AliLoginSign = "/aliauth/getAliAuthSign"  //获取支付宝登录配置
        const val BandPhone = "/user/bandUser" //绑定手机号
        const val SendCode = "/userConfig/sendCode"  //发送验证码
        const val CheckVersion = "/common/checkVersion" //检查更新
        /**
         * Unlike almost every other entry, this path has no leading slash. If paths are resolved
         * as relative references against a base address, a base ending in a segment such as "v3/"
         * keeps that segment here, while a slash-led path drops it and starts from the host root.
         * Keep this form unless the base it is joined to changes too.
         */
        const val KuaiDi = "autonumber/auto" //获取快递
        const val ReplyList = "/reply/getListV3" //评论列表
        const val ReplyChildren = "/reply/getChildren" //子评论列表
        const val ReplyAdd = "/reply/addReply" //添加评论
        const val ReplyDelete = "/reply/deleteReply" //删除评论
        const val Vote = "/userVoteRecord/vote" //新增 投票
        const val DeleteUser = "/userDelete/deleteUser" //[post]注销账号
        const val TopicList = "/topic/getList" //话题列表
        const val HotLabel = "/label/getHotLabel" //热门标签
        const val LabAiDrawHome = "/aiPaint/aiPaintInfo" //[post] 虹兔实验室 - 用户AI绘画信息
        const val LabAiDraw = "/aiPaint/createAiImage" //[post] 虹兔实验室 - 创建AI绘图
        const val LabAiDrawHistory = "/aiPaint/aiPaintRecord" //[post] 虹兔实验室 - 绘画历史
        const val LabAiDrawPrompt = "/aiPaint/randomPrompt" //[post] 虹兔实验室 - 随机灵感
        const val LabAiDrawTranslate = "/aiPaint/promptTranslate" //[post] 虹兔实验室 - 灵感转英文
        const val LabMetaHome = "/meta/laboratory" //[post] 虹兔实验室 - 首页
        const val LabMetaSign = "/meta/sign" //[post] 虹兔实验室 - 签到
        const val ShareContent = "/shareRecord/passwordJump" //[post] 分享口令
        const val ShareWord = "/shareRecord/getShareWord" //[post] 生成分享口令
        const val ShareCallBack = "/common/shareCallback" //分享回调



        /**
         * This is distinct from getUserScore, which uses "/user/getScore" without the v2 segment.
         * Pointing a caller at the other constant sends it to a different endpoint, even though
         * both comments mention score.
         */
        const val IntegralDetail = "/user/v2/getScore" //[post ] 获取可用积分信息 V2版本

        const val StudioNotice = "/bigFactoryNotice/getList" //大厂动态列表
        const val StudioNoticeDetail = "/bigFactoryNotice/getInfo" //大厂动态详情
        const val StudioList = "/studio/getList" //工作室列表
        /**
         * This shares its trailing comment with StudioList but uses "getListV2". The two constants
         * are not interchangeable, and each caller is bound to whichever one it names.
         */
        const val StudioListNew = "/studio/getListV2" //工作室列表
        const val StudioDetail = "/studio/getInfo" //工作室详情
        const val StudioSeries = "/studioSeries/getList" //大厂相关作品系列
        const val StudioCategoryList = "/stuCategory/getList" //工作室系列类型

        /**
         * This is the v2 path under "/prototype/v2". StudioPrototypeList1 just below is the
         * unversioned one. The suffix 1 marks the older path here, not a newer one.
         */
        const val StudioPrototypeList = "/prototype/v2/getList" //工作室手办列表 v2版本
        const val StudioPrototypeList1 = "/prototype/getList" //工作室手办列表

        const val ConversationPre = "/customerService/getList"  //会话 - 根据关键字获取模板信息
        const val InitUser = "/user/initUser" //[post]游客登陆
        const val KfInfo = "/common/kfInfo"  //[post]获取客服信息
        const val FastRegister = "/user/fastRegister" //[POST] 快速注册
        const val RobotCheck = "/common/robotCheck" //[get]异常风险检测
        const val MuseumInfo = "/common/museumInfo" //[POST] 博物馆信息

        //首页
        const val InitHome = "/floor/getFloorArr"
        const val DownloadInfo = "/floor/getAppDownload"
        const val GetTab = "/mokengTab/getTab"  //新获取tab接口
        const val Tab2List = "/mokengTab2/getList" //惊喜连连盒柜Tab
        const val BannerList = "/banner/getList"
        const val BannerAd = "/banner/getStartAdvert"
        const val IndexJump = "/common/indexJump"  //跳转记录
        const val UserPlayList = "/mokengTab/usersPlayList" //玩的人

        const val DynamicHomeList = "/dynamic/getHomeList" //动态列表(首页)
        const val DynamicFollowList = "/dynamic/getFollowList" //(关注信息)
        const val DynamicOfficialList = "/dynamic/getOfficialList" //(官方列表)
        const val DynamicExpertList = "/dynamic/getExpertList" //(大神列表)
        const val DynamicDetail = "/dynamic/getInfo" //动态详情
        const val DynamicHotList = "/dynamic/getHotDynaList" //热门动态列表
        const val DynamicShareList = "/dynamic/getShareList" //热门分享列表
        const val DynamicTopicList = "/dynamic/getTopicList" //话题列表
        const val DynamicAdd = "/dynamic/addDynamic" //新增动态
        const val DynamicEdit = "/dynamic/editDynamic" //编辑动态
        const val CircleDynamic = "/dynamic/getCircleList" //圈子动态列表
        const val DynamicDelete = "/dynamic/deleteDynamic" //删除动态
        const val DynamicTikTok = "/dynamic/getVideoList" //抖音模式
        const val DynamicTikTokEvent = "/dynamic/videoRead" //抖音模式事件阅读
        const val DynamicPraise = "/praise/addPraise" //点赞
        const val DynamicPraiseList = "/praise/getList" //点赞列表

        //圈子
        const val CircleHot = "/mokengCircle/getHotList" //热门圈子
        const val CircleRecommend = "/mokengCircle/getRecommendList" //推荐圈子
        const val CircleMy = "/mokengCircle/getMyCircleList" //我的圈子
        const val CircleMyManage = "/mokengCircle/getMyManageCircle" //我管理的圈子
        const val CircleInfo = "/mokengCircle/getInfo" //圈子详情
        const val CircleMemberList = "/mokengCircle/getCircleUserList" //圈子成员列表
        const val CircleSetting = "/mokengCircle/editCircle" //编辑圈子
        const val CircleApply = "/circleApply/apply" //申请加入圈子
        const val CircleApplyList = "/circleApply/getApplyList" //圈子申请列表
        const val CircleApplyManage = "/circleApply/manageApply" //处理圈子申请
        const val CircleAdmin = "/circleApply/setManager" //设置管理员
        const val CircleQuit = "/circleApply/quit" //退出圈子
        const val CircleUserRemove = "/circleApply/removeCircle" //移出圈子
        const val CircleTalk = "/circleBlackRecord/forbidTalk" //禁言
        const val CircleUserInteraction = "/dynamic/getUserCircleList" //用户圈子动态

        const val InviteHome = "/cck/getIndexData"  //邀请首页数据
        const val InviteHelpHistory = "/cck/helpList" //邀请助力 価获取帮助团列表
        const val InvitePrizeHistory = "/cck/freeList" //邀请有奖 - 获取红包职位列表
        const val ActivityWinner ="/cck/alertYfs"  //邀请相关 - 获取中奖记录

        //个人中心
        const val UserCenterSell = "/product/v2/getHomeSellList"  //售卖商品列表
        const val UserCenterHome = "/order/getHomeOwnList" //个人中心拥有列表
        const val VideoSignature = "/tencent/getSignature" //腾讯签名playUrl
        const val PersonalHome = "/user/getPersonalHome" //获取个人首页信息
        /**
         * This edits general user info. Nickname edits go to editNameData, a separate path under
         * the same "/user" prefix.
         */
        const val UpdateUserInfo = "/user/editUser" //编辑用户信息
        const val editNameData = "/user/editNameData" //编辑昵称
        const val getUserInfo = "/user/info" //用户信息
        const val getUserInfoRy = "/user/getRyUser" //融云用户信息
        const val getUserHomepageNum = "/user/getHomepageNum" //个人主页数量信息
        const val getUserExpertList = "/user/getExpertList" //大神用户列表
        const val getMoney = "/user/getMoney" //余额
        const val checkInviteCode = "/user/checkInviteCode" //校验邀请码
        const val VipInfo = "/user/vipInfo" //会员信息
        const val UserBand = "/userBand/goBand" //绑定
        const val checkUserBand = "/userBand/checkUserBand" //检查绑定
        const val ActivityList = "/activity/getList" // 佣金弹窗申请列表
        const val UserCenterProduct = "/order/getOwnOrderInfo" // [POST]个人中心商品列表
        const val UserCenterProductHide = "/order/setHide" // [POST]个人中心商品列表 设置/解除隐藏
        const val UserAuth = "/user/realAuth" // [POST]实名认证
        const val FansList = "/userRelation/getFansList" //粉丝列表
        const val FollowList = "/userRelation/getFollowList" //关注列表
        const val FansFollowList = "/userRelation/getFansAndFollows" //互关列表
        const val Follow = "/userRelation/follow" //关注
        const val MineAboutUs = "/projectConfig/getAboutUs"  //关于我们
        const val IntegralCouponExchange = "/vipCouponConfig/exchange" //兑换券
        const val historyBrowse = "/userBrowseRecord/getList" //浏览记录

        //个人中心-提现
        const val userCashInfo = "/userCashRecord/cashInfo" //提现信息
        const val applyCash = "/userCashRecord/applyCash" //申请提现
        const val applyCashVerify = "/userCashRecord/verifyCash" //提现校验
        /**
         * The constants ending in 1 mirror the three user cash paths above, but they sit under
         * "/creatorInfo" instead of "/userCashRecord". Info, apply and verify should use the same
         * prefix in one flow, so creator calls are not mixed with user ones.
         */
        const val userCashInfo1 = "/creatorInfo/cashInfo" //创作者提现信息
        const val applyCash1 = "/creatorInfo/applyCash" //创作者申请提现
        const val applyCashVerify1 = "/creatorInfo/verifyCash" //创作者提现校验

        //个人中心-用户数据
        const val OrderList = "/order/getList" //订单列表
        const val OrderDetail = "/order/getInfo" //订单详情
        const val OrderUpdate = "/order/editOrder" //修改订单(备注 改地址等)
        const val OrderDelete = "/order/deleteOrder" //删除订单
        const val OrderBoxCabinet = "/order/getBoxList" //魔阵盒柜
        const val OrderBoxRecover = "/order/confirmRecover" //确认回收返回砻钻
        const val OrderBoxMoLiRecover = "/order/getRecoverList" //回收列表
        const val OrderBoxPostage = "/orderPostage/countPostage" //魔阵物流下单页面
        /**
         * This is kept next to OrderBoxPostage rather than replacing it. Both paths stay callable,
         * and the caller picks the version.
         */
        const val OrderBoxPostageV2 = "/orderPostage/countPostageV2" //魔阵物流下单页面 V2
        const val OrderBoxDeliver = "/orderPostage/confirmDeliver" //魔阵确认发货
        const val CardDeliver = "/orderPostage/cardDeliver" //卡牌确认发货
        const val MineAddressList = "/userAddress/getList"      //地址管理列表
        const val MineSwitchList = "/pushSwitch/getSwitchList" //推送开关列表
        const val MineSwitchEdit = "/pushSwitch/editSwitch" //修改开关

        //个人中心-退款
        const val OrderRefundApply = "/orderRefund/applyRefund" //申请退款
        const val OrderRefundEdit = "/orderRefund/editRefund" //修改退款
        const val OrderRefundCancel = "/orderRefund/cancelRefund" //取消退款
        const val OrderRefundAgree = "/orderRefund/agreeRefund" //同意退款
        const val OrderRefundRefuse = "/orderRefund/refuseRefund" //拒绝退款
        const val OrderRefundDetail = "/orderRefund/getRefundInfo" //退款详情
        const val OrderRefundReason = "/refundReason/getList" //退款原因
        const val OrderRefundAHeadReserve = "/orderRefund/aheadReserveRefund" //预定提前退款

        //个人中心-评价
        const val CommentList = "/orderComment/getCommentList" //评价列表
        const val OrderCommentAdd = "/orderComment/addComment" //添加评价
        /**
         * This is the V2 form of OrderCommentAdd and lives beside it, with the same controller
         * prefix but a different action.
         */
        const val OrderCommentAddNew = "/orderComment/addCommentV2" //添加评价 V2
        const val OrderCommentDetail = "/orderComment/getInfo" //评价详情

        const val TaskList = "/dailyTask/getList" // 每日任务列表

        //个人中心-问一答优先
        const val OqInfo = "/userOqRecord/getInfo"  //提问 上一条回复 规则
        const val OqRecord = "/userOqRecord/getList" //我的提问 列表

        //个人中心-新增收货地址
        const val MineAddressNew = "/userAddress/saveOrUpdateAddress" //新增/编辑收货地址
        const val MineAddressDelete = "/userAddress/deleteAddress"      //删除地址

        //首页-创作者入驻
        const val AuthorHomeData = "/creatorInfo/getIndexData" //创作者信息
        const val AuthorTask = "/creatorMission/getMissionList" //任务单
        const val AuthorSign = "/creatorInfo/sign" //签到
        const val AuthorGrowUp = "/creatorInfo/getCreatorPlan" //成长计划
        const val AuthorDynamic = "/creatorInfo/getDynamicList" //引导发布动态
        const val AuthorHotTopic = "/topic/getHotList" //热门话题
        const val AuthorIncome = "/creatorInfo/getProfitInfo" //收益信息
        const val AuthorDataWeekly = "/creatorInfo/getWeekly" //数据中心周报
        const val AuthorData = "/creatorInfo/getDataCenter" //数据中心
        const val AuthorVideoSignUp = "/creatorInfo/applyVideo" //创作者-视频主播申请
        const val AuthorVideoSignUpCondition = "/creatorInfo/applyPage" //创作者-视频主播申请-注册条件

        //代理商
        const val AgentList = "/agent/getList" //代理商列表
        const val AgentDetail = "/agent/getInfo" //代理商详情
        const val AgentProductList = "/product/getHomeList" //代理商商品列表
        const val AgentTopProductList = "/product/getHomeTopList" //代理商置顶商品列表

        //首页手办市场
        const val ProductRecommend = "/product/getRecommendList" //首页推荐列表
        const val ProductHotSell = "/product/getHotSellList" //首页热卖列表
        const val ProductByIp = "/product/getListByIp" //按IP获取商品列表
        const val ProductList = "/product/getList" //商品列表
        const val ProductSearch = "/product/searchList" //搜索相关商品
        const val ProductDetail = "/product/info" //商品(手办)详情
        const val ProductAdd = "/product/addProduct" //添加交易信息
        const val ProductEdit = "/product/editProduct" //编辑交易信息
        const val ProductOffShelves = "/product/offShelves" //下架手办
        const val ProductAdminDelete = "/product/adminOffproduct" //删除手办
        const val ProductTransferInfo = "/product/getTransferEditInfo" //手办转让 编辑前置信息
        const val ProductWarn = "/product/getWarnTxt" //提示文案
        const val ProductAddTransfer = "/product/addTransferProduct" //添加转让信息
        const val ProductCloseToday = "/product/getCloseTodayList" //首页 临近收货
        const val ProductDeposit = "/product/addMokengHousePro"  //添加寄存

        //首页手办市场 寄存中列表
        const val SellingProduct = "/product/v2/getSellingProList"  //保存中列表
        const val OrderTransferList = "/order/getTransferList"  //转让订单列表
        const val OrderDepositList = "/order/getDepositList"  //寄存订单列表
        const val OrderTransferAdd = "/order/addTransferOrder"  //生成转让订单
        const val OrderDepositRenewal = "/renewalOrder/addOrder"  //生成寄存转寄存续费购买
        const val OrderDepositVisible = "/product/v2/isDepositMokeng" //[POST]  手办可否寄存
        const val DepositPayExpress = "/orderPostage/depositPayExpr"  //寄存支付物流费用
        const val DepositDeliver = "/orderPostage/depositConfirmDeliver"  //寄存确认发货
        const val OrderMerge = "/order/getMergeList"  //寄存合并发货列表


        //首页手办市场-不想要或溜了
        const val ProductFastSellList = "/product/v2/getCashSku"  //首页手办市场-不想要或溜了 Product列表
        const val ProductFastSellDetail = "/productWant/cashInfo"  //首页手办市场-不想要或溜了详情页面信息
        const val ProductFastSellSubmit = "/order/addWantOrder"  //首页手办市场-不想要或溜了提交

        //首页手办市场-手办相关
        const val ProductWant = "/userCollect/addColl" //加入想要列表
        const val ReserveAdd = "/userProReserve/reserve" //预定
        const val ReserveSucc = "/userProReserve/getReserveSucc" //预定成功信息

        //扭蛋idol图鉴
        const val ProtoTypeList = "/prototype/v2/getMokengNewList"  //新品图鉴列表
        const val ProtoTypeInfo = "/prototype/v2/info"  //图鉴详情（包含现货待定概率等信息）
        const val ProtoTypeSpot = "/product/v2/getProtoSpot"  //图鉴现货商品
        const val ProtoTypeReserve = "/product/v2/getProtoReserve"  //图鉴预定商品
        const val ProtoTypeTransfer = "/product/v2/getProtoTransfer"  //图鉴转让
        /**
         * Per its comment, a result here decides whether another transfer is allowed. Only the
         * path is defined; the check itself happens wherever the result is read.
         */
        const val ProtoTypeMyTrans = "/product/v2/getTransProBySku" //我的转让商品(有我转让中的商品-则不能转了)
        const val ProtoTypeSecondHand = "/product/v2/getHouseSpotList"  //寄存现货商品
        const val ProtoTypePresell = "/product/v2/getProtoPresell"  //图鉴预售商品

        //首页我的手办盒柜入库-收货申请
        const val OrderConfirm = "/order/confirmOrder"  //收货申请

        //首页-申请运单
        const val OrderDelivery = "/order/delivery"  //申请运单

        //连连海报/连连转运/scan2Transfer 连连信息
        const val TransSpot = "/product/transInfo" //转运号对应的信息

        //扫码-ScanNew
        const val BoughtProtoSearch = "/prototype/search"  //搜索接口
        const val BoughtProto = "/prototype/v2/getBoughtProtoList"  //我购买的商品对应的Proto
        const val PopularSelection = "/prototype/v2/getPopList"  //入驻达人推荐
        const val HotSell = "/prototype/v2/getRankList"  //热销榜单
        const val ProtoNewPeople = "/prototype/v2/getNewPeopleList"  //新人专享列表
        const val VipProtoList = "/prototype/v2/getVipList"  //会员专享列表
        const val ProtoToday = "/prototype/v2/getTodayList"  //今日列表
        const val ProtoTypeRecommend = "/search/getRecommendList"  //搜索页面相关推荐
        const val WantProtoSearch = "/prototype/v2/getRecentHotList"  //近期热门列表
        const val ExamineSwitch = "/projectConfig/hwVerifySwitch"  //送审开关

        //搜索
        const val SearchGlobal = "/search/searchByType" //按类型搜索
        const val SearchGlobalAll = "/search/searchAll" //全局搜索
        const val SearchRecord = "/searchActRecord/record" //搜索记录

        //盲抽图鉴
        const val CalendarList = "/prototype/calendarList"  //三月经典列表
        const val GuessActivity = "/meta/guessActivity"  //猜猜乐介绍

        //分类
        const val IpClassify = "/ipClassify/getAllList"   //获取系列列表
        const val IpClassifyList = "/ipClassify/getDefaultList"   //默认IP分类列表
        const val ConditionList = "/tag/getConditionList" //根据类型 获取条件标签

        //商家手办盒柜
        const val OrderBusinessList = "/order/getBusinessList"  //商城 - 商家卖货 订单列表 (仅查询魔坑家的)
        const val ExpressMoney = "/orderPostage/getExpressMoney"  //商城 - 卖货订单 质检费用
        const val OrderAfterSaleInfo = "/orderAfterSale/getAfterSaleInfo"  //商城 - 售后详情 进度与申请成功数据
        const val OrderAfterSaleApply = "/orderAfterSale/applyAfterSale"  //商城 - 售后申请
        const val OrderReserveSupplement = "/order/addReserveSuppOrder"  //个人中心-订单-预定补款
        const val OrderSupplement = "/order/addSupplementOrder"  //个人中心-订单-补款

        //商家赚手办 不想要或溜了 跟下架手办卖货
        const val BuyDemandList = "/productWant/getList" //求购大厅列表
        const val BuyDemandHistory =
            "/productWant/getOrderList" //求购&卖货订单 历史成功订单
        const val BuyDemandOrder = "/productWant/getOrderInfo" //求购&订单 单条成功订单数据
        const val BuyDemandDetail = "/productWant/info" //商城 - 我想买 详情
        const val BuyDemandEdit = "/productWant/editPrice" //求购 加价
        const val BuyDemandSku = "/product/v2/getWantSku" //求购 Sku列表
        const val BuyDemandOrderDelete = "/productWant/delete" //求购 删除
        const val BuyDemandOrderPageInfo = "/productWant/wantInfo" //求购 页面信息
        const val BuyDemandOrderGiveUp = "/productWant/giveUp" //求购 放弃方法
        const val BuyDemandOrderSubmit = "/order/addWantSuppOrder" //求购 提交订单
        const val BuyDemandUserCenter = "/productWant/getHomeList" //求购 用户数据中心
        const val BuyDemandCreate = "/productWant/addWant" //首页加入求购

        //商家赚 我要好黑-金主卖货
        const val OrderAddBox = "/order/addBoxOrder"  //首页下界面  我要好黑-金主卖货 下单
        const val PropertyTransfer = "/product/addAuthProduct"  //资产确权转让


        //扭蛋 下单
        const val OrderAdd = "/order/addOrder"  //尾款下单
        const val OrderBookCard = "/order/addReserveCard"  //预定卡牌下单
        const val AliActivity = "/alipay/getActivity"  //尾款 支付宝信息
        const val ActionRecord = "/actionEventRecord/record"  //行为埋点
        const val OrderCancel = "/order/cancelOrder"  //取消订单
        const val wePaySign = "/wxpay/getAppPaySign"  //获取微信支付Sign
        const val aLiPaySign = "/alipay/getPaySign"  //获取支付宝Sign

        //扭蛋搜索 热门IP
        const val SearchLabel = "/search/getText"  //获取分类接口


        //新建话题
        const val TopicNew = "/topic/addTopic"  //新建话题
        const val TopicInfo = "/topic/getInfo"  //话题详情
        const val AuctionCoupon = "/userCoupon/getOptimalCouponAuction"  //拍卖最优优惠券
        const val TicketFreeJump = "/ticketFreeRecord/checkJump"  //免单跳转检查
        const val TicketInfo = "/userTicket/getInfo"  //票券信息
        const val OrderMoliFree = "/ticketFreeRecord/freeOrder"  //免单下单


        //我的
        const val MineCoupon = "/userCoupon/getList"
        const val MineWantList = "/userCollect/getList"
        const val MineReserveList = "/userProReserve/getReserveList"
        const val MineReserveRead = "/userProReserve/reserveRead"
        const val MineReserveCancel = "/userProReserve/cancel"
        const val MineRedPoint = "/order/getRedPointList"

        //(扭蛋)侧边栏-我的资产相关
        const val PropertyList = "/userProCab/getList"
        const val PropertyActivation = "/proVipCode/bindVipCode"

        //(扭蛋)侧边栏-我的优惠券
        const val CouponAmount = "/userCoupon/getOptimalCoupon2"

        //侧边栏-我的消息
        const val NewsList = "/pdRelation/getIndexList"
        const val MineMedal = "/userMedal/getMedals"    //勋章列表
        const val HomeRecommend = "/pdRelation/getRecommendList"    //首页推荐
        /**
         * The next constant, despite the suffix 1, is not a version of this one. It belongs to
         * "/proPrizePool" rather than "/order".
         */
        const val OrderMoliUnread = "/order/getUnreadList2"
        const val OrderMoliUnread1 = "/proPrizePool/getDfResult" //魔力盲抽没拆的结果

        //扭蛋-items
        const val FrameList = "/avatarFrame/getList"   //头像框列表
        const val FrameBuy = "/avatarFrame/buyFrame"  //头像框购买
        const val FrameWear = "/avatarFrame/chooseFrame"  //头像框佩戴
        const val SkinList = "/avatarFrame/getSkinList"  //皮肤装扮列表

        //(扭蛋)我的-相关获取信息
        const val GameCoupon = "/vipCouponConfig/getList"   //兑换券列表
        const val scoreRecord = "/vipScoreRecord/getList"   //积分记录
        /**
         * See IntegralDetail: the v2 score path is a separate constant, and changing this value
         * does not affect it.
         */
        const val getUserScore = "/user/getScore"   //积分

        //活力值
        const val VitalityList = "/proVitality/getList"  //活力值商品列表
        const val VitalityRoll = "/proVitality/getRollTextList"  //活力值滚动文案
        const val VitalityAdd = "/userVitality/addVitality"  //增加活力值
        const val VitalityDetail = "/vitalityRecord/getList"  //活力值记录

        //商城
        const val RechargeConfig = "/rechargeConfig/getList"  //充值配置
        const val RechargeRecord = "/userMoneyRecord/getList"  //充值记录
        const val RechargeOrder = "/orderRecharge/addOrder"  //充值下单
        //我的-魔鑽记录
        const val DiamondInfo = "/userDiamondRecord/getDiamondInfo"  //获取砻钻详情
        const val DiamondRecord = "/userDiamondRecord/getList"  //获取砻钻记录
        const val DiamondProductList = "/proDiamond/getList"  //砻钻单品列表
        const val DiamondProductBuy = "/order3d/buy"  //购买砻钻单品
        const val MyModel = "/order3d/getMyList"  //我的购买模型
        const val DiamondScore = "/userDiamondRecord/exchangeUnionScore"  //砻钻兑换金券
        const val DiamondScoreInfo = "/userDiamondRecord/getUnionInfo"  //砻钻兑换金券信息
        const val ExchangeKb = "/orderKb/exchange"  //兑换

        //交易
        const val TradingList = "/productTrade/getList"  //交易列表
        const val TradingMeList = "/productTrade/getMyList"  //我的交易列表
        const val TradingMyOrder = "/productTrade/getMyOrderList"  //我的交易订单
        const val TradingDetail = "/productTrade/getInfo"  //交易详情
        const val TradingPublish = "/productTrade/addTrade"  //发布交易
        const val TradingCancel = "/productTrade/cancel"  //取消交易
        const val TradingWantProduct = "/productTrade/getProList"  //交易商品列表
        const val TradingOffer = "/orderTrade/offerPrice"  //出价
        const val TradingAction = "/orderTrade/change"  //交易操作

        //新连连游戏扭蛋
        const val GameStore = "/gameProp/getStoreList"  //获取道具商店列表
        const val GameStoreBuy = "/gameUserProp/buy"  //道具商店购买道具
        const val GameStoreMy = "/gameUserProp/getList"  //我的道具列表
        /**
         * MyBuff and MyProp sit under "/userProp". The Game-prefixed store constants above sit
         * under "/gameUserProp", so similar names here do not mean the same backend controller.
         */
        const val MyBuff = "/userProp/getMyBuffList"  //我的扭蛋道具增益instance相关接口
        const val MyProp = "/userProp/getMyPropList"  //我的扭蛋道具instance相关接口
        const val GameRank = "/gameUnion/getRankList"  //游戏排行榜
        const val GamePropList = "/gameProp/getList"  //游戏道具列表
        /**
         * This has the same trailing comment as GamePropList, but the path is
         * "/userProp/getPropList" rather than "/gameProp/getList". Callers must keep whichever one
         * they were written against.
         */
        const val PropList = "/userProp/getPropList"  //游戏道具列表
        /**
         * This buys through "/userProp". GameStoreBuy buys through "/gameUserProp". The two
         * purchase paths are distinct.
         */
        const val PropBuy = "/userProp/buy"  //购买道具
        const val GameConfig = "/gameConfig/getConfig"  //游戏配置信息
        const val GameHomeData = "/pit/getIndexData"  //游戏首页数据
        const val GameMap = "/pit/getMap"  //游戏地图
        const val GameMerge = "/userPit/mergePit"  //游戏 - 坑位合并
        /**
         * This is the "/userProp" use action. GameUse further down is the "/gameUserProp" one, and
         * GameBuyAndUser combines buying and using under that same "/gameUserProp" prefix.
         */
        const val PropUse = "/userProp/use"  //使用道具
        const val GameBuyAndUser = "/gameUserProp/buyAndUse"  //游戏 - 购买并使用
        const val GameNewsScroll = "/gameUserNews/getIndexNews"  //游戏 - 跑马灯
        const val GameBoardSell = "/userPit/soldPit"  //游戏 - 出售坑位
        const val GameBoardMy = "/userPit/getMyPit"  //游戏 - 我的坑位
        const val GameDispatchList = "/userPit/getDispatchList"  //游戏 - 合并发货列表
        const val GameDispatchMergeList = "/userPit/getMergeDispatchList"  //游戏 - 合并发货订单列表
        const val CoinHome = "/userPit/getMokengCoinData"  //游戏 - 魔坑币数据
        const val CoinRecordList = "/userCoinRecord/getList"  //游戏 - 魔坑币记录
        //(详情相关)
        const val GameBoardDetail = "/pit/getPitInfo"  //游戏 - 白板详情
        /**
         * The soldier actions below share the "/gameUserSoldier" prefix. GameScoutStand and
         * GameStandDispatch look alike but live under "/gameUserCompete" instead.
         */
        const val GameThief = "/gameUserSoldier/thief"  //游戏 - 派遣士兵
        const val GameThiefBack = "/gameUserSoldier/thiefRecall"  //游戏 - 召回士兵
        const val GameStation = "/gameUserSoldier/station"  //游戏 - 驻守
        const val GameScout = "/gameUserSoldier/scout"  //游戏 - 斥候
        /**
         * This is separate from GameScout: both end in "scout", but the prefixes differ
         * ("/gameUserCompete" against "/gameUserSoldier").
         */
        const val GameScoutStand = "/gameUserCompete/scout"  //游戏 - 粮草斥候
        const val GameFight = "/gameUserSoldier/fight"  //游戏 - 击败他们
        const val GameComplete = "/gameUserSoldier/complete"  //游戏 - 粮草完成请领
        const val GameQuick = "/gameUserSoldier/speedUp"  //游戏 - 加速
        const val GameCastleInfo = "/gameUserSoldier/getSoldierInfo"  //游戏 - 士兵信息
        const val GameCastleHome = "/gameUserSoldier/getHomeData"  //游戏 - 粮草
        const val GameCure = "/gameUserSoldier/cure"  //游戏 - 粮草士兵治疗
        const val GameRestPeople = "/gameUserSoldier/getRestPeople"  //游戏 -士兵个数
        const val GameBackAll = "/gameUserSoldier/recallAll"  //游戏 -士兵一键收回
        const val GameTrain = "/gameUserSoldier/train"  //游戏 - 粮草士兵训练
        const val GameStandDispatch = "/gameUserCompete/station"  //游戏 -修改粮草信息
        const val GameStandInfo = "/gameUserCompete/getInfo"  //游戏- 前台粮草信息
        const val GameUpgrade = "/gameUserSoldier/upgrade"  //游戏 - 士兵升级

        //       星星挖矿
        const val GameMiningInfo = "/gameUserMining/getInfo"  //游戏- 挖矿信息
        const val GameMiningHour = "/gameUserMining/getHour"  //游戏- 时间信息
        const val GameMiningWak = "/gameUserMining/wak"  //游戏- 点击挖矿
        const val GameMiningResult = "/gameUserMining/getResult"  //游戏- 收宝
        /**
         * This is separate from PropUse: it uses the "/gameUserProp" prefix rather than
         * "/userProp".
         */
        const val GameUse = "/gameUserProp/use"  //游戏 - 使用连连道具
        /**
         * The trailing 2 is part of the server path ("getUserSecondaryPit2"), not a version marker
         * added to the constant name.
         */
        const val GameSecondary2 = "/userPit/getUserSecondaryPit2"  //二级市场
        const val GameSign = "/userPit/sign"  //二级市场签到
        const val GameAllianceList = "/gameUnion/getList"  //连连 - 联盟列表
        const val GameAllianceInfo = "/gameUnion/getInfo"  //连连 - 联盟详情
        const val GameAllianceRankInfo = "/gameUnion/getRankInfo"  //连连 - 联盟榜单信息
        const val GameAllianceMember = "/gameUnionMember/getList"  //连连 - 联盟详情 - 成员列表
        const val GameAlliancePrize = "/gameUnionMatch/getPrizeInfo"  //连连 - 联盟详情 - 冲刺进场页面
        const val GameAlliancePrizeBoost = "/gameUnionFight/getUserList"  //连连 - 联盟详情 - 多人助力-助力列表
        const val GameAlliancePrizeScramble = "/gameUnionFight/getMyInfo"  //连连 - 联盟详情 - 多人助力-抢先按钮
        const val GameAllianceAgreeApply = "/gameUnionApply/agreeApply"  //连连 - 联盟详情 - 同意申请
        const val GameAllianceAgreeInvite = "/gameUnionApply/agreeInvite"  //连连 - 联盟详情 - 同意邀请
        const val GameAllianceIntro = "/gameUnion/edit"  //连连 - 联盟详情 - 修改简介
        const val GameAllianceMemberRemove = "/gameUnionMember/remove"  //连连 - 联盟详情 - 移除同盟成员
        const val GameAllianceQuit = "/gameUnionMember/quit"  //连连 - 联盟详情 - 退出联军
        /**
         * The trailing comment lists the fields expected in the response map. This constant only
         * names the path, so a renamed field is not caught here.
         */
        const val GameAllianceAreaNumber = "/gameUnionPit/getNumList"  //连连 - 联盟详细数据  联盟盒柜信息map = > openPit拥有个数 +  cashPit 出售坑位数  + sumPit 领地
        const val GameAllianceArea = "/gameUnionPit/getMapV2"  //连连 - 联盟详情 - 联盟领地
        const val GameAllianceCreate = "/gameUnion/create"  //创建联军
        const val GameAllianceApply = "/gameUnionApply/apply"  //申请加入联军
        const val GameAllianceRecord = "/gameUnionPriceRecord/getRecords"  //奖励记录
        const val GameAllianceRecordMy = "/gameUnionContRecord/getMyList"  //成员贡献记录 - 历史贡献
        const val GameAllianceRecordMyInfo = "/gameUnionContRecord/getMyData"  //成员贡献详情
        const val GameAlliancePrizeBig = "/gameUnionPriceRecord/getBigInfo"  //联盟大奖数据
        const val GameAllianceCrystalReceive = "/gameUnionDiamondRecord/receive"  //领取钻石奖
        const val GameAllianceDiscussionAdd = "/gameUnionMessage/addMessage"  //添加联盟留言
        const val GameAllianceMatch = "/gameUnionMatch/getMatch"  //盟队信息
        const val GameAllianceNewInvite = "/gameUnionApply/isNewInvite"  //是否有新邀请
        const val GameAllianceLeaderTransfer = "/gameUnionMember/transfer"  //转让管理员
        const val GameAllianceManagerInfo = "/gameUnion/getManagerInfo"  //跳转成员详情经理人相关
        const val GameAllianceApplyList = "/gameUnionApply/getApplyList"  //联盟申请列表
        const val GameAllianceFlag = "/gameUnion/getFlagList"  //联盟旗帜列表
        const val GameAllianceDiscussion = "/gameUnionMessage/getList"  //联盟留言列表
        const val GameNews = "/gameUnionNews/getNewsList"  //联盟新闻
        const val GameAllianceDistributeScramble = "/gameUnionPriceRecord/setDisType"  //联盟大奖瓜分=>抢夺分配方式
        const val GameAllianceDistributeMember = "/gameUnionPriceRecord/distribution"  //联盟大奖瓜分=>对应成员分配和结束分配
        const val GameAllianceCrystalMember = "/gameUnionDiamondRecord/getList"  //联盟钻石成员列表
        const val GameAllianceBadge = "/gameUnion/grantBadge"  //联军授予徽章
        /**
         * The 2 belongs to the server path ("expandPerson2"). Dropping it from the value would
         * target a different endpoint.
         */
        const val GameAllianceExpansion = "/gameUnion/expandPerson2"  //联军扩展领地
        const val GameAllianceRecordPrize = "/gameUnionPriceRecord/getRecordInfo"  //奖励记录详情
        const val GameAllianceInviteList = "/gameUnionApply/getInviteList"  //联军邀请列表

        //        大乱斗
        const val GameCapture = "/userPit/capture"  //大乱斗- 抢砻钻


        //盲抽图鉴 盲抽
        const val GiftList = "/proPrizePool/getList"
        const val GiftResult = "/proPrizePool/compose"
        const val GiftFragmentCount = "/proPrizePool/getFragmentNum"
        const val GiftFragmentInfo = "/proPrizePool/getFragmentInfo"
        const val GiftFragmentCompose = "/proPrizePool/composeDf"
        const val BackCardLottery = "/proPrizePool/getHkInfo"
        const val BackCardLotteryOpen = "/proPrizePool/openHk"
        const val BackCardLotteryRecord = "/proPrizePool/getHkRecord"
        const val DfRecord = "/proPrizePool/getDfRecords"
        const val CardRecover = "/order/cardRecover" //卡牌回收
        const val CardListClassify = "/luckReward/getCardClassify" //卡牌分类
        const val CardList = "/luckReward/getCardList" //卡牌列表
        const val CardDetail = "/luckReward/getCardInfo" //卡牌详情
        const val CabinetCardList = "/luckReward/getCardIndexList" //盒柜卡牌列表
        const val CardRecoverTips = "/order/countCardRecoverMoney" //卡牌回收提示
        const val CardFastSellSubmit = "/order/addWantCardOrder" //盲抽图鉴卖货提交
        const val ShangBox = "/luckReward/getYfsBoxList" //一番赏盒子列表

        //动态收藏
        const val CollectList = "/dynamicCollect/getList"
        const val CollectAdd = "/dynamicCollect/addCollect"
        const val CollectEdit = "/dynamicCollect/edit"
        const val CollectDelete = "/dynamicCollect/remove"

        //魔力房
        const val badgeList = "/userBadge/getBadges"
        const val badgeDetail = "/userBadge/getBadgeByType"
        const val MoLiWish = "/proWish/wish" //许愿
        const val MoLiRank = "/magicRank/getRankList"//魔力房榜单
        const val MoLiRankDetail = "/magicRank/getInfo"//魔力房榜单上的用户信息
        const val MoLiRankPrize = "/magicRank/getPrize"//魔力房榜单奖励
        const val MoLiShare = "/luckReward/dslShare"
        const val MoLiListInfo = "/luckReward/getMlsIndex"  //魔力房主页信息
        /**
         * This path also has no leading slash, so the same resolution rule applies as for KuaiDi.
         * The name is used as it stands and says nothing about the base it is joined to.
         */
        const val BaiDu = "geocoder"
        const val MoLiClassify = "luckReward/getMlsClassify"  //魔力房分类
        const val MoLiKing = "/luckReward/mlsKingInfo"  //加冕王信息
        const val MoLiLuckyInfo = "/luckReward/mlsLuckyInfo"  //幸运星房间
        const val MoLiLuckySubmit = "/luckReward/mlsLuckCall"  //幸运星提交
        const val MoLiPacket = "/redPacket/putPacket"  //发红包
        const val MoLiPacketGet = "/redPacket/receivePacket"  //领取小氪金券

        //幸运树
        const val TreeDetail = "/proPit/getInfo"  //抽奖树详情
        const val TreeResult = "/proPit/getResult"  //抽奖树详情结果
        /**
         * This is unrelated to LuckList despite the name. It is under "/proPit", while LuckList is
         * under "/luckReward".
         */
        const val LuckList1 = "/proPit/getTreeList"  //抽奖树列表
        const val LuckRecord1 = "/proPit/getRecords"  //抽奖树记录
        /**
         * Tree orders go to "addTreeOrder". LuckAddOrder goes to "addLuckOrder", and LuckMK goes
         * to "addMlsOrder". All three share "/order" but are separate actions.
         */
        const val LuckAddOrder1 = "/order/addTreeOrder"  //抽奖树订单
        const val LuckMK = "/order/addMlsOrder"  //n个魔坨轮赏


        //魔力轮盘
        const val LotteryAll = "/freeLottery/getList"  //(全部抽奖)
        const val LotteryMy = "/freeLottery/getOwnList"  //(我的抽奖)
        const val LotteryCode = "/userFreeLottery/obtainCode"  //(领取核销码)
        const val LotteryDetail = "/freeLottery/getInfo"  //(抽奖详情)
        const val SubjectInfo = "/subject/getInfo"  //专题信息
        const val SubjectList = "/subject/getList"  //专题列表


        //抽赚模式
        const val LuckList = "/luckReward/getProList" //抽赚模式列表
        const val LuckDetail = "/luckReward/getInfo" //抽赚模式详情
        const val LuckRecord = "/luckReward/getLuckRecordList" //抽赚模式抽奖记录
        const val LuckTry = "/luckReward/tryTake" //抽赚模式试一试
        const val LuckAddOrder = "/order/addLuckOrder" //创建订单或就地处理 常规

        //年度拍卖
        const val AuctionList = "/auction/getList" //拍卖列表
        const val AuctionNewClassify = "/auction/getClassify" //新增拍卖时获取拍卖分类信息
        const val AuctionSubject = "/auctionSpecial/getList" //拍卖专场列表
        const val AuctionSubjectDetail = "/auctionSpecial/getInfo"//拍卖专场详情列表
        const val AuctionDetail = "/auction/getInfo" //拍卖详情列表
        const val AuctionGivePrice = "/auction/givePrice" //出价
        const val AuctionRecord = "/auctionRecord/getList" //出价记录
        const val AuctionMy = "/auction/getSelfList" //我的拍卖列表
        const val AuctionBasic = "/auction/getBasicInfo" //获取拍卖基础信息
        const val AuctionRemind = "/userRemindRecord/setRemind" //设置提醒
        const val AuctionNew = "/auction/addAuction" //新增拍卖
        const val AuctionBond = "/auctionBondOrder/addOrder" //保证金下单
        const val AuctionOrder = "/auctionSuccOrder/addOrder" //拍赚模式锁定下单
        const val AuctionWaitPay = "/auctionSuccOrder/getInfo" //待支付订单信息
        const val AuctionBondDetail = "/auctionBondOrder/getInfo" //保证金详情
        const val AuctionMySeller = "/auction/getSellerInfo" //卖家信息
        /**
         * This is the seller-side counterpart of AuctionBond, under the same "/auctionBondOrder"
         * prefix with a different action.
         */
        const val AuctionBondSelf = "/auctionBondOrder/addOrderSeller"
        const val AuctionOffShelves = "/auction/offShelves" //卖家下架


    }
}
