/*
 * Maps UserInfo objects to rows of one SQLite table through greenDAO, keyed by the String id.
 * createTable and dropTable manage the table itself. greenDAO's AbstractDao calls bindValues to
 * fill insert and update statements, and readKey and readEntity to turn cursor rows back into
 * objects. Column position ties these together: the CREATE TABLE order, the Property ordinals, the
 * 1-based bind indices and the cursor offsets all follow the same 26-column sequence. Adding or
 * moving a field means changing all four in step.
 */
package com.dralania.mokeng.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.dralania.mokeng.app.data.entity.UserInfo;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO", written in the form greenDAO's generator gives (no generator runs in
 * this build).
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    /**
     * createTable and dropTable write the quoted table name out literally rather than reading this
     * constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's index in the table and the cursor offset used by
         * readEntity, and only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property RyToken = new Property(2, String.class, "ryToken", false, "RY_TOKEN");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property AvatarFrame = new Property(6, String.class, "avatarFrame", false, "AVATAR_FRAME");
        public final static Property InviteCode = new Property(7, String.class, "inviteCode", false, "INVITE_CODE");
        public final static Property Intro = new Property(8, String.class, "intro", false, "INTRO");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        /**
         * Gender through MokengCoin use int.class, so they hold Java primitives that can never be
         * null, matching their INTEGER NOT NULL columns.
         */
        public final static Property Gender = new Property(11, int.class, "gender", false, "GENDER");
        public final static Property Admin = new Property(12, int.class, "admin", false, "ADMIN");
        public final static Property IsBand = new Property(13, int.class, "isBand", false, "IS_BAND");
        public final static Property IsBandAuth = new Property(14, int.class, "isBandAuth", false, "IS_BAND_AUTH");
        public final static Property IsFollow = new Property(15, int.class, "isFollow", false, "IS_FOLLOW");
        public final static Property FansNum = new Property(16, int.class, "fansNum", false, "FANS_NUM");
        public final static Property FollowNum = new Property(17, int.class, "followNum", false, "FOLLOW_NUM");
        public final static Property HomeSecret = new Property(18, int.class, "homeSecret", false, "HOME_SECRET");
        public final static Property SuperVip = new Property(19, int.class, "superVip", false, "SUPER_VIP");
        public final static Property VipLevel = new Property(20, int.class, "vipLevel", false, "VIP_LEVEL");
        public final static Property VipScore = new Property(21, int.class, "vipScore", false, "VIP_SCORE");
        public final static Property UseVipScore = new Property(22, int.class, "useVipScore", false, "USE_VIP_SCORE");
        public final static Property MokengCoin = new Property(23, int.class, "mokengCoin", false, "MOKENG_COIN");
        /**
         * Money and Diamond use the boxed Double.class, so unlike the ints they can be null and
         * map to REAL columns that allow NULL.
         */
        public final static Property Money = new Property(24, Double.class, "money", false, "MONEY");
        public final static Property Diamond = new Property(25, Double.class, "diamond", false, "DIAMOND");
    }

    /**
     * Both constructors only hand their arguments to AbstractDao; this class keeps no state of its
     * own.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing; with false a second call makes
        // execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here defines ordinals 0 to 25. ID is TEXT PRIMARY KEY NOT NULL, so rows are
        // keyed by the String id rather than by rowid. The 13 int columns are NOT NULL, while the
        // text and REAL columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"RY_TOKEN\" TEXT," + // 2: ryToken
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"AVATAR_FRAME\" TEXT," + // 6: avatarFrame
                "\"INVITE_CODE\" TEXT," + // 7: inviteCode
                "\"INTRO\" TEXT," + // 8: intro
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"ADDRESS\" TEXT," + // 10: address
                "\"GENDER\" INTEGER NOT NULL," + // 11: gender
                "\"ADMIN\" INTEGER NOT NULL," + // 12: admin
                "\"IS_BAND\" INTEGER NOT NULL," + // 13: isBand
                "\"IS_BAND_AUTH\" INTEGER NOT NULL," + // 14: isBandAuth
                "\"IS_FOLLOW\" INTEGER NOT NULL," + // 15: isFollow
                "\"FANS_NUM\" INTEGER NOT NULL," + // 16: fansNum
                "\"FOLLOW_NUM\" INTEGER NOT NULL," + // 17: followNum
                "\"HOME_SECRET\" INTEGER NOT NULL," + // 18: homeSecret
                "\"SUPER_VIP\" INTEGER NOT NULL," + // 19: superVip
                "\"VIP_LEVEL\" INTEGER NOT NULL," + // 20: vipLevel
                "\"VIP_SCORE\" INTEGER NOT NULL," + // 21: vipScore
                "\"USE_VIP_SCORE\" INTEGER NOT NULL," + // 22: useVipScore
                "\"MOKENG_COIN\" INTEGER NOT NULL," + // 23: mokengCoin
                "\"MONEY\" REAL," + // 24: money
                "\"DIAMOND\" REAL);"); // 25: diamond
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is a no-op; with false, execSQL fails when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills one statement from the entity in column order. Bind indices are 1-based, so property
     * ordinal n binds at index n+1; for example, FansNum (ordinal 16) binds at index 17. This
     * overload takes greenDAO's DatabaseStatement, and the SQLiteStatement overload below must
     * bind exactly the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first matters because a null field is skipped, not bound. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so an entity
        // needs its id set before it is inserted.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String ryToken = entity.getRyToken();
        if (ryToken != null) {
            stmt.bindString(3, ryToken);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String avatarFrame = entity.getAvatarFrame();
        if (avatarFrame != null) {
            stmt.bindString(7, avatarFrame);
        }

        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(8, inviteCode);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(9, intro);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
        // The int getters return primitives, so these 13 parameters are always bound, matching
        // their NOT NULL columns; indices 12 to 24 correspond to ordinals 11 to 23.
        stmt.bindLong(12, entity.getGender());
        stmt.bindLong(13, entity.getAdmin());
        stmt.bindLong(14, entity.getIsBand());
        stmt.bindLong(15, entity.getIsBandAuth());
        stmt.bindLong(16, entity.getIsFollow());
        stmt.bindLong(17, entity.getFansNum());
        stmt.bindLong(18, entity.getFollowNum());
        stmt.bindLong(19, entity.getHomeSecret());
        stmt.bindLong(20, entity.getSuperVip());
        stmt.bindLong(21, entity.getVipLevel());
        stmt.bindLong(22, entity.getVipScore());
        stmt.bindLong(23, entity.getUseVipScore());
        stmt.bindLong(24, entity.getMokengCoin());

        // Money and diamond are boxed Doubles. When null they are skipped and stay NULL after
        // clearBindings, and bindDouble unboxes only non-null values.
        Double money = entity.getMoney();
        if (money != null) {
            stmt.bindDouble(25, money);
        }

        Double diamond = entity.getDiamond();
        if (diamond != null) {
            stmt.bindDouble(26, diamond);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement directly. A
     * change to one overload must be mirrored in the other, or the two paths would write different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }

        String ryToken = entity.getRyToken();
        if (ryToken != null) {
            stmt.bindString(3, ryToken);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }

        String avatarFrame = entity.getAvatarFrame();
        if (avatarFrame != null) {
            stmt.bindString(7, avatarFrame);
        }

        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(8, inviteCode);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(9, intro);
        }

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
        stmt.bindLong(12, entity.getGender());
        stmt.bindLong(13, entity.getAdmin());
        stmt.bindLong(14, entity.getIsBand());
        stmt.bindLong(15, entity.getIsBandAuth());
        stmt.bindLong(16, entity.getIsFollow());
        stmt.bindLong(17, entity.getFansNum());
        stmt.bindLong(18, entity.getFollowNum());
        stmt.bindLong(19, entity.getHomeSecret());
        stmt.bindLong(20, entity.getSuperVip());
        stmt.bindLong(21, entity.getVipLevel());
        stmt.bindLong(22, entity.getVipScore());
        stmt.bindLong(23, entity.getUseVipScore());
        stmt.bindLong(24, entity.getMokengCoin());

        Double money = entity.getMoney();
        if (money != null) {
            stmt.bindDouble(25, money);
        }

        Double diamond = entity.getDiamond();
        if (diamond != null) {
            stmt.bindDouble(26, diamond);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, since a query can place other
     * columns first. The key is the first of those columns and comes back as null when the cell is
     * NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Creates an empty UserInfo and fills it through the three-argument overload, so all
     * column-to-field mapping lives in one place.
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column offset+n into the field with ordinal n: with offset 0, FansNum comes from
     * column 16; with offset 5, from column 21. Text and REAL columns are checked with isNull, so
     * NULL cells come back as null fields.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRyToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatarFrame(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInviteCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntro(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The int columns are read without isNull checks because they are declared NOT NULL, so a
        // row written by bindValues always has a value there.
        entity.setGender(cursor.getInt(offset + 11));
        entity.setAdmin(cursor.getInt(offset + 12));
        entity.setIsBand(cursor.getInt(offset + 13));
        entity.setIsBandAuth(cursor.getInt(offset + 14));
        entity.setIsFollow(cursor.getInt(offset + 15));
        entity.setFansNum(cursor.getInt(offset + 16));
        entity.setFollowNum(cursor.getInt(offset + 17));
        entity.setHomeSecret(cursor.getInt(offset + 18));
        entity.setSuperVip(cursor.getInt(offset + 19));
        entity.setVipLevel(cursor.getInt(offset + 20));
        entity.setVipScore(cursor.getInt(offset + 21));
        entity.setUseVipScore(cursor.getInt(offset + 22));
        entity.setMokengCoin(cursor.getInt(offset + 23));
        // getDouble's result is boxed only when the cell is non-NULL, which keeps the
        // null-versus-zero distinction that bindValues wrote.
        entity.setMoney(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setDiamond(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
    }

    /**
     * The key is the entity's own String id, not the SQLite rowid, so rowId is ignored and the id
     * is returned as it is.
     */
    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getId();
    }

    /**
     * Returns null for a null entity, and otherwise the id, which may itself still be null if none
     * has been assigned.
     */
    @Override
    public String getKey(UserInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose id is null counts as having no key. Unlike getKey, this reads the entity
     * without a null check, so the argument must be non-null.
     */
    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run update operations on existing USER_INFO rows through this
     * DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
