/*
 * Shows a list of translation pairs as cards and routes each card's actions. The adapter keeps a
 * reference to the caller's list and reads it on every bind and click, so a removal made here is
 * also visible to the caller, and the caller's changes show up after a refresh. Copy, speak, edit
 * and keyboard hiding are sent to the ItemActionListener with the card's position; share builds
 * its own chooser intent, and the popup toggle lives in each view holder. Since the view type
 * equals the position, every position gets its own view holder instead of reusing another one.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists translation pairs as cards with input and output text, language flags, and copy, share,
 * speak, edit and remove actions; every card shares one listener and has its own popup flag.
 */
public class SpeakAndTranslateAdapter extends RecyclerView.Adapter<SpeakAndTranslateAdapter.SpeakViewHolder> {
    private ItemActionListener listener;
    static {
        // Runs once when the class loads, before any card inflates, so AppCompat views can load
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    private FavoritesDatabase database;
    private SharedPreferences prefs;
    /**
     * Shared with the caller, not copied; every bind and click reads from it by adapter position.
     */
    private ArrayList<TranslationItem> items;
    private final LayoutInflater inflater;
    private Context context;

    public SpeakAndTranslateAdapter(Context context, ArrayList<TranslationItem> items, ItemActionListener listener, List<TranslationItem> history) {
        this.context = context;
        this.database = FavoritesDatabase.getInstance(context);
        this.items = items;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        database.favoritesDao().getAllFavorites();
        prefs = context.getSharedPreferences("history", Context.MODE_PRIVATE);
        prefs.edit();

    }

    /**
     * Looks up every child view once and attaches all click and touch handlers here, so binding
     * only has to fill in text and flags.
     */
    public class SpeakViewHolder extends RecyclerView.ViewHolder {

        private EditText inputText;
        private EditText outputText;
        private ImageView inputFlag;
        private ImageView outputFlag;
        private ImageView micButton;
        private AppCompatImageView copyButton;
        private AppCompatImageView shareButton;
        private ImageView popupButton;
        private LinearLayout popupLayout;
        private AppCompatImageView speakButton;
        private ImageView editButton;

        private ConstraintLayout translatedContainer;
        private boolean popupVisible = false;

        SpeakViewHolder(View view) {
            super(view);

            inputText = view.findViewById(R.id.tv_input);
            // The listener hides the keyboard, and the request stops the parent and its ancestors
            // from taking over the gesture, so the text field can scroll or select. Returning
            // false lets the EditText still handle the touch.
            inputText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    listener.hideIME(v);
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            outputText = view.findViewById(R.id.tv_output);
            outputText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    listener.hideIME(v);
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
            inputFlag = view.findViewById(R.id.iv_flag_input);
            outputFlag = view.findViewById(R.id.iv_flag_output);
            micButton = view.findViewById(R.id.iv_mic);
            copyButton = view.findViewById(R.id.iv_copy);
            shareButton = view.findViewById(R.id.iv_share);
            popupButton = view.findViewById(R.id.iv_popup);
            popupLayout = view.findViewById(R.id.ll_popup);
            speakButton = view.findViewById(R.id.iv_speak);
            editButton =view.findViewById(R.id.editTranslation);
            translatedContainer = view.findViewById(R.id.translated_text_container1);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCopy(v, getAdapterPosition());


                }
            });
            micButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once, before the removal notice makes it read -1.
                    int position = getAdapterPosition();
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every card after the removed one so their stored positions are
                    // current; for example, removing index 1 from 5 items leaves 4 and rebinds
                    // indices 1 to 3.
                    notifyItemRangeChanged(position, items.size() - position);

                }
            });
            translatedContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}});
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a plain-text send intent whose body and chooser title are both the
                    // translated text of this card.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String body = items.get(getAdapterPosition()).getTranslationTo();
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                    Intent i = new Intent(Intent.createChooser(sendIntent, items.get(getAdapterPosition()).getTranslationTo()));
                    // Starting an activity from a context that may not be an Activity requires a
                    // new task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
            speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSpeak(v, getAdapterPosition());
                }
            });
            popupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this card's popup.
                    if(!popupVisible){
                        popupLayout.setVisibility(View.VISIBLE);
                        popupVisible = true;
                    }
                    else {
                        popupLayout.setVisibility(View.GONE);
                        popupVisible = false;
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(getAdapterPosition());
                }
            });
        }

        /**
         * Sets the text first, then the flags, so when a flag lookup fails the text is already
         * shown.
         */
        private void bindItem(int position) {
            try {


                TranslationItem item = items.get(position);
                inputText.setText(item.getTranslationFrom());
                outputText.setText(item.getTranslationTo());
                Resources resources = context.getResources();
                // The flag drawable is found by the lowercased language name; for example, a
                // language of "FR" looks up a drawable named "fr". If no drawable has that name,
                // getIdentifier returns 0, getDrawable throws, and the empty catch leaves the
                // earlier image in place.
                int resourceIdFrom = resources.getIdentifier(item.getLanguageFrom().toLowerCase(), "drawable", context.getPackageName());
                int resourceIdTo = resources.getIdentifier(item.getLanguageTo().toLowerCase(), "drawable", context.getPackageName());
                inputFlag.setImageDrawable(resources.getDrawable(resourceIdFrom));
                outputFlag.setImageDrawable(resources.getDrawable(resourceIdTo));
            }catch (Exception e){

            }
        }
    }

    /**
     * Callbacks the host implements; every position passed in comes from getAdapterPosition at the
     * moment of the event.
     */
    public interface ItemActionListener {

        void onSpeak(View view, int position);

        void onCopy(View view, int position);
        void onEdit(int position);
        void hideIME(View view);
    }

    @Override
    public void onBindViewHolder(SpeakViewHolder holder, int position) {

        holder.bindItem(position);
    }

    @Override
    public SpeakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.speak_and_translate_item, parent, false);
        return new SpeakViewHolder(view);
    }

    /**
     * Redraws every card from the list given to the constructor and does not read its argument, so
     * callers must change that list itself before they call this.
     */
    public void refresh(List<TranslationItem> history) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The IDs equal positions, so once an item is removed every later item gets a different
        // ID.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // A distinct type for each position keeps RecyclerView from handing one position's view
        // holder, and its popup state, to another; onCreateViewHolder ignores the type and always
        // inflates the same layout.
        return position;
    }
}
