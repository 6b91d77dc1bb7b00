/*
 * Drives an on-screen KeyboardView that types into whichever EditText has focus, in place of the
 * system keyboard. The constructor loads the first layout and installs a key listener. The
 * listener edits text and cycles between the qwerty, qwerty_more and symbols layouts. On Done it
 * hands the text to a Callback, and on a lookup key it searches the database and opens
 * WordsDetailActivity. The attach methods wire a field's focus, click and touch events so that
 * focusing it shows this keyboard and leaves the system one hidden. attachSystemKeyboard instead
 * lets a field use the system input method.
 */
package com.quanelio.learnchinese.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.DatabaseHelper;
import com.quanelio.learnchinese.model.Callback;

public class KeyboardController {
	private KeyboardView keyboardView;
	private Activity activity;

	private boolean shifted = false;
	private Callback wordSaver;

	/**
	 * keyboardViewId must name a KeyboardView in the activity's current layout, and xmlId is the
	 * layout shown first; the toggle logic below assumes that layout is qwerty.
	 */
	public KeyboardController(Activity activity, int keyboardViewId, int xmlId, Callback callback) {
		this.activity = activity;
		keyboardView = this.activity.findViewById(keyboardViewId);
		Keyboard localKeyboard = new Keyboard(this.activity, xmlId);
		keyboardView.setKeyboard(localKeyboard);
		keyboardView.bringToFront();
		// 1 = qwerty, 2 = qwerty_more, 3 = symbols
		final int[] keyboardType = { 1 };
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

			public void onKey(int keyCode, int[] ints) {
				try {
					// Keys act on the focused view, so one keyboard serves every attached field.
					View focusCurrent = KeyboardController.this.activity.getWindow().getCurrentFocus();

					if (focusCurrent == null)
						return;

					// A focused view that is not an EditText throws here, and the catch at the end
					// of onKey ignores the key.
					EditText edittext = (EditText) focusCurrent;
					Editable editable = edittext.getText();
					int start = edittext.getSelectionStart();

					switch (keyCode) {
					case Keyboard.KEYCODE_DELETE:
						// Removes the character before the cursor; at position 0 nothing happens.
						if ((editable != null) && (start > 0)) {
							editable.delete(start - 1, start);
						}
						break;
					case Keyboard.KEYCODE_SHIFT:
						shifted = !shifted;
						// Shows the shift state on the layout the view holds now.
						keyboardView.getKeyboard().setShifted(shifted);
						keyboardView.invalidateAllKeys();

						break;
					case Keyboard.KEYCODE_DONE:
						// An empty field only shows a toast; otherwise the text goes to the
						// callback, then the field is cleared and the keyboard hidden.
						if (!edittext.getText().toString().equals("")) {
							wordSaver.onResult(edittext.getText().toString());
							edittext.setText("");
							hideKeyboard();
						} else {
							showToast("Please Enter a Word",500);
						}
						break;
					// Switches only between qwerty and qwerty_more; while symbols is showing (type
					// 3) this key does nothing.
					case -11:
						if (keyboardType[0] == 1) {
							keyboardType[0] = 2;
							keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty_more));
						} else if (keyboardType[0] == 2) {
							keyboardType[0] = 1;
							keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty));
						}
						break;
					case -12:
						// From either letter layout this opens symbols; from symbols it always
						// returns to qwerty, not to qwerty_more.
						if(keyboardType[0] != 3)
						{
							keyboardType[0] = 3;
							keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.symbols));
						}
						else if (keyboardType[0] == 3) {
							keyboardType[0] = 1;
							keyboardView.setKeyboard(new Keyboard(KeyboardController.this.activity, R.xml.qwerty));
						}
						break;
						case -10:
							DatabaseHelper databaseHelper=new DatabaseHelper(activity);
							if (KeyboardActivity.isResumed) {
							Intent intent = new Intent(activity, WordsDetailActivity.class);
							intent.putExtra("posfromkeyboard", 1);
							Cursor cursor = databaseHelper
									.findWord(KeyboardActivity.englishSearchInput.getText().toString().trim());
							intent.putExtra("language", KeyboardActivity.isFrench);
							// Only the first matching row is used. Its word, meaning, id and
							// favourite value go into the intent as extras.
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();
								if (cursor.getInt(cursor.getColumnIndex("is_favourite")) == 2) {
									intent.putExtra("Word",
											cursor.getString(cursor.getColumnIndex("Word")));
									intent.putExtra("Meaning",
											cursor.getString(cursor.getColumnIndex("Meaning")));
								} else {
									intent.putExtra("Word",
										cursor.getString(cursor.getColumnIndex("Word"))
									);
									intent.putExtra("Meaning",
											cursor.getString(cursor.getColumnIndex("Meaning")));
								}

								intent.putExtra("index", cursor.getInt(cursor.getColumnIndex("Id")));
								intent.putExtra("is_favourite",
										cursor.getInt(cursor.getColumnIndex("is_favourite")));
								activity.startActivity(intent);
							} else {
								// When nothing matches, the search box is cleared and both the
								// system keyboard and this one are hidden.
								showToast("Word not found",500);
								KeyboardActivity.englishSearchInput.setText("");
								hideSoftInput();
								hideKeyboardQuietly();
							}
							if (cursor != null) {
								cursor.close();
							}
						}
						databaseHelper.close();
						break;
					default:
						// Any other key code is treated as a character; letters are uppercased
						// while shift is on. The character is inserted at the selection start
						// without replacing a selected range.
						char code = (char) keyCode;
						if (Character.isLetter(code) && shifted) {
							code = Character.toUpperCase(code);
						}
						editable.insert(start, Character.toString(code));

						break;

					}
					// Raised again after each key so that layout changes do not leave other views
					// drawn over the keyboard.
					keyboardView.bringToFront();
				} catch (Exception e) {
				}

			}

			@Override
			public void onPress(int primaryCode) {

			}

			@Override
			public void onRelease(int primaryCode) {

			}

			@Override
			public void onText(CharSequence text) {

			}

			@Override
			public void swipeDown() {

			}

			@Override
			public void swipeLeft() {

			}

			@Override
			public void swipeRight() {

			}

			@Override
			public void swipeUp() {

			}
		});
		// Assigned after the listener is installed, which is fine because onKey only runs once
		// keys are pressed.
		wordSaver = callback;
		// Keeps the system keyboard from opening on its own in this window.
		this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Cancels the toast after the given number of milliseconds. With 500, it disappears well
	 * before the LENGTH_SHORT duration would end it.
	 */
	private void showToast(String message, int time) {
		final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM, 0, 300);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, time);
	}

	/**
	 * Disabling the view as well as hiding it stops it from handling touches while gone.
	 */
	public void hideKeyboard() {
		keyboardView.setVisibility(View.GONE);
		keyboardView.setEnabled(false);
	}

	public void hideSoftInput() {
		// Any exception is ignored, for example when nothing has focus and getCurrentFocus()
		// returns null.
		try {
			((InputMethodManager) AppContext.appContext.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}

	public void hideKeyboardQuietly() {
		try {
			hideKeyboard();
		} catch (Exception e) {

		}

	}

	public void attachToAutoComplete(final AutoCompleteTextView autoCompleteTextView) {
		// Focus shows this keyboard and loss of focus hides it; a click requests focus and shows
		// it even if focus did not change.
		autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					KeyboardController.this.showKeyboard(view);
				} else {
					KeyboardController.this.hideKeyboard();
				}
			}
		});
		autoCompleteTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				autoCompleteTextView.requestFocus();
				KeyboardController.this.showKeyboard(v);
			}
		});
		autoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
			// The input type is set to TYPE_NULL only while the touch is handled. The field still
			// moves its cursor, but the system keyboard does not open. The original type is then
			// restored, and returning true consumes the event.
			public boolean onTouch(View v, MotionEvent event) {

				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();
				edittext.setInputType(InputType.TYPE_NULL);
				edittext.onTouchEvent(event);
				edittext.setInputType(inType);
				return true;
			}
		});
		// The no-suggestions flag is added to the existing input type, keeping its other bits.
		autoCompleteTextView.setInputType(autoCompleteTextView.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/**
	 * Same wiring as attachToAutoComplete, for a plain EditText.
	 */
	public void attachToEditText(final EditText edittext) {
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus)
					KeyboardController.this.showKeyboard(view);
				else
					KeyboardController.this.hideKeyboard();
			}
		});
		edittext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				edittext.requestFocus();
				KeyboardController.this.showKeyboard(v);
			}
		});
		edittext.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();
				edittext.setInputType(InputType.TYPE_NULL);
				edittext.onTouchEvent(event);
				edittext.setInputType(inType);
				return true;
			}
		});
		edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	public void showKeyboard(View view) {
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setEnabled(true);
		// Also closes any system keyboard open on the view's window so the two do not overlap.
		if (view != null)
			((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),
					0);
	}

	/**
	 * Routes the field to the system input method: focus or a click asks it to show the soft
	 * keyboard.
	 */
	public void attachSystemKeyboard(final EditText edittext) {
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		edittext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				edittext.requestFocus();
				InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		edittext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Unlike the other touch handlers, this one never switches to TYPE_NULL, so the
				// system keyboard can open on touch.
				EditText edittext = (EditText) v;
				int inType = edittext.getInputType();
				edittext.onTouchEvent(event);
				edittext.setInputType(inType);
				return true;
			}
		});
		edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}
}
