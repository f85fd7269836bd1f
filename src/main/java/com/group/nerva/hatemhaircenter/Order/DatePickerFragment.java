package com.group.nerva.hatemhaircenter.Order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import java.util.Calendar;

/**
 * Shows a date picker and writes the chosen date into the host activity's orderDate view, or its
 * birthDate view when it has no orderDate.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // create a new DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Looked up on the activity rather than passed in: R.id.orderDate, else R.id.birthDate.
        TextView orderDate = (TextView) getActivity().findViewById(getActivity().findViewById(R.id.orderDate) != null ? R.id.orderDate : R.id.birthDate);
        // +1 because January is zero
        String selectedDate = String.valueOf(month+1) + "/" + String.valueOf(day) + "/" + String.valueOf(year);
        // For Arabic, the digits are converted; a failed conversion is swallowed and the plain
        // month/day/year string is shown, e.g. "3/7/2024".
        if (LangHelper.getLangShortName(getContext()).equals("ar"))
        {
            try {
                selectedDate = LangHelper.arabicToDecimalBirthDate(selectedDate);
            }catch (Exception ex)
            {}
        }
        orderDate.setText(selectedDate);

    }
}
