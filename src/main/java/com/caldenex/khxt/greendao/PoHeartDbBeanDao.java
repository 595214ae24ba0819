/*
 * Stores PoHeartDbBean objects as rows of one SQLite table through greenDAO. The thirteen columns
 * keep one fixed order across Properties, createTable, both bindValues overloads and both
 * readEntity methods. Each row holds a text date, a long dateStr, seven int readings split into
 * sleep, day and recent groups, a text payload and an upload flag. An insert passes the row id
 * SQLite chose back to the object through updateKeyAfterInsert.
 */
package com.caldenex.khxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caldenex.khxt.bean.db.PoHeartDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "PO_HEART_DB_BEAN". */
public class PoHeartDbBeanDao extends AbstractDao<PoHeartDbBean, Long> {

    public static final String TABLENAME = "PO_HEART_DB_BEAN";

    /**
     * Properties of entity PoHeartDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
        public final static Property DateStr = new Property(3, long.class, "dateStr", false, "DATE_STR");
        /**
         * Ordinals 4 to 10 are the seven int readings; each is bound at slot ordinal+1 and read at
         * offset+ordinal, so ordinal 4 goes to slot 5 and to cursor column offset+4.
         */
        public final static Property PoHeartSleepMax = new Property(4, int.class, "PoHeartSleepMax", false, "PO_HEART_SLEEP_MAX");
        public final static Property PoHeartSleepMin = new Property(5, int.class, "PoHeartSleepMin", false, "PO_HEART_SLEEP_MIN");
        public final static Property PoHeartSleepAvg = new Property(6, int.class, "PoHeartSleepAvg", false, "PO_HEART_SLEEP_AVG");
        public final static Property PoHeartDayMax = new Property(7, int.class, "PoHeartDayMax", false, "PO_HEART_DAY_MAX");
        public final static Property PoHeartDayMin = new Property(8, int.class, "PoHeartDayMin", false, "PO_HEART_DAY_MIN");
        public final static Property PoHeartDayAvg = new Property(9, int.class, "PoHeartDayAvg", false, "PO_HEART_DAY_AVG");
        public final static Property PoHeartRecent = new Property(10, int.class, "PoHeartRecent", false, "PO_HEART_RECENT");
        /**
         * The only nullable column besides uId and date; a null payload is stored as NULL, not as
         * an empty string.
         */
        public final static Property PoHeartData = new Property(11, String.class, "PoHeartData", false, "PO_HEART_DATA");
        /**
         * Last column, ordinal 12, bound at slot 13 as 1 or 0.
         */
        public final static Property IsUpload = new Property(12, boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public PoHeartDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so repeated calls do nothing; false throws on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every int column is NOT NULL and always bound, so inserts cannot break those
        // constraints; the three TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PO_HEART_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" TEXT," + // 1: uId
                "\"DATE\" TEXT," + // 2: date
                "\"DATE_STR\" INTEGER NOT NULL ," + // 3: dateStr
                "\"PO_HEART_SLEEP_MAX\" INTEGER NOT NULL ," + // 4: PoHeartSleepMax
                "\"PO_HEART_SLEEP_MIN\" INTEGER NOT NULL ," + // 5: PoHeartSleepMin
                "\"PO_HEART_SLEEP_AVG\" INTEGER NOT NULL ," + // 6: PoHeartSleepAvg
                "\"PO_HEART_DAY_MAX\" INTEGER NOT NULL ," + // 7: PoHeartDayMax
                "\"PO_HEART_DAY_MIN\" INTEGER NOT NULL ," + // 8: PoHeartDayMin
                "\"PO_HEART_DAY_AVG\" INTEGER NOT NULL ," + // 9: PoHeartDayAvg
                "\"PO_HEART_RECENT\" INTEGER NOT NULL ," + // 10: PoHeartRecent
                "\"PO_HEART_DATA\" TEXT," + // 11: PoHeartData
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 12: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Deletes the table and all its stored readings; ifExists decides whether a missing table
        // is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PO_HEART_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoHeartDbBean entity) {
        // The statement is reused between entities; clearing it first turns every skipped null
        // field below into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Left unbound when null, so the AUTOINCREMENT column assigns the next id.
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
        // Slots 5 to 11 take the seven readings in ordinal order; each int widens to long without
        // loss.
        stmt.bindLong(5, entity.getPoHeartSleepMax());
        stmt.bindLong(6, entity.getPoHeartSleepMin());
        stmt.bindLong(7, entity.getPoHeartSleepAvg());
        stmt.bindLong(8, entity.getPoHeartDayMax());
        stmt.bindLong(9, entity.getPoHeartDayMin());
        stmt.bindLong(10, entity.getPoHeartDayAvg());
        stmt.bindLong(11, entity.getPoHeartRecent());
 
        String PoHeartData = entity.getPoHeartData();
        if (PoHeartData != null) {
            stmt.bindString(12, PoHeartData);
        }
        // Example: isUpload false binds 0; readEntity reads 0 back as false and anything else as
        // true.
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PoHeartDbBean entity) {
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
        stmt.bindLong(5, entity.getPoHeartSleepMax());
        stmt.bindLong(6, entity.getPoHeartSleepMin());
        stmt.bindLong(7, entity.getPoHeartSleepAvg());
        stmt.bindLong(8, entity.getPoHeartDayMax());
        stmt.bindLong(9, entity.getPoHeartDayMin());
        stmt.bindLong(10, entity.getPoHeartDayAvg());
        stmt.bindLong(11, entity.getPoHeartRecent());
 
        String PoHeartData = entity.getPoHeartData();
        if (PoHeartData != null) {
            stmt.bindString(12, PoHeartData);
        }
        stmt.bindLong(13, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0; a NULL there gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
     
    @Override
    public PoHeartDbBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments run in column order; since seven of them are ints, a misplaced one
        // still compiles and lands in the wrong reading.
        PoHeartDbBean entity = new PoHeartDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // date
            cursor.getLong(offset + 3), // dateStr
            cursor.getInt(offset + 4), // PoHeartSleepMax
            cursor.getInt(offset + 5), // PoHeartSleepMin
            cursor.getInt(offset + 6), // PoHeartSleepAvg
            cursor.getInt(offset + 7), // PoHeartDayMax
            cursor.getInt(offset + 8), // PoHeartDayMin
            cursor.getInt(offset + 9), // PoHeartDayAvg
            cursor.getInt(offset + 10), // PoHeartRecent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // PoHeartData
            cursor.getShort(offset + 12) != 0 // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PoHeartDbBean entity, int offset) {
        // Overwrites every field of an existing object from the row, so a reused object keeps
        // nothing from its previous row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateStr(cursor.getLong(offset + 3));
        entity.setPoHeartSleepMax(cursor.getInt(offset + 4));
        entity.setPoHeartSleepMin(cursor.getInt(offset + 5));
        entity.setPoHeartSleepAvg(cursor.getInt(offset + 6));
        entity.setPoHeartDayMax(cursor.getInt(offset + 7));
        entity.setPoHeartDayMin(cursor.getInt(offset + 8));
        entity.setPoHeartDayAvg(cursor.getInt(offset + 9));
        entity.setPoHeartRecent(cursor.getInt(offset + 10));
        entity.setPoHeartData(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort reads the stored 0 or 1; any nonzero value counts as true.
        entity.setIsUpload(cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PoHeartDbBean entity, long rowId) {
        // Stores the id SQLite assigned, so a later update or delete of this object targets the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoHeartDbBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoHeartDbBean entity) {
        // True once id is non-null, whether set by an insert or by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates of stored rows as well as inserts.
        return true;
    }
}
