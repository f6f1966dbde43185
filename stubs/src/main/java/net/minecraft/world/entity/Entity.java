/*
 * Stand-in for an entity: its type, level, block position, age in ticks (f_19797_) and whether it
 * has been removed.
 */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    private final Level level;
    private BlockPos position;
    private boolean removed;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level, BlockPos position) {
        this.type = type;
        this.level = level;
        this.position = position;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return position;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
    }
}
