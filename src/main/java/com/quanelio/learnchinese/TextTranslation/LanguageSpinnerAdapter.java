/*
 * Fills a spinner with one row per language, each showing a flag image and the language code. Rows
 * are built directly from the list by index, and getItem and getItemId give nothing useful, so
 * callers must map a selected index back into their own list.
 */
package com.quanelio.learnchinese.TextTranslation;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.SpeakAndTranslate.Language;

import java.util.List;

public class LanguageSpinnerAdapter extends BaseAdapter {

    Context context;
    List<Language> languages;
    LayoutInflater inflater;

    public LanguageSpinnerAdapter(Context applicationContext, List<Language> languages) {
        this.context = applicationContext;
        this.languages = languages;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, so a selection has to be resolved through the languages list by index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored.
        view = inflater.inflate(R.layout.custom_spinner_item, null);
        AppCompatImageView icon = view.findViewById(R.id.iv_flag);
        TextView languageText = view.findViewById(R.id.tv_language);
        Resources resources = context.getResources();
        // The flag is the drawable named after the lowercased language code; when none exists the
        // id is 0.
        int flagResourceId = resources.getIdentifier(languages.get(i).getCode().toLowerCase() , "drawable", context.getPackageName());
        icon.setImageResource(flagResourceId);
        languageText.setText(languages.get(i).getCode());
        return view;
    }
}
