/*
 * Maps SleepInfo entities to rows of the SLEEP_INFO table for greenDAO's AbstractDao, which calls
 * bindValues when writing and readKey or readEntity when reading. Every method depends on one
 * column order: the Properties ordinals, the CREATE TABLE column list, the cursor positions
 * (offset + ordinal) and the statement slots (ordinal + 1, since SQLite binds from 1). The key is
 * a nullable Long. A null id on insert lets SQLite assign one, and updateKeyAfterInsert copies it
 * back into the entity.
 */
package com.caldenex.khxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caldenex.khxt.bean.db.SleepInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "SLEEP_INFO". */
public class SleepInfoDao extends AbstractDao<SleepInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell the name out
     * instead of using this constant.
     */
    public static final String TABLENAME = "SLEEP_INFO";

    /**
     * Properties of entity SleepInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        // sleepDataList is not stored.
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property Sleep = new Property(3, int.class, "sleep", false, "SLEEP");
        public final static Property Deep = new Property(4, int.class, "deep", false, "DEEP");
        public final static Property Light = new Property(5, int.class, "light", false, "LIGHT");
        public final static Property Stayup = new Property(6, int.class, "stayup", false, "STAYUP");
        public final static Property Waking = new Property(7, int.class, "waking", false, "WAKING");
        public final static Property SleepDataJson = new Property(8, String.class, "sleepDataJson", false, "SLEEP_DATA_JSON");
        /**
         * DateStr is a long stored in an INTEGER column, while Date holds a TEXT value.
         */
        public final static Property DateStr = new Property(9, long.class, "dateStr", false, "DATE_STR");
        public final static Property Total = new Property(10, int.class, "total", false, "TOTAL");
        public final static Property CompRate = new Property(11, int.class, "compRate", false, "COMP_RATE");
        /**
         * SQLite has no boolean column type, so bindValues stores isUpload as INTEGER 1 or 0 and
         * readEntity turns it back into a boolean by testing for non-zero.
         */
        public final static Property IsUpload = new Property(12, boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public SleepInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call can be repeated on an existing database; with false, a
        // second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Reference-typed fields get nullable columns and primitive fields get NOT NULL columns,
        // which is why bindValues always binds the primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" TEXT," + // 1: uId
                "\"DATE\" TEXT," + // 2: date
                "\"SLEEP\" INTEGER NOT NULL ," + // 3: sleep
                "\"DEEP\" INTEGER NOT NULL ," + // 4: deep
                "\"LIGHT\" INTEGER NOT NULL ," + // 5: light
                "\"STAYUP\" INTEGER NOT NULL ," + // 6: stayup
                "\"WAKING\" INTEGER NOT NULL ," + // 7: waking
                "\"SLEEP_DATA_JSON\" TEXT," + // 8: sleepDataJson
                "\"DATE_STR\" INTEGER NOT NULL ," + // 9: dateStr
                "\"TOTAL\" INTEGER NOT NULL ," + // 10: total
                "\"COMP_RATE\" INTEGER NOT NULL ," + // 11: compRate
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 12: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepInfo entity) {
        // Clearing first is what makes the null fields skipped below end up as NULL; a reused
        // statement would otherwise keep the previous row's values in those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id bound, slot 1 is NULL and the AUTOINCREMENT key gets a new value on insert.
        // Example: a new entity with id null, uId "u1", date null and isUpload true binds NULL,
        // "u1", NULL in slots 1 to 3 and 1 in slot 13.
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
        stmt.bindLong(4, entity.getSleep());
        stmt.bindLong(5, entity.getDeep());
        stmt.bindLong(6, entity.getLight());
        stmt.bindLong(7, entity.getStayup());
        stmt.bindLong(8, entity.getWaking());
 
        String sleepDataJson = entity.getSleepDataJson();
        if (sleepDataJson != null) {
            stmt.bindString(9, sleepDataJson);
        }
        stmt.bindLong(10, entity.getDateStr());
        stmt.bindLong(11, entity.getTotal());
        stmt.bindLong(12, entity.getCompRate());
        // Written as 1 or 0; readEntity reads any non-zero value as true.
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
    }

    /**
     * Same binding for a plain SQLiteStatement; both overloads must keep the same slots and null
     * checks, or rows written through the two paths will differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepInfo entity) {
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
        stmt.bindLong(4, entity.getSleep());
        stmt.bindLong(5, entity.getDeep());
        stmt.bindLong(6, entity.getLight());
        stmt.bindLong(7, entity.getStayup());
        stmt.bindLong(8, entity.getWaking());
 
        String sleepDataJson = entity.getSleepDataJson();
        if (sleepDataJson != null) {
            stmt.bindString(9, sleepDataJson);
        }
        stmt.bindLong(10, entity.getDateStr());
        stmt.bindLong(11, entity.getTotal());
        stmt.bindLong(12, entity.getCompRate());
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column; offset shifts it when the entity's columns do not
        // start at the cursor's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
     
    @Override
    public SleepInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the SleepInfo constructor and the column order. Nullable columns are
        // checked with isNull first so that NULL reads as null, while NOT NULL columns are read
        // directly.
        SleepInfo entity = new SleepInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.getInt(offset + 3), // sleep
            cursor.getInt(offset + 4), // deep
            cursor.getInt(offset + 5), // light
            cursor.getInt(offset + 6), // stayup
            cursor.getInt(offset + 7), // waking
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sleepDataJson
            cursor.getLong(offset + 9), // dateStr
            cursor.getInt(offset + 10), // total
            cursor.getInt(offset + 11), // compRate
            cursor.getShort(offset + 12) != 0 // isUpload
        );
        return entity;
    }
     
    /**
     * Fills an existing instance in place, setting every field, including the key, from the same
     * column positions that the constructing overload uses.
     */
    @Override
    public void readEntity(Cursor cursor, SleepInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSleep(cursor.getInt(offset + 3));
        entity.setDeep(cursor.getInt(offset + 4));
        entity.setLight(cursor.getInt(offset + 5));
        entity.setStayup(cursor.getInt(offset + 6));
        entity.setWaking(cursor.getInt(offset + 7));
        entity.setSleepDataJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDateStr(cursor.getLong(offset + 9));
        entity.setTotal(cursor.getInt(offset + 10));
        entity.setCompRate(cursor.getInt(offset + 11));
        // Same non-zero test as above: a stored 1 gives true, 0 gives false.
        entity.setIsUpload(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SleepInfo entity, long rowId) {
        // rowId is the value SQLite assigned to _id (an INTEGER PRIMARY KEY is the rowid), so
        // after insert the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SleepInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepInfo entity) {
        // Returns false while id is still null, for example before updateKeyAfterInsert has set
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that the entity may be changed after insert, which is what lets
        // updateKeyAfterInsert write the generated id into it.
        return true;
    }
}
