package com.group.nerva.hatemhaircenter.Order;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import com.group.nerva.hatemhaircenter.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a time picker and writes the chosen time into the host activity's orderTime view.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TextView orderTime = (TextView) getActivity().findViewById(R.id.orderTime);
        orderTime.setText(String.format(Locale.ENGLISH, "%02d:%02d", hourOfDay, minute));
    }
}
