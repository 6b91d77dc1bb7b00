package com.quanelio.learnchinese.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.learnchinese.model.Item;

import java.util.ArrayList;

/**
 * Keeps the quiz word, its meaning, favourite flag and three wrong meanings in the "QUIZ_PREFS"
 * preferences; the twin of activity.DailyWordStore.
 */
public class QuizWordStore {

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public QuizWordStore(Context ctx) {
		pref = ctx.getSharedPreferences("QUIZ_PREFS", Context.MODE_PRIVATE);
		// One editor is reused for every write, as in DailyWordStore; each write ends with
		// apply().
		editor = pref.edit();
	}

	/**
	 * The getters return 0 or null when nothing has been saved, as after clear().
	 */
	public int getId()
	{
		return pref.getInt("id", 0);
	}

	public String getWord()
	{
		return pref.getString("QuizWord", null);
	}

	public String getMeaning()
	{
		return pref.getString("QuizWordMeaning", null);
	}

	public int getFavourite()
	{
		return pref.getInt("QuizWordFavourite", 0);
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

	/**
	 * Same layout as DailyWordStore.saveWordAndChoices: wrong meanings are read from positions 0
	 * to 2.
	 */
	public void saveWordAndChoices(Item word, ArrayList<String> wrongMeanings) {
		// The Item's position becomes the id and its count the favourite flag, matching
		// DailyWordStore.
		save(word.getPosition(), word.getName(), word.getDescription(), word.getCount(),
				wrongMeanings.get(0), wrongMeanings.get(1), wrongMeanings.get(2));
	}

	/**
	 * Empties the whole "QUIZ_PREFS" file; DailyWordStore.migrateTo calls it only after copying
	 * the values out.
	 */
	public void clear()
	{
		editor.clear();
		editor.apply();
	}

	public void save(int id, String word, String meaning, int favourite, String wrongMeaning1,
			String wrongMeaning2, String wrongMeaning3) {
		// "id" and the WrongMeaning keys share names with DailyWordStore's keys but live in a
		// separate preferences file.
		editor.putInt("id", id);
		editor.putString("QuizWord", word);
		editor.putString("QuizWordMeaning", meaning);
		editor.putInt("QuizWordFavourite", favourite);
		editor.putString("WrongMeaning1", wrongMeaning1);
		editor.putString("WrongMeaning2", wrongMeaning2);
		editor.putString("WrongMeaning3", wrongMeaning3);
		editor.apply();
	}
}
