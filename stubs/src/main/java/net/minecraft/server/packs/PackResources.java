/*
 * Stand-in for a resource pack that the game reads assets from.
 */
package net.minecraft.server.packs;

public interface PackResources {
}
