/*
 * Stand-in for Minecraft's choice of window icon set (release or snapshot).
 */
package com.mojang.blaze3d.platform;

public enum IconSet {
    RELEASE, SNAPSHOT
}
