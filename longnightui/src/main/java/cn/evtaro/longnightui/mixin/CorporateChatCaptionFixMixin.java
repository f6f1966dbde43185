/*
 * When the mod is enabled and corporateBuilt has finished for a window, removes unwanted entries
 * from that window's captions list. The field is found by walking the window's class hierarchy and
 * is cached for later calls. An entry is dropped when its first element contains one of three
 * phrases, or when its third element parses to a y inside the range given below. Any failure is
 * swallowed.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.LongNightTacticalUiMod;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "cn.evtaro.dwcorporate.FieldLinkChat", remap = false)
public abstract class CorporateChatCaptionFixMixin {
    @Unique private static volatile Field lnui$captionsField;

    @Inject(method = "corporateBuilt(Ljava/lang/Object;)V", at = @At("TAIL"))
    private static void lnui$purgeOrphanedChannelCaption(Object window, CallbackInfo ci) {
        if (!LongNightTacticalUiMod.isEnabled() || window == null) return;
        try {
            Field captions = lnui$captionsField;
            if (captions == null) {
                // getDeclaredField sees only fields declared on that exact class, so each
                // superclass is tried in turn.
                for (Class<?> type = window.getClass(); type != null; type = type.getSuperclass()) {
                    try { captions = type.getDeclaredField("captions"); captions.setAccessible(true); lnui$captionsField = captions; break; }
                    catch (NoSuchFieldException ignored) { }
                }
            }
            if (captions == null) return;
            Object value = captions.get(window);
            if (value instanceof List list) {
                list.removeIf((Predicate<String[]>) parts -> {
                    // Null or empty entries, and entries with a null first element, are kept.
                    if (parts == null || parts.length == 0 || parts[0] == null) return false;
                    // 移除发送说明标题，以及纵坐标位于 [110, 384) 的标题
                    if (parts[0].contains("发送集团频道")
                            || parts[0].contains("300字内")
                            || parts[0].contains("发送私聊")) return true;
                    // Entries without a third element are kept. A y of 110 or 383 is removed,
                    // while 384 or a non-numeric value is kept.
                    if (parts.length < 3) return false;
                    try {
                        int y = Integer.parseInt(parts[2]);
                        return y >= 110 && y < 384;
                    } catch (NumberFormatException ignored) { return false; }
                });
            }
        } catch (Throwable ignored) { }
    }
}
