/*
 * Holds one product record as a plain mutable bean: pricing, shipping, studio, prototype, owner,
 * agent, video and presale details, plus a list of ReserveProcess entries, with each field exposed
 * through a matching getter and setter. No method computes or checks anything, so every rule about
 * valid codes lives with the code that fills or reads the object. The int and long fields read 0
 * until set, and the Double, String and List fields read null. Product declares Serializable, and
 * nothing else here depends on the order in which setters are called.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
    /**
     * Splitting the value on ';' gives one entry per image, e.g. "a.jpg;b.jpg" gives two. The
     * field is null until set, so check it before splitting.
     */
    private String bannerPic; //banner_pic  String  banner 图地址，多张图片用;分隔。】
    private int collNum; //int  收藏数】
    /**
     * Cover height and width both read 0 when unset. An aspect ratio built from them with integer
     * division throws ArithmeticException on a 0 divisor, so check for zero first. With width 750
     * and height 1000, 750.0 / 1000 gives 0.75.
     */
    private int coverHeight; //int  封面高度】
    private String coverPic; //cover_pic String  封面图片链接）
    private int coverWidth; //int  封面宽度】
    private String createDateTimeStr; //create_date_time_str  String  创建时间字符串】
    private String createTime; //create_time  String  创建时间】
    private String createTimeStr; //create_time_str   String  创建时间字符串】
    /**
     * A fresh instance reads 0 here, which matches the documented "not deleted" code. An unset
     * record and an explicitly live one therefore look the same.
     */
    private int deleted; //int  是否删除：0：正常未删除 1：已删除】
    private String description; //描述】
    private int expressType; //express_type  int  快递模式 1包邮 2到付】
    /**
     * This is a boxed Double, so a missing fee stays null rather than 0.0. Unboxing it into a
     * double, for example in arithmetic, throws NullPointerException when it is null.
     */
    private Double expressPrice; //express_price   decimal  快递费用】
    private int flag; //int  预售商品是否删除 0：否1：是】
    private String id; //string  商品ID】
    /**
     * The value defaults to 0, which matches the documented "not collected" code until a caller
     * sets it. The setter accepts any int, not only 0 and 1.
     */
    private int isColl; //int  是否收藏了该商品，0：未收藏1：收藏】
    /**
     * The label list is kept as raw text. Nothing in this class parses it, so callers decode the
     * JSON array themselves and must allow for null.
     */
    private String labels; //String  标签[{"labelId":"4:modelingStyle:复古","labelName":"复古"},{"labelId":"4:modelingStyle:朋克","labelName":"朋克"}]】
    private String linkUrl; //String  跳转链接】
    /**
     * The month is stored as text rather than a date. For six-digit yyyyMM values, plain string
     * comparison follows calendar order, e.g. "202102".compareTo("202106") < 0. Values of any
     * other length break that ordering.
     */
    private String loadOutDate; //load_out_date  String  预售从开始接单->给工作室 加载出货单日期 例如：202106】
    private String name; //String  预售商品名称】
    private String subTitle; //String  预售商品副标题】
    /**
     * This is a long, so it holds values past the int range. It reads 0 until set, and this class
     * attaches no unit or reference point to it.
     */
    private long overTime; //over_time  Number  距离接单时间llong】
    private String payOverTime; //pay_over_time  String  尾款支付到期时间】
    private int paymentType; //payment_type  int  付款类别 1一次付款 2两次付款】
    /**
     * The price fields are boxed Double, so null means "not provided" and stays apart from a real
     * 0.0. The same null check applies to every Double field in this class before it is used as a
     * number.
     */
    private Double presentPrice; //present_price  decimal  收藏价】
    private Double releasePrice; //release_price   decimal  发售价】
    private String proAddress; //pro_address   String  购买地址】
    private String protoId; //proto_id String  原型ID】
    private String protoAvatar; //protoAvatar String  原型头像】, //protoAvatar
    private String protoName; //protoName  String  原型名称】, //protoName
    private String publishTargetId; //String  商品创建对象ID】
    private String remark; //String  备注】
    /**
     * This is a yyyyMM string like reserveStartDate, and the same string-ordering note as
     * loadOutDate applies. Nothing here checks that the start month comes before the end month.
     */
    private String reserveEndDate; //reserve_end_date  String  预计发货月 例如202102】
    private Double reservePrice; //reserve_price  decimal  零售价、预定价】
    private String reserveStartDate; //reserve_start_date  String  预计发货月】
    /**
     * The state reads 0 until set, so a new object already reports the first documented state
     * code. The setter accepts any int, including values outside the documented 0 to 14 codes.
     */
    private int state; //int  商品状态：0：预刊（需要预加载）1：接单中2：定金支付中（需要复定价之前定时处理执行状态变更）3：定金支付结束(需要复定价之前定时处理执行状态变更)4：接单截止（需要取消订单）5：制作中6：抽签中7：尾款支付中（9是否失败）8：尾款支付完毕9：尾款支付失败10：生产完毕11：出货中12：上架中13：已完成14：转让中】
    private String studioAvatar; //studio_avatar  String  工作室头像】, //studioAvatar
    private String studioEditWord; //studio_edit_word  String  工作室内编】, //studioEditWord
    private String studioId; //studio_id   String  工作室ID】, //studioId
    private String studioUserId; //studio_user_id  String  工作室负责人】, //studioUserId
    private String studioName; //studio_name  String  工作室名称】, //studioName
    private String supplementDate; //supplement_date   String  补尾款时间】
    /**
     * Unlike the neighbouring fields, this one carries only its storage type. It is boxed, so it
     * can be null.
     */
    private Double supplementPrice; //supplement_price  decimal
    /**
     * This is a plain int with no bounds. It reads 0 until set, and nothing here stops it from
     * going negative.
     */
    private int totalStock;
    /**
     * A fresh instance reads 0, which matches the documented draft code.
     */
    private int type; //int  生命周期：0：草稿箱 1：上架, //pro_life_type
    private String updateDateTimeStr; //update_date_time_str  String  修改时间字符串】
    private String updateTime; //update_time  String  修改时间】
    private String updateTimeStr; //update_time_str.  String  修改时间字符串】
    private String userAvatar; //user_avatar  String  用户头像】, //userAvatar
    private String userName; //user_name   String  用户名称】, //userName
    private String userId; //user_id  String  用户ID】, //userId
    private int userRole; //user_role  int  用户角色】
    private int version; //Number  商品版本号】

    /**
     * The list is null until set, not empty, so check it before iterating.
     */
    private List<ReserveProcess> reserveProcess;   //预售流程
    /**
     * This reads 0, an ordinary order, until it is set. It is independent of paymentType and
     * reserveProcess, and nothing ties these fields together.
     */
    private int isReserve;      // 是否是预售 0:普通订单 1:预售订单,
    private int isTransfer;     //是否转让  0:否 1：是
    private String transferDes; //转让规则

    private String agentId;
    private String agentName;
    private String agentAvatar;

    private String baseProId;
    private String baseOrderId;
    private String baseOrderCode;

    /**
     * This reads 0 until set, and the setter accepts any int.
     */
    private int targetVipLevel;  // 是否是领克专享商品 【0:不是,1:是】

    private String videoUrl;    //视频路径,
    private String videoSnapshot;    //视频封面,
    private int videoWidth;    //视频宽度,
    private int videoHeight;    //视频高度,
    /**
     * Only the value 2 is documented. An unset field reads 0, and this class gives no meaning to 0
     * or any other value.
     */
    private int limitBuy; //2为 固定库存商品
    private int isAuth;       //是否下单有开关     【0:否,1:是】
    private int isSuperVip;       // 是否是普通商品和专享商品都可见 【0:不是,1:是】
    private int isMokengHouse;       // 是否是墨铤仓商品 【1:是 0否】
    private int floatType; //悬浮 0:不悬浮 1:悬浮
    /**
     * This is held as a String, not a number, so any numeric parsing for the animation happens in
     * the caller and must handle null.
     */
    private String transRate; // 滚动数字动画
    /**
     * Both base amounts are boxed Double and may be null.
     */
    private Double baseOrderMoney;
    private Double baseReserveMoney;

    /**
     * This reads 0 until set, which matches the documented "outside the refund period" code.
     */
    private int stockState; //库存退款周期 0:不是 1:是 在此周期内无法购买商品
    private int replySwitch;    // 是否允许回复；0否；1是

    /**
     * Each accessor below reads or writes exactly one field directly, with no validation, copying
     * or notification. The object can therefore be changed freely at any time after construction.
     */
    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getCollNum() {
        return collNum;
    }

    public void setCollNum(int collNum) {
        this.collNum = collNum;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public String getCreateDateTimeStr() {
        return createDateTimeStr;
    }

    public void setCreateDateTimeStr(String createDateTimeStr) {
        this.createDateTimeStr = createDateTimeStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public Double getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(Double expressPrice) {
        this.expressPrice = expressPrice;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsColl() {
        return isColl;
    }

    public void setIsColl(int isColl) {
        this.isColl = isColl;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLoadOutDate() {
        return loadOutDate;
    }

    public void setLoadOutDate(String loadOutDate) {
        this.loadOutDate = loadOutDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getPayOverTime() {
        return payOverTime;
    }

    public void setPayOverTime(String payOverTime) {
        this.payOverTime = payOverTime;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public Double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public Double getReleasePrice() {
        return releasePrice;
    }

    public void setReleasePrice(Double releasePrice) {
        this.releasePrice = releasePrice;
    }

    public String getProAddress() {
        return proAddress;
    }

    public void setProAddress(String proAddress) {
        this.proAddress = proAddress;
    }

    public String getProtoId() {
        return protoId;
    }

    public void setProtoId(String protoId) {
        this.protoId = protoId;
    }

    public String getProtoAvatar() {
        return protoAvatar;
    }

    public void setProtoAvatar(String protoAvatar) {
        this.protoAvatar = protoAvatar;
    }

    public String getProtoName() {
        return protoName;
    }

    public void setProtoName(String protoName) {
        this.protoName = protoName;
    }

    public String getPublishTargetId() {
        return publishTargetId;
    }

    public void setPublishTargetId(String publishTargetId) {
        this.publishTargetId = publishTargetId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReserveEndDate() {
        return reserveEndDate;
    }

    public void setReserveEndDate(String reserveEndDate) {
        this.reserveEndDate = reserveEndDate;
    }

    public Double getReservePrice() {
        return reservePrice;
    }

    public void setReservePrice(Double reservePrice) {
        this.reservePrice = reservePrice;
    }

    public String getReserveStartDate() {
        return reserveStartDate;
    }

    public void setReserveStartDate(String reserveStartDate) {
        this.reserveStartDate = reserveStartDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStudioAvatar() {
        return studioAvatar;
    }

    public void setStudioAvatar(String studioAvatar) {
        this.studioAvatar = studioAvatar;
    }

    public String getStudioEditWord() {
        return studioEditWord;
    }

    public void setStudioEditWord(String studioEditWord) {
        this.studioEditWord = studioEditWord;
    }

    public String getStudioId() {
        return studioId;
    }

    public void setStudioId(String studioId) {
        this.studioId = studioId;
    }

    public String getStudioUserId() {
        return studioUserId;
    }

    public void setStudioUserId(String studioUserId) {
        this.studioUserId = studioUserId;
    }

    public String getStudioName() {
        return studioName;
    }

    public void setStudioName(String studioName) {
        this.studioName = studioName;
    }

    public String getSupplementDate() {
        return supplementDate;
    }

    public void setSupplementDate(String supplementDate) {
        this.supplementDate = supplementDate;
    }

    public Double getSupplementPrice() {
        return supplementPrice;
    }

    public void setSupplementPrice(Double supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateDateTimeStr() {
        return updateDateTimeStr;
    }

    public void setUpdateDateTimeStr(String updateDateTimeStr) {
        this.updateDateTimeStr = updateDateTimeStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * Returns the same List object that was stored, not a copy. Changes made through the returned
     * list are visible to every holder of this Product.
     */
    public List<ReserveProcess> getReserveProcess() {
        return reserveProcess;
    }

    /**
     * Stores the caller's list reference as-is. Later changes to that list by the caller show
     * through getReserveProcess().
     */
    public void setReserveProcess(List<ReserveProcess> reserveProcess) {
        this.reserveProcess = reserveProcess;
    }


    public int getIsReserve() {
        return isReserve;
    }

    public void setIsReserve(int isReserve) {
        this.isReserve = isReserve;
    }

    public int getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(int isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getTransferDes() {
        return transferDes;
    }

    public void setTransferDes(String transferDes) {
        this.transferDes = transferDes;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentAvatar() {
        return agentAvatar;
    }

    public void setAgentAvatar(String agentAvatar) {
        this.agentAvatar = agentAvatar;
    }

    public String getBaseProId() {
        return baseProId;
    }

    public void setBaseProId(String baseProId) {
        this.baseProId = baseProId;
    }

    public String getBaseOrderId() {
        return baseOrderId;
    }

    public void setBaseOrderId(String baseOrderId) {
        this.baseOrderId = baseOrderId;
    }

    public String getBaseOrderCode() {
        return baseOrderCode;
    }

    public void setBaseOrderCode(String baseOrderCode) {
        this.baseOrderCode = baseOrderCode;
    }

    public int getTargetVipLevel() {
        return targetVipLevel;
    }

    public void setTargetVipLevel(int targetVipLevel) {
        this.targetVipLevel = targetVipLevel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoSnapshot() {
        return videoSnapshot;
    }

    public void setVideoSnapshot(String videoSnapshot) {
        this.videoSnapshot = videoSnapshot;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getLimitBuy() {
        return limitBuy;
    }

    public void setLimitBuy(int limitBuy) {
        this.limitBuy = limitBuy;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getIsSuperVip() {
        return isSuperVip;
    }

    public void setIsSuperVip(int isSuperVip) {
        this.isSuperVip = isSuperVip;
    }

    public int getIsMokengHouse() {
        return isMokengHouse;
    }

    public void setIsMokengHouse(int isMokengHouse) {
        this.isMokengHouse = isMokengHouse;
    }

    public int getFloatType() {
        return floatType;
    }

    public void setFloatType(int floatType) {
        this.floatType = floatType;
    }

    public String getTransRate() {
        return transRate;
    }

    public void setTransRate(String transRate) {
        this.transRate = transRate;
    }

    public Double getBaseOrderMoney() {
        return baseOrderMoney;
    }

    public void setBaseOrderMoney(Double baseOrderMoney) {
        this.baseOrderMoney = baseOrderMoney;
    }

    public Double getBaseReserveMoney() {
        return baseReserveMoney;
    }

    public void setBaseReserveMoney(Double baseReserveMoney) {
        this.baseReserveMoney = baseReserveMoney;
    }

    public int getStockState() {
        return stockState;
    }

    public void setStockState(int stockState) {
        this.stockState = stockState;
    }

    public int getReplySwitch() {
        return replySwitch;
    }

    public void setReplySwitch(int replySwitch) {
        this.replySwitch = replySwitch;
    }
}
