/*
 * Maps MsgCardConfig objects to the MSG_CARD_CONFIG SQLite table for greenDAO, with the string id
 * as primary key. Properties, the CREATE TABLE statement, the bind indices and the cursor offsets
 * all list the same twelve columns in one order, so property ordinal n is bound at index n+1 and
 * read at offset+n. bindValues turns an entity into statement parameters for writes, and the two
 * readEntity methods turn a cursor row back into a new or an existing entity. Booleans are stored
 * as INTEGER 0 or 1, and null strings become SQL NULL.
 */
package com.cydetec.sdk.im.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MsgCardConfigDao extends AbstractDao<MsgCardConfig, String> {

  public static final String TABLENAME = "MSG_CARD_CONFIG";

  /**
   * Properties of entity MsgCardConfig.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {
    /**
     * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id is
     * the primary key, and ordinals must keep matching the column positions used in createTable,
     * bindValues and readEntity.
     */
    public final static Property Id = new Property(0, String.class, "id", true, "ID");
    public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
    public final static Property MsgId = new Property(2, long.class, "msgId", false, "MSG_ID");
    public final static Property Scheme = new Property(3, String.class, "scheme", false, "SCHEME");
    public final static Property CardId = new Property(4, int.class, "cardId", false, "CARD_ID");
    public final static Property Forwardable = new Property(5, boolean.class, "forwardable", false, "FORWARDABLE");
    public final static Property Withdraw = new Property(6, boolean.class, "withdraw", false, "WITHDRAW");
    public final static Property UiModel = new Property(7, String.class, "uiModel", false, "UI_MODEL");
    public final static Property WebScheme = new Property(8, String.class, "webScheme", false, "WEB_SCHEME");
    public final static Property NativeScheme = new Property(9, String.class, "nativeScheme", false, "NATIVE_SCHEME");
    public final static Property ExpiresTime = new Property(10, long.class, "expiresTime", false, "EXPIRES_TIME");
    public final static Property UndateTime = new Property(11, long.class, "undateTime", false, "UNDATE_TIME");
  }


  public MsgCardConfigDao(DaoConfig config) {
    super(config);
  }

  public MsgCardConfigDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true a repeat call does nothing; with false, creating a table that already
    // exists makes SQLite raise an error.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Strings are nullable TEXT except the NOT NULL primary key; numbers and booleans are NOT NULL
    // INTEGER because their Java types cannot hold null.
    db.execSQL("CREATE TABLE " + constraint + "\"MSG_CARD_CONFIG\" (" +
        "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
        "\"CONV_ID\" INTEGER NOT NULL ," + // 1: convId
        "\"MSG_ID\" INTEGER NOT NULL ," + // 2: msgId
        "\"SCHEME\" TEXT," + // 3: scheme
        "\"CARD_ID\" INTEGER NOT NULL ," + // 4: cardId
        "\"FORWARDABLE\" INTEGER NOT NULL ," + // 5: forwardable
        "\"WITHDRAW\" INTEGER NOT NULL ," + // 6: withdraw
        "\"UI_MODEL\" TEXT," + // 7: uiModel
        "\"WEB_SCHEME\" TEXT," + // 8: webScheme
        "\"NATIVE_SCHEME\" TEXT," + // 9: nativeScheme
        "\"EXPIRES_TIME\" INTEGER NOT NULL ," + // 10: expiresTime
        "\"UNDATE_TIME\" INTEGER NOT NULL );"); // 11: undateTime
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_CARD_CONFIG\"";
    db.execSQL(sql);
  }

  @Override
  public final void bindValues(DatabaseStatement stmt, MsgCardConfig entity) {
    // Cleared first because null strings are skipped rather than bound: after clearing, a skipped
    // slot is NULL, while without it the statement would keep the previous entity's value in that
    // slot.
    stmt.clearBindings();

    String id = entity.getId();
    if (id != null) {
      // Bind indices are 1-based, one above the Properties ordinal; scheme, ordinal 3, goes to
      // index 4.
      stmt.bindString(1, id);
    }
    stmt.bindLong(2, entity.getConvId());
    stmt.bindLong(3, entity.getMsgId());

    String scheme = entity.getScheme();
    if (scheme != null) {
      stmt.bindString(4, scheme);
    }
    stmt.bindLong(5, entity.getCardId());
    stmt.bindLong(6, entity.getForwardable() ? 1L : 0L);
    stmt.bindLong(7, entity.getWithdraw() ? 1L : 0L);

    String uiModel = entity.getUiModel();
    if (uiModel != null) {
      stmt.bindString(8, uiModel);
    }

    String webScheme = entity.getWebScheme();
    if (webScheme != null) {
      stmt.bindString(9, webScheme);
    }

    String nativeScheme = entity.getNativeScheme();
    if (nativeScheme != null) {
      stmt.bindString(10, nativeScheme);
    }
    stmt.bindLong(11, entity.getExpiresTime());
    stmt.bindLong(12, entity.getUndateTime());
  }

  /**
   * Same bindings as the DatabaseStatement overload; any change of column or index has to be made
   * in both.
   */
  @Override
  public final void bindValues(SQLiteStatement stmt, MsgCardConfig entity) {
    stmt.clearBindings();

    String id = entity.getId();
    if (id != null) {
      stmt.bindString(1, id);
    }
    stmt.bindLong(2, entity.getConvId());
    stmt.bindLong(3, entity.getMsgId());

    String scheme = entity.getScheme();
    if (scheme != null) {
      stmt.bindString(4, scheme);
    }
    stmt.bindLong(5, entity.getCardId());
    stmt.bindLong(6, entity.getForwardable() ? 1L : 0L);
    stmt.bindLong(7, entity.getWithdraw() ? 1L : 0L);

    String uiModel = entity.getUiModel();
    if (uiModel != null) {
      stmt.bindString(8, uiModel);
    }

    String webScheme = entity.getWebScheme();
    if (webScheme != null) {
      stmt.bindString(9, webScheme);
    }

    String nativeScheme = entity.getNativeScheme();
    if (nativeScheme != null) {
      stmt.bindString(10, nativeScheme);
    }
    stmt.bindLong(11, entity.getExpiresTime());
    stmt.bindLong(12, entity.getUndateTime());
  }

  @Override
  public String readKey(Cursor cursor, int offset) {
    // offset is where this entity's columns begin in the cursor row; the id sits at offset+0 and a
    // NULL there yields null.
    return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
  }

  /**
   * @inheritdoc
   */
  @Override
  public MsgCardConfig readEntity(Cursor cursor, int offset) {
    // Reads offsets 0 to 11 straight into the constructor in parameter order. Only the string
    // columns are checked with isNull; the others are NOT NULL in the table, so getLong, getInt
    // and getShort read them directly, and any nonzero flag reads as true. With offset 0,
    // nativeScheme comes from column 9.
    MsgCardConfig entity = new MsgCardConfig( //
        cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
        cursor.getLong(offset + 1), // convId
        cursor.getLong(offset + 2), // msgId
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // scheme
        cursor.getInt(offset + 4), // cardId
        cursor.getShort(offset + 5) != 0, // forwardable
        cursor.getShort(offset + 6) != 0, // withdraw
        cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uiModel
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // webScheme
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nativeScheme
        cursor.getLong(offset + 10), // expiresTime
        cursor.getLong(offset + 11) // undateTime
    );
    return entity;
  }

  /**
   * @inheritdoc
   *
   */
  @Override
  public void readEntity(Cursor cursor, MsgCardConfig entity, int offset) {
    // Overwrites every field of the given instance from the same offsets, so an existing object
    // can be refreshed in place.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    entity.setConvId(cursor.getLong(offset + 1));
    entity.setMsgId(cursor.getLong(offset + 2));
    entity.setScheme(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setCardId(cursor.getInt(offset + 4));
    // Any nonzero stored value reads as true, matching the 1 or 0 that bindValues writes.
    entity.setForwardable(cursor.getShort(offset + 5) != 0);
    entity.setWithdraw(cursor.getShort(offset + 6) != 0);
    entity.setUiModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    entity.setWebScheme(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setNativeScheme(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    entity.setExpiresTime(cursor.getLong(offset + 10));
    entity.setUndateTime(cursor.getLong(offset + 11));
  }

  /**
   * @inheritdoc
   *
   */
  @Override
  public final String updateKeyAfterInsert(MsgCardConfig entity, long rowId) {
    // The key is the caller-supplied id, not SQLite's row id, so rowId is ignored and the id
    // already on the entity is returned.
    return entity.getId();
  }

  /**
   * @inheritdoc
   *
   */
  @Override
  public String getKey(MsgCardConfig entity) {
    // A null entity yields a null key instead of an exception.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /**
   * @inheritdoc
   *
   */
  @Override
  public boolean hasKey(MsgCardConfig entity) {
    // False when id is null; such an entity must not be inserted, because its unbound id becomes
    // NULL and the table declares ID NOT NULL.
    return entity.getId() != null;
  }

  @Override
  public final boolean isEntityUpdateable() {
    return true;
  }

}
