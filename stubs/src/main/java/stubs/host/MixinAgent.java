/*
 * Stand-in for Forge's mod launcher (host, agent part), as the Mixin library sees it. At
 * premain it boots Mixin with AgentMixinService, adds the mod's mixin config named by the agent
 * argument, moves Mixin to its DEFAULT phase and then passes every class the JVM defines (outside
 * the JDK, Mixin and ASM) through Mixin's transformer, so the mixins are applied for real.
 */
package stubs.host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String arg, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        Mixins.addConfiguration(arg == null || arg.isEmpty() ? "longnightui.mixins.json" : arg);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader == null || name.startsWith("java/") || name.startsWith("jdk/")
                        || name.startsWith("sun/") || name.startsWith("org/spongepowered/")
                        || name.startsWith("org/objectweb/") || name.startsWith("stubs/host/")) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                return AgentMixinService.transformer().transformClassBytes(dotted, dotted, bytes);
            }
        });
    }
}
