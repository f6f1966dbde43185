/*
 * Hooks Minecraft's m_91326_ on entry and passes the client and its String argument to
 * PhoneChatKeyOpener. A true result cancels the call so the original body never runs; false leaves
 * it untouched.
 */
package cn.evtaro.longnightui.mixin;

import cn.evtaro.longnightui.PhoneChatKeyOpener;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Minecraft.class, remap = false)
public abstract class ChatKeyToPhoneMixin {
    @Inject(method = "m_91326_(Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private void lnui$openPhoneMessagesOnChatKey(String initialText, CallbackInfo ci) {
        if (PhoneChatKeyOpener.tryOpenPhoneMessages((Minecraft) (Object) this, initialText)) {
            ci.cancel();
        }
    }
}
