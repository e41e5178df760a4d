/*
 * Shows one tab title for a pager indicator as a single centred line, built from the text given to
 * setMyText. onSelected and onDeselected draw that text as HTML in the selected colour and in the
 * unselected colour. The getContent* methods report where the drawn text sits, so the indicator
 * can line up with the text and not the whole view. setMyText must be called before the first
 * onSelected or onDeselected, because both read the stored text at once.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView1 extends AppCompatTextView implements IMeasurablePagerTitleView {

    /**
     * Raw title, optionally two parts joined by a comma. It is stored apart from the displayed
     * text because the shown text is rebuilt as styled HTML on each state change.
     */
    private String text;

    public SimplePagerTitleView1(Context context) {
        super(context, null);
        init(context);
    }

    /**
     * Uses equal 10dp padding on both sides with no vertical padding, so the text stays
     * horizontally centred for the getContent* calculations.
     */
    private void init(Context context) {
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Only stores the text and does not display it; nothing appears until the indicator calls
     * onSelected or onDeselected.
     */
    public void setMyText(String text) {
        this.text = text;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // For "A,B" the output is a bold "A", a space, then a plain "B", both in the selected
        // colour. Only the first two comma pieces are used, so in "A,B,C" the "C" is dropped.
        if(text.contains(",")){
            String[] strings=text.split(",");
            StringBuilder strB=new StringBuilder();
            strB.append("<b><"+"font color=\"#DD1A1A\" size=\"3\""+">"+strings[0]+"</font></b>");
            strB.append(" ");
            strB.append("<"+"font color=\"#DD1A1A\""+">"+strings[1]+"</font>");
            // API 24 and above take the flags overload, where 0 gives legacy HTML parsing; older
            // levels only have the single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                this.setText(Html.fromHtml(strB.toString(), 0));
            } else {
                this.setText(Html.fromHtml(strB.toString()));
            }
        }else{
            StringBuilder strB=new StringBuilder();
            strB.append("<b><"+"font color=\"#DD1A1A\" size=\"3\""+">"+text+"</font></b>");
            if (Build.VERSION.SDK_INT >= 24) {
                this.setText(Html.fromHtml(strB.toString(), 0));
            } else {
                this.setText(Html.fromHtml(strB.toString()));
            }
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // Builds the same layout as onSelected, with the unselected colour in place of the
        // selected one.
        if(text.contains(",")){
            String[] strings=text.split(",");
            StringBuilder strB=new StringBuilder();
            strB.append("<b><"+"font color=\"#8E8D92\" size=\"3\""+">"+strings[0]+"</font></b>");
            strB.append(" ");
            strB.append("<"+"font color=\"#8E8D92\""+">"+strings[1]+"</font>");
            if (Build.VERSION.SDK_INT >= 24) {
                this.setText(Html.fromHtml(strB.toString(), 0));
            } else {
                this.setText(Html.fromHtml(strB.toString()));
            }
        }else{
            StringBuilder strB=new StringBuilder();
            strB.append("<b><"+"font color=\"#8E8D92\" size=\"3\""+">"+text+"</font></b>");
            if (Build.VERSION.SDK_INT >= 24) {
                this.setText(Html.fromHtml(strB.toString(), 0));
            } else {
                this.setText(Html.fromHtml(strB.toString()));
            }
        }
    }

    /**
     * The title changes style only when fully selected or deselected, so scroll progress is
     * ignored.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), bound);
        int contentWidth = bound.width();
        // Centres the measured text width on the view's horizontal centre: left 100, width 80 and
        // text 40 give 100 + 40 - 20 = 120.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's full top-to-bottom extent rather than the glyph bounds, so the height is
        // the same for any text. The result is measured from the view's own top, not from
        // getTop().
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(this.getText().toString(), 0, this.getText().length(), bound);
        int centerX = getLeft() + getWidth() / 2;
        int contentWidth = bound.width();
        // Mirrors getContentLeft: with the same numbers, 140 + 20 = 160.
        return centerX + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

}
