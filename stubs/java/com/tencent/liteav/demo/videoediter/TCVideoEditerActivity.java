/* Stand-in for the LiteAV demo video editor (com.tencent.liteav.demo.videoediter), an outside service (native video engine): the screen has no editor and closes at once. */
package com.tencent.liteav.demo.videoediter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class TCVideoEditerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("TCVideoEditerActivity", "video editor not available: " + getIntent().getStringExtra("key_video_editer_path"));
        finish();
    }
}
