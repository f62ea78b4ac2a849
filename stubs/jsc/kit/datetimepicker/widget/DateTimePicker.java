// Stand-in for jsc.kit DateTimePicker (jsc.kit.datetimepicker.widget): picks a date and then a time
// of day with the platform DatePickerDialog and TimePickerDialog, within the range given, and hands
// the result to the ResultHandler.
package jsc.kit.datetimepicker.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {
    public interface ResultHandler {
        void handle(Date date);
    }

    private final Context context;
    private final ResultHandler handler;
    private final Date start;
    private final Date end;

    public DateTimePicker(Context context, ResultHandler handler, Date start, Date end) {
        this.context = context;
        this.handler = handler;
        this.start = start;
        this.end = end;
    }

    /** Opens the date dialog at {@code date}; the time dialog follows once a day is chosen. */
    public void show(Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        DatePickerDialog dateDialog = new DatePickerDialog(context, (view, year, month, day) -> {
            c.set(year, month, day);
            new TimePickerDialog(context, (v, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                Date picked = c.getTime();
                if (start != null && picked.before(start)) {
                    picked = start;
                }
                if (end != null && picked.after(end)) {
                    picked = end;
                }
                if (handler != null) {
                    handler.handle(picked);
                }
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dateDialog.getDatePicker().setMinDate(start.getTime());
        }
        if (end != null) {
            dateDialog.getDatePicker().setMaxDate(end.getTime());
        }
        dateDialog.show();
    }
}
