/* Stand-in for CameraX core (androidx.camera.core.CameraXConfig), not served by Maven Central here: only the provider type this app implements. */
package androidx.camera.core;

public final class CameraXConfig {
    private final String implementation;

    public CameraXConfig(String implementation) {
        this.implementation = implementation;
    }

    public String getImplementation() {
        return implementation;
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
