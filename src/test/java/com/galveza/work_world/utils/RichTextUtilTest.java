/*
 * Robolectric tests for the rich text helper: one post string is split into ordered, typed pieces,
 * and the share form keeps mention names while dropping emoji.
 */
package com.galveza.work_world.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RichTextUtilTest {

    @Test
    public void splitsAPostIntoMentionsEmojiLinksAndText() {
        List<RichTextUtil.AltItem> items = RichTextUtil.getMatchList(
                "@[李四](at:lisi)看#[face/png/f_static_001.png]#这个www.example.com好");
        String[] strings = {"@[李四](at:lisi)", "看", "#[face/png/f_static_001.png]#", "这个", "www.example.com", "好"};
        // Types line up with strings by position, and the plain text between matches gets -1.
        int[] types = {2, -1, 5, -1, 0, -1};
        assertEquals(strings.length, items.size());
        for (int i = 0; i < strings.length; i++) {
            assertEquals(strings[i], items.get(i).string);
            assertEquals(types[i], items.get(i).type);
        }
    }

    @Test
    public void shareTextKeepsNamesAndDropsEmoji() {
        // The mention becomes "@ " and the name, the emoji token disappears and plain text stays.
        assertEquals("@ 李四看好", RichTextUtil.getShareText("@[李四](at:lisi)看#[face/png/f_static_001.png]#好"));
    }
}
