/*
 * Stand-in for Minecraft's GuiGraphics. Nothing is drawn: every call (fills, strings, blits with
 * their texture id, item and tooltip draws, scissor, colour, flush) is recorded in order with its
 * arguments, and so are the pose stack's push/pop/translate/scale, so tests and the start can read
 * back what a screen drew.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** One recorded call: its name ("fill", "text", "blit", "pose.translate", ...) and arguments. */
    public record Call(String op, List<Object> args) {
        public Object arg(int i) {
            return args.get(i);
        }

        @Override
        public String toString() {
            return op + args.stream().map(a -> a instanceof Integer i && (i >>> 24) != 0 ? String.format("0x%08X", i) : String.valueOf(a))
                    .collect(Collectors.joining(", ", "(", ")"));
        }
    }

    public final List<Call> calls = new ArrayList<>();
    private final PoseStack pose = new PoseStack(this);

    public void record(String op, Object... args) {
        calls.add(new Call(op, Arrays.asList(args)));
    }

    /** Every string drawn, in order. */
    public List<String> texts() {
        return calls.stream().filter(c -> c.op().equals("text")).map(c -> (String) c.arg(0)).collect(Collectors.toList());
    }

    /** Every call of one kind, in order. */
    public List<Call> calls(String op) {
        return calls.stream().filter(c -> c.op().equals(op)).collect(Collectors.toList());
    }

    /** The colour of every fill, in order. */
    public List<Object> fillColors() {
        return calls("fill").stream().map(c -> c.arg(4)).collect(Collectors.toList());
    }

    /** The texture id of every blit, in order. */
    public List<Object> textures() {
        return calls("blit").stream().map(c -> c.arg(0)).collect(Collectors.toList());
    }

    /** Whether a call of this kind with exactly these arguments was recorded. */
    public boolean has(String op, Object... args) {
        return calls.contains(new Call(op, Arrays.asList(args)));
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        record("fill", x1, y1, x2, y2, color);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, color);
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        record("blit", texture.toString(), x, y, width, height);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int texWidth, int texHeight) {
        record("blit", texture.toString(), x, y, width, height);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        record("item", stack.m_41786_().getString(), x, y);
    }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        record("tooltip", stack.m_41786_().getString(), x, y);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        record("scissor", x1, y1, x2, y2);
    }

    public void m_280618_() {
        record("scissor.off");
    }

    public void m_280246_(float r, float g, float b, float a) {
        record("color", r, g, b, a);
        RenderSystem.setShaderColor(r, g, b, a);
    }

    public void m_280262_() {
        record("flush");
    }
}
