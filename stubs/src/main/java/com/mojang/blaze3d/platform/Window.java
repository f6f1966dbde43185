/*
 * Stand-in for Minecraft's game window. When GLFW can start (a display is there) it opens a real,
 * hidden-API GLFW window and keeps its handle in f_85349_; without a display the handle is 0.
 * m_280655_ is where the game sets its icon from the pack's icon set; this stand-in has no vanilla
 * icons to load, so the window keeps whatever icon it had.
 */
package com.mojang.blaze3d.platform;

import net.minecraft.server.packs.PackResources;

import org.lwjgl.glfw.GLFW;

public final class Window implements AutoCloseable {
    private final long f_85349_;

    public Window(int width, int height, String title) {
        long handle = 0L;
        if (GLFW.glfwInit()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
            handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        }
        this.f_85349_ = handle;
    }

    public long m_85439_() {
        return f_85349_;
    }

    public void m_280655_(PackResources resources, IconSet iconSet) {
        if (f_85349_ != 0L) {
            GLFW.glfwPollEvents();
        }
    }

    @Override
    public void close() {
        if (f_85349_ != 0L) {
            GLFW.glfwDestroyWindow(f_85349_);
        }
    }
}
