/*
 * Maps EcgDbBean objects to rows of the ECG_DB_BEAN SQLite table for greenDAO's AbstractDao, which
 * calls the overrides here to write, read and key entities. Each Properties ordinal is the
 * column's position in createTable, its bind index minus one in bindValues, and its offset in
 * readEntity, so all four places must change together. Flags are stored as 0 or 1 integers and
 * primitive fields map to NOT NULL columns. The Long key and String fields are left unbound when
 * null, so they are stored as NULL. The autoincremented _id is copied back into the entity after
 * insert.
 */
package com.caldenex.khxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caldenex.khxt.bean.db.EcgDbBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "ECG_DB_BEAN". */
public class EcgDbBeanDao extends AbstractDao<EcgDbBean, Long> {

    /**
     * createTable and dropTable spell the table name out literally as well, so a rename has to
     * touch all three.
     */
    public static final String TABLENAME = "ECG_DB_BEAN";

    /**
     * Properties of entity EcgDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key; the fourth argument flags it, and it maps to the _id
         * column that createTable declares AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property IsSuccess = new Property(2, boolean.class, "isSuccess", false, "IS_SUCCESS");
        public final static Property Date = new Property(3, String.class, "date", false, "DATE");
        public final static Property DateStr = new Property(4, long.class, "dateStr", false, "DATE_STR");
        public final static Property EcgBeanHR = new Property(5, int.class, "EcgBeanHR", false, "ECG_BEAN_HR");
        public final static Property EcgBeanDBP = new Property(6, int.class, "EcgBeanDBP", false, "ECG_BEAN_DBP");
        public final static Property EcgBeanSBP = new Property(7, int.class, "EcgBeanSBP", false, "ECG_BEAN_SBP");
        public final static Property EcgBeanData = new Property(8, double.class, "EcgBeanData", false, "ECG_BEAN_DATA");
        public final static Property EcgBeanOff = new Property(9, boolean.class, "EcgBeanOff", false, "ECG_BEAN_OFF");
        public final static Property EcgBeanGuide = new Property(10, boolean.class, "EcgBeanGuide", false, "ECG_BEAN_GUIDE");
        public final static Property HealthHrvIndex = new Property(11, int.class, "HealthHrvIndex", false, "HEALTH_HRV_INDEX");
        public final static Property HealthFatigueIndex = new Property(12, int.class, "HealthFatigueIndex", false, "HEALTH_FATIGUE_INDEX");
        public final static Property HealthLoadIndex = new Property(13, int.class, "HealthLoadIndex", false, "HEALTH_LOAD_INDEX");
        public final static Property HealthBodyIndex = new Property(14, int.class, "HealthBodyIndex", false, "HEALTH_BODY_INDEX");
        /**
         * Field name and column are spelled HealtHeartIndex and HEALT_HEART_INDEX, the same
         * spelling that createTable and the entity accessors use; referring to this constant
         * avoids repeating the string.
         */
        public final static Property HealthHeartIndex = new Property(15, int.class, "HealtHeartIndex", false, "HEALT_HEART_INDEX");
        public final static Property EcgData = new Property(16, String.class, "ecgData", false, "ECG_DATA");
        public final static Property PpgData = new Property(17, String.class, "ppgData", false, "PPG_DATA");
        public final static Property HealthId = new Property(18, int.class, "healthId", false, "HEALTH_ID");
        public final static Property IsUpload = new Property(19, boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public EcgDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call does nothing on a database that already has the table, and it
        // never adds columns to an existing table; without it an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ECG_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" TEXT," + // 1: uId
                "\"IS_SUCCESS\" INTEGER NOT NULL ," + // 2: isSuccess
                "\"DATE\" TEXT," + // 3: date
                "\"DATE_STR\" INTEGER NOT NULL ," + // 4: dateStr
                "\"ECG_BEAN_HR\" INTEGER NOT NULL ," + // 5: EcgBeanHR
                "\"ECG_BEAN_DBP\" INTEGER NOT NULL ," + // 6: EcgBeanDBP
                "\"ECG_BEAN_SBP\" INTEGER NOT NULL ," + // 7: EcgBeanSBP
                "\"ECG_BEAN_DATA\" REAL NOT NULL ," + // 8: EcgBeanData
                "\"ECG_BEAN_OFF\" INTEGER NOT NULL ," + // 9: EcgBeanOff
                "\"ECG_BEAN_GUIDE\" INTEGER NOT NULL ," + // 10: EcgBeanGuide
                "\"HEALTH_HRV_INDEX\" INTEGER NOT NULL ," + // 11: HealthHrvIndex
                "\"HEALTH_FATIGUE_INDEX\" INTEGER NOT NULL ," + // 12: HealthFatigueIndex
                "\"HEALTH_LOAD_INDEX\" INTEGER NOT NULL ," + // 13: HealthLoadIndex
                "\"HEALTH_BODY_INDEX\" INTEGER NOT NULL ," + // 14: HealthBodyIndex
                "\"HEALT_HEART_INDEX\" INTEGER NOT NULL ," + // 15: HealtHeartIndex
                "\"ECG_DATA\" TEXT," + // 16: ecgData
                "\"PPG_DATA\" TEXT," + // 17: ppgData
                "\"HEALTH_ID\" INTEGER NOT NULL ," + // 18: healthId
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 19: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECG_DB_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement in column order. clearBindings comes first so
     * that a value bound for the previous entity cannot remain in a slot this entity leaves null.
     * Such slots are NULL, and a null id lets SQLite assign the next _id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EcgDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
        // true binds 1 and false binds 0; reading treats any non-zero value as true.
        stmt.bindLong(3, entity.getIsSuccess() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        // dateStr and the integer fields after it are primitives, so they are always bound and
        // satisfy their NOT NULL columns.
        stmt.bindLong(5, entity.getDateStr());
        stmt.bindLong(6, entity.getEcgBeanHR());
        stmt.bindLong(7, entity.getEcgBeanDBP());
        stmt.bindLong(8, entity.getEcgBeanSBP());
        // The only REAL column, bound as a double.
        stmt.bindDouble(9, entity.getEcgBeanData());
        stmt.bindLong(10, entity.getEcgBeanOff() ? 1L: 0L);
        stmt.bindLong(11, entity.getEcgBeanGuide() ? 1L: 0L);
        stmt.bindLong(12, entity.getHealthHrvIndex());
        stmt.bindLong(13, entity.getHealthFatigueIndex());
        stmt.bindLong(14, entity.getHealthLoadIndex());
        stmt.bindLong(15, entity.getHealthBodyIndex());
        // Slot 16 takes getHealtHeartIndex, the value behind the HealthHeartIndex property.
        stmt.bindLong(16, entity.getHealtHeartIndex());
 
        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(17, ecgData);
        }
 
        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(18, ppgData);
        }
        stmt.bindLong(19, entity.getHealthId());
        // isUpload fills the last slot, 20, matching ordinal 19.
        stmt.bindLong(20, entity.getIsUpload() ? 1L: 0L);
    }

    /**
     * Identical bindings for Android's SQLiteStatement; the two overloads must be edited together,
     * or rows written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EcgDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
        stmt.bindLong(3, entity.getIsSuccess() ? 1L: 0L);
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(4, date);
        }
        stmt.bindLong(5, entity.getDateStr());
        stmt.bindLong(6, entity.getEcgBeanHR());
        stmt.bindLong(7, entity.getEcgBeanDBP());
        stmt.bindLong(8, entity.getEcgBeanSBP());
        stmt.bindDouble(9, entity.getEcgBeanData());
        stmt.bindLong(10, entity.getEcgBeanOff() ? 1L: 0L);
        stmt.bindLong(11, entity.getEcgBeanGuide() ? 1L: 0L);
        stmt.bindLong(12, entity.getHealthHrvIndex());
        stmt.bindLong(13, entity.getHealthFatigueIndex());
        stmt.bindLong(14, entity.getHealthLoadIndex());
        stmt.bindLong(15, entity.getHealthBodyIndex());
        stmt.bindLong(16, entity.getHealtHeartIndex());
 
        String ecgData = entity.getEcgData();
        if (ecgData != null) {
            stmt.bindString(17, ecgData);
        }
 
        String ppgData = entity.getPpgData();
        if (ppgData != null) {
            stmt.bindString(18, ppgData);
        }
        stmt.bindLong(19, entity.getHealthId());
        stmt.bindLong(20, entity.getIsUpload() ? 1L: 0L);
    }

    /**
     * offset is the cursor column where this entity's columns begin; the key is the first of them
     * and is null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
     
    /**
     * Builds a new entity from twenty consecutive columns starting at offset, in the constructor's
     * parameter order. Flags come from getShort and are true when non-zero. NOT NULL numbers are
     * read directly, while the key and TEXT columns become null when NULL.
     */
    @Override
    public EcgDbBean readEntity(Cursor cursor, int offset) {
        EcgDbBean entity = new EcgDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uId
            cursor.getShort(offset + 2) != 0, // isSuccess
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
            cursor.getLong(offset + 4), // dateStr
            cursor.getInt(offset + 5), // EcgBeanHR
            cursor.getInt(offset + 6), // EcgBeanDBP
            cursor.getInt(offset + 7), // EcgBeanSBP
            cursor.getDouble(offset + 8), // EcgBeanData
            cursor.getShort(offset + 9) != 0, // EcgBeanOff
            cursor.getShort(offset + 10) != 0, // EcgBeanGuide
            cursor.getInt(offset + 11), // HealthHrvIndex
            cursor.getInt(offset + 12), // HealthFatigueIndex
            cursor.getInt(offset + 13), // HealthLoadIndex
            cursor.getInt(offset + 14), // HealthBodyIndex
            cursor.getInt(offset + 15), // HealtHeartIndex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // ecgData
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ppgData
            cursor.getInt(offset + 18), // healthId
            cursor.getShort(offset + 19) != 0 // isUpload
        );
        return entity;
    }
    

    /**
     * Overwrites every field of an existing entity from the same twenty columns, so it must stay
     * in step with the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, EcgDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSuccess(cursor.getShort(offset + 2) != 0);
        entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDateStr(cursor.getLong(offset + 4));
        entity.setEcgBeanHR(cursor.getInt(offset + 5));
        entity.setEcgBeanDBP(cursor.getInt(offset + 6));
        entity.setEcgBeanSBP(cursor.getInt(offset + 7));
        entity.setEcgBeanData(cursor.getDouble(offset + 8));
        entity.setEcgBeanOff(cursor.getShort(offset + 9) != 0);
        entity.setEcgBeanGuide(cursor.getShort(offset + 10) != 0);
        entity.setHealthHrvIndex(cursor.getInt(offset + 11));
        entity.setHealthFatigueIndex(cursor.getInt(offset + 12));
        entity.setHealthLoadIndex(cursor.getInt(offset + 13));
        entity.setHealthBodyIndex(cursor.getInt(offset + 14));
        entity.setHealtHeartIndex(cursor.getInt(offset + 15));
        entity.setEcgData(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPpgData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setHealthId(cursor.getInt(offset + 18));
        entity.setIsUpload(cursor.getShort(offset + 19) != 0);
     }

    /**
     * True only once id is set. It expects a non-null entity, whereas getKey returns null for a
     * null one.
     */
    @Override
    public boolean hasKey(EcgDbBean entity) {
        return entity.getId() != null;
    }

    /**
     * Writes the SQLite rowid of the new row into id, which makes hasKey true for that object, and
     * returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(EcgDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EcgDbBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Always true; updateKeyAfterInsert and the in-place readEntity rely on EcgDbBean's setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
