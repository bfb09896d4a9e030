// Stand-in for the 3D engine's texture registry: textures by name, and the ones unloaded from a
// frame buffer. Nothing is uploaded to or freed on the GPU.
package app.scene.engine;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();

    private final Map<String, Texture> textures = new HashMap<>();
    private final Set<Texture> unloaded = new HashSet<>();

    private TextureManager() {
    }

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    public synchronized void replaceTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    public synchronized void unloadTexture(FrameBuffer frameBuffer, Texture texture) {
        unloaded.add(texture);
    }
}
