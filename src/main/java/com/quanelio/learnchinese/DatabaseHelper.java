package com.quanelio.learnchinese;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.learnitalianlanguageoffline.speakitalian.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The bundled database: lessons (Lessons), the dictionary (Dictionary) and the quiz settings
 * (QuizSettings). It is built from the SQL text in assets on first use and rebuilt when
 * SettingsPrefs holds an older database version than DATABASE_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "learnitalian.db";
    private static final String ASSET_SQL = "learnitalian.sql";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on an existing file and makes
     * checkDatabaseVersion rebuild from the asset.
     */
    static final int DATABASE_VERSION = 2;

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            runScript(db);
        } catch (IOException e) {
            throw new SQLException("Cannot read " + ASSET_SQL, e);
        }
        // Recording the version here keeps checkDatabaseVersion from rebuilding a database that
        // onCreate has just built.
        new SettingsPrefs(context).setDbVersion(DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row comes back from the asset, so is_favourite flags set by setFavoriteState are
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS Lessons");
        db.execSQL("DROP TABLE IF EXISTS Dictionary");
        db.execSQL("DROP TABLE IF EXISTS QuizSettings");
        onCreate(db);
    }

    /**
     * Builds the database from the asset when no database file exists yet.
     */
    public void createDatabase() throws IOException {
        if (!context.getDatabasePath(DATABASE_NAME).exists()) {
            buildDatabase();
        }
    }

    /**
     * Rebuilds the database from the asset when the saved version is older than this helper's.
     */
    public void checkDatabaseVersion() throws IOException {
        if (new SettingsPrefs(context).getDbVersion() < DATABASE_VERSION) {
            buildDatabase();
        }
    }

    private void buildDatabase() throws IOException {
        // Same lock as database(), so no other thread opens the file while it is deleted and
        // rebuilt.
        synchronized (DatabaseHelper.class) {
            // Drops the helper's open connection first; the next database() call opens the new
            // file.
            close();
            context.deleteDatabase(DATABASE_NAME);
            SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            try {
                db.beginTransaction();
                try {
                    runScript(db);
                    // The file version matches DATABASE_VERSION so SQLiteOpenHelper later opens it
                    // without running onCreate or onUpgrade, and the script, a second time.
                    db.setVersion(DATABASE_VERSION);
                    // If the script throws, endTransaction rolls back and SettingsPrefs keeps the
                    // old version, so the next checkDatabaseVersion rebuilds again.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } finally {
                db.close();
            }
            new SettingsPrefs(context).setDbVersion(DATABASE_VERSION);
        }
    }

    /**
     * Runs the asset's statements; each statement ends with ';' at the end of a line.
     */
    private void runScript(SQLiteDatabase db) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET_SQL), "UTF-8"));
        try {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines and lines starting with "--" in column 0 are skipped only between
                // statements; inside a statement they are kept.
                if (statement.length() == 0 && (line.trim().isEmpty() || line.startsWith("--"))) {
                    continue;
                }
                statement.append(line).append('\n');
                // Text after the last line ending in ';' is never run.
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
        } finally {
            reader.close();
        }
    }

    private SQLiteDatabase database() {
        // One lock for every helper, so two threads opening a new database do not both create it.
        synchronized (DatabaseHelper.class) {
            return getWritableDatabase();
        }
    }

    public void openDatabase() {
        database();
    }

    public void closeDatabase() {
        close();
    }

    /**
     * Lesson rows of one category in id order; the screens that list subcategories take the first
     * row as the category's title row.
     */
    public Cursor getWordsByCategory(String category) {
        // ORDER BY _ID fixes which row comes first, so a category's title row must have its lowest
        // id.
        return database().rawQuery("SELECT * FROM Lessons WHERE Category = ? ORDER BY _ID", new String[]{category});
    }

    public Cursor getConversations(String category) {
        return getWordsByCategory(category);
    }

    public Cursor getWordById(int id) {
        return database().rawQuery("SELECT * FROM Lessons WHERE _ID = ?", new String[]{String.valueOf(id)});
    }

    public Cursor getWordsByIds(int id1, int id2, int id3) {
        // UNION ALL rather than IN, so a repeated id yields one row per occurrence; an id with no
        // row adds nothing.
        return database().rawQuery("SELECT * FROM Lessons WHERE _ID = ? UNION ALL SELECT * FROM Lessons WHERE _ID = ?"
                        + " UNION ALL SELECT * FROM Lessons WHERE _ID = ?",
                new String[]{String.valueOf(id1), String.valueOf(id2), String.valueOf(id3)});
    }

    public Cursor getQuizSettings() {
        return database().rawQuery("SELECT * FROM QuizSettings ORDER BY Id", null);
    }

    /**
     * Dictionary rows whose English word starts with the letter at this position of ENG_ALPA.
     */
    public Cursor getEnglishWords(int position) {
        // position must lie inside the array or this throws before any query runs.
        String letter = context.getResources().getStringArray(R.array.ENG_ALPA)[position];
        return database().rawQuery("SELECT * FROM Dictionary WHERE Word LIKE ? ORDER BY Word COLLATE NOCASE",
                new String[]{letter + "%"});
    }

    /**
     * Dictionary rows whose meaning starts with the letter at this position of chinesealphabets.
     */
    public Cursor getFrenchWords(int position) {
        String letter = context.getResources().getStringArray(R.array.chinesealphabets)[position];
        return database().rawQuery("SELECT * FROM Dictionary WHERE Meaning LIKE ? ORDER BY Meaning COLLATE NOCASE",
                new String[]{letter + "%"});
    }

    public Cursor getEnglishSuggestions(String input) {
        // The input is used as a LIKE pattern, so a '%' or '_' typed in it matches any text.
        return database().rawQuery("SELECT * FROM Dictionary WHERE Word LIKE ? ORDER BY Word COLLATE NOCASE",
                new String[]{input + "%"});
    }

    public Cursor getFrenchSuggestions(String input) {
        return database().rawQuery("SELECT * FROM Dictionary WHERE Meaning LIKE ? ORDER BY Meaning COLLATE NOCASE",
                new String[]{input + "%"});
    }

    public Cursor getEnglishMeaning(String word) {
        // COLLATE NOCASE makes the match ignore case for ASCII letters only.
        return database().rawQuery("SELECT * FROM Dictionary WHERE Word = ? COLLATE NOCASE", new String[]{word});
    }

    public Cursor getFrenchMeaning(String meaning) {
        return database().rawQuery("SELECT * FROM Dictionary WHERE Meaning = ? COLLATE NOCASE", new String[]{meaning});
    }

    /**
     * A word typed on the keyboard, matched against either side of the dictionary.
     */
    public Cursor findWord(String input) {
        // Ordered by Id so callers that take the first row get the lowest Id among the matches.
        return database().rawQuery("SELECT * FROM Dictionary WHERE Meaning = ? COLLATE NOCASE OR Word = ? COLLATE NOCASE ORDER BY Id",
                new String[]{input, input});
    }

    /**
     * Column 0 is is_favourite.
     */
    public Cursor getFavouriteStatus(String word, String meaning) {
        // Unlike the lookups above, both columns must match exactly, case included.
        return database().rawQuery("SELECT is_favourite FROM Dictionary WHERE Word = ? AND Meaning = ?",
                new String[]{word, meaning});
    }

    public void setFavoriteState(int id, int state) {
        database().execSQL("UPDATE Dictionary SET is_favourite = ? WHERE Id = ?", new Object[]{state, id});
    }
}
