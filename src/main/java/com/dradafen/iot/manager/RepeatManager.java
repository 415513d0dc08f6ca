/*
 * Turns a repeat byte into display text. A byte that equals one of the presets in
 * RepeatDialog.repeats gets that preset's name. Any other byte is split into bits by BitUtil, and
 * the names of the set days are joined with spaces. Both name arrays are read from StringManager
 * once, when the singleton is first created.
 */
package com.dradafen.iot.manager;

import android.support.annotation.NonNull;

import com.manridy.applib.utils.BitUtil;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.dialog.RepeatDialog;

public class RepeatManager {
    private static volatile RepeatManager instance;
    /**
     * Each index must match the order of RepeatDialog.repeats, because getRepeatIndex's result
     * indexes this array directly.
     */
    private String[] repeatNames = StringManager.getInstance().getRepeatStrings();
    private String[] weekNames = StringManager.getInstance().getWeekStrings();

    public static RepeatManager getInstance() {
        if (null == instance){
            synchronized (RepeatManager.class){
                if (null == instance) {
                    instance = new RepeatManager();
                }
            }
        }
        return instance;
    }
    private RepeatManager(){

    }
    public String getRepeatString(byte mBytes) {
        int index = getRepeatIndex(mBytes);
        if (index != -1){
            return repeatNames[index];
        }else {
            // A -1 index means the byte is no preset, so the text is built day by day.
            byte[] bytes = BitUtil.getBitArray(mBytes);
            return getBytesString(bytes);
        }
    }

    @NonNull
    private String getBytesString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Bit index 1 maps to weekNames[0] and is listed first. Index 0 is never read.
        if (bytes[1] == 1 ) {
            sb.append(weekNames[0]);
            sb.append(" ");
        }
        // The loop walks from the last index down to 2 and maps index i to weekNames[length - i].
        // With 8 entries, i = 7 gives weekNames[1] and i = 2 gives weekNames[6]. The result keeps
        // a trailing space, and it is empty when no day bit is set.
        for (int i = bytes.length-1; i > 1; i--) {
            boolean flag = bytes[i] == 1;
            if (flag){
                sb.append(weekNames[bytes.length - i]);
                sb.append(" ");
            }
        }
        return sb.toString();
    }
    /**
     * This is a linear search for the first equal preset, returning -1 when none matches.
     */
    public int getRepeatIndex(int repeat) {
        for (int i = 0; i < RepeatDialog.repeats.length; i++) {
            if (repeat == RepeatDialog.repeats[i]){
                return i;
            }
        }
        return -1;
    }
}
