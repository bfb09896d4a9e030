// Stand-in for the 3D engine's texture: it keeps the bitmap and its settings; nothing is uploaded
// to the GPU.
package app.scene.engine;

import android.graphics.Bitmap;

public class Texture {
    private final Bitmap bitmap;
    private final boolean useAlpha;
    private boolean filtering = true;

    public Texture(Bitmap bitmap, boolean useAlpha) {
        this.bitmap = bitmap;
        this.useAlpha = useAlpha;
    }

    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }
}
