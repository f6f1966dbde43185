/*
 * When the mod is enabled, replaces the sticker picker's build step with a grid holding one tile
 * per entry in InlineStickerText.IDS. Three reflective handles are looked up once and cached in
 * static fields, and the grid geometry depends on the picker's isPhone result. The original build
 * is cancelled only after every tile has been added, so any lookup or invocation failure lets it
 * run unchanged.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.dwcorporate.InlineStickerText;
import cn.evtaro.longnightui.LongNightTacticalUiMod;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.dwcorporate.ChannelStickerPicker", remap = false)
public abstract class ChannelStickerPickerBuildMixin {
    /**
     * These are volatile caches, so a race at worst resolves the same member twice.
     */
    @Unique private static volatile Method lnui$isPhoneMethod;
    @Unique private static volatile Constructor<?> lnui$tileCtor;
    @Unique private static volatile Method lnui$addRenderableWidget;

    @Inject(method = "build()V", at = @At("HEAD"), cancellable = true)
    private void lnui$buildPopoverGrid(CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled()) return;
        try {
            Class<?> self = this.getClass();
            if (lnui$isPhoneMethod == null) {
                // isPhone is declared on the superclass, and getDeclaredMethod does not search
                // inherited members.
                Method m = self.getSuperclass().getDeclaredMethod("isPhone");
                m.setAccessible(true); lnui$isPhoneMethod = m;
            }
            if (lnui$tileCtor == null) {
                Constructor<?> c = Class.forName("cn.evtaro.dwcorporate.ChannelStickerPicker$Tile", false, self.getClassLoader())
                        .getDeclaredConstructor(self, String.class, int.class, int.class, int.class, int.class);
                c.setAccessible(true); lnui$tileCtor = c;
            }
            if (lnui$addRenderableWidget == null) {
                Method a = Screen.class.getDeclaredMethod("m_142416_", GuiEventListener.class);
                a.setAccessible(true); lnui$addRenderableWidget = a;
            }
            // A null result counts as false.
            boolean phone = Boolean.TRUE.equals(lnui$isPhoneMethod.invoke(this));
            for (int i = 0, n = InlineStickerText.IDS.size(); i < n; i++) {
                String id = InlineStickerText.IDS.get(i);
                // The grid has four columns. Index 5 gives col 1 and row 1, so a phone tile lands
                // at 71,212 and is 46x50, and any other tile lands at 182,198 and is 86x72.
                int col = i % 4, row = i / 4;
                int px = phone ? 21 + col * 50 : 90 + col * 92;
                int py = phone ? 158 + row * 54 : 120 + row * 78;
                int pw = phone ? 46 : 86, ph = phone ? 50 : 72;
                Object tile = lnui$tileCtor.newInstance(this, id, px, py, pw, ph);
                lnui$addRenderableWidget.invoke(this, tile);
            }
            ci.cancel();
        } catch (Throwable ignored) {
            // Keep the original implementation on any reflection mismatch.
        }
    }
}
