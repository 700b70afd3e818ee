/*
 * Stores user names with salted password hashes in one SQLite table and answers lookups by name.
 * The nested Database class creates the table on first use and rebuilds it on upgrade. Each public
 * method opens the database through it and runs one query, insert, update or delete keyed by name.
 * addRecord and getData2 both go through hash, which keeps the random salt next to the PBKDF2
 * result, so a password is checked later by recomputing the hash with that salt.
 */
package cm.rakta.battryalaram.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Rakta_DatabaseHelper {

    Database dbHelper;
    /**
     * Reassigned by every public method from the open helper.
     */
    SQLiteDatabase db;
    Rakta_Helper helper;

    public Rakta_DatabaseHelper(Context mContext) {
        dbHelper = new Database(mContext);
        helper = new Rakta_Helper(mContext);
    }

    public boolean hasRecord(String name) {
        db = dbHelper.getReadableDatabase();
        String[] columns = {Database.COLUMN_NAME};
        String selection = Database.COLUMN_NAME + " =? ";
        String[] selectionArgs = {name};
        Cursor cursor = null;
        boolean exists = false;
        try {
            cursor = db.query(
                    true, Database.TABLE_NAME, columns, selection, selectionArgs, null, null, null, null);
            // A distinct query on the name column; any row with the name makes the count positive,
            // and an empty table gives false.
            exists = (cursor.getCount() > 0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    public long addRecord(String uname, String password) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Database.COLUMN_NAME, uname);
        // A fresh 16-byte random salt for each record means the same password is stored as a
        // different string each time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        values.put(Database.COLUMN_PASSWORD, hash(password, salt));
        // The table has no unique constraint on name, so a duplicate name gets its own row; insert
        // returns the new row id, or -1 when the insert fails.
        long id = db.insert(Database.TABLE_NAME, null, values);
        return id;
    }

    public String getAllData() {
        db = dbHelper.getWritableDatabase();
        String[] columns = {Database.COLUMN_NAME, Database.COLUMN_PASSWORD};
        Cursor cursor = db.query(Database.TABLE_NAME, columns, null, null, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(Database.COLUMN_NAME));
            String password = cursor.getString(cursor.getColumnIndex(Database.COLUMN_PASSWORD));
            // One line per row with the name and the stored salt:hash string; an empty table
            // yields an empty string.
            buffer.append(name + " " + password + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    public String getData(String name) {
        db = dbHelper.getWritableDatabase();
        String[] columns = {Database.COLUMN_NAME, Database.COLUMN_PASSWORD};

        String selection = Database.COLUMN_NAME + " =? ";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(Database.TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            String password = cursor.getString(cursor.getColumnIndex(Database.COLUMN_PASSWORD));
            // The name argument is echoed, not read from the row, once for each row that matches
            // it.
            buffer.append(name + " " + password + "\n");
        }
        cursor.close();
        return buffer.toString();
    }

    public String getData2(String name, String pass) {
        db = dbHelper.getWritableDatabase();
        String[] columns = {Database.COLUMN_ID, Database.COLUMN_PASSWORD};

        // The stored password is a salted hash, so it is compared here and not in the query.
        String selection = Database.COLUMN_NAME + " =? ";
        String[] selectionArgs = {name};
        Cursor cursor = db.query(Database.TABLE_NAME, columns, selection, selectionArgs, null, null, null);
        StringBuffer buffer = new StringBuffer();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(Database.COLUMN_ID));
            String stored = cursor.getString(cursor.getColumnIndex(Database.COLUMN_PASSWORD));
            // The salt is the Base64 text before the first ':'; a stored value with no ':' makes
            // substring throw.
            byte[] salt = Base64.decode(stored.substring(0, stored.indexOf(':')), Base64.NO_WRAP);
            // hash returns the same salt:hash form that the column holds, so the two whole strings
            // are compared byte for byte.
            if (MessageDigest.isEqual(stored.getBytes(), hash(pass, salt).getBytes())) {
                // Matching ids are appended with no separator, so ids 3 and 12 give "312"; no
                // match gives an empty string.
                buffer.append(id);
            }
        }
        cursor.close();
        return buffer.toString();
    }

    /** The salt and the PBKDF2 hash of the password, as "salt:hash" in Base64. */
    private static String hash(String password, byte[] salt) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // 10000 iterations and a 256-bit key give a 32-byte hash; with the 16-byte salt the
            // result is 24 Base64 characters, a colon and 44 more, 69 in all.
            byte[] hash = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalStateException(e);
        }
    }

    public void updateRecord(String oldName, String newName) {
        db = dbHelper.getWritableDatabase();
        String selection = Database.COLUMN_NAME + " =? ";
        String[] selectionArgs = {oldName};
        ContentValues values = new ContentValues();
        // Only the name changes; the hash does not depend on the name, so the password still
        // verifies under the new name.
        values.put(Database.COLUMN_NAME, newName);
        // Every row holding the old name is renamed.
        db.update(Database.TABLE_NAME, values, selection, selectionArgs);
    }

    public void deleteRecord(String name) {
        db = dbHelper.getWritableDatabase();
        String selection = Database.COLUMN_NAME + " =? ";
        String[] selectionArgs = {name};
        // Removes every row with the given name.
        db.delete(Database.TABLE_NAME, selection, selectionArgs);
    }


    /**
     * An inner class, not a static one, so its methods can log through the outer helper.
     */
    class Database extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "appdb";
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = "apptable";
        private static final String COLUMN_ID = "_id";
        private static final String COLUMN_NAME = "name";
        private static final String COLUMN_PASSWORD = "password";
        /**
         * Columns are _id, password and name in that order; _id autoincrements and name has no
         * uniqueness constraint.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_PASSWORD + " TEXT," + COLUMN_NAME + " TEXT "
                + ")";
        private static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

        private Context mContext;

        public Database(Context mContext) {
            super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
            this.mContext = mContext;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(CREATE_TABLE);
            } catch (SQLException e) {
                // A failed create is logged and not rethrown.
                helper.log(e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // An upgrade drops the table with all its records and recreates it empty.
                db.execSQL(DROP_TABLE);
                onCreate(db);
            } catch (SQLException e) {
                helper.log(e.getMessage());
            }
        }
    }
}
