// Stand-in for the GDT ad SDK (not the real SDK): an ad's size in pixels; a height of -2 or less
// than 1 means "fit the content".
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
