/*
 * Reuses ListDialog to pick a repeat setting, translating between list rows and repeat values
 * parsed from binary strings.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;

import com.dradafen.iot.manager.resource.StringManager;

public class RepeatDialog extends ListDialog {

    /**
     * The strings parse to ONCE 0, EVERYDAY 127, WORKDAY 31, WEEKEND 96 and DIV 128. repeats holds
     * them in row order.
     */
    public static final int REPEAT_ONCE=Integer.parseInt("00000000",2);
    public static final int REPEAT_EVERYDAY =Integer.parseInt("01111111",2);
    public static final int REPEAT_WORKDAY =Integer.parseInt("00011111",2);
    public static final int REPEAT_WEEKEND =Integer.parseInt("01100000",2);
    public static final int REPEAT_DIV =Integer.parseInt("10000000",2);
    public static  int[] repeats={REPEAT_ONCE, REPEAT_EVERYDAY, REPEAT_WORKDAY, REPEAT_WEEKEND,REPEAT_DIV};

    public RepeatDialog(Context context, int repeat, ListDialogListener listener) {
        super(context);
        String[] repeatStrings = StringManager.getInstance().getRepeatStrings();
        list= StringManager.getInstance().getStringList(repeatStrings);
        // Any repeat not in repeats, such as 3, selects the last row, DIV.
        position=repeats.length-1;
        for (int i = 0; i < repeats.length; i++) {
            if(repeats[i]==repeat){
                position=i;
                break;
            }
        }
        this.listDialogListener=new ListDialogListener() {
            @Override
            public void onItemClick(ListDialog dialog, int position, String string) {
                // Hands the caller repeats[position] instead of the row index, so tapping row 2
                // reports 31.
                listener.onItemClick(dialog, repeats[position],string);
            }
        };
    }
}
