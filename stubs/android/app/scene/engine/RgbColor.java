// Stand-in for the 3D engine's colour value (an RGB colour, 0-255 each), used by AvatarRenderer as
// the colour a frame is cleared to. The engine itself is not rebuilt here.
package app.scene.engine;

public class RgbColor {
    private final int red;
    private final int green;
    private final int blue;

    public RgbColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
