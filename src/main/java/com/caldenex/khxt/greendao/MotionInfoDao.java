/*
 * Maps MotionInfo objects to rows of one SQLite table through greenDAO. Properties names the
 * eleven columns by ordinal, createTable and dropTable manage the schema, bindValues writes an
 * entity into a statement, and the readEntity methods rebuild one from a cursor. All of them must
 * agree on one column order: ordinal n is bind slot n+1 and cursor column offset+n. After an
 * insert, updateKeyAfterInsert hands the object the row id that SQLite chose.
 */
package com.caldenex.khxt.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.caldenex.khxt.bean.db.MotionInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MOTION_INFO". */
public class MotionInfoDao extends AbstractDao<MotionInfo, Long> {

    public static final String TABLENAME = "MOTION_INFO";

    /**
     * Properties of entity MotionInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        // motionData is not stored.
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ordinal, the first argument, must match the column's position in createTable,
         * bindValues and readEntity; the last string is the SQL column name.
         */
        public final static Property UId = new Property(1, String.class, "uId", false, "U_ID");
        public final static Property MotionDate = new Property(2, String.class, "motionDate", false, "MOTION_DATE");
        public final static Property MotionCalorie = new Property(3, float.class, "motionCalorie", false, "MOTION_CALORIE");
        /**
         * The column keeps the spelling DIATANCE; renaming it changes the SQL name, so tables
         * already created would lack a matching column.
         */
        public final static Property MotionDiatance = new Property(4, float.class, "motionDiatance", false, "MOTION_DIATANCE");
        public final static Property MotionStep = new Property(5, int.class, "motionStep", false, "MOTION_STEP");
        public final static Property MotionJsonString = new Property(6, String.class, "motionJsonString", false, "MOTION_JSON_STRING");
        /**
         * Despite its name, dateStr is a long stored as INTEGER, not text.
         */
        public final static Property DateStr = new Property(7, long.class, "dateStr", false, "DATE_STR");
        public final static Property CompRate = new Property(8, int.class, "compRate", false, "COMP_RATE");
        public final static Property MotionTar = new Property(9, int.class, "motionTar", false, "MOTION_TAR");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property IsUpload = new Property(10, boolean.class, "isUpload", false, "IS_UPLOAD");
    };


    public MotionInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so it can run at
        // every start; false makes it fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable object fields map to plain TEXT and primitive fields to NOT NULL columns;
        // bindValues always binds the latter, so inserts never hit those constraints.
        db.execSQL("CREATE TABLE " + constraint + "\"MOTION_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"U_ID\" TEXT," + // 1: uId
                "\"MOTION_DATE\" TEXT," + // 2: motionDate
                "\"MOTION_CALORIE\" REAL NOT NULL ," + // 3: motionCalorie
                "\"MOTION_DIATANCE\" REAL NOT NULL ," + // 4: motionDiatance
                "\"MOTION_STEP\" INTEGER NOT NULL ," + // 5: motionStep
                "\"MOTION_JSON_STRING\" TEXT," + // 6: motionJsonString
                "\"DATE_STR\" INTEGER NOT NULL ," + // 7: dateStr
                "\"COMP_RATE\" INTEGER NOT NULL ," + // 8: compRate
                "\"MOTION_TAR\" INTEGER NOT NULL ," + // 9: motionTar
                "\"IS_UPLOAD\" INTEGER NOT NULL );"); // 10: isUpload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its rows; ifExists false makes it throw when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOTION_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MotionInfo entity) {
        // Clears the values left on this reused statement by the previous entity; a null field
        // below is skipped, so without this step it would keep the old value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite picks the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
 
        String motionDate = entity.getMotionDate();
        if (motionDate != null) {
            stmt.bindString(3, motionDate);
        }
        stmt.bindDouble(4, entity.getMotionCalorie());
        stmt.bindDouble(5, entity.getMotionDiatance());
        stmt.bindLong(6, entity.getMotionStep());
 
        String motionJsonString = entity.getMotionJsonString();
        if (motionJsonString != null) {
            stmt.bindString(7, motionJsonString);
        }
        stmt.bindLong(8, entity.getDateStr());
        stmt.bindLong(9, entity.getCompRate());
        stmt.bindLong(10, entity.getMotionTar());
        // Example: isUpload true binds 1 and false binds 0; readEntity turns any nonzero value
        // back into true.
        stmt.bindLong(11, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MotionInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uId = entity.getUId();
        if (uId != null) {
            stmt.bindString(2, uId);
        }
 
        String motionDate = entity.getMotionDate();
        if (motionDate != null) {
            stmt.bindString(3, motionDate);
        }
        stmt.bindDouble(4, entity.getMotionCalorie());
        stmt.bindDouble(5, entity.getMotionDiatance());
        stmt.bindLong(6, entity.getMotionStep());
 
        String motionJsonString = entity.getMotionJsonString();
        if (motionJsonString != null) {
            stmt.bindString(7, motionJsonString);
        }
        stmt.bindLong(8, entity.getDateStr());
        stmt.bindLong(9, entity.getCompRate());
        stmt.bindLong(10, entity.getMotionTar());
        stmt.bindLong(11, entity.getIsUpload() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row part that starts at offset; a NULL id gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
     
    @Override
    public MotionInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the MotionInfo constructor's parameter order, which must match the
        // column order: swapping two columns of the same type here would still compile and mix up
        // the values.
        MotionInfo entity = new MotionInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // motionDate
            cursor.getFloat(offset + 3), // motionCalorie
            cursor.getFloat(offset + 4), // motionDiatance
            cursor.getInt(offset + 5), // motionStep
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // motionJsonString
            cursor.getLong(offset + 7), // dateStr
            cursor.getInt(offset + 8), // compRate
            cursor.getInt(offset + 9), // motionTar
            cursor.getShort(offset + 10) != 0 // isUpload
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MotionInfo entity, int offset) {
        // Fills an existing object instead of creating one, overwriting all eleven stored fields
        // with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMotionDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMotionCalorie(cursor.getFloat(offset + 3));
        entity.setMotionDiatance(cursor.getFloat(offset + 4));
        entity.setMotionStep(cursor.getInt(offset + 5));
        entity.setMotionJsonString(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateStr(cursor.getLong(offset + 7));
        entity.setCompRate(cursor.getInt(offset + 8));
        entity.setMotionTar(cursor.getInt(offset + 9));
        entity.setIsUpload(cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MotionInfo entity, long rowId) {
        // Writes the new row id into the entity so that later update or delete calls on it find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MotionInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MotionInfo entity) {
        // True once an id is set, whether by an insert or by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update existing rows of this table, not only insert them.
        return true;
    }
}
