/*
 * Stand-in for Forge's registries. ENTITY_TYPES is a defaulted registry like Forge's entity
 * registry: its default entry is minecraft:pig, which getValue answers for any key that is not
 * registered; containsKey tells whether a key is really there.
 */
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "pig"), new EntityType<>("minecraft:pig"));

    private ForgeRegistries() {}

    public static class ForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new HashMap<>();
        private final ResourceLocation defaultKey;

        ForgeRegistry(ResourceLocation defaultKey, V defaultValue) {
            this.defaultKey = defaultKey;
            entries.put(defaultKey, defaultValue);
        }

        public void register(ResourceLocation key, V value) {
            entries.put(key, value);
        }

        public boolean containsKey(ResourceLocation key) {
            return entries.containsKey(key);
        }

        public V getValue(ResourceLocation key) {
            V value = entries.get(key);
            return value != null ? value : entries.get(defaultKey);
        }
    }
}
