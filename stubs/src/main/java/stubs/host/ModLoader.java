/*
 * Stand-in for Forge's mod loader (host, loader part): constructs a @Mod class as Forge's loader
 * would (its constructor registers its config, which ModLoadingContext loads at once, and
 * subscribes to the event bus).
 */
package stubs.host;

import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    private ModLoader() {}

    public static Object construct(String modClassName) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(modClassName);
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClassName + " is not a @Mod class");
        }
        return modClass.getConstructor().newInstance();
    }
}
