/*
 * Shows the chinesealphabets string array as a list, one listview_item row per entry. The row
 * whose index equals KeyboardActivity.frenchSelectedPosition gets blue_hover and every other row
 * gets toolbar_hover. The selection lives in that static field, so code that changes it must call
 * notifyDataSetChanged for the rows to repaint.
 */
package com.quanelio.learnchinese.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.learnitalianlanguageoffline.speakitalian.R;
import com.quanelio.learnchinese.activity.KeyboardActivity;

public class ChineseAlphabetAdapter extends ArrayAdapter<String> {
    String[] alphabets;
    public ChineseAlphabetAdapter(Context context, int resource) {
        super(context, resource);
        alphabets = context.getResources().getStringArray(R.array.chinesealphabets);
    }

    @Override
    public int getCount() {
        // The count comes from the resource array, not from the ArrayAdapter's own list, which the
        // constructor leaves empty.
        return alphabets.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item, parent, false);
        TextView tvName = v.findViewById(R.id.text1);
        tvName.setText(alphabets[position]);

        if(KeyboardActivity.frenchSelectedPosition == position){
            v.setBackgroundResource(R.color.blue_hover);
        }else {
            v.setBackgroundResource(R.drawable.toolbar_hover);
        }
        return v;
    }
}
