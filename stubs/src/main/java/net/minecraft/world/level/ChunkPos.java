/*
 * Stand-in for a chunk position: packs the chunk of a block position into one long (x low, z high).
 */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public static long m_151388_(BlockPos pos) {
        long x = pos.x() >> 4;
        long z = pos.z() >> 4;
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }
}
