/* Stand-in for zxing-library 2.2 (com.uuzuche.lib_zxing), not served by Maven Central: the scanner screen.
   There is no camera scanner here, so it answers at once with RESULT_OK and
   CodeUtils.RESULT_TYPE = CodeUtils.RESULT_FAILED (the callers then show their "cannot parse" message).
   Manifest: <activity android:name="com.uuzuche.lib_zxing.activity.CaptureActivity"
                 android:theme="@android:style/Theme.Translucent.NoTitleBar" /> */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        bundle.putString(CodeUtils.RESULT_STRING, "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
