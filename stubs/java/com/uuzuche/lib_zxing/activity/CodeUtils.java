/* Stand-in for zxing-library 2.2 (com.uuzuche.lib_zxing), not served by Maven Central: the result keys and
   values CaptureActivity returns. */
package com.uuzuche.lib_zxing.activity;

public final class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private CodeUtils() {
    }
}
