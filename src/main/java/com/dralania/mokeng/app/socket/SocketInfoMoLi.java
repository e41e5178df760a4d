/*
 * A Serializable payload for chat-room system messages. One class holds both the prize-draw fields
 * and the notice fields; which ones are filled depends on the message. Each p-prefixed field has
 * two getter/setter pairs, one with a lower-case p after get/set and one with an upper-case P.
 * Both pairs read and write the same field, so lookups using either capitalisation see one value.
 */
package com.dralania.mokeng.app.socket;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Payload of a chat-room system message: a prize draw (pType 11 占地寻宝, 6 一番赏, 9 欧气赏) or
 * an alliance notice (content, unionAvatar, jumpType/jumpParam for PageUtils.actionJump).
 */
public class SocketInfoMoLi implements Serializable {
    private String userName;
    private String targetName;
    private String pId;
    private String pName;
    private String coverPic;
    private String skuProperties;
    private int pType;
    private int childType;
    /**
     * BigDecimal keeps the amount as an exact decimal, without the binary rounding a double would
     * add.
     */
    private BigDecimal orderMoney;
    private String content;
    private String unionAvatar;
    private String jumpType;
    private String jumpParam;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * In JavaBeans naming, getpId maps to a property called "pId", matching the field. getPId maps
     * to "PId", because a name whose first two letters are capitals is left as is. Keeping both
     * lets either property name resolve.
     */
    public String getpId() {
        return pId;
    }

    /**
     * Reads the same field as getpId.
     */
    public String getPId() {
        return pId;
    }

    /**
     * Both setters write the one field, so whichever runs last decides the value.
     */
    public void setpId(String pId) {
        this.pId = pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public String getPName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public void setPName(String pName) {
        this.pName = pName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getSkuProperties() {
        return skuProperties;
    }

    public void setSkuProperties(String skuProperties) {
        this.skuProperties = skuProperties;
    }

    public int getpType() {
        return pType;
    }

    /**
     * Returns the same field as getpType. The unboxed int default is 0 when the field was never
     * set.
     */
    public int getPType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public void setPType(int pType) {
        this.pType = pType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(BigDecimal orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnionAvatar() {
        return unionAvatar;
    }

    public void setUnionAvatar(String unionAvatar) {
        this.unionAvatar = unionAvatar;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }
}
