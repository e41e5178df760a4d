/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the members this app calls. */
package com.luck.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
