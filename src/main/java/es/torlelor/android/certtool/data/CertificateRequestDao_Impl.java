/*
 * Implements the certificate request DAO over a Room database by binding each CertificateRequest
 * field to SQL parameters by hand and reading cursor columns back into objects. The constructor
 * builds three statement adapters (insert-or-replace, delete by id, update by id) that share one
 * database. Each write method wraps its adapter call in a transaction. Each read method acquires a
 * pooled query, maps the rows and releases the cursor and query in a finally block. The field
 * order in every bind method must match the placeholder order in its SQL string.
 */
package es.torlelor.android.certtool.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CertificateRequestDao_Impl implements CertificateRequestDao {
  // The database that every adapter and query runs against; it also provides the transaction calls
  // used by the write methods.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CertificateRequest> __insertionAdapterOfCertificateRequest;

  private final EntityDeletionOrUpdateAdapter<CertificateRequest> __deletionAdapterOfCertificateRequest;

  private final EntityDeletionOrUpdateAdapter<CertificateRequest> __updateAdapterOfCertificateRequest;

  public CertificateRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts on a constraint, such as an existing key, is
    // replaced instead of raising an error.
    this.__insertionAdapterOfCertificateRequest = new EntityInsertionAdapter<CertificateRequest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `CertificateRequest` (`id`,`surname`,`email`,`code`,`date`,`p8`,`pem`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificateRequest value) {
        // Each field goes to the placeholder at its column position, from id at 1 through pem at
        // 7; a null getter result is stored as SQL NULL instead of passing null to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSurname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getP8() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getP8());
        }
        if (value.getPem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPem());
        }
      }
    };
    // Only the id is bound, so the other fields of the passed request have no effect on which row
    // is deleted.
    this.__deletionAdapterOfCertificateRequest = new EntityDeletionOrUpdateAdapter<CertificateRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CertificateRequest` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificateRequest value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Placeholders 1 to 7 set every column and placeholder 8 selects the row. OR ABORT stops the
    // statement with an error if a constraint is violated.
    this.__updateAdapterOfCertificateRequest = new EntityDeletionOrUpdateAdapter<CertificateRequest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `CertificateRequest` SET `id` = ?,`surname` = ?,`email` = ?,`code` = ?,`date` = ?,`p8` = ?,`pem` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CertificateRequest value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSurname());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEmail());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        if (value.getP8() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getP8());
        }
        if (value.getPem() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPem());
        }
        // The same id bound at position 1 is bound again for the WHERE clause, so the stored id is
        // rewritten with its own value.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(CertificateRequest nRequest) {
    // Refuses to run this blocking call while a suspending transaction of this database is in
    // progress.
    __db.assertNotSuspendingTransaction();
    // Marking success before endTransaction makes the write commit; if the adapter throws,
    // endTransaction runs without success and the transaction is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCertificateRequest.insert(nRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CertificateRequest nRequest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected row count from handle is ignored, so deleting a request whose id matches no
      // row completes without error.
      __deletionAdapterOfCertificateRequest.handle(nRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CertificateRequest nRequest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row updates nothing and raises no error.
      __updateAdapterOfCertificateRequest.handle(nRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CertificateRequest findById(String nId) {
    final String _sql = "SELECT * from CertificateRequest where id = ? LIMIT 1";
    // The second argument is the number of bind parameters, here one for the id; the statement
    // comes from a pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "id = NULL" matches no row in SQL, so the method then returns
    // null.
    if (nId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, so the order of columns that SELECT * returns
      // does not matter; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfP8 = CursorUtil.getColumnIndexOrThrow(_cursor, "p8");
      final int _cursorIndexOfPem = CursorUtil.getColumnIndexOrThrow(_cursor, "pem");
      final CertificateRequest _result;
      // With LIMIT 1 there is at most one row; if moveToFirst finds none, the result is null
      // instead of an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        // The id, surname and email values go through the constructor because those fields are
        // final; the remaining columns are applied through setters.
        _result = new CertificateRequest(_tmpId,_tmpSurname,_tmpEmail);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final String _tmpP8;
        _tmpP8 = _cursor.getString(_cursorIndexOfP8);
        _result.setP8(_tmpP8);
        final String _tmpPem;
        _tmpPem = _cursor.getString(_cursorIndexOfPem);
        _result.setPem(_tmpPem);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both calls sit in finally, so the cursor is closed and the statement is returned to the
      // pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CertificateRequest> loadAll() {
    final String _sql = "SELECT * FROM CertificateRequest";
    // No bind arguments are needed, so the pooled statement is acquired with a size of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfP8 = CursorUtil.getColumnIndexOrThrow(_cursor, "p8");
      final int _cursorIndexOfPem = CursorUtil.getColumnIndexOrThrow(_cursor, "pem");
      // The list is presized to the row count; an empty table gives an empty list, never null.
      final List<CertificateRequest> _result = new ArrayList<CertificateRequest>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once in the
      // order the query returns them.
      while(_cursor.moveToNext()) {
        final CertificateRequest _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item = new CertificateRequest(_tmpId,_tmpSurname,_tmpEmail);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(_tmpDate);
        final String _tmpP8;
        _tmpP8 = _cursor.getString(_cursorIndexOfP8);
        _item.setP8(_tmpP8);
        final String _tmpPem;
        _tmpPem = _cursor.getString(_cursorIndexOfPem);
        _item.setPem(_tmpPem);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
