/*
 * Stand-in for Minecraft's native image: a PNG decoded with the JDK's image reader into
 * width x height pixels, given back as ABGR ints (red in the lowest byte), as GLFW reads them.
 */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] argb;

    private NativeImage(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.argb = image.getRGB(0, 0, width, height, null, 0, width);
    }

    public static NativeImage m_85058_(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("not an image");
        return new NativeImage(image);
    }

    public int m_84982_() {
        return width;
    }

    public int m_85084_() {
        return height;
    }

    public int[] m_266370_() {
        int[] abgr = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            abgr[i] = (p & 0xFF00FF00) | ((p & 0xFF) << 16) | ((p >> 16) & 0xFF);
        }
        return abgr;
    }

    @Override
    public void close() {
    }
}
