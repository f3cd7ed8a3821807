/*
 * Implements the app's Room database on SQLite. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates, drops and checks the CertificateRequest table and records IDENTITY_HASH in Room's
 * master table, so each open can compare the schema. When the database opens, the delegate stores
 * it in mDatabase and starts the invalidation tracker, which createInvalidationTracker sets to
 * watch only that table, before it runs any registered callbacks. clearAllTables empties the table
 * off the main thread. getRequestDao builds the single DAO on first call.
 */
package es.torlelor.android.certtool.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of AppDatabase, found by name from Room.databaseBuilder. Schema version 1
 * holds the single CertificateRequest table; the DAO is created once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked read in getRequestDao sees only a DAO that was fully built under the
  // lock.
  private volatile CertificateRequestDao _certificateRequestDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; IDENTITY_HASH goes in both hash slots, and RoomOpenHelper
    // compares it with the hash stored in the master table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id is NOT NULL and the primary key; the other six columns accept null, as
        // onValidateSchema expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CertificateRequest` (`id` TEXT NOT NULL, `surname` TEXT, `email` TEXT, `code` TEXT, `date` TEXT, `p8` TEXT, `pem` TEXT, PRIMARY KEY(`id`))");
        // The master table and its hash row are written with the table, so the next open can check
        // the identity of the stored schema.
        _db.execSQL(androidx.room.RoomMasterTable.CREATE_QUERY);
        _db.execSQL(androidx.room.RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; the master table is left as it is.
        _db.execSQL("DROP TABLE IF EXISTS `CertificateRequest`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list can be null, so it is checked before the loop; callbacks run in the
        // order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is kept before the tracker starts and before the callbacks run, since
        // both work on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Compares the stored table with the entity: seven TEXT columns, id the primary key.
        final HashMap<String, TableInfo.Column> _columnsCertificateRequest = new HashMap<String, TableInfo.Column>(7);
        // id is not null and sits at primary-key position 1; each other column has position 0,
        // which means not part of the key.
        _columnsCertificateRequest.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _name : new String[] {"surname", "email", "code", "date", "p8", "pem"}) {
          _columnsCertificateRequest.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // With no foreign keys or indices declared, the stored table must have none either, or
        // equals fails.
        final TableInfo _infoCertificateRequest = new TableInfo("CertificateRequest", _columnsCertificateRequest, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCertificateRequest = TableInfo.read(_db, "CertificateRequest");
        // Any difference in columns, types, nullability or key is a mismatch; the open then fails
        // with this message showing both forms.
        if (!_infoCertificateRequest.equals(_existingCertificateRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "CertificateRequest(es.torlelor.android.certtool.data.CertificateRequest).\n"
                  + " Expected:\n" + _infoCertificateRequest + "\n"
                  + " Found:\n" + _existingCertificateRequest);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The database file takes the name given in the builder's configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Identifies schema version 1; Room stores it and checks it on every open.
   */
  private static final String IDENTITY_HASH = "5f2c7d0b8e4a41c39d6b1a7e2c3f9d10";

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because no FTS shadow tables or views exist; only CertificateRequest is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CertificateRequest");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction and is committed only if it completes.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CertificateRequest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the file.
      // VACUUM then runs only outside any open transaction, because SQLite rejects VACUUM inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CertificateRequestDao getRequestDao() {
    // Double-checked locking: most calls return here without a lock, and the lock is taken only
    // while the DAO is still null.
    if (_certificateRequestDao != null) {
      return _certificateRequestDao;
    }
    synchronized (this) {
      if (_certificateRequestDao == null) {
        _certificateRequestDao = new CertificateRequestDao_Impl(this);
      }
      return _certificateRequestDao;
    }
  }
}
