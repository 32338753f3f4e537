package com.lormetor.video.sdk.views.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ListPageInfoTest {

    @Test
    public void pagesAppendUntilTheLastAndARefreshStartsOver() {
        ListPageInfo<String> info = new ListPageInfo<>(2);
        assertTrue(info.hasMore());
        info.setPage(new ArrayList<>(Arrays.asList("a", "b")), true);
        assertTrue(info.advance());
        assertEquals(2, info.getPageIndex());
        info.setPage(new ArrayList<>(Arrays.asList("c")), false);
        assertEquals(3, info.getCount());
        assertFalse(info.advance());

        info.reset();
        info.setPage(new ArrayList<>(Arrays.asList("x")), false);
        assertEquals(1, info.getCount());
        assertEquals("x", info.getItem(0));
    }
}
