// Stand-in for the 3D engine's frame buffer on a GL surface. It is no renderer: it only clears the
// surface to the given colour; the GL surface swaps buffers itself, and there is nothing to free.
package app.scene.engine;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
    private final GL10 gl;

    public FrameBuffer(GL10 gl, int width, int height) {
        this.gl = gl;
    }

    public void clear(RgbColor color) {
        gl.glClearColor(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    public void display() {
    }

    public void dispose() {
    }
}
