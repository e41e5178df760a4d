/*
 * Serializable user account record holding two token strings, contact and profile strings, int
 * flags and counters, VIP figures, two balances and three nested objects: an AllianceInfo, a
 * pending third-party Entity and an Attach. Every member is a plain getter or setter with no
 * checks or derived values. The nested Entity carries its own Attach, so an Attach can be reached
 * either directly or through entity. Java serialization of a UserInfo with these references set
 * needs every nested type to be Serializable as well.
 */
package com.dralania.mokeng.app.data.entity;

import com.dralania.mokeng.app.data.entity.newversion.AllianceInfo;
import java.io.Serializable;

/**
 * 用户信息. Saved in SharedPreferences (DataHelper) and in the greenDAO table USER_INFO; union,
 * entity and attach are not stored in the table.
 */
public class UserInfo implements Serializable {
    private String id;
    /**
     * token and ryToken are two distinct strings kept side by side; setting one leaves the other
     * unchanged.
     */
    private String token;
    private String ryToken;
    private String mobile;
    private String nickName;
    private String avatar;
    private String avatarFrame;
    private String inviteCode;
    private String intro;
    /**
     * Kept as a String, so its format is whatever the source supplied and it is not parsed here.
     */
    private String birthday;
    private String address;
    /**
     * All int flags and counters from gender through mokengCoin default to 0 when never set, so an
     * unset flag reads the same as an explicit 0.
     */
    private int gender;
    private int admin;
    private int isBand;
    private int isBandAuth;
    private int isFollow;
    private int fansNum;
    private int followNum;
    private int homeSecret;
    private int superVip;
    private int vipLevel;
    /**
     * vipScore and useVipScore are stored independently; this class does not compute one from the
     * other or their difference.
     */
    private int vipScore;
    private int useVipScore;
    private int mokengCoin;
    /**
     * money and diamond are boxed Doubles and may be null, unlike the int counters; unboxing a
     * null one throws NullPointerException.
     */
    private Double money;
    private Double diamond;
    /**
     * union, entity and attach are stored and returned as the same references with no copy, so
     * changes made through a getter's result show up in this object.
     */
    private AllianceInfo union;
    private Entity entity;
    private Attach attach;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    public int getIsBand() {
        return isBand;
    }

    public void setIsBand(int isBand) {
        this.isBand = isBand;
    }

    public int getIsBandAuth() {
        return isBandAuth;
    }

    public void setIsBandAuth(int isBandAuth) {
        this.isBandAuth = isBandAuth;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getHomeSecret() {
        return homeSecret;
    }

    public void setHomeSecret(int homeSecret) {
        this.homeSecret = homeSecret;
    }

    public int getSuperVip() {
        return superVip;
    }

    public void setSuperVip(int superVip) {
        this.superVip = superVip;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipScore() {
        return vipScore;
    }

    public void setVipScore(int vipScore) {
        this.vipScore = vipScore;
    }

    public int getUseVipScore() {
        return useVipScore;
    }

    public void setUseVipScore(int useVipScore) {
        this.useVipScore = useVipScore;
    }

    public int getMokengCoin() {
        return mokengCoin;
    }

    public void setMokengCoin(int mokengCoin) {
        this.mokengCoin = mokengCoin;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getDiamond() {
        return diamond;
    }

    public void setDiamond(Double diamond) {
        this.diamond = diamond;
    }

    public AllianceInfo getUnion() {
        return union;
    }

    public void setUnion(AllianceInfo union) {
        this.union = union;
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Attach getAttach() {
        return attach;
    }

    public void setAttach(Attach attach) {
        this.attach = attach;
    }

    /**
     * Third-party account (type 0 微信, 2 支付宝) waiting to be bound to a phone.
     */
    public static class Entity implements Serializable {
        private String id;
        /**
         * id, uniqueId and openId are three identifier strings stored independently, with no
         * consistency check between them.
         */
        private String uniqueId;
        private String openId;
        private String nickName;
        private String avatar;
        /**
         * An int, so an unset Entity reads as type 0.
         */
        private int type;
        /**
         * This Attach is separate from the outer UserInfo.attach field; setting one does not touch
         * the other.
         */
        private Attach attach;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Attach getAttach() {
            return attach;
        }

        public void setAttach(Attach attach) {
            this.attach = attach;
        }
    }

    /**
     * Extra data returned with a login; the app only carries it along.
     */
    public static class Attach implements Serializable {
    }
}
