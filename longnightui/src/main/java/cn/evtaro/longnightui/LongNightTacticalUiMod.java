/*
 * Client-side mod entry that exposes a togglable tactical UI config and caps how many "tacz"
 * bullet entities the client keeps. The constructor registers the client config and subscribes
 * this instance, so onClientEntityJoin fills activeClientBullets under a size cap and
 * onClientTickEnd later prunes that same list by age and per-chunk count. Both handlers share the
 * list and the lazily resolved bullet type. The static getters serve other classes and answer true
 * before the spec loads or when a read throws.
 */
package cn.evtaro.longnightui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(LongNightTacticalUiMod.MOD_ID)
public final class LongNightTacticalUiMod {

    public static final String MOD_ID = "longnightui";
    public static final Logger LOGGER = LoggerFactory.getLogger("LongNightTacticalUI");

    public static final ForgeConfigSpec CLIENT_SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue TACTICAL_WALLPAPERS;
    public static final ForgeConfigSpec.BooleanValue UNIFY_FONTS_AND_DENSITY;
    public static final ForgeConfigSpec.BooleanValue UNLOCK_NEARBY_CHAT_INPUT;

    public static final ForgeConfigSpec.BooleanValue CHAT_KEY_OPENS_PHONE;
    public static final ForgeConfigSpec.BooleanValue CLIENT_BULLET_FLOOD_GUARD;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("tactical_ui");

        ENABLED = builder
                .comment("Enable the unified LONGNIGHT TACTICAL OS visual theme across in-game terminals, phone, workstation, login, and storage.")
                .define("enabled", true);

        TACTICAL_WALLPAPERS = builder
                .comment("Use custom dark obsidian-radar tactical wallpapers for Survivor PC and Phone.")
                .define("tacticalWallpapers", true);

        UNIFY_FONTS_AND_DENSITY = builder
                .comment("Extend crisp Noto Sans SC typography and responsive TerminalDensity scaling to Login, Casino, and utility screens.")
                .define("unifyFontsAndDensity", true);

        UNLOCK_NEARBY_CHAT_INPUT = builder
                .comment("Unlock the bottom-left chat input box so regular players can send local messages with LongNight-NearbyChat.")
                .define("unlockNearbyChatInput", true);

        CHAT_KEY_OPENS_PHONE = builder
                .comment("Open the Phone Messages/Social hub directly when pressing the vanilla Open Chat key (default T), while keeping '/' for commands.")
                .define("chatKeyOpensPhone", true);

        CLIENT_BULLET_FLOOD_GUARD = builder
                .comment("Protect client FPS and prevent PC freezes if thousands of leaked projectile entities enter client render range.")
                .define("clientBulletFloodGuard", true);

        builder.pop();
        CLIENT_SPEC = builder.build();
    }

    public LongNightTacticalUiMod() {
        // The spec is registered as a CLIENT config under its own file name; register(this)
        // subscribes the instance methods, so the bullet state below lives on this one mod object.
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "longnight-tactical-ui-client.toml");
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("[LongNight Tactical UI] Unified LONGNIGHT TACTICAL OS theme + T-key Phone Messages + Client Bullet Flood Guard initialized.");
    }

    /**
     * Guard limits: at most 256 tracked bullets when a new one joins, at most 96 per chunk at each
     * sweep, and an f_19797_ above 240 counts as too old.
     */
    private static final int CLIENT_BULLET_SOFT_LIMIT = 256;
    private static final int CLIENT_BULLET_MAX_QUOTA_PER_CHUNK = 96;
    private static final int CLIENT_BULLET_MAX_AGE_TICKS = 240;

    private EntityType<?> cachedBulletType;
    private boolean bulletTypeResolved;
    private final List<Entity> activeClientBullets = new ArrayList<>(128);
    private int clientTickCounter;

    /**
     * The resolved flag is set before the lookup, so a throwing or null result is never retried
     * and the guard stays inactive for this instance's lifetime. The entity registry answers an
     * unknown key with its default type (the pig), so without tacz:bullet registered the result
     * is null rather than that default.
     */
    private EntityType<?> resolveBulletType() {
        if (!bulletTypeResolved) {
            bulletTypeResolved = true;
            try {
                ResourceLocation bulletId = new ResourceLocation("tacz", "bullet");
                cachedBulletType = ForgeRegistries.ENTITY_TYPES.containsKey(bulletId) ? ForgeRegistries.ENTITY_TYPES.getValue(bulletId) : null;
            } catch (Throwable ignored) {
                cachedBulletType = null;
            }
        }
        return cachedBulletType;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onClientEntityJoin(EntityJoinLevelEvent event) {
        // Acts only when the level's f_46443_ flag is set and the guard is on, and only for
        // entities whose m_6095_ is the resolved bullet type; anything else joins untouched.
        if (!event.getLevel().f_46443_ || !clientBulletGuardEnabled()) return;
        Entity entity = event.getEntity();
        EntityType<?> bulletType = resolveBulletType();
        if (bulletType == null || entity.m_6095_() != bulletType) return;

        // At 256 tracked entries the list is first pruned of nulls, entries failing m_6084_, and
        // entries whose m_9236_ is another level. Only if it is still full does the newcomer get
        // m_146870_ and a cancelled join, so it is never tracked. Example: 256 tracked with 10
        // stale leaves 246, and the new bullet becomes the 247th.
        if (activeClientBullets.size() >= CLIENT_BULLET_SOFT_LIMIT) {
            activeClientBullets.removeIf(e -> e == null || !e.m_6084_() || e.m_9236_() != event.getLevel());
            if (activeClientBullets.size() >= CLIENT_BULLET_SOFT_LIMIT) {
                entity.m_146870_();
                event.setCanceled(true);
                return;
            }
        }
        activeClientBullets.add(entity);
    }

    @SubscribeEvent
    public void onClientTickEnd(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || activeClientBullets.isEmpty()) return;
        // Throttle the sweep to a subset of ticks
        if ((++clientTickCounter & 0x13) != 0) return;

        // chunkCounts is rebuilt on every sweep, so a chunk's quota counts only bullets still
        // tracked in this pass, taken in list order.
        Map<Long, Integer> chunkCounts = new HashMap<>();
        activeClientBullets.removeIf(entity -> {
            if (entity == null || !entity.m_6084_()) return true;
            if (entity.f_19797_ > CLIENT_BULLET_MAX_AGE_TICKS) {
                entity.m_146870_();
                return true;
            }
            // Bullets are grouped by the packed key from ChunkPos.m_151388_. The 97th and later
            // bullets met in one chunk get m_146870_ and are dropped, while the first 96 in list
            // order stay. Example: 100 bullets in one chunk leave 96 tracked.
            long chunk = ChunkPos.m_151388_(entity.m_20183_());
            int count = chunkCounts.getOrDefault(chunk, 0) + 1;
            chunkCounts.put(chunk, count);
            if (count > CLIENT_BULLET_MAX_QUOTA_PER_CHUNK) {
                entity.m_146870_();
                return true;
            }
            return false;
        });
    }

    public static boolean isEnabled() {
        try {
            // Before the spec is loaded, and whenever reading it throws, the master switch reads
            // as true.
            return !CLIENT_SPEC.isLoaded() || ENABLED.get();
        } catch (Throwable t) {
            return true;
        }
    }

    public static boolean useWallpapers() {
        try {
            // Wallpapers and fonts also need the master switch, while the chat, phone-key and
            // bullet-guard getters below ignore it.
            return isEnabled() && (!CLIENT_SPEC.isLoaded() || TACTICAL_WALLPAPERS.get());
        } catch (Throwable t) {
            return true;
        }
    }

    public static boolean unifyFonts() {
        try {
            return isEnabled() && (!CLIENT_SPEC.isLoaded() || UNIFY_FONTS_AND_DENSITY.get());
        } catch (Throwable t) {
            return true;
        }
    }

    public static boolean unlockNearbyChat() {
        try {
            return !CLIENT_SPEC.isLoaded() || UNLOCK_NEARBY_CHAT_INPUT.get();
        } catch (Throwable t) {
            return true;
        }
    }

    public static boolean chatKeyOpensPhone() {
        try {
            return !CLIENT_SPEC.isLoaded() || CHAT_KEY_OPENS_PHONE.get();
        } catch (Throwable t) {
            return true;
        }
    }

    public static boolean clientBulletGuardEnabled() {
        try {
            return !CLIENT_SPEC.isLoaded() || CLIENT_BULLET_FLOOD_GUARD.get();
        } catch (Throwable t) {
            return true;
        }
    }
}
