/*
 * Keeps one quiz word in the private shared-preferences file "TEMP_PREFS": its id, the word, its
 * meaning, a favourite value and three wrong meanings. saveWordAndChoices fills these keys from an
 * Item and a list. The getters read them back, with null for missing strings and 0 for missing
 * ints. migrateTo swaps the contents of a DailyWordStore with a QuizWordStore. All writes go
 * through one editor made in the constructor and end with apply, so they are committed
 * asynchronously.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanelio.learnchinese.model.Item;
import com.quanelio.learnchinese.prefs.QuizWordStore;

import java.util.ArrayList;

public class DailyWordStore {

	/**
	 * Shared by every write below; each group of puts is only persisted by the apply at its end.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	int editCount = 0;
	public DailyWordStore(Context ctx) {
		pref = ctx.getSharedPreferences("TEMP_PREFS", Context.MODE_PRIVATE);
		editor = pref.edit();
		
	}
	
	private void clearPreferences()
	{
		// Removes every key in "TEMP_PREFS", not just the daily-word keys.
		editor.clear();
		editor.apply();
	}
	
	/**
	 * Writes the same keys as saveWordAndChoices, taking the values from the QuizWordStore getters
	 * instead of an Item.
	 */
	private void saveDailyWord(QuizWordStore model){
		editor.putInt("id", model.getId());
		editor.putString("DailyWord",model.getWord());
		editor.putString("DailyWordMeaning", model.getMeaning());
		editor.putString("WrongMeaning1", model.getWrongMeaning1());
		editor.putString("WrongMeaning2", model.getWrongMeaning2());
		editor.putString("WrongMeaning3", model.getWrongMeaning3());
		editor.putInt("DailyWordFavourite", model.getFavourite());
		editor.apply();
	}
	
	public String getDailyWord()
	{
		// Returns null until a word has been saved or after the store is cleared.
		return pref.getString("DailyWord", null);
	}
	
	public int getDailyWordFavourite()
	{
		return pref.getInt("DailyWordFavourite", 0);
	}
	
	public int getDailyWordId()
	{
		return pref.getInt("id", 0);
	}
	
	public String getDailyWordMeaning()
	{
		return pref.getString("DailyWordMeaning", null);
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
	
	public void saveWordAndChoices(Item word,ArrayList<String> wrongMeanings){
		// The "id" key stores the item's position and the favourite key stores its count, so
		// callers must fill those fields with the id and favourite flag.
		editor.putInt("id",word.getPosition());
		editor.putString("DailyWord",word.getName());
		editor.putString("DailyWordMeaning", word.getDescription());
		editor.putInt("DailyWordFavourite", word.getCount());
		// Reads positions 0 to 2, so wrongMeanings must hold at least three entries or this throws.
		editor.putString("WrongMeaning1", wrongMeanings.get(0));
		editor.putString("WrongMeaning2", wrongMeanings.get(1));
		editor.putString("WrongMeaning3", wrongMeanings.get(2));
		editor.apply();
		
	}
	
	public void migrateTo(QuizWordStore quizWordStore,DailyWordStore dailyWordStore)
	{
		int fetchedId = dailyWordStore.getDailyWordId();
		String fetchedWord = dailyWordStore.getDailyWord();
		String fetchedMeaning = dailyWordStore.getDailyWordMeaning();
		int fetchedFavourite = dailyWordStore.getDailyWordFavourite();
		String fetchedMeaning1 = dailyWordStore.getWrongMeaning1();
		String fetchedMeaning2 = dailyWordStore.getWrongMeaning2();
		String fetchedMeaning3 = dailyWordStore.getWrongMeaning3();
		
		dailyWordStore.clearPreferences();
		dailyWordStore.saveDailyWord(quizWordStore);
		
		quizWordStore.clear();
		quizWordStore.save(fetchedId, fetchedWord, fetchedMeaning, fetchedFavourite, fetchedMeaning1, fetchedMeaning2, fetchedMeaning3);
		
	}
	
}
