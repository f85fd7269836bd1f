package com.group.nerva.hatemhaircenter.Account;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short Toast with a coloured text view: red for an error, green for a success.
 * The view passed is the one the message is about; the toast is shown at the bottom of the screen.
 */
public class CustomToast {

    public void Show_Error_Toast(Context context, View view, int message) {
        show(context, message, Color.parseColor("#C62828"));
    }

    public void Show_Success_Toast(Context context, View view, int message) {
        show(context, message, Color.parseColor("#2E7D32"));
    }

    private void show(Context context, int message, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(text);
        toast.show();
    }
}
