/*
 * Stand-in for Minecraft's pose stack: push, pop, translate and scale are recorded into the
 * GuiGraphics that owns it, in order with the drawing calls.
 */
package com.mojang.blaze3d.vertex;

import net.minecraft.client.gui.GuiGraphics;

public class PoseStack {
    private final GuiGraphics owner;

    public PoseStack(GuiGraphics owner) {
        this.owner = owner;
    }

    public void m_85836_() {
        owner.record("pose.push");
    }

    public void m_85849_() {
        owner.record("pose.pop");
    }

    public void m_85837_(double x, double y, double z) {
        owner.record("pose.translate", x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        owner.record("pose.scale", x, y, z);
    }
}
