/* Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), not served by Maven Central: the members this app calls. */
package com.github.mikephil.charting.components;

/** The chart legend (its flag is kept; the stand-in chart draws no legend). */
public class Legend extends ComponentBase {
}
