/*
 * handleTag is called for each opening and closing tag. For the configured name it records, on
 * opening, the current output length with the colour and size read from the parser's attributes.
 * On closing it pops that record and spans the text written since, so nested tags close innermost
 * first. attribute and field reach the attributes by reflection, and a failure there only leaves
 * the defaults.
 */
package com.dralania.mokeng.app.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Html.fromHtml tag handler for a custom font tag (e.g. {@code <myfont color='#8E8D92' size='12'>}):
 * colours (and sizes, in px) the enclosed text. Attributes are read from the HTML parser; a colour
 * that cannot be read is grey (#8E8D92).
 */
public class HtmlTagHandler implements Html.TagHandler {
    private static final int DEFAULT_COLOR = Color.parseColor("#8E8D92");

    private final String mTagName;
    /**
     * One entry per open tag: {start offset, colour, size in px with 0 meaning none}.
     */
    private final Deque<int[]> mOpen = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        mTagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Compared ignoring case, so <MyFont> matches a handler built with "myfont".
        if (!tag.equalsIgnoreCase(mTagName)) {
            return;
        }
        if (opening) {
            int color = DEFAULT_COLOR;
            int size = 0;
            String colorText = attribute(xmlReader, "color");
            if (colorText != null) {
                try {
                    color = Color.parseColor(colorText.trim());
                } catch (IllegalArgumentException ignored) {
                    // keeps the default
                }
            }
            String sizeText = attribute(xmlReader, "size");
            if (sizeText != null) {
                try {
                    // "12px" and "12" both give 12. Anything unparseable leaves size 0, so no size
                    // span is added.
                    size = Integer.parseInt(sizeText.replace("px", "").trim());
                } catch (NumberFormatException ignored) {
                    // no size
                }
            }
            mOpen.push(new int[]{output.length(), color, size});
        } else if (!mOpen.isEmpty()) {
            int[] start = mOpen.pop();
            int end = output.length();
            // An element with no text gets no spans; a closing tag with nothing open was already
            // skipped above.
            if (start[0] < end) {
                output.setSpan(new ForegroundColorSpan(start[1]), start[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (start[2] > 0) {
                    output.setSpan(new AbsoluteSizeSpan(start[2]), start[0], end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /** Reads an attribute of the element being opened from the (TagSoup) parser. */
    private static String attribute(XMLReader xmlReader, String name) {
        try {
            Object element = field(xmlReader, "theNewElement");
            if (element == null) {
                return null;
            }
            Object attributes = field(element, "theAtts");
            if (attributes == null) {
                return null;
            }
            String[] data = (String[]) field(attributes, "data");
            Integer length = (Integer) field(attributes, "length");
            if (data == null || length == null) {
                return null;
            }
            // Treats the attributes as five strings each, matching the name at offset 1 and
            // returning the value at offset 4. With two attributes, the second's name is at 6 and
            // its value at 9.
            for (int i = 0; i < length; i++) {
                if (name.equals(data[i * 5 + 1])) {
                    return data[i * 5 + 4];
                }
            }
        } catch (Exception ignored) {
            // parser internals differ
        }
        return null;
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks up the class chain because the field may be declared in a superclass. Returns null
        // when no class declares it, while an access failure propagates to attribute's catch.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
