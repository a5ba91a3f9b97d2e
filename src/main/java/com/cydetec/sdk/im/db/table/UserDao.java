/*
 * Maps User objects to rows of the USER table under greenDAO's AbstractDao, with the string ucId
 * as key. createTable and dropTable manage the schema; bindValues copies an entity's 23 fields
 * into a prepared statement, and readKey and readEntity rebuild the key or the entity from a
 * cursor row. Properties, the CREATE statement, the bind indices 1 to 23, the cursor offsets 0 to
 * 22 and User's all-fields constructor all follow one column order, so adding, removing or moving
 * a column means changing each of them. Unlike a rowid key, ucId must come from the caller before
 * insert.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, String> {

    /**
     * The same name that the SQL statements below quote; keep them equal if the table is renamed.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the cursor offset and the bind index minus one; the true flag marks
         * UC_ID as the primary key.
         */
        public final static Property UcId = new Property(0, String.class, "ucId", true, "UC_ID");
        public final static Property UserCode = new Property(1, String.class, "userCode", false, "USER_CODE");
        public final static Property Sign = new Property(2, String.class, "sign", false, "SIGN");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property NamePinyin = new Property(5, String.class, "namePinyin", false, "NAME_PINYIN");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        /**
         * int.class matches the primitive field and the INTEGER NOT NULL column; the same holds
         * for UserType, BizId and UserStatus.
         */
        public final static Property Sex = new Property(7, int.class, "sex", false, "SEX");
        public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
        public final static Property Org = new Property(9, String.class, "org", false, "ORG");
        public final static Property OrgCode = new Property(10, String.class, "orgCode", false, "ORG_CODE");
        public final static Property Position = new Property(11, String.class, "position", false, "POSITION");
        public final static Property PositionCode = new Property(12, String.class, "positionCode", false, "POSITION_CODE");
        public final static Property CompPhone = new Property(13, String.class, "compPhone", false, "COMP_PHONE");
        public final static Property HomePhone = new Property(14, String.class, "homePhone", false, "HOME_PHONE");
        public final static Property Email = new Property(15, String.class, "email", false, "EMAIL");
        public final static Property CompCode = new Property(16, String.class, "compCode", false, "COMP_CODE");
        public final static Property City = new Property(17, String.class, "city", false, "CITY");
        public final static Property CityCode = new Property(18, String.class, "cityCode", false, "CITY_CODE");
        public final static Property UserType = new Property(19, int.class, "userType", false, "USER_TYPE");
        public final static Property BizId = new Property(20, int.class, "bizId", false, "BIZ_ID");
        public final static Property UserStatus = new Property(21, int.class, "userStatus", false, "USER_STATUS");
        /**
         * Ordinal 22 is the last; a new property would take 23 and need a matching column, bind
         * index 24 and cursor offset 23.
         */
        public final static Property MarkIcon = new Property(22, String.class, "markIcon", false, "MARK_ICON");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UC_ID is a TEXT PRIMARY KEY with NOT NULL, so SQLite rejects a row without it and a
        // plain insert of a second row with the same ucId; besides it, only the four int columns
        // are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"UC_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ucId
                "\"USER_CODE\" TEXT," + // 1: userCode
                "\"SIGN\" TEXT," + // 2: sign
                "\"REMARK\" TEXT," + // 3: remark
                "\"NAME\" TEXT," + // 4: name
                "\"NAME_PINYIN\" TEXT," + // 5: namePinyin
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"SEX\" INTEGER NOT NULL ," + // 7: sex
                "\"MOBILE\" TEXT," + // 8: mobile
                "\"ORG\" TEXT," + // 9: org
                "\"ORG_CODE\" TEXT," + // 10: orgCode
                "\"POSITION\" TEXT," + // 11: position
                "\"POSITION_CODE\" TEXT," + // 12: positionCode
                "\"COMP_PHONE\" TEXT," + // 13: compPhone
                "\"HOME_PHONE\" TEXT," + // 14: homePhone
                "\"EMAIL\" TEXT," + // 15: email
                "\"COMP_CODE\" TEXT," + // 16: compCode
                "\"CITY\" TEXT," + // 17: city
                "\"CITY_CODE\" TEXT," + // 18: cityCode
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 19: userType
                "\"BIZ_ID\" INTEGER NOT NULL ," + // 20: bizId
                "\"USER_STATUS\" INTEGER NOT NULL ," + // 21: userStatus
                "\"MARK_ICON\" TEXT);"); // 22: markIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the drop also runs when the table is absent; dropping removes every
        // stored user.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing matters because greenDAO reuses the statement across entities: each null string
        // below is skipped, so its parameter reads as NULL rather than the previous user's value.
        stmt.clearBindings();
 
        // A null ucId is left unbound, so parameter 1 stays NULL and the UC_ID NOT NULL constraint
        // makes the insert fail.
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(1, ucId);
        }
 
        // Each optional string from here on follows one pattern: it is bound when set and left
        // NULL when null.
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        // Primitive ints are bound without a null check; sex takes index 8 for column 7.
        stmt.bindLong(8, entity.getSex());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(10, org);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(11, orgCode);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String positionCode = entity.getPositionCode();
        if (positionCode != null) {
            stmt.bindString(13, positionCode);
        }
 
        String compPhone = entity.getCompPhone();
        if (compPhone != null) {
            stmt.bindString(14, compPhone);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(15, homePhone);
        }
 
        // Example: a user with name set and email null binds index 5 and leaves 16 NULL, and
        // readEntity later returns email as null, not as an empty string.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
 
        String compCode = entity.getCompCode();
        if (compCode != null) {
            stmt.bindString(17, compCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(19, cityCode);
        }
        // userType, bizId and userStatus take indices 20 to 22 for columns 19 to 21; an unset int
        // goes in as 0.
        stmt.bindLong(20, entity.getUserType());
        stmt.bindLong(21, entity.getBizId());
        stmt.bindLong(22, entity.getUserStatus());
 
        String markIcon = entity.getMarkIcon();
        if (markIcon != null) {
            // markIcon, the last column, takes the highest index, 23.
            stmt.bindString(23, markIcon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement; a change to
        // one must be made in the other too.
        stmt.clearBindings();
 
        // ucId binds first at index 1; as above, a null leaves it NULL for the NOT NULL constraint
        // to reject.
        String ucId = entity.getUcId();
        if (ucId != null) {
            stmt.bindString(1, ucId);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(3, sign);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(4, remark);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(6, namePinyin);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        stmt.bindLong(8, entity.getSex());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(9, mobile);
        }
 
        String org = entity.getOrg();
        if (org != null) {
            stmt.bindString(10, org);
        }
 
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(11, orgCode);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(12, position);
        }
 
        String positionCode = entity.getPositionCode();
        if (positionCode != null) {
            stmt.bindString(13, positionCode);
        }
 
        String compPhone = entity.getCompPhone();
        if (compPhone != null) {
            stmt.bindString(14, compPhone);
        }
 
        String homePhone = entity.getHomePhone();
        if (homePhone != null) {
            stmt.bindString(15, homePhone);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(16, email);
        }
 
        String compCode = entity.getCompCode();
        if (compCode != null) {
            stmt.bindString(17, compCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(18, city);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(19, cityCode);
        }
        stmt.bindLong(20, entity.getUserType());
        stmt.bindLong(21, entity.getBizId());
        stmt.bindLong(22, entity.getUserStatus());
 
        String markIcon = entity.getMarkIcon();
        if (markIcon != null) {
            stmt.bindString(23, markIcon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 0 the key is
        // column 0; a NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 22 in order, straight into User's all-fields
        // constructor; the string columns check isNull first so SQL NULL becomes null, while the
        // four int columns go through getInt without a check because they are NOT NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ucId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sign
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remark
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namePinyin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
            cursor.getInt(offset + 7), // sex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mobile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // org
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // position
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // positionCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // compPhone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // homePhone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // email
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // compCode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // city
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cityCode
            cursor.getInt(offset + 19), // userType
            cursor.getInt(offset + 20), // bizId
            cursor.getInt(offset + 21), // userStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // markIcon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Fills an existing User in place with the same offsets as above; every field is
        // overwritten, ucId included.
        entity.setUcId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSign(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemark(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamePinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // sex is read with getInt at offset + 7; the column is NOT NULL, so it needs no isNull
        // check.
        entity.setSex(cursor.getInt(offset + 7));
        entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrgCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPosition(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPositionCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCompPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHomePhone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEmail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCompCode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCity(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCityCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUserType(cursor.getInt(offset + 19));
        entity.setBizId(cursor.getInt(offset + 20));
        entity.setUserStatus(cursor.getInt(offset + 21));
        // markIcon at offset + 22 is the last column read; a column added to the table would be
        // read at offset + 23.
        entity.setMarkIcon(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }

    @Override
    protected final String updateKeyAfterInsert(User entity, long rowId) {
        // rowId is ignored: the key is the caller's ucId, already bound as parameter 1, so the
        // entity keeps it unchanged and this string is the key greenDAO records for it.
        return entity.getUcId();
    }

    @Override
    public String getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUcId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // True once ucId is set; with a string key this shows only that the entity has a key, not
        // that its row exists in the database.
        return entity.getUcId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
