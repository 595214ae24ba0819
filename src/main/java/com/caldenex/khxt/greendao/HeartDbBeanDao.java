/*
 * Maps HeartDbBean objects to the seven-column HEART_DB_BEAN table for greenDAO's AbstractDao.
 * Each Properties ordinal is the column's position in createTable, its bind index minus one, and
 * its offset in readEntity. uId and date are nullable TEXT columns left unbound when null, and
 * dateStr and the three HeartInfo values are NOT NULL integers. The autoincremented _id is copied
 * back into the entity after insert.
 */
package com.caldenex.khxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caldenex.khxt.bean.db.HeartDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "HEART_DB_BEAN". */
public class HeartDbBeanDao extends AbstractDao<HeartDbBean, Long> {

    /**
     * createTable and dropTable spell the table name out again, so renaming the table means
     * editing all three.
     */
    public static final String TABLENAME = "HEART_DB_BEAN";

    /**
     * Properties of entity HeartDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property DateStr = new Property(3, long.class, "dateStr", false, "DATE_STR");
        public final static Property HeartInfoHR = new Property(4, int.class, "HeartInfoHR", false, "HEART_INFO_HR");
        public final static Property HeartInfoSBP = new Property(5, int.class, "HeartInfoSBP", false, "HEART_INFO_SBP");
        public final static Property HeartInfoDBP = new Property(6, int.class, "HeartInfoDBP", false, "HEART_INFO_DBP");
    };


    public HeartDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation do nothing on an existing table; without it an existing
        // table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" TEXT," + // 1: uId
                "\"DATE\" TEXT," + // 2: date
                "\"DATE_STR\" INTEGER NOT NULL ," + // 3: dateStr
                "\"HEART_INFO_HR\" INTEGER NOT NULL ," + // 4: HeartInfoHR
                "\"HEART_INFO_SBP\" INTEGER NOT NULL ," + // 5: HeartInfoSBP
                "\"HEART_INFO_DBP\" INTEGER NOT NULL );"); // 6: HeartInfoDBP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether a missing table is skipped or makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_DB_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds in column order after clearBindings, so no slot keeps a value from the previous
     * entity. A null id lets SQLite assign _id, and a null uId or date stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getDateStr());
        stmt.bindLong(5, entity.getHeartInfoHR());
        // SBP goes to slot 6 and DBP to slot 7, matching ordinals 5 and 6, whereas EcgDbBeanDao
        // stores DBP before SBP; swapping these two lines would silently exchange the readings.
        stmt.bindLong(6, entity.getHeartInfoSBP());
        stmt.bindLong(7, entity.getHeartInfoDBP());
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(3, date);
        }
        stmt.bindLong(4, entity.getDateStr());
        stmt.bindLong(5, entity.getHeartInfoHR());
        stmt.bindLong(6, entity.getHeartInfoSBP());
        stmt.bindLong(7, entity.getHeartInfoDBP());
    }

    /**
     * offset is this entity's first column in the cursor; a NULL _id gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
     
    /**
     * Reads columns offset to offset+6 in constructor order; only id, uId and date are
     * null-checked, since the rest are NOT NULL.
     */
    @Override
    public HeartDbBean readEntity(Cursor cursor, int offset) {
        HeartDbBean entity = new HeartDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.getLong(offset + 3), // dateStr
            cursor.getInt(offset + 4), // HeartInfoHR
            cursor.getInt(offset + 5), // HeartInfoSBP
            cursor.getInt(offset + 6) // HeartInfoDBP
        );
        return entity;
    }
    

    /**
     * Refreshes an existing instance in place from the same seven columns.
     */
    @Override
    public void readEntity(Cursor cursor, HeartDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateStr(cursor.getLong(offset + 3));
        entity.setHeartInfoHR(cursor.getInt(offset + 4));
        entity.setHeartInfoSBP(cursor.getInt(offset + 5));
        entity.setHeartInfoDBP(cursor.getInt(offset + 6));
     }

    /**
     * True only once id is set. It expects a non-null entity, whereas getKey returns null for a
     * null one.
     */
    @Override
    public boolean hasKey(HeartDbBean entity) {
        return entity.getId() != null;
    }

    /**
     * Stores the inserted row's SQLite rowid as id and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(HeartDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HeartDbBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
