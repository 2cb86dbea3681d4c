// Stand-in for the TakePhoto library: only the members this app calls. Compression limits: the
// largest file in bytes and the largest width and height in pixels.
package org.devio.takephoto.model;

public class LubanOptions {

    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {

        private LubanOptions options = new LubanOptions();

        public Builder setMaxSize(int maxSize) {
            options.maxSize = maxSize;
            return this;
        }

        public Builder setMaxWidth(int maxWidth) {
            options.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            options.maxHeight = maxHeight;
            return this;
        }

        public LubanOptions create() {
            return options;
        }
    }
}
