/*
 * Checks mod loading and the verva spawn command. Loading must register two mob effects and two
 * entity types under the mod id, and write client, common and server config files that contain the
 * expected default lines. The command tests run a command line as the launcher's player and read
 * back the result code, the player's messages and the vervas in the overworld.
 */
package com.quavavo.spore_addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;

class LoadingAndCommandTest {

    @Test
    void loadingRegistersTheModsEntriesAndWritesItsConfigFiles() throws Exception {
        Launcher.load();
        for (String id : List.of("rage", "microbiome_conversion")) {
            assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(Spore_addon.MODID, id)), id);
        }
        for (String id : List.of("shockwave", "gravity_well")) {
            assertNotNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(Spore_addon.MODID, id)), id);
        }
        // Each config file is matched on a single default line and is not parsed.
        Path config = Launcher.gameDir().resolve("config");
        assertTrue(Files.readString(config.resolve("spore_addon-client.toml")).contains("shockwaveParticleCount = 4"));
        assertTrue(Files.readString(config.resolve("spore_addon-common.toml")).contains("enableVervaDatapack = false"));
        assertTrue(Files.readString(config.resolve("spore_addon-server.toml")).contains("active_scan_interval = 100"));
    }

    @Test
    void spawnCommandSummonsVervasWithinTheRadius() {
        MinecraftServer server = Launcher.startServer();
        // The arguments are x, y, z, count and radius. The command returns the number spawned,
        // here 5.
        int result = server.m_129892_().m_230957_(server.player.createCommandSourceStack(), "/spore_addon spawn 10 64 10 5 3");

        assertEquals(5, result);
        List<Entity> vervas = vervas(server);
        assertEquals(5, vervas.size());
        for (Entity verva : vervas) {
            // Checking against 3.01 allows for rounding at a radius of 3.
            assertTrue(Math.hypot(verva.m_20185_() - 10, verva.m_20189_() - 10) <= 3.01);
        }
    }

    @Test
    void spawnCommandRefusesBadCountsRadiiAndPlayersNotInCreative() {
        MinecraftServer server = Launcher.startServer();
        ServerPlayer player = server.player;
        // Three refusals follow in order: a count of 101 over the maximum of 100, a radius of 0.5
        // under the minimum of 1.0, and a valid request after the player leaves creative mode.
        run(server, "/spore_addon spawn 0 64 0 101 3");
        run(server, "/spore_addon spawn 0 64 0 5 0.5");
        player.setCreative(false);
        run(server, "/spore_addon spawn 0 64 0 5 3");

        // Each refusal sends one message, in the same order as the commands, and spawns nothing.
        assertEquals(List.of("§c数量过多，最大数量为 100", "§c半径过小，最小半径为 1.0 格", "§c只有创造模式玩家可以使用此命令"),
                player.getMessages());
        assertEquals(0, vervas(server).size());
    }

    private static void run(MinecraftServer server, String line) {
        // Every refused command must return 0.
        assertEquals(0, server.m_129892_().m_230957_(server.player.createCommandSourceStack(), line));
    }

    private static List<Entity> vervas(MinecraftServer server) {
        ResourceLocation verva = new ResourceLocation("spore:verva");
        return server.overworld().m_8583_().stream()
                .filter(e -> verva.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))).toList();
    }
}
