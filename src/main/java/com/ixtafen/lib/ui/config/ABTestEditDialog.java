/*
 * A dialog with one text field and a confirm button for editing a string. showWithData opens it
 * with starting text, and confirm passes the field's current text to the registered
 * OnConfirmListener and then closes the dialog. Every opening runs a scale-in animation on the
 * card.
 */
package com.ixtafen.lib.ui.config;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public class ABTestEditDialog extends Dialog {

    public final EditText dataEdit;
    public final CardView card;
    public OnConfirmListener listener;

    public ABTestEditDialog(@NonNull Context context) {
        super(context, R.style.ABTest_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        setContentView(inflater.inflate(R.layout.abtest_edit_dialog_layout, null));
        card = findViewById(R.id.cardView);
        dataEdit = findViewById(R.id.etData);

        View btConfirm = findViewById(R.id.btConfirm);
        btConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(dataEdit.getText().toString());
        }
        // Dismisses whether or not a listener is set, so confirm always closes the dialog.
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showWithData(String data) {
        show();
        dataEdit.setText(data);
    }

    @Override
    public void show() {
        super.show();
        // The card starts at 80% scale and animates to full size with an overshoot for a short
        // pop-in; the ViewPropertyAnimator starts on its own without an explicit start call.
        card.setScaleX(0.8f);
        card.setScaleY(0.8f);
        card.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new OvershootInterpolator());
    }

    public interface OnConfirmListener {
        void onConfirm(String data);
    }
}
