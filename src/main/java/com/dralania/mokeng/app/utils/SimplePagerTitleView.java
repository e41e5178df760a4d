/*
 * Tab title text view that renders its label as HTML, red when selected and white and grey when
 * not. It reports the bounds of its drawn text so a MagicIndicator indicator can fit the text.
 * setMyText must be called before the navigator calls onSelected or onDeselected, since both read
 * text without a null check. A label with a comma is split into a bold first part and a plain
 * second part joined by a space; otherwise the whole label is bold. The scroll-progress callbacks
 * do nothing, so the colours change only when the selection changes.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * 带文字的, 且已经实现选中、未选中状态切换的指示器标题
 */
public class SimplePagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    public SimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    /**
     * The raw label. setMyText alone does not change what is shown; only onSelected and
     * onDeselected call setText.
     */
    private String text;

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // 10dp of horizontal padding on each side and none vertically.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setMyText(String text) {
        this.text = text;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (text.contains(",")) {
            // Only the first two comma-separated parts are shown: "Foo,Bar,Baz" displays a bold
            // "Foo", a space, then "Bar".
            String[] strings = text.split(",");
            StringBuilder sb = new StringBuilder();
            sb.append("<b><font color=\"" + "#DD1A1A" + "\" size=\"" + "3" + "\">" + strings[0] + "</font></b>");
            sb.append(" ");
            sb.append("<font color=\"" + "#DD1A1A" + "\">" + strings[1] + "</font>");
            // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N);
            // older releases use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(sb.toString()));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("<b><font color=\"" + "#DD1A1A" + "\" size=\"" + "3" + "\">" + text + "</font></b>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(sb.toString()));
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (text.contains(",")) {
            // Same split as onSelected, but the first part is white and the second grey.
            String[] strings = text.split(",");
            StringBuilder sb = new StringBuilder();
            sb.append("<b><font color=\"" + "#FFFFFF" + "\" size=\"" + "3" + "\">" + strings[0] + "</font></b>");
            sb.append(" ");
            sb.append("<font color=\"" + "#979797" + "\">" + strings[1] + "</font>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(sb.toString()));
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("<b><font color=\"" + "#FFFFFF" + "\" size=\"" + "3" + "\">" + text + "</font></b>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                setText(Html.fromHtml(sb.toString()));
            }
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        // Centres the measured text width on the view's horizontal middle, using integer division.
        // With left 100, view width 200 and text width 80, it returns 100 + 100 - 40 = 160.
        int width = 0;
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        String str = getText().toString();
        paint.getTextBounds(str, 0, str.length(), bounds);
        width = bounds.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentTop() {
        // Height comes from the font's full top-to-bottom extent, not from the glyph bounds, and
        // is centred in the view. The result is relative to the view's own top, since getTop() is
        // not added.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        // Mirrors getContentLeft: with the same numbers, it returns 100 + 100 + 40 = 240.
        int width = 0;
        Rect bounds = new Rect();
        TextPaint paint = getPaint();
        String str = getText().toString();
        paint.getTextBounds(str, 0, str.length(), bounds);
        width = bounds.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentBottom() {
        // Mirrors getContentTop. With a view height of 60 and a font extent of 20, the top is 20
        // and the bottom is 40.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
