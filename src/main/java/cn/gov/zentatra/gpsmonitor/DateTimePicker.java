/*
 * Shows a date picker above a 24-hour time picker in one dialog. The constructor parses the start
 * text into a calendar, show seeds both pickers from it, and OK writes the choice back into the
 * calendar and the target field.
 */
package cn.gov.zentatra.gpsmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A dialog that picks a date and a time, starting from a text "yyyy年MM月dd日 HH:mm" (now when the
 * text is not of that form), and writes the choice back in that form.
 */
public class DateTimePicker {
    private final Activity activity;
    /**
     * Holds the value between shows: after OK it keeps the chosen time, so a later show starts
     * from the last choice.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public DateTimePicker(Activity activity, String initialTime) {
        this.activity = activity;
        try {
            // When the text does not parse, the calendar stays at the time this picker was made.
            calendar.setTime(format.parse(initialTime));
        } catch (ParseException ignored) {
        }
    }

    @SuppressWarnings("deprecation") // the hour and minute calls of API 21
    public void show(final EditText target) {
        final DatePicker datePicker = new DatePicker(activity);
        // DatePicker counts months from 0, as Calendar.MONTH does, so the month passes through
        // without conversion.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        new AlertDialog.Builder(activity).setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Seconds and milliseconds keep their earlier values, but the format writes
                    // only up to minutes.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    target.setText(format.format(calendar.getTime()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
