/*
 * Carries one comment or reply: its text, image and video links, author details, praise and reply
 * counts, creation time and state used for display in lists. Other Reply objects nest inside it to
 * form threads. The accessors only store and return fields, and several fields have two getters or
 * two setters that read or write the same field. As a MultiItemEntity, the value of getItemType
 * picks the row view in a multi-type adapter, and it stays 0 until setItemType is called.
 */
package com.dralania.mokeng.app.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 评论/回复. itemType is set by the lists that show it (1 comment, 2 reply under a comment);
 * hotCommend holds the replies shown under a comment, targetReply the comment replied to.
 */
public class Reply implements Serializable, MultiItemEntity {
    private String id;
    private String content;
    private String imgUrl;
    /**
     * picUrls and smallUrls are two separate lists, and nothing here checks that they line up or
     * have the same length. Each getter returns the stored list, which is null until set.
     */
    private List<String> picUrls;
    private List<String> smallUrls;
    private String videoUrl;
    private String videoSnapshot;
    private String userId;
    private String userName;
    private String userAvatar;
    private String avatarFrame;
    private String publishTargetId;
    private String pName;
    private int userRole;
    private int superVip;
    private int level;
    /**
     * isPraise is an int flag and praiseNum is a separate count. Setting one never changes the
     * other, so code that toggles a praise must update both.
     */
    private int isPraise;
    private int praiseNum;
    /**
     * replyNum and moreReplyCount are set on their own, and neither is computed from the size of
     * hotCommend.
     */
    private int replyNum;
    private int moreReplyCount;
    /**
     * createTimeStamp is 0 until set, and this class applies no time unit or conversion.
     */
    private long createTimeStamp;
    private float orderScore;
    /**
     * position defaults to 0, so an unset position looks the same as the first position.
     */
    private int position;
    private int itemType;
    /**
     * The field is named isLastData, but its accessors are isLastData(), getLastData() and
     * setLastData(). Bean-style tools therefore see the property as lastData.
     */
    private boolean isLastData;
    /**
     * playAnimation is false until set, and nothing here resets it after use.
     */
    private boolean playAnimation;
    /**
     * Because targetReply and hotCommend hold further Reply objects, Java serialization writes
     * each referenced Reply and its own nested replies along with this one.
     */
    private Reply targetReply;
    private List<Reply> hotCommend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<String> getSmallUrls() {
        return smallUrls;
    }

    public void setSmallUrls(List<String> smallUrls) {
        this.smallUrls = smallUrls;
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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getPublishTargetId() {
        return publishTargetId;
    }

    public void setPublishTargetId(String publishTargetId) {
        this.publishTargetId = publishTargetId;
    }

    /**
     * getpName and getPName both return pName, and setpName and setPName both write it. The value
     * is the same whichever spelling a caller or mapper uses.
     */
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

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getSuperVip() {
        return superVip;
    }

    public void setSuperVip(int superVip) {
        this.superVip = superVip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getMoreReplyCount() {
        return moreReplyCount;
    }

    public void setMoreReplyCount(int moreReplyCount) {
        this.moreReplyCount = moreReplyCount;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    public float getOrderScore() {
        return orderScore;
    }

    public void setOrderScore(float orderScore) {
        this.orderScore = orderScore;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Implements MultiItemEntity by returning the stored itemType, so the adapter sees whatever
     * value was last set.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isLastData() {
        return isLastData;
    }

    /**
     * Returns the same field as isLastData().
     */
    public boolean getLastData() {
        return isLastData;
    }

    public void setLastData(boolean isLastData) {
        this.isLastData = isLastData;
    }

    public boolean isPlayAnimation() {
        return playAnimation;
    }

    /**
     * Returns the same field as isPlayAnimation().
     */
    public boolean getPlayAnimation() {
        return playAnimation;
    }

    public void setPlayAnimation(boolean playAnimation) {
        this.playAnimation = playAnimation;
    }

    public Reply getTargetReply() {
        return targetReply;
    }

    public void setTargetReply(Reply targetReply) {
        this.targetReply = targetReply;
    }

    public List<Reply> getHotCommend() {
        return hotCommend;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setHotCommend(List<Reply> hotCommend) {
        this.hotCommend = hotCommend;
    }
}
