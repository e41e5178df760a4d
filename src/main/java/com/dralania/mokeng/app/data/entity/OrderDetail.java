/*
 * Holds one order's details as plain mutable fields read and written through getter/setter pairs,
 * with no validation, defaults or computed values. Every getter returns exactly what was last set,
 * or what deserialization filled in. Nested ExpressResultBean, with its DataBean list, carries
 * tracking entries, and the BlindBox list carries child orders. Setters store the given object and
 * getters return that same object, so a list or bean handed out can be changed by the caller. The
 * class and all its nested types implement Serializable, so the whole object graph can be written
 * by Java serialization.
 */
package com.dralania.mokeng.app.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping any field changes that value, and instances serialized before the
 * change can no longer be read back.
 */
public class OrderDetail implements Serializable {

    private String address;
    private String areaAddress;
    /**
     * A primitive int, so it reads 0 when never set; a missing count cannot be told apart from a
     * real zero.
     */
    private int buyCounts;
    private String coverPic;
    private String createTime;
    private String expressCode;
    private String expressCompany;
    /**
     * Null until set. Callers reading tracking data must check it before calling getData or the
     * other bean getters.
     */
    private ExpressResultBean expressResult;
    private int expressType;
    /**
     * This and the other money fields are boxed Double, so each starts as null. Unboxing one in
     * arithmetic, for example orderMoney + expressMoney, throws NullPointerException unless it is
     * checked for null first.
     */
    private Double expressMoney;
    private String fullAddress;
    private String id;
    private String mobile;
    private String orderCode;
    private Double orderMoney;
    /**
     * An int code that is 0 when unset. No values are defined or checked in this class, so any
     * meaning is fixed by whoever sets it.
     */
    private int orderType;
    private String overTime;
    /**
     * Read by both getpId and getPId, but written only through setpId or deserialization.
     */
    private String pId;
    private String pName;
    private String reciver;
    private String remark;
    private String reserveOverTime;
    private String skuId;
    private String skuProperties;
    /**
     * An int here, while ExpressResultBean has its own String state. The two are separate fields
     * and are never synced.
     */
    private int state;
    /**
     * The only time-like value held as a number. createTime, overTime, payTime and the other times
     * are kept as unparsed Strings.
     */
    private int surplusTime;
    private String targetAvatar;
    private String targetId;
    private String publishTargetId;
    private String targetName;
    private int targetType;
    private String transferOverTime;
    private String userAvatar;
    private String userId;
    private String userName;
    /**
     * Boxed Integer, unlike the other int codes, so null means "not set" and stays distinct from
     * 0. Unboxing it into an int throws NullPointerException when it is null.
     */
    private Integer payType;
    private String payTime;
    private String payCode;
    private String remindMobile;
    private Double aheadBalanceMoney;
    private Double aheadMoney;
    private Double reserveMoney;
    private Double supplementMoney;
    private int targetVipLevel;
    private String baseAgentName;
    private String baseAgentId;
    private String baseAgentUserId;
    /**
     * Nothing in this class derives it from orderMoney, couponMoney or balanceMoney. Each of these
     * amounts holds only what was set, so any total or difference must be worked out by the
     * caller.
     */
    private Double realOrderMoney;// 真正支付订单金额
    private Double couponMoney;// 优惠券金额
    private Double balanceMoney;// 余额支付金额
    private Double realRefundMoney;// 退款金额
    private Double transReserveMoney;// 原预留金，交易转让时的预留金
    /**
     * Null until set. When the object is serialized, the runtime List class must itself be
     * serializable, or writing fails with NotSerializableException.
     */
    private List<BlindBox> childOrderList;
    //专属会员码
    private String vipCodeId;
    private String vipPic;
    private String vipCode;
    private String transProId;// 转让商品id
    /**
     * A primitive int flag, so it reads 0 when absent, the same as an explicit 0.
     */
    private int isAuth;// 是否实名认证
    private int afterSaleState;// 售后状态
    private String unableAfterSaleText;// 不可售后时的提示语

    public Double getOverdueMoney() {
        return overdueMoney;
    }

    public void setOverdueMoney(Double overdueMoney) {
        this.overdueMoney = overdueMoney;
    }

    /**
     * Declared after its accessors. Java resolves fields regardless of where they appear, so this
     * placement has no effect; the same holds for shelfState, overdueExplain, warnText, protoId
     * and transRate below.
     */
    private Double overdueMoney;

    /**
     * An int count, not a boxed Double like the money fields, so it is never null and defaults to
     * 0.
     */
    private int depositMokeng;// 质押获取摩坑币
    private int pType;
    /**
     * Defaults to false. Only setSelected and deserialization change it, and no other member reads
     * it.
     */
    private boolean selected;

    public int getShelfState() {
        return shelfState;
    }

    public void setShelfState(int shelfState) {
        this.shelfState = shelfState;
    }

    //下架状态
    private int shelfState;

    public String getOverdueExplain() {
        return overdueExplain;
    }

    public void setOverdueExplain(String overdueExplain) {
        this.overdueExplain = overdueExplain;
    }

    //下架说明
    private String overdueExplain;

    /**
     * Null until set, like the other Double amounts. No code here relates it to orderMoney.
     */
    private Double monthDepositMoney;//月供

    /**
     * If AddressInfo does not implement Serializable, serializing an OrderDetail whose
     * addressEntity is non-null throws NotSerializableException.
     */
    private AddressInfo addressEntity;

    public Double getMonthDepositMoney() {
        return monthDepositMoney;
    }

    public void setMonthDepositMoney(Double monthDepositMoney) {
        this.monthDepositMoney = monthDepositMoney;
    }


    /**
     * An int flag that is 0 when absent; no values are checked here.
     */
    private int exprIsPay;//是否是到付

    public AddressInfo getAddressEntity() {
        return addressEntity;
    }

    public void setAddressEntity(AddressInfo addressEntity) {
        this.addressEntity = addressEntity;
    }

    public int getExprIsPay() {
        return exprIsPay;
    }

    public void setExprIsPay(int exprIsPay) {
        this.exprIsPay = exprIsPay;
    }

    private String protoId;

    public String getProtoId() {
        return protoId;
    }

    public void setProtoId(String protoId) {
        this.protoId = protoId;
    }

    /**
     * Kept as a String rather than a number, so callers must parse it. Double.parseDouble throws
     * on null and on non-numeric text.
     */
    private String transRate;

    public String getTransRate() {
        return transRate;
    }

    public void setTransRate(String transRate) {
        this.transRate = transRate;
    }

    /**
     * These base amounts sit beside orderMoney and reserveMoney, but nothing in this class
     * computes one from another.
     */
    private Double baseOrderMoney;// 所有原订单金额
    private Double baseReserveMoney;// 所有原预留金
    private String baseOrderId;// 原始订单ID
    /**
     * Both card flags are ints that read 0 when unset. The class does not enforce any link between
     * them, such as reserveCard being set only when canReserveCard is.
     */
    private int canReserveCard;//是否可以使用卡
    private int reserveCard;//是否使用了卡

    public String getWarnText() {
        return warnText;
    }

    public void setWarnText(String warnText) {
        this.warnText = warnText;
    }

    private String warnText;

    public int getReserveCard() {
        return reserveCard;
    }

    public void setReserveCard(int reserveCard) {
        this.reserveCard = reserveCard;
    }

    public int getCanReserveCard() {
        return canReserveCard;
    }

    public void setCanReserveCard(int canReserveCard) {
        this.canReserveCard = canReserveCard;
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

    public String getBaseOrderId() {
        return baseOrderId;
    }

    public void setBaseOrderId(String baseOrderId) {
        this.baseOrderId = baseOrderId;
    }

    /**
     * This lower-case-p getter and getPType further down both return pType. setpType is the only
     * setter for that field.
     */
    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDepositMokeng() {
        return depositMokeng;
    }

    public void setDepositMokeng(int depositMokeng) {
        this.depositMokeng = depositMokeng;
    }

    public String getTransProId() {
        return transProId;
    }

    public void setTransProId(String transProId) {
        this.transProId = transProId;
    }

    public String getVipCode() {
        return vipCode;
    }

    public void setVipCode(String vipCode) {
        this.vipCode = vipCode;
    }

    public String getVipCodeId() {
        return vipCodeId;
    }

    public void setVipCodeId(String vipCodeId) {
        this.vipCodeId = vipCodeId;
    }

    public String getVipPic() {
        return vipPic;
    }

    public void setVipPic(String vipPic) {
        this.vipPic = vipPic;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made by the caller show up in this
     * object.
     */
    public List<BlindBox> getChildOrderList() {
        return childOrderList;
    }

    /**
     * Stores the caller's list by reference. Later changes the caller makes to that list are seen
     * through getChildOrderList.
     */
    public void setChildOrderList(List<BlindBox> childOrderList) {
        this.childOrderList = childOrderList;
    }

    public Double getTransReserveMoney() {
        return transReserveMoney;
    }

    public void setTransReserveMoney(Double transReserveMoney) {
        this.transReserveMoney = transReserveMoney;
    }

    public Double getRealRefundMoney() {
        return realRefundMoney;
    }

    public void setRealRefundMoney(Double realRefundMoney) {
        this.realRefundMoney = realRefundMoney;
    }

    public Double getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(Double balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }


    public Double getRealOrderMoney() {
        return realOrderMoney;
    }

    public void setRealOrderMoney(Double realOrderMoney) {
        this.realOrderMoney = realOrderMoney;
    }


    public String getUnableAfterSaleText() {
        return unableAfterSaleText;
    }

    public void setUnableAfterSaleText(String unableAfterSaleText) {
        this.unableAfterSaleText = unableAfterSaleText;
    }

    public int getAfterSaleState() {
        return afterSaleState;
    }

    public void setAfterSaleState(int afterSaleState) {
        this.afterSaleState = afterSaleState;
    }


    public String getBaseAgentUserId() {
        return baseAgentUserId;
    }

    public void setBaseAgentUserId(String baseAgentUserId) {
        this.baseAgentUserId = baseAgentUserId;
    }


    public String getBaseAgentId() {
        return baseAgentId;
    }

    public void setBaseAgentId(String baseAgentId) {
        this.baseAgentId = baseAgentId;
    }


    public String getBaseAgentName() {
        return baseAgentName;
    }

    public void setBaseAgentName(String baseAgentName) {
        this.baseAgentName = baseAgentName;
    }

    public int getTargetVipLevel() {
        return targetVipLevel;
    }

    public void setTargetVipLevel(int targetVipLevel) {
        this.targetVipLevel = targetVipLevel;
    }


    public Double getSupplementMoney() {
        return supplementMoney;
    }

    public void setSupplementMoney(Double supplementMoney) {
        this.supplementMoney = supplementMoney;
    }

    public Double getReserveMoney() {
        return reserveMoney;
    }

    public void setReserveMoney(Double reserveMoney) {
        this.reserveMoney = reserveMoney;
    }

    public Double getAheadMoney() {
        return aheadMoney;
    }

    public void setAheadMoney(Double aheadMoney) {
        this.aheadMoney = aheadMoney;
    }

    public Double getAheadBalanceMoney() {
        return aheadBalanceMoney;
    }

    public void setAheadBalanceMoney(Double aheadBalanceMoney) {
        this.aheadBalanceMoney = aheadBalanceMoney;
    }

    public String getRemindMobile() {
        return remindMobile;
    }

    public void setRemindMobile(String remindMobile) {
        this.remindMobile = remindMobile;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * Can return null; assigning the result to an int unboxes it and throws NullPointerException
     * in that case.
     */
    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public int getBuyCounts() {
        return buyCounts;
    }

    public void setBuyCounts(int buyCounts) {
        this.buyCounts = buyCounts;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Returns the shared nested bean, or null when no tracking data was set.
     */
    public ExpressResultBean getExpressResult() {
        return expressResult;
    }

    public void setExpressResult(ExpressResultBean expressResult) {
        this.expressResult = expressResult;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public Double getExpressMoney() {
        return expressMoney;
    }

    public void setExpressMoney(Double expressMoney) {
        this.expressMoney = expressMoney;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    /**
     * A String id, with no format or null check enforced here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Double getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(Double orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * This getter and getPId both read pId, so renaming or retyping the field means changing both.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /** Upper-case twins of getpId, getpName and getpType, so Kotlin callers can read pId, pName and pType. */
    public String getPId() {
        return pId;
    }

    public String getPName() {
        return pName;
    }

    public int getPType() {
        return pType;
    }

    public String getReciver() {
        return reciver;
    }

    public void setReciver(String reciver) {
        this.reciver = reciver;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReserveOverTime() {
        return reserveOverTime;
    }

    public void setReserveOverTime(String reserveOverTime) {
        this.reserveOverTime = reserveOverTime;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    /**
     * Returns 0 when never set; the class gives no meaning to particular values.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A primitive int, so a missing value reads as 0. The unit is not fixed by this class.
     */
    public int getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(int surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getPublishTargetId() {
        return publishTargetId;
    }

    public void setPublishTargetId(String publishTargetId) {
        this.publishTargetId = publishTargetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTransferOverTime() {
        return transferOverTime;
    }

    public void setTransferOverTime(String transferOverTime) {
        this.transferOverTime = transferOverTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Every field is a String, including state and status, so numeric-looking codes stay as text
     * and must be parsed by callers. Nested inside OrderDetail and serialized with it when set.
     */
    public static class ExpressResultBean implements Serializable {

        private String com;
        private String condition;
        private String ischeck;
        private String state;
        private String message;
        private String nu;
        private String status;
        /**
         * Null until set. getData returns this same list, and the runtime List class must be
         * serializable for the parent to serialize.
         */
        private List<DataBean> data;

        public String getCom() {
            return com;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public String getIscheck() {
            return ischeck;
        }

        public void setIscheck(String ischeck) {
            this.ischeck = ischeck;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getNu() {
            return nu;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One tracking entry of three String fields. The class does no parsing or ordering of
         * entries; list order is whatever the setter received.
         */
        public static class DataBean implements Serializable {

            private String context;
            private String time;

            public String getFtime() {
                return ftime;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

            /**
             * Declared after its accessors, which is legal in Java. It is kept separate from time,
             * and no conversion between the two exists.
             */
            private String ftime;

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }

    //盲盒订单
    public static class BlindBox implements Serializable {
        /**
         * Repeats some OrderDetail field names, but its values are independent of the parent's.
         * Its pName accessors are getPName/setPName rather than getpName/setpName, so code moving
         * between the two types must use the matching spelling.
         */
        private String boxId;
        private int buyCounts;
        private String coverPic;
        /**
         * Boxed Double, so null when unset; summing child amounts needs a null check for each one.
         */
        private Double orderMoney;
        private String pName;
        private String skuProperties;
        private String protoId;

        public String getBoxId() {
            return boxId;
        }

        public void setBoxId(String boxId) {
            this.boxId = boxId;
        }

        public int getBuyCounts() {
            return buyCounts;
        }

        public void setBuyCounts(int buyCounts) {
            this.buyCounts = buyCounts;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public Double getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(Double orderMoney) {
            this.orderMoney = orderMoney;
        }

        /**
         * Upper-case P here, and this is the only getter for the field, unlike OrderDetail, which
         * has both spellings.
         */
        public String getPName() {
            return pName;
        }

        public void setPName(String pName) {
            this.pName = pName;
        }

        public String getSkuProperties() {
            return skuProperties;
        }

        public void setSkuProperties(String skuProperties) {
            this.skuProperties = skuProperties;
        }

        public String getProtoId() {
            return protoId;
        }

        public void setProtoId(String protoId) {
            this.protoId = protoId;
        }
    }
}
