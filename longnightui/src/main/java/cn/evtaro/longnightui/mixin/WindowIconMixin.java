/*
 * Sets a multi-size window icon from PNGs bundled with the mod, after m_280655_ has finished its
 * own icon work. Each size in LNUI_ICON_SIZES is loaded if present, copied into a native pixel
 * buffer and described in a stack-allocated GLFWImage buffer. All of them are then handed to GLFW
 * in one call. Images are closed and native buffers freed in finally blocks, and any Throwable is
 * swallowed, so a failure leaves the icon that was already set.
 */
package cn.evtaro.longnightui.mixin;

import com.mojang.blaze3d.platform.IconSet;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.Window;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackResources;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Window.class, priority = 1500, remap = false)
public abstract class WindowIconMixin {

    @Unique
    private static final int[] LNUI_ICON_SIZES = new int[] { 16, 24, 32, 48, 128, 256 };

    /**
     * Passed to GLFW as the window handle, so 0 means there is no window to change.
     */
    @Shadow @Final private long f_85349_;

    @Inject(method = "m_280655_(Lnet/minecraft/server/packs/PackResources;Lcom/mojang/blaze3d/platform/IconSet;)V", at = @At("TAIL"))
    private void lnui$applyLongNightWindowIcon(PackResources resources, IconSet iconSet, CallbackInfo ci) {
        if (Minecraft.f_91002_ || this.f_85349_ == 0L) {
            return;
        }

        // Declared outside the stack scope so the outer finally can free every allocated buffer,
        // even when an exception stops the loop partway.
        List<ByteBuffer> pixelBuffers = new ArrayList<>(LNUI_ICON_SIZES.length);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            List<NativeImage> images = new ArrayList<>(LNUI_ICON_SIZES.length);
            try {
                // Missing sizes are skipped, so the GLFW buffer holds only the images found, in
                // LNUI_ICON_SIZES order.
                for (int size : LNUI_ICON_SIZES) {
                    String location = "/assets/longnightui/textures/gui/icons/longnight_icon_" + size + ".png";
                    try (InputStream stream = WindowIconMixin.class.getResourceAsStream(location)) {
                        if (stream != null) {
                            images.add(NativeImage.m_85058_(stream));
                        }
                    }
                }

                // Returning here leaves the current icon in place; the finally blocks still run,
                // with nothing to free.
                if (images.isEmpty()) {
                    return;
                }

                GLFWImage.Buffer buffer = GLFWImage.malloc(images.size(), stack);
                for (int idx = 0; idx < images.size(); idx++) {
                    NativeImage image = images.get(idx);
                    int width = image.m_84982_();
                    int height = image.m_85084_();
                    // Allocates four bytes per pixel: a 16 by 16 image needs 1024 bytes and a 256
                    // by 256 image needs 262144. The buffer is added to pixelBuffers before
                    // filling, so a failure while copying still frees it.
                    ByteBuffer pixels = MemoryUtil.memAlloc(width * height * Integer.BYTES);
                    pixelBuffers.add(pixels);
                    pixels.asIntBuffer().put(image.m_266370_());

                    // Each struct is written by moving the buffer position to its index. The
                    // position is reset to 0 before the GLFW call so GLFW reads from the first
                    // entry.
                    buffer.position(idx);
                    buffer.width(width);
                    buffer.height(height);
                    buffer.pixels(pixels);
                }

                // GLFW copies the image data during this call, so the pixel buffers can be freed
                // right afterwards.
                GLFW.glfwSetWindowIcon(this.f_85349_, buffer.position(0));
            } finally {
                for (NativeImage image : images) {
                    try {
                        image.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        } finally {
            for (ByteBuffer pixels : pixelBuffers) {
                try {
                    MemoryUtil.memFree(pixels);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
