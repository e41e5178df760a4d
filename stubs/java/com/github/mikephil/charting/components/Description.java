/* Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the members this app calls. */
package com.github.mikephil.charting.components;

/** Text drawn in the lower right corner of the chart. */
public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
