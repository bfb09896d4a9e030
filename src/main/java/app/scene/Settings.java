package app.scene;

/**
 * These are mutable globals read directly by Camera. scaleFactor is copied into each camera when
 * it is built, so later changes skip existing cameras. Camera.restoreScale overwrites zoom
 * and farPlane. While ignoreZoom is true, getZoom returns 1 and resize does not divide by
 * zoom.
 */
public final class Settings {
	static float defaultDistance = 50.0F;
	static float overrideDistance = -1.0F;
	static boolean isLocked = false;
   public static boolean enableAntialias = true;
   public static boolean enableSmoothing = true;
   public static boolean enableCulling = true;
   public static boolean enableDepthTest = true;
   public static boolean invertY = false;
   public static boolean forceFullRedraw = false;
   public static boolean ignoreZoom = true;
   public static float mouseSensitivity = 0.06F;
   public static int screenHeight = 480;
   public static int errorCount = 0;
   public static float nearPlane = 0.1F;
   public static float farPlane = 1000.0F;
   public static float zoom = 1.0F;
   public static boolean useFastPath = false;
   public static boolean showGrid = false;
   public static boolean useAlternateMode;
   public static int maxTextureBytes = 65536;
   public static boolean useMipmaps = true;
   public static float scaleFactor = 1.25F;
   public static int maxCacheSize = 512;
   public static int tileSize = 64;
   public static int maxLines = 150;
   public static int bitDepth = 8;
   public static boolean useRelativeScale = true;
   public static boolean useSoftwareRendering;
   public static int sampleCount = 2;
   public static boolean enableLighting = true;
   public static boolean doubleBuffered = false;
   public static int frameCounter = 0;
   public static boolean isLoading = false;
   public static boolean showDebugOverlay = false;
   public static boolean isDirty = false;
   public static boolean enableShadows = true;
   public static int sampleRate = 8000;
   public static float fadeDistance = 6.0F;
   public static int lodLevel = 1;
   public static boolean showFps = false;
   public static float offsetX = 0.0F;
   public static float offsetY = 0.0F;
   static boolean pendingReset = true;
   static int threadCount = 1;
   public static boolean inputLocked = false;
   
   public Settings() {
   }

}
