/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the members this app calls. */
package com.luck.picture.lib.broadcast;

public final class BroadcastAction {
    /** Sent by a preview screen when the picture at extra "position" is deleted. */
    public static final String ACTION_DELETE_PREVIEW_POSITION = "com.luck.picture.lib.action.delete_preview_position";

    private BroadcastAction() {
    }
}
