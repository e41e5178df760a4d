/*
 * Stand-in for libmsaoaidsec.so (the MSA device-security / OAID SDK's native library), an outside
 * service: the app only calls System.loadLibrary("msaoaidsec"), so the library just loads.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
