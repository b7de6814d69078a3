/*
 * Stand-in for the QR scanner library's options (not the library): keeps the settings the app gives; the plain
 * scanner view has no camera to apply them to.
 */
package com.mylhyl.zxing.scanner;

public class ScannerOptions {

    public enum LaserStyle {
        RES_LINE
    }

    float cameraZoomRatio;
    int mediaResId;
    int frameCornerColor;
    LaserStyle laserStyle;
    int laserResId;
    String scanMode;

    public static class Builder {
        private final ScannerOptions options = new ScannerOptions();

        public Builder setCameraZoomRatio(float ratio) {
            options.cameraZoomRatio = ratio;
            return this;
        }

        public Builder setMediaResId(int resId) {
            options.mediaResId = resId;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setLaserStyle(LaserStyle style, int resId) {
            options.laserStyle = style;
            options.laserResId = resId;
            return this;
        }

        public Builder setScanMode(String mode) {
            options.scanMode = mode;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}
