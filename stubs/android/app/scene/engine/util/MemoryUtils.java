// Stand-in for the 3D engine's memory helper: cleanUp asks the VM to collect garbage.
package app.scene.engine.util;

public final class MemoryUtils {
    private MemoryUtils() {
    }

    public static void cleanUp() {
        System.gc();
    }
}
