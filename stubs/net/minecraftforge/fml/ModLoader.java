// Stand-in for Forge's mod loading (not the real Forge). As Forge does it: reads modId from
// META-INF/mods.toml, finds the classes annotated @Mod and @Mod.EventBusSubscriber for that id in
// the folder that holds it, constructs the @Mod class, registers each subscriber's static
// @SubscribeEvent methods on the mod bus or the game bus, marks the mod loaded, then posts
// FMLCommonSetupEvent on the mod bus. Without mods.toml or @Mod nothing loads. Runs once.
package net.minecraftforge.fml;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModLoader {
    public static final EventBus MOD_BUS = new EventBus();
    private static boolean done;

    public static void load() throws Exception {
        if (done) return;
        done = true;
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) return;
        Matcher id;
        try (var in = toml.openStream()) {
            id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Only the first modId loads; Forge loads every [[mods]] entry.
        if (!id.find()) return;
        String modId = id.group(1);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(f -> f.toString().endsWith(".class")).<Class<?>>map(f -> {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                try {
                    return Class.forName(name.substring(0, name.length() - 6), false, loader);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        }
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst().orElse(null);
        if (modClass == null) return;
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The sides in value() are ignored here; Forge skips subscribers not listed for the
            // running side.
            if (subscriber == null || !subscriber.modid().equals(modId)) continue;
            EventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS;
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.isAnnotationPresent(SubscribeEvent.class)) bus.register(m);
            }
        }
        ModList.get().mods.add(modId);
        MOD_BUS.post(new FMLCommonSetupEvent());
    }
}
