/*
 * Drives the mod's mob AI on a server restarted before each test at game time 10000. Covered are
 * the umarmed's ranged, grab and shield goals, its shockwave projectile and gravity-well
 * deathrattle, the proto's conversion goal and the braurei's brew goal. Tests that change
 * Config.SERVER values restore the defaults in a finally block through reset, so the next test
 * starts from the spec defaults. Positions are checked with at to within 1e-6, and effects by
 * presence or amplifier.
 */
package com.quavavo.spore_addon;

import static org.junit.jupiter.api.Assertions.*;

import com.quavavo.spore_addon.entity.GravityWellEntity;
import com.quavavo.spore_addon.entity.ShockwaveEntity;
import com.quavavo.spore_addon.goal.*;

import java.util.List;

import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The umarmed's goals, shockwave and deathrattle, and the brew and conversion goals. */
class MobAiJobsTest {
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void start() {
        server = Launcher.startServer();
        level = server.overworld();
        level.setGameTime(10000);
    }

    private PathfinderMob spawn(String id, double x, double z) {
        PathfinderMob mob = (PathfinderMob) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
        mob.m_6034_(x, 64, z);
        level.m_7967_(mob);
        return mob;
    }

    private PathfinderMob sturdy(double x, double z, float health) {
        // Sets the max-health attribute base before the health, so health values above 20 are
        // accepted. Used for targets that must survive heavy damage.
        PathfinderMob villager = spawn("minecraft:villager", x, z);
        villager.m_21051_(Attributes.f_22276_).m_22100_(health);
        villager.m_21153_(health);
        return villager;
    }

    private <T extends Entity> T first(Class<T> type) {
        // Returns the first entity of the given class in the level, or null when there is none.
        return level.m_8583_().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    private static void at(Entity e, double x, double z) {
        assertEquals(x, e.m_20185_(), 1e-6);
        assertEquals(z, e.m_20189_(), 1e-6);
    }

    private static List<Class<?>> classes(List<Goal> goals) {
        return goals.stream().<Class<?>>map(Object::getClass).toList();
    }

    /**
     * Raw types let one loop reset config values of different value types.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void reset(ConfigValue... values) {
        for (ConfigValue value : values) value.set(value.getDefault());
    }

    @Test
    void umarmedGoals() {
        PathfinderMob umarmed = spawn("spore:umarmed", 0, 20);
        PathfinderMob proto = spawn("spore:proto", 6, 20);
        PathfinderMob zombie = spawn("minecraft:zombie", -10, 20);
        assertTrue(classes(umarmed.f_21345_.getGoals()).containsAll(
                List.of(UmarmedRangedGoal.class, UmarmedGrabGoal.class, UmarmedShieldGoal.class)));
        assertEquals(List.of(NearestAttackableTargetGoal.class), classes(umarmed.f_21346_.getGoals()));
        assertEquals(List.of(ApplyConversionGoal.class), classes(proto.f_21345_.getGoals()));
        assertTrue(proto.f_21346_.getGoals().isEmpty() && zombie.f_21345_.getGoals().isEmpty());
        // One tick is enough for the umarmed's target goal to pick the zombie 10 blocks away.
        server.tickServer();
        assertSame(zombie, umarmed.m_5448_());
    }

    @Test
    void shockwave() {
        var c = Config.SERVER;
        try {
            // Speed is 0.5 blocks a tick, damage 2.0 and lifetime 40 ticks. The effect at
            // amplifier 0 is given to the umarmed before the first tick.
            c.shockwaveSpeed.set(0.5);
            c.shockwaveDamage.set(2.0);
            c.shockwaveMaxAge.set(40);
            PathfinderMob umarmed = spawn("spore:umarmed", 0, 20);
            PathfinderMob zombie = spawn("minecraft:zombie", 9, 32);
            umarmed.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1000, 0));
            // A plank in the wave's path at (1, 64, 21) makes the wave climb, so its highest y
            // reaches 65.
            level.m_7731_(new BlockPos(1, 64, 21), Blocks.OAK_PLANKS.m_49966_(), 3);
            server.tickServer();
            // The first tick both sets the shield to 20 and launches a wave toward the zombie at
            // (9, 32).
            assertEquals(20, UmarmedShieldGoal.getShield(umarmed), 1e-4);
            ShockwaveEntity wave = first(ShockwaveEntity.class);
            double top = 0;
            // Ticks until the zombie first loses health, tracking the wave's highest y.
            while (zombie.m_21223_() == 20) {
                server.tickServer();
                top = Math.max(top, wave.m_20186_());
            }
            assertEquals(65, top);
            // The wave heads along (9, 12) from (0, 20), a unit direction of (0.6, 0.8). It stops
            // at (7.5, 30), 12.5 blocks along, and the zombie has lost 3.
            at(wave, 7.5, 30);
            assertEquals(17, zombie.m_21223_(), 1e-4);
            // A copy made from the wave's saved data keeps its direction. Placed at (0, 64, -20),
            // fifteen ticks at 0.5 move it 7.5 blocks, to (4.5, -14).
            Entity loaded = wave.m_6095_().m_20615_(level);
            loaded.load(wave.saveWithoutId(new CompoundTag()));
            loaded.m_6034_(0, 64, -20);
            level.m_7967_(loaded);
            server.runTicks(15);
            at(loaded, 4.5, -14);
            // The original wave is still present after those 15 ticks and gone one tick later.
            assertFalse(wave.m_213877_());
            server.tickServer();
            assertTrue(wave.m_213877_());
        } finally {
            reset(c.shockwaveSpeed, c.shockwaveDamage, c.shockwaveMaxAge);
        }
    }

    @Test
    void grabAndGrabAgain() {
        spawn("spore:umarmed", 0, 20);
        PathfinderMob zombie = spawn("minecraft:zombie", -3, 20);
        // Within 4 ticks the zombie 3 blocks away is grabbed: it carries the grab's effect but has
        // not been hurt yet.
        server.runTicks(4);
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
        assertEquals(20, zombie.m_21223_());
        server.tickServer();
        // The slam on the next tick costs 10% of max health, which is 2 for a 20-health zombie.
        float slammed = 20 - zombie.m_21233_() * 0.1f;
        assertEquals(slammed, zombie.m_21223_(), 1e-4);
        // A 1000-health villager 6 blocks away becomes the throw target. The zombie takes no more
        // damage during the next 33 ticks, and on the tick after it is thrown to (7.5, 20).
        sturdy(6, 20, 1000);
        server.runTicks(33);
        assertEquals(slammed, zombie.m_21223_(), 1e-4);
        server.tickServer();
        at(zombie, 7.5, 20);
        // Restarts with a fresh server to check a throw that lands on a living target.
        start();
        spawn("spore:umarmed", 0, 20);
        PathfinderMob thrown = spawn("minecraft:zombie", -3, 20);
        PathfinderMob hit = spawn("minecraft:villager", 6, 20);
        // After 5 ticks both the thrown zombie and the villager it hit have lost 10% of their max
        // health.
        server.runTicks(5);
        assertEquals(20 - thrown.m_21233_() * 0.1f, thrown.m_21223_(), 1e-4);
        assertEquals(20 - hit.m_21233_() * 0.1f, hit.m_21223_(), 1e-4);
        at(thrown, 7.5, 20);
    }

    @Test
    void shieldCharge() {
        var c = Config.SERVER;
        try {
            // Charge rate 0.1 and decay rate 0.04, taken against the umarmed's max health of 100.
            c.shieldChargeRate.set(0.1);
            c.shieldDecayRate.set(0.04);
            PathfinderMob umarmed = spawn("spore:umarmed", 0, 20);
            PathfinderMob zombie = spawn("minecraft:zombie", 15, 20);
            umarmed.m_21153_(50);
            // The first tick heals the umarmed from 50 to 70.
            server.tickServer();
            assertEquals(70, umarmed.m_21223_());
            // The shield stays at 0 for 18 ticks and charges to 10 on the next tick, which is 0.1
            // of 100.
            server.runTicks(18);
            assertEquals(0, UmarmedShieldGoal.getShield(umarmed));
            server.tickServer();
            assertEquals(10, UmarmedShieldGoal.getShield(umarmed), 1e-4);
            // With the zombie removed, the shield decays by 4 over 20 ticks (0.04 of 100) and
            // reaches 0 within 40 more.
            zombie.m_146870_();
            server.runTicks(20);
            assertEquals(6, UmarmedShieldGoal.getShield(umarmed), 1e-4);
            server.runTicks(40);
            assertEquals(0, UmarmedShieldGoal.getShield(umarmed));
            umarmed.m_21153_(90); // the heal's overflow beyond max health becomes shield
            spawn("minecraft:zombie", 15, 20);
            // At 90 health the 20-point heal gives 110, so health caps at 100 and the 10 over
            // becomes shield.
            server.tickServer();
            assertEquals(100, umarmed.m_21223_());
            assertEquals(10, UmarmedShieldGoal.getShield(umarmed), 1e-4);
        } finally {
            reset(c.shieldChargeRate, c.shieldDecayRate);
        }
    }

    @Test
    void deathrattle() {
        // A 2000-health villager stands 10 blocks away, and a knight at 10 health stands 12 blocks
        // away.
        PathfinderMob umarmed = spawn("spore:umarmed", 0, 40);
        PathfinderMob villager = sturdy(10, 40, 2000);
        PathfinderMob knight = spawn("spore:knight", 0, 52);
        knight.m_21153_(10);
        // The umarmed is removed at once and leaves a gravity well at its death spot.
        umarmed.m_6469_(umarmed.m_269291_().m_269425_(), 1000);
        assertTrue(umarmed.m_213877_());
        GravityWellEntity well = first(GravityWellEntity.class);
        at(well, 0, 40);
        server.tickServer();
        // The first tick pulls the villager 0.125 blocks toward the well.
        at(villager, 9.875, 40);
        server.runTicks(199);
        assertEquals(1820, villager.m_21223_(), 1e-3); // the first of ten blasts, 5 ticks apart
        // Ten blasts of 180 each take 2000 down to 200. The 45 ticks cover the other nine blasts
        // at 5-tick spacing.
        server.runTicks(45);
        assertEquals(200, villager.m_21223_(), 1e-3);
        assertFalse(well.m_213877_());
        // The well is removed 5 ticks after the last blast.
        server.runTicks(5);
        assertTrue(well.m_213877_());
        for (MobEffect effect : List.of(Spore_addon.MICROBIOME_CONVERSION.get(), MobEffects.f_19615_, MobEffects.f_19614_)) {
            assertTrue(villager.m_21023_(effect));
        }
        // The spore knight is healed from 10 to 40 and is not moved by the well.
        assertEquals(40, knight.m_21223_());
        at(knight, 0, 52);
        // Two fixed block positions near the well are checked against the block types the blasts
        // should leave.
        assertSame(Blocks.f_50083_, level.m_8055_(new BlockPos(3, 64, 40)).m_60734_());
        assertSame(Blocks.f_50016_, level.m_8055_(new BlockPos(5, 64, 44)).m_60734_());
    }

    @Test
    void conversionGoalJoined() {
        MobEffect conversion = Spore_addon.MICROBIOME_CONVERSION.get();
        // The villager 5 blocks from the knight is converted on the first tick; the one 12 blocks
        // away is not.
        spawn("spore:knight", 0, 30);
        PathfinderMob near = spawn("minecraft:villager", 5, 30);
        PathfinderMob far = spawn("minecraft:villager", 12, 30);
        server.tickServer();
        assertTrue(near.m_21023_(conversion));
        assertFalse(far.m_21023_(conversion));
        // A zombie added after the first pass is only converted by the next pass, 200 ticks after
        // the first, and has nothing at tick 199.
        PathfinderMob late = spawn("minecraft:zombie", -5, 30);
        server.runTicks(199);
        assertFalse(late.m_21023_(conversion));
        server.tickServer();
        assertTrue(late.m_21023_(conversion));
    }

    @Test
    void brewGoalJoined() {
        List<MobEffect> debuffs = List.of(MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19599_,
                MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19610_, MobEffects.f_19604_);
        var c = Config.SERVER;
        try {
            // Range 6, a heal of 7 and a curse every 20 ticks.
            c.brewBuffRange.set(6);
            c.brewHealAmount.set(7);
            c.brewCurseInterval.set(20);
            spawn("spore:braurei", 0, 30);
            PathfinderMob ally = spawn("spore:knight", 4, 30);
            PathfinderMob enemy = spawn("minecraft:villager", -4, 30);
            PathfinderMob far = spawn("minecraft:villager", -10, 30);
            ally.m_21153_(10);
            // The knight 4 blocks away is healed from 10 to 17 and gets three buffs at amplifier
            // 1. The villager 4 blocks away gets exactly one of the seven listed debuffs, and the
            // one 10 blocks away gets none.
            server.tickServer();
            assertEquals(17, ally.m_21223_());
            for (MobEffect buff : List.of(MobEffects.f_19600_, MobEffects.f_19606_, MobEffects.f_19596_)) {
                assertEquals(1, ally.m_21124_(buff).m_19564_());
            }
            assertEquals(1, debuffs.stream().filter(enemy::m_21023_).count());
            assertTrue(debuffs.stream().noneMatch(far::m_21023_));
            // Twenty-one ticks after the first curse, a new curse is present whose remaining
            // duration beats every earlier one.
            server.runTicks(20);
            int before = newestCurse(enemy, debuffs);
            server.tickServer();
            assertTrue(newestCurse(enemy, debuffs) > before);
        } finally {
            reset(c.brewBuffRange, c.brewHealAmount, c.brewCurseInterval);
        }
    }

    private static int newestCurse(LivingEntity e, List<MobEffect> debuffs) {
        // Returns the longest remaining duration among the listed debuffs the entity has, or 0 if
        // it has none, so a new curse shows up as a rise.
        return debuffs.stream().filter(e::m_21023_).mapToInt(d -> e.m_21124_(d).getDuration()).max().orElse(0);
    }

    @Test
    void noShockwaveWithin4AndCreativeNeverGrabbedPulledOrBlasted() {
        PathfinderMob umarmed = spawn("spore:umarmed", 0, 20);
        PathfinderMob villager = spawn("minecraft:villager", -3, 20);
        LivingEntity player = server.player;
        // The launcher's player, who is in creative mode, stands 2 blocks from the umarmed and the
        // villager 3 blocks from it.
        player.m_6034_(2, 64, 20);
        server.runTicks(10);
        // Both targets are within the shockwave's minimum range, so no wave appears in 10 ticks,
        // though the villager is hurt. The creative player gets no grab effect.
        assertNull(first(ShockwaveEntity.class));
        assertTrue(villager.m_21223_() < 20);
        assertFalse(player.m_21023_(MobEffects.f_19597_));
        umarmed.m_6469_(umarmed.m_269291_().m_269425_(), 1000);
        // The deathrattle kills the villager within 200 ticks but leaves the creative player where
        // it stood, at full health.
        server.runTicks(200);
        assertFalse(villager.m_6084_());
        at(player, 2, 20);
        assertEquals(20, player.m_21223_());
    }
}
