/*
 * Checks the proto's three server jobs. The active offensive spawns verva rings around a chosen
 * non-creative target on scan ticks, a hurt proto spawns vervas around itself, and dome upkeep
 * buffs the proto, clears blocks, places lights and moves other spore mobs out. Each test sets
 * Config.SERVER values on a fresh server, and restore resets those values and the default locale
 * after every test. Vervas are counted with ring, by horizontal distance and a fixed height above
 * a reference entity.
 */
package com.quavavo.spore_addon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The spore:proto jobs of ProtoHivemindEnhancements, on the launcher's flat world. */
class ProtoHivemindJobsTest {
    /**
     * Shorthand for the shared server config that the tests change.
     */
    private static final Config.ServerConfig C = Config.SERVER;
    /**
     * The locale is captured when the test instance is created, before any test switches it.
     */
    private final Locale locale = Locale.getDefault();

    @AfterEach
    void restore() {
        Locale.setDefault(locale);
        // Every config value any test here sets must be in this list, or its change carries over
        // into later tests.
        for (ForgeConfigSpec.ConfigValue<?> v : List.of(C.activeRadius, C.hurtBaseChance, C.hurtMinSpawn, C.hurtMaxSpawn,
                C.domeRadius, C.lightSpacing, C.maxLightsPerDome, C.enableActiveOffensive, C.enableHurtSpawn,
                C.enableDomeMaintenance)) {
            reset(v);
        }
    }

    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> v) {
        v.set(v.getDefault());
    }

    private static LivingEntity add(ServerLevel level, String id, double x, double z) {
        LivingEntity e = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    private static List<Entity> vervas(ServerLevel level) {
        return level.m_8583_().stream()
                .filter(e -> ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).toString().equals("spore:verva")).toList();
    }

    /** Vervas on the ring min..max blocks around c, `up` blocks above its feet. */
    private static long ring(ServerLevel level, Entity c, double min, double max, double up) {
        // The distance bounds are widened by 0.01, and the height must match to within 0.01.
        return vervas(level).stream().filter(e -> {
            double d = Math.hypot(e.m_20185_() - c.m_20185_(), e.m_20189_() - c.m_20189_());
            return d > min - 0.01 && d < max + 0.01 && Math.abs(e.m_20186_() - c.m_20186_() - up) < 0.01;
        }).count();
    }

    private static Block block(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void activeOffensiveSpawnsAroundAPickedEnemy() {
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        // Scan radius 16. The hurt spawn is off so the hit further down cannot add vervas of its
        // own.
        C.activeRadius.set(16);
        C.enableHurtSpawn.set(false);
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        Mob busy = (Mob) add(level, "spore:proto", 100, 100);
        LivingEntity villager = add(level, "minecraft:villager", 112, 100);
        busy.setTarget(villager);
        add(level, "spore:proto", 0, 12); // only the creative player in range
        // The tick moves game time to 10000, which is a scan tick.
        level.setGameTime(9999);
        server.tickServer();
        // Nothing spawns in the first scan, because the busy proto already has a target.
        assertEquals(0, vervas(level).size());

        busy.setTarget(null);
        busy.m_6469_(busy.m_269291_().mobAttack(villager), 1); // a recent attacker
        server.player.setCreative(false);
        // The next scan, at 10100, picks the now non-creative player. Between 15 and 30 vervas
        // ring it 5 to 13 blocks out, one block up, and the player is sent a warning message.
        level.setGameTime(10099);
        server.tickServer();
        long nearPlayer = ring(level, server.player, 5, 13, 1);
        assertTrue(nearPlayer >= 15 && nearPlayer <= 30, "near player " + nearPlayer);
        // Every verva is in that ring, so the recently hit proto spawned nothing.
        assertEquals(nearPlayer, vervas(level).size());
        assertTrue(server.player.getMessages().contains("§c雏型蜂巢思维察觉到你，准备迎接孢子洪流吧！"));

        server.runTicks(100); // the hit is forgotten; the other proto is within active_cooldown
        long nearVillager = ring(level, villager, 5, 13, 1);
        // At 10200 the first proto picks the villager 12 blocks away and adds its own ring.
        assertTrue(nearVillager >= 15 && nearVillager <= 30, "near villager " + nearVillager);
        assertEquals(nearPlayer + nearVillager, vervas(level).size());
    }

    @Test
    void hurtProtoSpawnsAroundItselfDoubledWhenLow() {
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        // Chance 1 and a fixed count of 3 make the spawn certain and exact.
        C.hurtBaseChance.set(1.0);
        C.hurtMinSpawn.set(3);
        C.hurtMaxSpawn.set(3);
        Locale.setDefault(Locale.GERMANY);
        LivingEntity proto = add(level, "spore:proto", 100, 100);
        LivingEntity zombie = add(level, "minecraft:zombie", 120, 100);
        level.setGameTime(10000);
        // A hit of 10 spawns 3 vervas 2 to 5 blocks out, half a block up.
        proto.m_6469_(proto.m_269291_().mobAttack(zombie), 10);
        assertEquals(3, ring(level, proto, 2, 5, 0.5));
        level.setGameTime(10039); // within hurt_base_cooldown
        proto.m_6469_(proto.m_269291_().mobAttack(zombie), 10);
        // The count is unchanged because the second hit falls in the cooldown.
        assertEquals(3, vervas(level).size());

        level.setGameTime(10040);
        proto.m_21153_(50); // 25% health
        // At 10040 the cooldown is over and the low health doubles the count: 6 more, for 9 in the
        // ring.
        proto.m_6469_(proto.m_269291_().mobAttack(zombie), 1);
        assertEquals(9, ring(level, proto, 2, 5, 0.5));
        assertEquals(9, vervas(level).size());
        ServerLevel nether = new ServerLevel(server); // a proto in another dimension spawns there
        LivingEntity there = add(nether, "spore:proto", 100, 100);
        nether.setGameTime(10000);
        there.m_6469_(there.m_269291_().mobAttack(zombie), 10);
        // The nether proto's 3 vervas appear in the nether, and the overworld keeps its 9.
        assertEquals(3, ring(nether, there, 2, 5, 0.5));
        assertEquals(9, vervas(level).size());
    }

    @Test
    void domeUpkeepBuffsClearsLightsAndExiles() {
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        // Dome radius 16, lights more than 2 apart, and at most 5 lights.
        C.domeRadius.set(16);
        C.lightSpacing.set(2);
        C.maxLightsPerDome.set(5);
        LivingEntity proto = add(level, "spore:proto", 100, 100);
        LivingEntity inside = add(level, "spore:hindenburg", 108, 100);
        LivingEntity outside = add(level, "spore:howitzer", 100, 125);
        Block biomass = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("spore:rooted_biomass"));
        // Biomass covers y 62 under the dome's west half, x 84 to 99, so the test can check that
        // lights avoid it.
        for (int x = 84; x < 100; x++) {
            for (int z = 84; z <= 116; z++) level.m_7731_(new BlockPos(x, 62, z), biomass.m_49966_(), 3);
        }
        // One plank stands inside the dome near the proto, and one at (112, 112) lies beyond the
        // 16-block radius. A different block sits at y 62.
        level.m_7731_(new BlockPos(106, 64, 100), Blocks.OAK_PLANKS.m_49966_(), 3);
        level.m_7731_(new BlockPos(112, 64, 112), Blocks.OAK_PLANKS.m_49966_(), 3);
        level.m_7731_(new BlockPos(104, 62, 100), Blocks.f_50752_.m_49966_(), 3);
        for (int x = 19; x <= 181; x++) {
            for (int z = 19; z <= 181; z++) { // a hill 3 blocks high over the exile ring
                double r = Math.hypot(x + 0.5 - 100, z + 0.5 - 100);
                for (int y = 64; r > 48 && r < 82 && y <= 66; y++) level.m_7731_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        // One tick to 10000 runs the upkeep pass once.
        level.setGameTime(9999);
        server.tickServer();

        // The proto gets two effects, each at amplifier 0.
        assertEquals(0, proto.m_21124_(MobEffects.f_19606_).m_19564_());
        assertEquals(0, proto.m_21124_(MobEffects.f_19605_).m_19564_());
        // The plank inside is cleared. The plank beyond the radius, the block at y 62 and the
        // biomass all stay, and the ground under the proto is dirt.
        assertSame(Blocks.f_50016_, block(level, 106, 64, 100));
        assertSame(Blocks.OAK_PLANKS, block(level, 112, 64, 112));
        assertSame(Blocks.f_50752_, block(level, 104, 62, 100));
        assertSame(biomass, block(level, 95, 62, 100));
        assertSame(Blocks.DIRT, block(level, 100, 61, 100));

        List<BlockPos> lights = new ArrayList<>();
        // Collects the light blocks at y 63 across the dome's square.
        for (int x = 84; x <= 116; x++) {
            for (int z = 84; z <= 116; z++) {
                if (block(level, x, 63, z) == Blocks.f_50701_) lights.add(new BlockPos(x, 63, z));
            }
        }
        // There are exactly 5 lights, the cap. None lies over the biomass half (x below 100), and
        // each pair is more than 2 apart in x or z.
        assertEquals(5, lights.size());
        for (BlockPos a : lights) {
            assertTrue(a.m_123341_() >= 100, "light on biomass at " + a);
            for (BlockPos b : lights) {
                assertTrue(a == b || Math.abs(a.m_123341_() - b.m_123341_()) > 2 || Math.abs(a.m_123343_() - b.m_123343_()) > 2,
                        a + " near " + b);
            }
        }

        // The hindenburg 8 blocks from the proto is moved out to between 50 and 80 blocks,
        // standing on the 3-block hill at y 67. The howitzer 25 blocks out stays put.
        double d = Math.hypot(inside.m_20185_() - 100, inside.m_20189_() - 100);
        assertTrue(d >= 50 && d <= 80, "exiled to " + d);
        assertEquals(67, inside.m_20186_());
        assertEquals(125, outside.m_20189_());
    }

    @Test
    void eachToggleOffStopsItsJob() {
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        // With chance 1 the hurt spawn would surely fire if it were enabled, so its absence proves
        // the toggle works.
        C.hurtBaseChance.set(1.0);
        C.enableActiveOffensive.set(false);
        C.enableHurtSpawn.set(false);
        C.enableDomeMaintenance.set(false);
        LivingEntity proto = add(level, "spore:proto", 100, 100);
        LivingEntity villager = add(level, "minecraft:villager", 112, 100);
        level.m_7731_(new BlockPos(106, 64, 100), Blocks.OAK_PLANKS.m_49966_(), 3);
        level.setGameTime(9999);
        server.tickServer(); // a scan and a maintenance pass
        proto.m_6469_(proto.m_269291_().mobAttack(villager), 10);

        // No vervas spawn, the plank near the proto remains and the proto has no buff.
        assertEquals(0, vervas(level).size());
        assertSame(Blocks.OAK_PLANKS, block(level, 106, 64, 100));
        assertFalse(proto.m_21023_(MobEffects.f_19606_));
    }
}
