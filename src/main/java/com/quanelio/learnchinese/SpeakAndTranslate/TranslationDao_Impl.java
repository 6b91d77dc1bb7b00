/*
 * Runs TranslationDao's three operations against a RoomDatabase with hand-bound SQL. insertHistory
 * binds each HistoryEntry field to a column of the history table inside one transaction.
 * getLatestHistory and getAllFavorites run a SELECT, look up each column index once, then copy
 * every cursor row into a HistoryEntry or TranslationItem through its setters. Each query acquires
 * a pooled RoomSQLiteQuery and closes the cursor and releases the statement in a finally block,
 * even when reading a row throws.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TranslationDao_Impl implements TranslationDao {
  /**
   * Shared by all three operations; each call first checks that it is not inside a suspending
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertHistory call; it holds the INSERT
   * statement for the history table.
   */
  private final EntityInsertionAdapter<HistoryEntry> __insertionAdapterOfHistoryEntry;

  public TranslationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<TranslationItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorites` (`id`,`translation_to`,`translation_from`,`language_to`,`language_from`,`input_drawable`,`output_drawable`,`inputLangCode`,`outputLangCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getTranslationTo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTranslationTo());
        }
        if (value.getTranslationFrom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranslationFrom());
        }
        if (value.getLanguageTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguageTo());
        }
        if (value.getLanguageFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageFrom());
        }
        stmt.bindLong(6, value.getInputDrawableResource());
        stmt.bindLong(7, value.getOutputDrawableResource());
        if (value.getInputLangCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInputLangCode());
        }
        if (value.getOutputLangCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOutputLangCode());
        }
      }
    };
    this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the default for an entry never saved, into NULL, so the
        // entry is not written as id 0. OR REPLACE makes a row that clashes with an existing key
        // replace that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `history` (`id`,`translation_to`,`translation_from`,`language_to`,`language_from`,`input_drawable`,`output_drawable`,`inputLangCode`,`favoriteID`,`isFavorite`,`outputLangCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        // Bind indexes are 1-based and follow the column order of the INSERT above: 1 is id, 2 is
        // translation_to, and so on up to 11, outputLangCode. Reordering either side stores values
        // in the wrong columns.
        stmt.bindLong(1, value.getId());
        // String columns need an explicit bindNull because bindString does not accept null; the
        // int columns need no such check.
        if (value.getTranslationTo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTranslationTo());
        }
        if (value.getTranslationFrom() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranslationFrom());
        }
        if (value.getLanguageTo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLanguageTo());
        }
        if (value.getLanguageFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageFrom());
        }
        stmt.bindLong(6, value.getInputDrawable());
        stmt.bindLong(7, value.getOutputDrawable());
        if (value.getInputLangCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getInputLangCode());
        }
        // Bound as-is, so an entry never linked to a favorite stores -1.
        stmt.bindLong(9, value.getFavoriteId());
        final int _tmp;
        // SQLite has no boolean type, so the flag goes in as 1 for true and 0 for false;
        // getLatestHistory reverses this.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getOutputLangCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOutputLangCode());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<TranslationItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `favorites` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TranslationItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM HISTORY";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HISTORY SET isFavorite = ? ";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HISTORY SET isFavorite = ? WHERE favoriteID = ?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE HISTORY SET isFavorite = ? , favoriteID =? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public HistoryEntry getLatestHistory() {
    // The highest id is taken as the latest, so this depends on ids growing with each insert; on
    // an empty table the method returns null.
    final String _sql = "SELECT * FROM history ORDER BY id DESC LIMIT 1";
    // Takes zero bind arguments; the query object comes from Room's pool and must be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's guard against running this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once, before any row is read; a missing column throws
      // IllegalArgumentException, so renaming a table column breaks this method.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_to");
      final int _cursorIndexOfTranslationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_from");
      final int _cursorIndexOfLanguageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "language_to");
      final int _cursorIndexOfLanguageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "language_from");
      final int _cursorIndexOfInputDrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "input_drawable");
      final int _cursorIndexOfOutputDrawable = CursorUtil.getColumnIndexOrThrow(_cursor, "output_drawable");
      final int _cursorIndexOfInputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLangCode");
      final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteID");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfOutputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLangCode");
      final HistoryEntry _result;
      // moveToFirst is false only when the query returned no row, and then the result is null
      // rather than an empty entry.
      if(_cursor.moveToFirst()) {
        _result = new HistoryEntry();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setTranslationTo(_cursor.getString(_cursorIndexOfTranslationTo));
        _result.setTranslationFrom(_cursor.getString(_cursorIndexOfTranslationFrom));
        _result.setLanguageTo(_cursor.getString(_cursorIndexOfLanguageTo));
        _result.setLanguageFrom(_cursor.getString(_cursorIndexOfLanguageFrom));
        _result.setInputDrawable(_cursor.getInt(_cursorIndexOfInputDrawable));
        _result.setOutputDrawable(_cursor.getInt(_cursorIndexOfOutputDrawable));
        _result.setInputLangCode(_cursor.getString(_cursorIndexOfInputLangCode));
        // Overwrites the -1 default with whatever value the column holds.
        _result.setFavoriteId(_cursor.getInt(_cursorIndexOfFavoriteId));
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Any nonzero value reads as true, not only 1.
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        _result.setOutputLangCode(_cursor.getString(_cursorIndexOfOutputLangCode));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here frees their resources whether the
      // method returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertHistory(HistoryEntry... historyEntries) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers all entries. Either every entry is written, or, if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls all of them back. Calling with
    // no entries commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntry.insert(historyEntries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TranslationItem> getAllFavorites() {
    // Returns every favorites row in whatever order the database yields them, since there is no
    // ORDER BY.
    final String _sql = "SELECT * FROM favorites";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTranslationTo = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_to");
      final int _cursorIndexOfTranslationFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_from");
      final int _cursorIndexOfLanguageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "language_to");
      final int _cursorIndexOfLanguageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "language_from");
      // The input_drawable and output_drawable columns map to TranslationItem's drawable resource
      // ids, not to its Drawable fields.
      final int _cursorIndexOfInputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "input_drawable");
      final int _cursorIndexOfOutputDrawableResource = CursorUtil.getColumnIndexOrThrow(_cursor, "output_drawable");
      final int _cursorIndexOfInputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputLangCode");
      final int _cursorIndexOfOutputLangCode = CursorUtil.getColumnIndexOrThrow(_cursor, "outputLangCode");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<TranslationItem> _result = new ArrayList<TranslationItem>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits the first row first and
      // stops after the last one.
      while(_cursor.moveToNext()) {
        final TranslationItem _item;
        // Only the nine stored columns are set; state, historyId, name, content and the Drawable
        // fields keep their defaults.
        _item = new TranslationItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTranslationTo;
        _tmpTranslationTo = _cursor.getString(_cursorIndexOfTranslationTo);
        _item.setTranslationTo(_tmpTranslationTo);
        final String _tmpTranslationFrom;
        _tmpTranslationFrom = _cursor.getString(_cursorIndexOfTranslationFrom);
        _item.setTranslationFrom(_tmpTranslationFrom);
        final String _tmpLanguageTo;
        _tmpLanguageTo = _cursor.getString(_cursorIndexOfLanguageTo);
        _item.setLanguageTo(_tmpLanguageTo);
        final String _tmpLanguageFrom;
        _tmpLanguageFrom = _cursor.getString(_cursorIndexOfLanguageFrom);
        _item.setLanguageFrom(_tmpLanguageFrom);
        final int _tmpInputDrawableResource;
        _tmpInputDrawableResource = _cursor.getInt(_cursorIndexOfInputDrawableResource);
        _item.setInputDrawableResource(_tmpInputDrawableResource);
        final int _tmpOutputDrawableResource;
        _tmpOutputDrawableResource = _cursor.getInt(_cursorIndexOfOutputDrawableResource);
        _item.setOutputDrawableResource(_tmpOutputDrawableResource);
        final String _tmpInputLangCode;
        _tmpInputLangCode = _cursor.getString(_cursorIndexOfInputLangCode);
        _item.setInputLangCode(_tmpInputLangCode);
        final String _tmpOutputLangCode;
        _tmpOutputLangCode = _cursor.getString(_cursorIndexOfOutputLangCode);
        _item.setOutputLangCode(_tmpOutputLangCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
