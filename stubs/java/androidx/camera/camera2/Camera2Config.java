/* Stand-in for CameraX camera2 (androidx.camera.camera2.Camera2Config), not served by Maven Central here: the default configuration this app returns. */
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return new CameraXConfig("camera2");
    }
}
