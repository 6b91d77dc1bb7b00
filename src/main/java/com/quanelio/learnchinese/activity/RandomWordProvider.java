/*
 * Draws words at random from database ids 170 to 395. fetchRandomWord builds an Item from the row
 * for one random id. fetchWordChoices collects the "Italian" column of rows for three random ids,
 * giving the list that DailyWordStore.saveWordAndChoices reads its three wrong meanings from.
 */
package com.quanelio.learnchinese.activity;

import android.content.Context;
import android.database.Cursor;

import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.model.Item;

import java.util.ArrayList;
import java.util.Random;

public class RandomWordProvider {

	private Context context;

	public RandomWordProvider(Context c) {
		this.context = c;
	}

	private int randomNumber(){
		int min = 170;
		int max = 395;
		// nextInt(226) returns 0 to 225, so the result runs from 170 to 395 inclusive.
		return (new Random().nextInt((max - min) + 1) + min);
	}

	public Item fetchRandomWord() {
		int random = this.randomNumber();
		DatabaseHelper db = new DatabaseHelper(this.context);
		Cursor cursor = db.getWordById(random);
		Item word = new Item();
		if (cursor != null && (cursor.moveToFirst())) {
			// If several rows come back, each one overwrites the fields and the last row wins. If
			// none come back, an empty Item is returned.
			do {
				word.setPosition(cursor.getInt(cursor
						.getColumnIndex("_ID")));
				word.setName(cursor.getString(cursor
						.getColumnIndex("Translitration_Urdu")));
				word.setDescription(cursor
						.getString(cursor
								.getColumnIndex("Italian")));
			} while (cursor.moveToNext());

		}
		cursor.close();
		return word; 
	}

	public ArrayList<String> fetchWordChoices() {
		DatabaseHelper databaseHelper = new DatabaseHelper(this.context);
		ArrayList<String> choices = new ArrayList<>();
		// The three ids are drawn independently and may repeat; one row still comes back per id.
		Cursor cursor = databaseHelper.getWordsByIds(this.randomNumber(),this.randomNumber(),this.randomNumber());
		if (cursor != null && (cursor.moveToFirst())) {
			do {
				// The list holds one entry per returned row, so its size depends on how many rows
				// the query yields.
				choices.add(cursor.getString(cursor
						.getColumnIndex("Italian")));
			} while (cursor.moveToNext());

		}
		cursor.close();
		return choices;
	}
}
