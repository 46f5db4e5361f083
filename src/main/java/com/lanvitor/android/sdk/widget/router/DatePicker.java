/*
 * Parses format, value and bounds on the calling thread and picks the columns from the letters in
 * the pattern. It then builds a PickerSheet with one WheelColumn per shown field inside
 * Widgets.runOnMain. The array v holds year, 0-based month, day, hour, minute and second, whether
 * shown or not. Each pick writes its field into v and calls fill, which re-clamps every field and
 * rebuilds the later columns, since a pick can shift their ranges. choice turns v back into text
 * with the same pattern.
 */
package com.lanvitor.android.sdk.widget.router;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The route datePicker: a bottom sheet with one wheel per field of format (year, month, day, hour,
 * minute, second), starting at value and kept within minDate..maxDate (all in format); dateLabels
 * (a JSON array) names the columns. Answers {"value": the date in format} or {"cancel": true}.
 */
public class DatePicker {
    static final String DEFAULT_FORMAT = "yyyy-MM-dd";
    /** Calendar fields in wheel order, the letter each has in a format, and the default labels. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    /**
     * A field gets a column when its letter occurs anywhere in the pattern; for example "yyyy-MM"
     * gives year and month only.
     */
    private static final String LETTERS = "yMdHms";
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    public static void showDatePicker(final Context context, final int routerId, String format, final String title,
                                      String value, String minDate, String maxDate, final String rightText,
                                      final String rightColor, final String rightSize, final String leftText,
                                      final String leftColor, final String leftSize, String dateLabels) {
        final String pattern = TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format;
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Missing or unparsable bounds default to 1900-01-01 00:00:00 and 2100-12-31 23:59:59;
        // months 0 and 11 are Calendar's January and December.
        Calendar min = parse(sdf, minDate, bound(1900, 0, 1, 0, 0, 0));
        Calendar max = parse(sdf, maxDate, bound(2100, 11, 31, 23, 59, 59));
        final int[] lo = values(min);
        final int[] hi = values(max);
        // An empty or unparsable value starts at the current time and is then clamped into
        // min..max.
        Calendar start = parse(sdf, value, Calendar.getInstance());
        if (start.before(min)) {
            start = min;
        } else if (start.after(max)) {
            start = max;
        }
        // Fields without a column keep the start's values; choice uses them, though the pattern
        // may drop them.
        final int[] v = values(start);
        final List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < FIELDS.length; i++) {
            if (pattern.indexOf(LETTERS.charAt(i)) >= 0) {
                shown.add(i);
            }
        }
        final List<String> labels = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            labels.add(LABELS[shown.get(i)]);
        }
        // Labels replace the defaults by position among the shown columns; extra entries are
        // ignored, and missing ones keep the default.
        if (!TextUtils.isEmpty(dateLabels)) {
            try {
                JSONArray given = new JSONArray(dateLabels);
                for (int i = 0; i < given.length() && i < labels.size(); i++) {
                    labels.set(i, given.optString(i));
                }
            } catch (JSONException e) {
                // the default labels stay
            }
        }
        Widgets.runOnMain(new Runnable() {
            @Override
            public void run() {
                final PickerSheet sheet = new PickerSheet(context, routerId, title, rightText, rightColor, rightSize,
                        leftText, leftColor, leftSize) {
                    // Formats all six entries of v, which are the current wheel positions;
                    // c.clear() leaves milliseconds at 0.
                    @Override
                    Map<String, Object> choice() {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(v[0], v[1], v[2], v[3], v[4], v[5]);
                        Map<String, Object> result = new HashMap<>();
                        result.put("value", sdf.format(c.getTime()));
                        return result;
                    }
                };
                final WheelColumn[] columns = new WheelColumn[shown.size()];
                for (int i = 0; i < columns.length; i++) {
                    final int col = i;
                    columns[i] = sheet.addColumn();
                    columns[i].setOnPick(new WheelColumn.OnPick() {
                        @Override
                        public void onPick(WheelColumn column, int index) {
                            int field = shown.get(col);
                            // Rows start at the range minimum, so row 3 on a year wheel starting
                            // at 1900 means 1903.
                            v[field] = range(v, lo, hi, field)[0] + index;
                            fill(columns, shown, labels, v, lo, hi, col + 1);
                        }
                    });
                }
                fill(columns, shown, labels, v, lo, hi, 0);
                sheet.show();
            }
        });
    }

    /** Rebuilds the wheels from the given one on, each kept within the range its higher fields leave. */
    private static void fill(WheelColumn[] columns, List<Integer> shown, List<String> labels, int[] v, int[] lo, int[] hi,
                             int from) {
        // Runs from year downward, so each field is clamped after the fields above it have
        // settled, which range depends on.
        for (int field = 0; field < FIELDS.length; field++) {
            int[] r = range(v, lo, hi, field);
            // For example, day 31 becomes 30 when the month changes to April.
            v[field] = Math.max(r[0], Math.min(r[1], v[field]));
            int col = shown.indexOf(field);
            // Hidden fields have col -1, so they are clamped but never drawn.
            if (col >= from) {
                List<String> rows = new ArrayList<>();
                for (int n = r[0]; n <= r[1]; n++) {
                    // Months are 0..11 but shown as 1..12. Years are unpadded and other fields use
                    // two digits, so month value 2 shows as 03 plus its label.
                    int shownNumber = FIELDS[field] == Calendar.MONTH ? n + 1 : n;
                    rows.add((field == 0 ? String.valueOf(shownNumber) : String.format(Locale.CHINA, "%02d", shownNumber))
                            + labels.get(col));
                }
                columns[col].setItems(rows, v[field] - r[0]);
            }
        }
    }

    /** The lowest and highest value of a field, given the fields above it (min and max date, month length). */
    static int[] range(int[] v, int[] lo, int[] hi, int field) {
        // The day limit comes from the current year and month; for example, February in a leap
        // year gives 29.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1], 1);
        int[] whole = {lo[0], hi[0], 0, 11, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 23, 0, 59, 0, 59};
        int low = whole[field * 2];
        int high = whole[field * 2 + 1];
        boolean atLow = true;
        boolean atHigh = true;
        // A field's own bound applies only while every higher field sits at that bound. With a
        // minimum of year 2020, month 4 (May), day 10, May 2020 offers days 10..31 but June 2020
        // offers 1..30.
        for (int i = 0; i < field; i++) {
            atLow &= v[i] == lo[i];
            atHigh &= v[i] == hi[i];
        }
        if (atLow && field > 0) {
            low = Math.max(low, lo[field]);
        }
        if (atHigh && field > 0) {
            high = Math.min(high, hi[field]);
        }
        // Math.max keeps the range non-empty: a minimum day of 31 in a 30-day month yields the
        // single row 31.
        return new int[]{low, Math.max(low, high)};
    }

    private static Calendar parse(SimpleDateFormat sdf, String text, Calendar otherwise) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Calendar c = Calendar.getInstance();
                c.setTime(sdf.parse(text));
                return c;
            } catch (ParseException e) {
                // not in the format: the default
            }
        }
        return otherwise;
    }

    private static Calendar bound(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    /**
     * Reads the six FIELDS in order; MONTH stays 0-based.
     */
    private static int[] values(Calendar c) {
        int[] v = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            v[i] = c.get(FIELDS[i]);
        }
        return v;
    }
}
