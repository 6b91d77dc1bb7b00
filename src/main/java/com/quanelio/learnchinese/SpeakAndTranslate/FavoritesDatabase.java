/*
 * Holds one Room database, "favorites_db", for the whole process and hands out its TranslationDao.
 * getInstance builds it on the first call, with the 1-to-2 migration registered and main-thread
 * queries allowed, and returns the same object to every later caller.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class FavoritesDatabase extends RoomDatabase {
    private static FavoritesDatabase instance;

    public abstract TranslationDao favoritesDao();

    /**
     * Synchronized, so two threads calling it for the first time share one database.
     */
    public static synchronized FavoritesDatabase getInstance(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<FavoritesDatabase> databaseBuilder = Room.databaseBuilder(context,
                    FavoritesDatabase.class, "favorites_db");
            // A device still holding a version-1 file needs this path to reach version 2; no
            // destructive fallback is set, so Room would refuse to open that file without it.
            databaseBuilder.addMigrations(migration1To2);
            // Lets DAO calls run on the UI thread without Room throwing.
            databaseBuilder.allowMainThreadQueries();
            instance = databaseBuilder.build();

        }
        return instance;
    }

    /**
     * Moving from version 1 to 2 adds the history table and its unique index on the pair of
     * translation texts, and leaves the existing favorites rows in place.
     */
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            String quote = "'";
            String query = "CREATE TABLE IF NOT EXISTS 'History'('id' INTEGER NOT NULL, 'favoriteID' INTEGER not Null," +
                    "'translation_to' TEXT , 'language_from' TEXT, 'language_to' TEXT, 'input_drawable' INTEGER not NULL," +
                    "'translation_from' TEXT, 'output_drawable' INTEGER not NULL, 'outputLangCode' TEXT, 'inputLangCode' TEXT, 'isFavorite' INTEGER not NULL, PRIMARY KEY('id'))";
            database.execSQL(query);
            database.execSQL("CREATE UNIQUE INDEX " + quote + "index_history_translation_to_translation_from" + quote + " ON " + quote + "History" + quote + " (" + quote + "translation_to" + quote + "," + quote + "translation_from" + quote + ")");
        }
    };


}
