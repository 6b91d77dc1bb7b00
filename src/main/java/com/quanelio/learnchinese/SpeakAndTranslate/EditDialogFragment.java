/*
 * Builds a titleless, full-width dialog where the user edits the source text of a TranslationItem.
 * The item and its list position come from the fragment arguments under "item" and "position", and
 * the text field is prefilled from the item's translationFrom. Confirm passes the position and the
 * edited text to the listener registered through setOnConfirmListener, then dismisses the dialog.
 * An empty field only shows a toast and keeps the dialog open.
 */
package com.quanelio.learnchinese.SpeakAndTranslate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.learnitalianlanguageoffline.speakitalian.R;

public class EditDialogFragment extends DialogFragment {
    private EditText inputField;
    private Button cancelButton, confirmButton;
    private int position;
    private TranslationItem item;
    /**
     * Set by setOnConfirmListener; if it is still null when Confirm is pressed, the dialog is
     * dismissed without reporting the edit.
     */
    private OnConfirmListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = new Dialog(getActivity());
        if(dialog.getWindow()!= null){
            // Window features must be requested before setContentView below, or the window rejects
            // the request.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(R.color.tranparent);
        }
        dialog.setContentView(R.layout.dialog_edit);
        inputField = dialog.findViewById(R.id.editText);
        cancelButton = dialog.findViewById(R.id.cancel);
        confirmButton = dialog.findViewById(R.id.confirm);

        cancelButton.setOnClickListener(v -> dialog.dismiss());
        confirmButton.setOnClickListener(v -> {
            // Only a zero-length field is refused; a field holding just spaces passes and is sent
            // to the listener.
            if(inputField.getText().toString().isEmpty()){
                Toast.makeText(getActivity(),"No Text Found", Toast.LENGTH_SHORT).show();
            }else{
                if(listener != null) {
                    listener.onConfirm(position, inputField.getText().toString());
                }

                if(getDialog()!= null && getDialog().isShowing())
                    getDialog().dismiss();
                }
        });
        Bundle bundle  = getArguments();
        if(bundle != null){
            item = (TranslationItem) bundle.get("item");
            position = bundle.getInt("position");
        }else{
            // Without arguments the dialog edits a blank item at position 0.
            position = 0;
            item = new TranslationItem();
        }

        inputField.append(item.getTranslationFrom());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first means only the width and height change when they
        // are applied after show.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm(int position, String text);
    }
}
