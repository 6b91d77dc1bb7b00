/*
 * Shows a list of translation pairs, one row per index across six parallel lists: input and output
 * text, flag drawable IDs stored as strings, and language codes. The adapter keeps the caller's
 * lists and edits them in place, so all six must stay the same length and order, while
 * getItemCount counts only outputTexts. The context must implement ItemActionListener, which
 * receives speak requests and removal notices. The row buttons copy, share, speak or remove the
 * entry at the row's current adapter position.
 */
package com.quanelio.learnchinese;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.learnitalianlanguageoffline.speakitalian.R;

import java.util.List;

public class SpeakAndTranslateAdapter extends RecyclerView.Adapter<SpeakAndTranslateAdapter.ItemViewHolder> {

    Context context;
    private LayoutInflater inflater;
    ItemActionListener listener;

    List<String> outputTexts;
    List<String> inputTexts;
    List<String> outputFlags;
    List<String> inputFlags;
    List<String> outputLangCodes;
    List<String> inputLangCodes;

    public SpeakAndTranslateAdapter(Context context, List<String> outputTexts, List<String> inputTexts, List<String> outputFlags, List<String> inputFlags, List<String> outputLangCodes, List<String> inputLangCodes) {

        this.outputTexts = outputTexts;
        this.inputTexts = inputTexts;
        this.outputFlags = outputFlags;
        this.inputFlags = inputFlags;
        this.outputLangCodes = outputLangCodes;
        this.inputLangCodes = inputLangCodes;
        this.context = context;
        // The cast throws ClassCastException when the adapter is built if the context does not
        // implement ItemActionListener.
        this.listener = (ItemActionListener) context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // The ID equals the position, so the IDs of later rows shift down by one after a removal.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position and inflates a new row for each new one.
        return position;
    }

    @Override
    public SpeakAndTranslateAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.speak_and_translate_item, parent, false);
        return new SpeakAndTranslateAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeakAndTranslateAdapter.ItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return outputTexts.size();
    }

    public interface ItemActionListener {
        void onItemRemoved(int position);

        void onSpeak(String text, String languageCode);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView inputText, outputText;

        private ImageView inputFlagView, popupIcon, outputFlagView;
        private LinearLayout popupLayout;

        ItemViewHolder(final View itemView) {
            super(itemView);

            inputText = itemView.findViewById(R.id.tv_input);
            outputText = itemView.findViewById(R.id.tv_output);
            inputFlagView = itemView.findViewById(R.id.iv_flag_input);
            outputFlagView = itemView.findViewById(R.id.iv_flag_output);

            inputText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Stopping the parent from taking the gesture lets the text view scroll its
                    // own text inside the scrolling list; returning false leaves the touch to the
                    // text view's normal handling.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            outputText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });


            AppCompatImageView micImageButton = itemView.findViewById(R.id.iv_mic);
            AppCompatImageView copyImageButton = itemView.findViewById(R.id.iv_copy);
            AppCompatImageView shareImageButton = itemView.findViewById(R.id.iv_share);
            popupIcon = itemView.findViewById(R.id.iv_popup);
            popupLayout = itemView.findViewById(R.id.ll_popup);
            AppCompatImageView speakImageButton = itemView.findViewById(R.id.iv_speak);
            ImageView editTranslation = itemView.findViewById(R.id.editTranslation);
            // The edit button is hidden on every row.
            editTranslation.setVisibility(View.GONE);
            ConstraintLayout translatedText = itemView.findViewById(R.id.translated_text_container1);
            copyImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // getAdapterPosition() is read at click time, not bind time, so the copied text
                    // follows the row's current position.
                    ClipData clip = ClipData.newPlainText("Copied Text", outputTexts.get(getAdapterPosition()));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Text Copied!", Toast.LENGTH_SHORT).show();
                }
            });

            micImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is -1 while the row is being removed or is not laid out, and
                    // the guard ignores those clicks. The listener is told before the lists
                    // change, so it can still read the entry being removed.
                    if (getAdapterPosition() > -1) {
                        listener.onItemRemoved(getAdapterPosition());
                        // The same index is removed from all six lists so they stay aligned; the
                        // adapter position keeps its value until notifyItemRemoved is called
                        // below.
                        outputTexts.remove(getAdapterPosition());
                        inputTexts.remove(getAdapterPosition());
                        outputFlags.remove(getAdapterPosition());
                        inputFlags.remove(getAdapterPosition());
                        outputLangCodes.remove(getAdapterPosition());
                        inputLangCodes.remove(getAdapterPosition());
                        int position = getAdapterPosition();
                        SpeakAndTranslateAdapter.this.notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so that they pick up their new
                        // indices; for example, removing row 2 of 5 leaves 4 rows and rebinds
                        // positions 2 and 3, a count of 4 - 2 = 2.
                        SpeakAndTranslateAdapter.this.notifyItemRangeChanged(position, outputTexts.size() - position);
                    }
                }
            });

            translatedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Shares the row's output text, and the chooser uses that same text as its
                    // title.
                    String shareBody = outputTexts.get(getAdapterPosition());

                    String shareSub = "Subject Here";
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    Intent chooserIntent = new Intent(Intent.createChooser(intent, outputTexts.get(getAdapterPosition())));
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooserIntent);
                }
            });


            speakImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the listener to speak the output text in the output language of this
                    // row.
                    listener.onSpeak(outputTexts.get(getAdapterPosition()), outputLangCodes.get(getAdapterPosition()));
                }
            });

            editTranslation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

        }

        /**
         * The flag strings hold drawable resource IDs that are parsed with Integer.parseInt. If
         * any step throws, such as on a non-numeric flag or a missing index, the exception is
         * caught, and the rest of the row keeps whatever the recycled view showed before.
         */
        private void bind(int position) {
            try {
                inputText.setText(inputTexts.get(position));
                outputText.setText(outputTexts.get(position));
                inputFlagView.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(inputFlags.get(position))));
                outputFlagView.setImageDrawable(context.getResources().getDrawable(Integer.parseInt(outputFlags.get(position))));
            } catch (Exception e) {

            }
        }
    }
}
