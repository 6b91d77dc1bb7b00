/*
 * Saves one quiz word in the "WORD_PREFS" preferences and reads it back field by field: its index,
 * word, meaning, favourite flag and three wrong meanings. Either store type goes through one
 * private save, which writes every field plus the version and applies them as one batch. When
 * nothing has been saved, the getters return null or 0, and getVersion returns 0, so comparing it
 * with VERSION tells a saved word from none.
 */
package com.quanelio.learnchinese.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.learnchinese.activity.DailyWordStore;

/**
 * The saved word that Word of the Day and Quiz of the Day open, in the "WORD_PREFS" preferences.
 * Each save also writes the version 1989, which the screens check before using the saved word.
 */
public class WordPreferences {

	public static final int VERSION = 1989;

	SharedPreferences pref;
	/**
	 * The constructor creates one editor, and every save reuses it; each apply commits the puts
	 * made since the last one.
	 */
	SharedPreferences.Editor editor;

	public WordPreferences(Context ctx) {
		pref = ctx.getSharedPreferences("WORD_PREFS", Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public void saveDailyWord(DailyWordStore store) {
		save(store.getDailyWordId(), store.getDailyWord(), store.getDailyWordMeaning(),
				store.getDailyWordFavourite(), store.getWrongMeaning1(), store.getWrongMeaning2(),
				store.getWrongMeaning3());
	}

	public void saveQuizWord(QuizWordStore store) {
		save(store.getId(), store.getWord(), store.getMeaning(), store.getFavourite(),
				store.getWrongMeaning1(), store.getWrongMeaning2(), store.getWrongMeaning3());
	}

	private void save(int index, String word, String meaning, int favourite, String wrongMeaning1,
			String wrongMeaning2, String wrongMeaning3) {
		editor.putInt("index", index);
		editor.putString("Word", word);
		editor.putString("Meaning", meaning);
		editor.putInt("is_favourite", favourite);
		editor.putString("WrongMeaning1", wrongMeaning1);
		editor.putString("WrongMeaning2", wrongMeaning2);
		editor.putString("WrongMeaning3", wrongMeaning3);
		// The version goes into the same batch as the fields, so a reader that sees VERSION also
		// sees the fields of that save.
		editor.putInt("version", VERSION);
		editor.apply();
	}

	public int getVersion()
	{
		return pref.getInt("version", 0);
	}

	public String getWord()
	{
		return pref.getString("Word", null);
	}

	public String getMeaning()
	{
		return pref.getString("Meaning", null);
	}

	public int getIndex()
	{
		return pref.getInt("index", 0);
	}

	public int getIsFavourite()
	{
		return pref.getInt("is_favourite", 0);
	}

	public String getWrongMeaning1()
	{
		return pref.getString("WrongMeaning1", null);
	}

	public String getWrongMeaning2()
	{
		return pref.getString("WrongMeaning2", null);
	}

	public String getWrongMeaning3()
	{
		return pref.getString("WrongMeaning3", null);
	}
}
