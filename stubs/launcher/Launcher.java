// Stand-in for the Forge single-player host (not the real launcher): loads the mod as Forge does, sets up the flat world and ticks it, with a console.
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Launcher {
    private static boolean loaded;

    private Launcher() {
    }

    /** The game folder that holds config/; `run` unless the game.dir property says otherwise. */
    public static Path gameDir() {
        return Paths.get(System.getProperty("game.dir", "run"));
    }

    /** Loads the mod once per JVM: subscribers, construction, registration, configs and setup. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Class<?>> modClasses = new ArrayList<>();
        for (Class<?> cls : scanModClasses()) {
            Mod.EventBusSubscriber sub = cls.getAnnotation(Mod.EventBusSubscriber.class);
            // The dist and modid of the annotation are ignored here; Forge registers a subscriber
            // only for its listed dist and mod.
            if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(cls);
            if (cls.isAnnotationPresent(Mod.class)) modClasses.add(cls);
        }
        try {
            for (Class<?> cls : modClasses) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct the mod", e);
        }
        Blocks.f_50016_.m_49966_(); // loads Blocks, which registers the vanilla blocks
        SporeContent.register();
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry.getRegistryName(), registry));
        modBus.post(new RegisterEvent(Registries.f_279569_.location(), null));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.getSpec().load(gameDir().resolve("config").resolve(config.getFileName()));
            // Posted without the config here; Forge's Loading event carries the ModConfig it
            // belongs to.
            modBus.post(new ModConfigEvent.Loading());
        }
        for (ParallelDispatchEvent setup : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
            modBus.post(setup);
            setup.runEnqueuedWork();
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** The mod's classes that carry @Mod or @Mod.EventBusSubscriber, found in the folder or jar holding mods.toml. */
    private static List<Class<?>> scanModClasses() {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        List<Class<?>> found = new ArrayList<>();
        try {
            String url = toml.toString();
            FileSystem jar = url.startsWith("jar:") ? FileSystems.newFileSystem(toml.toURI(), Collections.emptyMap()) : null;
            Path root = jar != null ? jar.getPath("/") : Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                    String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                    // Looks only for the descriptor text in the class bytes, whereas Forge reads
                    // annotation data from its own scan, so a class that merely refers to Mod is
                    // also loaded here.
                    if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(file).toString().replace(".class", "").replace('/', '.').replace('\\', '.');
                    found.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                }
            }
            if (jar != null) jar.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** A fresh server and flat world, with a creative player at 0 64 0. */
    public static MinecraftServer startServer() {
        load();
        MinecraftServer server = new MinecraftServer();
        // Posted with no server here; Forge's ServerStartingEvent carries the server.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        // Gets only the dispatcher here; Forge's event also carries a command selection and a
        // build context.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        ServerLevel level = server.overworld();
        ServerPlayer player = (ServerPlayer) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft:player")).m_20615_(level);
        player.m_6034_(0, 64, 0);
        player.setCreative(true);
        level.m_7967_(player);
        server.player = player;
        Minecraft.m_91087_().singleplayerServer = server;
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = startServer();
        System.out.println("World ready. Lines: /<command>, entities, hit <attacker#> <victim#> [amount], stop; options, click <x> <y>, scroll <d>, key <code>, type <text>");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line.trim());
            } catch (IOException ignored) {
                // the end of input stops the game like "stop"
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("stop")) {
                    System.out.println("Stopping.");
                    return;
                }
                runLine(server, line);
            }
            server.tickServer();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }

    private static void runLine(MinecraftServer server, String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            server.m_129892_().m_230957_(server.player.createCommandSourceStack(), line);
        } else if (line.equals("entities")) {
            List<Entity> entities = server.overworld().m_8583_();
            for (int i = 0; i < entities.size(); i++) {
                Entity e = entities.get(i);
                String health = e instanceof LivingEntity living ? String.format(Locale.ROOT, " health %.1f", living.m_21223_()) : "";
                System.out.printf(Locale.ROOT, "#%d %s at %.2f %.2f %.2f%s%n", i, ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()),
                        e.m_20185_(), e.m_20186_(), e.m_20189_(), health);
            }
        } else if (line.startsWith("hit ")) {
            hit(server.overworld().m_8583_(), line.split(" +"));
        } else if (!Minecraft.m_91087_().consoleLine(line)) {
            System.out.println("Unknown line: " + line);
        }
    }

    /** `hit <attacker#> <victim#> [amount]`: a melee hit, as a mob's attack fires it; the amount defaults to the attack damage. */
    private static void hit(List<Entity> entities, String[] words) {
        try {
            LivingEntity attacker = (LivingEntity) entities.get(Integer.parseInt(words[1]));
            LivingEntity victim = (LivingEntity) entities.get(Integer.parseInt(words[2]));
            AttributeInstance attack = attacker.m_21051_(Attributes.f_22281_);
            float amount = words.length > 3 ? Float.parseFloat(words[3]) : attack == null ? 1 : (float) attack.m_22135_();
            System.out.println(victim.m_6469_(victim.m_269291_().mobAttack(attacker), amount) ? "Hit." : "The hit did nothing.");
        } catch (RuntimeException e) {
            System.out.println("Usage: hit <attacker#> <victim#> [amount], numbers of living entities from `entities`");
        }
    }
}
