/*
 * Stand-in for Minecraft's render state: the shader colour (set by GuiGraphics' colour call)
 * and blending, which nothing here draws with.
 */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderColor = {1F, 1F, 1F, 1F};

    private RenderSystem() {
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
