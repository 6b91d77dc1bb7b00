/*
 * Implements FavoritesDatabase for Room: it creates, drops, opens and checks the schema of two
 * tables, favorites and history, at schema version 2, and it creates the DAO. createOpenHelper
 * wraps those steps in a RoomOpenHelper delegate and passes it to the configured SQLite helper
 * factory. Room calls createAllTables for a new file, runs migrations and then onValidateSchema on
 * an upgrade, and calls onOpen each time the file is opened. The invalidation tracker watches both
 * tables, and favoritesDao builds one TranslationDao_Impl that all callers share.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FavoritesDatabase_Impl extends FavoritesDatabase {
    /**
     * Declared volatile so that a DAO written inside the lock in favoritesDao is seen by threads
     * that read the field without taking the lock.
     */
    private volatile TranslationDao _favoritesDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // 2 is the schema version; a file at a lower version first goes through the registered
        // migrations, which here means the 1-to-2 step.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `translation_to` TEXT, `translation_from` TEXT, `language_to` TEXT, `language_from` TEXT, `input_drawable` INTEGER NOT NULL, `output_drawable` INTEGER NOT NULL, `inputLangCode` TEXT, `outputLangCode` TEXT)");
                // The unique index lets each (translation_to, translation_from) pair appear only
                // once, so inserting a repeated pair runs into this constraint.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_translation_to_translation_from` ON `favorites` (`translation_to`, `translation_from`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `translation_to` TEXT, `translation_from` TEXT, `language_to` TEXT, `language_from` TEXT, `input_drawable` INTEGER NOT NULL, `output_drawable` INTEGER NOT NULL, `inputLangCode` TEXT, `favoriteID` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `outputLangCode` TEXT)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_history_translation_to_translation_from` ON `history` (`translation_to`, `translation_from`)");
                // Row 42 of room_master_table holds the schema identity hash, which Room compares
                // when the file opens to detect a schema that does not match this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '083304ee202344caafb2cf19ac41d34a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this when it rebuilds the file instead of migrating it; the callbacks
                // are then told that the stored data was discarded.
                _db.execSQL("DROP TABLE IF EXISTS `favorites`");
                _db.execSQL("DROP TABLE IF EXISTS `history`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection for RoomDatabase and sets up the invalidation tracker
                // before any user callback gets the database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers left behind by a migration; with no FTS
                // tables in this schema, there are none to find.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of favorites and compares it with what TableInfo.read
                // finds in the real file. Each column records its name, type, NOT NULL flag and
                // primary-key position: 1 for id and 0 for every other column. A mismatch returns
                // false with both descriptions, and Room then fails the open with an exception.
                final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(9);
                _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("translation_to", new TableInfo.Column("translation_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("translation_from", new TableInfo.Column("translation_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("language_to", new TableInfo.Column("language_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("language_from", new TableInfo.Column("language_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("input_drawable", new TableInfo.Column("input_drawable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("output_drawable", new TableInfo.Column("output_drawable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("inputLangCode", new TableInfo.Column("inputLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFavorites.put("outputLangCode", new TableInfo.Column("outputLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(1);
                _indicesFavorites.add(new TableInfo.Index("index_favorites_translation_to_translation_from", true, Arrays.asList("translation_to", "translation_from")));
                final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
                final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
                if (!_infoFavorites.equals(_existingFavorites)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorites(com.quanelio.learnchinese.SpeakAndTranslate.TranslationItem).\n"
                            + " Expected:\n" + _infoFavorites + "\n"
                            + " Found:\n" + _existingFavorites);
                }
                // Same check for the 11 history columns; a table made by the 1-to-2 migration is
                // also checked here, so its columns, types, nullability and index must match these
                // entries.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(11);
                _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("translation_to", new TableInfo.Column("translation_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("translation_from", new TableInfo.Column("translation_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("language_to", new TableInfo.Column("language_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("language_from", new TableInfo.Column("language_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("input_drawable", new TableInfo.Column("input_drawable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("output_drawable", new TableInfo.Column("output_drawable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("inputLangCode", new TableInfo.Column("inputLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("favoriteID", new TableInfo.Column("favoriteID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistory.put("outputLangCode", new TableInfo.Column("outputLangCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(1);
                _indicesHistory.add(new TableInfo.Index("index_history_translation_to_translation_from", true, Arrays.asList("translation_to", "translation_from")));
                final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
                final TableInfo _existingHistory = TableInfo.read(_db, "history");
                if (!_infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "history(com.quanelio.learnchinese.SpeakAndTranslate.HistoryEntry).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "083304ee202344caafb2cf19ac41d34a", "e917022ba56da07a9179d27fb18c4f71");
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory comes from the configuration, so the builder decides which SQLite helper
        // implementation is used.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so only the two
        // named tables are watched.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites", "history");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, and
        // FavoritesDatabase does allow them.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favorites`");
            _db.execSQL("DELETE FROM `history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file, and VACUUM then shrinks
            // the file; VACUUM cannot run inside a transaction, so it is skipped while a caller's
            // outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public TranslationDao favoritesDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null test inside the lock stops two threads from each building one.
        if (_favoritesDao != null) {
            return _favoritesDao;
        } else {
            synchronized (this) {
                if (_favoritesDao == null) {
                    _favoritesDao = new TranslationDao_Impl(this);
                }
                return _favoritesDao;
            }
        }
    }
}
