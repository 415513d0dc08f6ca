/*
 * Defines bit masks for how a timing repeats and maps a mask to its position in a fixed list of
 * modes, whose names getModeNames returns in the same order.
 */
package app.manager;

public class RepeatMode {
    /**
     * The values are 127, 128, 0, 96 and 31. WORKDAYS | WEEKEND equals ALL (31 | 96 = 127), and
     * CUSTOM is the only one using bit 7.
     */
    public static final int MASK_ALL = Integer.parseInt("01111111", 2);
    public static final int MASK_CUSTOM = Integer.parseInt("10000000", 2);
    public static final int MASK_NONE = Integer.parseInt("00000000", 2);
    public static final int MASK_WEEKEND = Integer.parseInt("01100000", 2);
    public static final int MASK_WORKDAYS = Integer.parseInt("00011111", 2);
    public static int[] masks = {MASK_NONE, MASK_ALL, MASK_WORKDAYS, MASK_WEEKEND, MASK_CUSTOM};
    public static volatile RepeatMode instance;

    public RepeatMode() {
        String[] names = {"仅执行一次", "每天", "工作日", "周末", "自定义"};
        String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    }

    public static RepeatMode getInstance() {
        if (instance == null) {
            synchronized (RepeatMode.class) {
                if (instance == null) {
                    instance = new RepeatMode();
                }
            }
        }
        return instance;
    }

    /**
     * Exact match only: 31 gives 2 and 0 gives 0, while a mix such as 3 or 128 | 3 gives -1.
     */
    public int indexOfMask(int mask) {
        int index = 0;
        while (true) {
            if (index >= masks.length) {
                return -1;
            }
            if (mask == masks[index]) {
                return index;
            }
            index++;
        }
    }

    public String[] getModeNames() {
        // Index i names masks[i], so any index from indexOfMask other than -1 picks the matching
        // name.
        return new String[]{"once", "every", "week", "rest", "self"};
    }
}
