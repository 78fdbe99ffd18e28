package com.dalrevex.cn.Util.richText.handle;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML to styled text for product descriptions. Block elements (paragraphs, divs, list items) are
 * separated by a single line break, so a description reads compactly on the phone.
 */
public class CustomHtml {

    public static Spanned fromHtml(String source) {
        return fromHtml(source, null, null);
    }

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // Compact mode separates blocks with one line break. This overload of Html.fromHtml needs
        // API level 24 or higher.
        return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT, imageGetter, tagHandler);
    }
}
