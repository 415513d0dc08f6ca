/*
 * Checks that the RepeatMode singleton maps a day mask to an index into getModeNames: the union of
 * both masks gives "every", each mask alone gives "week" or "rest", zero gives "once", and a mask
 * matching no mode gives -1.
 */
package app.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RepeatModeTest {

    @Test
    public void masksMapToTheirModeNames() {
        RepeatMode mode = RepeatMode.getInstance();
        String[] names = mode.getModeNames();
        assertEquals("every", names[mode.indexOfMask(RepeatMode.MASK_WORKDAYS | RepeatMode.MASK_WEEKEND)]);
        assertEquals("week", names[mode.indexOfMask(RepeatMode.MASK_WORKDAYS)]);
        assertEquals("rest", names[mode.indexOfMask(RepeatMode.MASK_WEEKEND)]);
        assertEquals("once", names[mode.indexOfMask(0)]);
    }

    @Test
    public void partialDaySetMatchesNoMode() {
        assertEquals(-1, RepeatMode.getInstance().indexOfMask(3));
    }
}
