/*
 * Limits a text field to a number of UTF-8 bytes rather than characters, 30 unless another limit
 * is passed to the constructor. On each edit, filter rebuilds the text the edit would produce.
 * While that text's UTF-8 encoding is over the limit, it trims the inserted text from its end,
 * then returns the part that fits. A toast warns the user, at most once every four seconds per
 * filter instance.
 */
package com.dradafen.iot.common;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;

import java.nio.charset.StandardCharsets;

public class CustomInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


        // Empty source is a deletion, which can only shrink the text, so it is returned unchanged.
        if (source.length() == 0) {
            return source;
        }

        CharSequence output = source;


        try {
            // Drop trailing characters of the input until the resulting text fits the UTF-8 byte limit
            while (true) {
                // The candidate is dest with dest[dstart, dend) replaced by source[start, end).
                // With a 30-byte limit, dest holding nine CJK characters (27 bytes) and two CJK
                // characters typed, the first pass gives 33 bytes, the second 30, and one
                // character is kept.
                SpannableStringBuilder builder = new SpannableStringBuilder(dest);
                builder.replace(dstart, dend, source.subSequence(start, end));
                String result = builder.toString();

                byte[] sourceByte = result.getBytes(StandardCharsets.UTF_8);
                if (sourceByte.length> maxByteLength) {
                    end -= 1;
                    // If the char now last is a high surrogate, its low half was just dropped, so
                    // the high half goes too and no broken pair is returned.
                    if (end > start && Character.isHighSurrogate(source.charAt(end - 1))) {
                        end -= 1;
                    }
                    output = source.subSequence(start, end);
                    // lastToastTime starts at 0, so the first overflow on an instance always shows
                    // the toast.
                    if (System.currentTimeMillis() - lastToastTime > 1000*4){
                        ToastUtil.showToast(App.getApp(),R.string.global_exceed_max_len_tips);
                        lastToastTime = System.currentTimeMillis();
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    private long lastToastTime;

    private int maxByteLength = 30;

    public CustomInputFilter() {

    }

    /**
     * No check is made on the value; with 0, any non-empty input is rejected.
     */
    public CustomInputFilter(int maxByteLength) {
        this.maxByteLength = maxByteLength;
    }
}
