package com.cydetec.anchang.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers of the app: empty checks, date texts, emoji detection and the word-count watchers of the
 * text fields ("n/max" under a field, the input cut at max).
 */
public class StringUtils {

    /**
     * SimpleDateFormat is not safe across threads, so each thread gets its own copy.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Times are read and written in the device's time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    };

    public static final ThreadLocal<SimpleDateFormat> dateFormater3 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        }
    };

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String input) {
        // trim drops every character up to and including the space, so tabs and line breaks also
        // count as blank.
        return input == null || input.trim().length() == 0;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String friendly_time2(long millis) {
        return dateFormater.get().format(new Date(millis));
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as "yyyy-MM-dd HH:mm"; text in another form comes back unchanged. */
    public static String friendly_time8(String time) {
        try {
            // parse needs only the start of the text to match; anything after the seconds is
            // ignored. A match loses its seconds.
            return dateFormater3.get().format(dateFormater.get().parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** The first four characters of a name (the whole name when shorter, "" for null). */
    public static String getStart4Str(String str) {
        if (str == null) {
            return "";
        }
        // Cut by char units, so a character outside the Basic Multilingual Plane counts as two.
        return str.length() > 4 ? str.substring(0, 4) : str;
    }

    /** True when the text holds an emoji (a surrogate pair or a symbol from the emoji blocks). */
    public static boolean filterEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            // Any surrogate, meaning any character outside the Basic Multilingual Plane, counts.
            // So do the Miscellaneous Symbols and Dingbats blocks (0x2600 to 0x27BF), the
            // zero-width joiner (0x200D) and variation selector 16 (0xFE0F).
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0x200D || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }

    /** Shows title in grey followed by value in the view's own colour; a null value shows as "". */
    public static void setTitleTextColor(TextView textView, String title, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The grey span covers only the title. SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended value
        // out of it.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(value == null ? "" : value);
        textView.setText(builder);
    }

    /** Keeps a number field to at most two decimals and drops a leading point. */
    public static void editWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.startsWith(".")) {
                    // Deleting here runs afterTextChanged again on the shorter text, so it returns
                    // and leaves the rest to that run. "..5" loses a point each run and ends as
                    // "5".
                    s.delete(0, 1);
                    return;
                }
                int point = text.indexOf('.');
                // Digits after the point beyond two are cut: "3.14159" has the point at 1 and 5
                // decimals, so everything from index 4 goes, giving "3.14".
                if (point >= 0 && text.length() - point - 1 > 2) {
                    s.delete(point + 3, text.length());
                }
            }
        });
    }

    /** Shows "n/max" in count as the field changes and cuts the input at max characters. */
    public static TextWatcher TextWatcher(final EditText editText, final TextView count, final int max,
                                          final Context context) {
        // No "other" box and a toast for the limit.
        return new LimitWatcher(editText, count, max, context, null, false);
    }

    /** Like TextWatcher, and ticks check (the "other" reason) once text is entered; a toast tells the limit. */
    public static TextWatcher TextWatcherToast50(final EditText editText, final TextView count, final int max,
                                                 final Context context, final CompoundButton check) {
        return new LimitWatcher(editText, count, max, context, check, false);
    }

    /** Like TextWatcher, with a dialog instead of a toast when the limit is reached. */
    public static TextWatcher TextWatcherShowAlertDialog(final EditText editText, final TextView count,
                                                         final int max, final Context context) {
        return new LimitWatcher(editText, count, max, context, null, true);
    }

    /**
     * One watcher for all three variants: check set means the box is ticked on input, and dialog
     * chooses a dialog over a toast.
     */
    private static class LimitWatcher implements TextWatcher {
        private final EditText editText;
        private final TextView count;
        private final int max;
        private final Context context;
        private final CompoundButton check;
        private final boolean dialog;

        LimitWatcher(EditText editText, TextView count, int max, Context context, CompoundButton check, boolean dialog) {
            this.editText = editText;
            this.count = count;
            this.max = max;
            this.context = context;
            this.check = check;
            this.dialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cut comes before the count, so the count never shows more than max. The delete
            // runs this method again at exactly max, so the tip is shown once.
            if (s.length() > max) {
                s.delete(max, s.length());
                String tip = "最多输入" + max + "字";
                if (dialog) {
                    // A dialog needs an Activity, so with dialog set the context is an Activity.
                    new AlertDialog.Builder(context).setMessage(tip).setPositiveButton("确定", null).show();
                } else {
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                }
            }
            // The box is only ticked; clearing the text leaves it ticked.
            if (check != null && !TextUtils.isEmpty(s) && !check.isChecked()) {
                check.setChecked(true);
            }
            if (count != null) {
                // The length is in char units, so a character outside the Basic Multilingual Plane
                // counts as 2.
                count.setText(s.length() + "/" + max);
            }
        }
    }
}
