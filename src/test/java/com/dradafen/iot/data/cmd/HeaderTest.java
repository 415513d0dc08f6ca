/*
 * Checks how Header splits its sourceId string into a tag before the slash and a numeric id after
 * it. Each case builds a bare Header and sets only its sourceId field.
 */
package com.dradafen.iot.data.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HeaderTest {

    private static Header header(String sourceId) {
        Header header = new Header();
        header.sourceId = sourceId;
        return header;
    }

    @Test
    public void sourceIsSplitIntoTagAndId() {
        Header header = header("d/12");
        assertEquals("d", header.getSourceTagStr());
        assertEquals(12, header.getSourceId());
    }

    @Test
    public void listOfIdsGivesTheFirst() {
        // With several ids after the slash, only the first one counts.
        assertEquals(12, header("t/12,13").getSourceId());
    }

    @Test
    public void sourceWithoutIdGivesMinusOne() {
        // An empty id after the slash gives -1, and so does a string with no slash at all. A null
        // source gives a null tag.
        assertEquals(-1, header("x/").getSourceId());
        assertEquals(-1, header("12").getSourceId());
        assertNull(header(null).getSourceTagStr());
    }
}
