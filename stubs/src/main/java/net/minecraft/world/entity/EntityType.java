/*
 * Stand-in for an entity type: identified by its registry name.
 */
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final String id;

    public EntityType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
