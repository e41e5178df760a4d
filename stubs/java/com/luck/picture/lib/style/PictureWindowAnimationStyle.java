/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the picker's
   enter/exit animations. */
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int activityEnterAnimation;
    public int activityExitAnimation;
    public int activityPreviewEnterAnimation;
    public int activityPreviewExitAnimation;

    public PictureWindowAnimationStyle() {
    }

    /** Uses the same enter/exit pair for every screen of the picker. */
    public void ofAllAnimation(int enterAnimation, int exitAnimation) {
        activityEnterAnimation = enterAnimation;
        activityExitAnimation = exitAnimation;
        activityPreviewEnterAnimation = enterAnimation;
        activityPreviewExitAnimation = exitAnimation;
    }
}
