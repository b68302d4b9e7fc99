/*
 * Exercises the mod's combat handlers on a fresh server in each test. Each test spawns entities
 * with add, strikes them with hit through a mob-attack damage source, and reads back health,
 * attribute values, effects and persistent data. The tests cover splash damage from spore
 * attackers, the conversion damage multiplier and max-health drain, verva spawns queued by
 * conversion deaths, disaster hits that spread conversion, the umarmed shield, low-health rage and
 * strength leech. A control case checks that non-spore fights stay unchanged. Game time is set by
 * hand wherever a handler is rate-limited, as splash and rage are.
 */
package com.quavavo.spore_addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

class CombatJobsTest {

    @Test
    void sporeHitSplashesAttackDamageOnNearbyNonSporeEntitiesOncePerSecond() {
        ServerLevel level = Launcher.startServer().overworld();
        LivingEntity knight = add(level, "spore:knight", 100, 100);
        LivingEntity victim = add(level, "minecraft:zombie", 102, 100);
        LivingEntity near = add(level, "minecraft:villager", 104, 100);
        LivingEntity spore = add(level, "spore:braurei", 103, 100);
        LivingEntity far = add(level, "minecraft:villager", 108, 100);

        // The victim goes from 20 to 14 after hits of 5 and 1. The villager 2 blocks from the
        // victim drops from 20 to 14 from a single splash of 6, because the second hit lands in
        // the same second. The braurei and the villager 6 blocks away keep their health.
        hit(victim, knight, 5);
        hit(victim, knight, 1);
        assertEquals(List.of(40f, 14f, 14f, 60f, 20f), health(knight, victim, near, spore, far));
        // Twenty ticks on, the splash window has passed. A hit of 1 takes the victim to 13 and
        // splashes the villager again by 6, down to 8.
        level.setGameTime(20);
        hit(victim, knight, 1);
        assertEquals(List.of(13f, 8f), health(victim, near));
    }

    @Test
    void sporeHitsOnConvertedTargetsAreMultipliedByTheCappedLevel() {
        ServerLevel level = Launcher.startServer().overworld();
        LivingEntity knight = add(level, "spore:knight", 100, 200);
        LivingEntity level2 = add(level, "minecraft:zombie", 110, 200);
        LivingEntity capped = add(level, "minecraft:zombie", 130, 200);
        // Amplifier 1 is conversion level 2 and amplifier 20 is level 21. The hits of 4 and 2 then
        // remove 8 and 17, as the assert shows.
        level2.m_7292_(new MobEffectInstance(conversion(), 600, 1));
        capped.m_7292_(new MobEffectInstance(conversion(), 600, 20));

        hit(level2, knight, 4);
        hit(capped, knight, 2);
        assertEquals(List.of(12f, 3f), health(level2, capped));
    }

    @Test
    void conversionLowersMaxHealthOnItsTicksAndKillsAtTheThreshold() {
        MinecraftServer server = Launcher.startServer();
        ServerLevel level = server.overworld();
        LivingEntity level1 = add(level, "minecraft:zombie", 100, 400);
        LivingEntity level3 = add(level, "minecraft:zombie", 100, 420);
        LivingEntity weak = add(level, "minecraft:zombie", 100, 460);
        // level1 gets amplifier 0 for 80 ticks, while level3 and weak get amplifier 2 for 40
        // ticks. That way level3's effect ends before the second twenty-tick run.
        level1.m_7292_(new MobEffectInstance(conversion(), 80, 0));
        level3.m_7292_(new MobEffectInstance(conversion(), 40, 2));
        weak.m_7292_(new MobEffectInstance(conversion(), 40, 2));
        // weak is set to 5 health and must be dead after one tick, while the 20-health zombies
        // survive.
        weak.m_21153_(5);

        server.tickServer();
        assertFalse(weak.m_6084_());
        // After the first tick and twenty more, level 1 has taken max health from 20 to 19.5 and
        // level 3 from 20 to 18.
        server.runTicks(20);
        assertEquals(19.5f, level1.m_21233_());
        assertEquals(18f, level3.m_21233_());
        assertTrue(level1.m_6084_() && level3.m_6084_());
        server.runTicks(20); // level3's conversion has run out: its max health is back, and a new one starts from it
        assertEquals(20f, level3.m_21233_());
        // A fresh level-3 effect lowers max health again from the restored 20, down to 19 on its
        // first tick.
        level3.m_7292_(new MobEffectInstance(conversion(), 40, 2));
        server.tickServer();
        assertEquals(19f, level3.m_21233_());
    }

    @Test
    void conversionDeathsQueueVervasThatSpawnOnePerTickNearTheDeath() {
        // Sets a default locale that writes decimals with a comma. The finally block restores the
        // previous locale, so later tests see the usual one.
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MinecraftServer server = Launcher.startServer();
            ServerLevel level = server.overworld();
            // Four cases follow: a howitzer carrying conversion, a zombie flagged through
            // persistent data, a zombie killed by a knight carrying conversion, and a plain zombie
            // that should spawn nothing.
            LivingEntity withEffect = add(level, "spore:howitzer", 100, 300);
            withEffect.m_7292_(new MobEffectInstance(conversion(), 600, 0));
            LivingEntity flagged = add(level, "minecraft:zombie", 130, 300);
            flagged.getPersistentData().m_128379_("FromMicrobiomeConversion", true);
            LivingEntity byKiller = add(level, "minecraft:zombie", 160, 300);
            LivingEntity killer = add(level, "spore:knight", 165, 300);
            killer.m_7292_(new MobEffectInstance(conversion(), 600, 0));
            LivingEntity plain = add(level, "minecraft:zombie", 190, 300);

            // These three die from a damage source with no attacker. byKiller dies instead to the
            // converted knight, so only the killer's effect qualifies it.
            for (LivingEntity e : List.of(withEffect, flagged, plain)) e.m_6469_(e.m_269291_().m_269264_(), 1000);
            hit(byKiller, killer, 1000);
            int before = 0;
            // Over 80 ticks the total verva count may grow by at most one per tick, which shows
            // the queue releases spawns one at a time.
            for (int i = 0; i < 80; i++) {
                server.tickServer();
                int now = vervas(level, null, 0);
                assertTrue(now - before <= 1, "one spawn a tick");
                before = now;
            }
            // Counts are taken within 3.01 of each death spot, with the half-block offset applied
            // in vervas. The extra 0.01 leaves room for rounding.
            int a = vervas(level, withEffect, 3.01), b = vervas(level, flagged, 3.01), c = vervas(level, byKiller, 3.01);
            assertTrue(a >= 11 && a <= 13, "howitzer stats give 11-13: " + a);
            assertTrue(b >= 1 && b <= 3 && c >= 1 && c <= 3, b + " " + c);
            assertEquals(0, vervas(level, plain, 10));
            // Every verva counted in the loop sits near one of the three qualifying deaths, so
            // none spawned anywhere else.
            assertEquals(a + b + c, before);
            ServerLevel nether = new ServerLevel(server); // a death in another dimension spawns there
            LivingEntity there = add(nether, "minecraft:zombie", 130, 300);
            there.getPersistentData().m_128379_("FromMicrobiomeConversion", true);
            there.m_6469_(there.m_269291_().m_269264_(), 1000);
            // Three ticks are enough for at least one verva near the nether death, and the
            // overworld count stays where it was.
            server.runTicks(3);
            assertTrue(vervas(nether, there, 3.01) >= 1);
            assertEquals(before, vervas(level, null, 0));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    void disasterHitsGiveConversionToNonSporeEntitiesAroundTheAttacker() {
        ServerLevel level = Launcher.startServer().overworld();
        // Howitzer and hindenburg count as disaster attackers and the knight is the control. Each
        // row sits 50 blocks apart in z so the rows do not reach each other.
        List<String> ids = List.of("spore:howitzer", "spore:hindenburg", "spore:knight");
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            double z = 500 + 50 * i;
            LivingEntity attacker = add(level, id, 100, z);
            LivingEntity victim = add(level, "minecraft:zombie", 102, z);
            // The in-range villager is 14 blocks from the attacker and the out-of-range one is 20.
            // The braurei between them is a spore mob and must be skipped.
            LivingEntity inRange = add(level, "minecraft:villager", 114, z);
            LivingEntity spore = add(level, "spore:braurei", 110, z);
            LivingEntity outOfRange = add(level, "minecraft:villager", 120, z);
            hit(victim, attacker, 1);
            boolean disaster = !id.equals("spore:knight");
            for (LivingEntity e : List.of(victim, inRange)) {
                MobEffectInstance effect = e.m_21124_(conversion());
                assertEquals(disaster, effect != null, id);
                // The conversion given lasts 600 ticks at amplifier 2.
                if (disaster) assertEquals(List.of(600, 2), List.of(effect.getDuration(), effect.m_19564_()));
            }
            assertFalse(spore.m_21023_(conversion()) || outOfRange.m_21023_(conversion()) || attacker.m_21023_(conversion()));
        }
    }

    @Test
    void umarmedShieldCancelsSmallHitsAndPassesOnTheRestOfLargerOnes() {
        ServerLevel level = Launcher.startServer().overworld();
        LivingEntity umarmed = add(level, "spore:umarmed", 100, 700);
        LivingEntity zombie = add(level, "minecraft:zombie", 101, 700);
        // The shield is 10 points kept in persistent data. A hit of 4 is fully absorbed, leaving
        // health 100 and shield 6. A hit of 10 then uses up the last 6, and the remaining 4
        // reaches health, giving 96 and shield 0.
        umarmed.getPersistentData().m_128350_("UmarmedShield", 10);

        hit(umarmed, zombie, 4);
        assertEquals(List.of(100f, 6f), List.of(umarmed.m_21223_(), shield(umarmed)));
        hit(umarmed, zombie, 10);
        assertEquals(List.of(96f, 0f), List.of(umarmed.m_21223_(), shield(umarmed)));
    }

    @Test
    void sporeMobsRageAtLowHealthOncePerCooldown() {
        ServerLevel level = Launcher.startServer().overworld();
        // Game time 10000 keeps the rage cooldown clear for the first hit. The second hit at 10299
        // comes 299 ticks later, still inside the cooldown.
        level.setGameTime(10000);
        LivingEntity knight = add(level, "spore:knight", 100, 800);
        LivingEntity zombie = add(level, "minecraft:zombie", 101, 800);
        knight.m_21153_(10);

        // At 10 health a hit of 3 triggers rage. Health ends at 17, the two checked attribute base
        // values become 8.4 and 0.35, and eight effects are applied, including the mod's rage
        // effect.
        hit(knight, zombie, 3);
        assertEquals(17f, knight.m_21223_(), 1e-4);
        assertEquals(8.4, knight.m_21051_(Attributes.f_22281_).m_22115_(), 1e-6);
        assertEquals(0.35, knight.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
        for (MobEffect effect : List.of(MobEffects.f_19600_, MobEffects.f_19596_, MobEffects.f_19605_, MobEffects.f_19617_,
                MobEffects.f_19606_, MobEffects.f_19607_, MobEffects.f_19611_, Spore_addon.RAGE_EFFECT.get())) {
            assertTrue(knight.m_21023_(effect), effect.m_19481_());
        }
        knight.m_21153_(5);
        level.setGameTime(10299);
        // Within the cooldown the hit of 1 is taken plainly, from 5 to 4. The attribute stays at
        // 8.4 and is not raised again.
        hit(knight, zombie, 1);
        assertEquals(4f, knight.m_21223_());
        assertEquals(8.4, knight.m_21051_(Attributes.f_22281_).m_22115_(), 1e-6);
    }

    @Test
    void sporeAttackersWithStrengthLeechHealth() {
        ServerLevel level = Launcher.startServer().overworld();
        LivingEntity strong = add(level, "spore:knight", 100, 900);
        LivingEntity plain = add(level, "spore:knight", 100, 950);
        LivingEntity zombie = add(level, "minecraft:zombie", 110, 900);
        // Only strong carries the extra effect, at amplifier 2; both knights start at 20 health.
        strong.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 2));
        strong.m_21153_(20);
        plain.m_21153_(20);

        hit(zombie, strong, 8);
        hit(zombie, plain, 8);
        // Each hit of 8 lands in full on the zombie (20 - 8 - 8 = 4). Only the effect-carrying
        // knight gains health from its hit, 2 points.
        assertEquals(List.of(22f, 20f, 4f), health(strong, plain, zombie));
    }

    @Test
    void nonSporeAttackersAndVictimsLeaveHitsUnchanged() {
        ServerLevel level = Launcher.startServer().overworld();
        // The setup has everything a spore handler would react to: a low-health attacker with the
        // effect, a victim converted at level 2, a bystander one block away, and a cooldown-free
        // game time.
        level.setGameTime(10000);
        LivingEntity zombie = add(level, "minecraft:zombie", 100, 1000);
        LivingEntity victim = add(level, "minecraft:villager", 110, 1000);
        LivingEntity bystander = add(level, "minecraft:villager", 111, 1000);
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, 2));
        victim.m_7292_(new MobEffectInstance(conversion(), 600, 1));
        zombie.m_21153_(10);

        // The hit of 4 stays 4 on the converted villager. Nothing splashes to the bystander and
        // the zombie gains no health.
        hit(victim, zombie, 4);
        assertEquals(List.of(16f, 20f, 10f), health(victim, bystander, zombie));
        // Dropping the zombie from 10 to 2 brings no rage: no heal, the attack attribute base
        // stays 3.0 and there is no rage effect.
        hit(zombie, victim, 8);
        assertEquals(2f, zombie.m_21223_());
        assertEquals(3.0, zombie.m_21051_(Attributes.f_22281_).m_22115_());
        assertNull(zombie.m_21124_(Spore_addon.RAGE_EFFECT.get()));
    }

    /**
     * Reads the conversion effect from the mod's registry holder at call time, after the server
     * has started.
     */
    private static MobEffect conversion() {
        return Spore_addon.MICROBIOME_CONVERSION.get();
    }

    private static LivingEntity add(ServerLevel level, String id, double x, double z) {
        // Creates an entity of the registered type named by id at (x, 64, z) and adds it to the
        // level. The cast assumes the type is a living entity.
        LivingEntity e = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id)).m_20615_(level);
        e.m_6034_(x, 64, z);
        level.m_7967_(e);
        return e;
    }

    private static void hit(LivingEntity victim, LivingEntity attacker, float amount) {
        // Routes the damage through a mob-attack source so the handlers see who attacked.
        victim.m_6469_(victim.m_269291_().mobAttack(attacker), amount);
    }

    private static List<Float> health(LivingEntity... entities) {
        // Gives each entity's health in argument order, so several can be compared in one List.of.
        return List.of(entities).stream().map(LivingEntity::m_21223_).toList();
    }

    private static float shield(LivingEntity e) {
        // Reads the umarmed shield as a float from persistent data.
        return e.getPersistentData().m_128457_("UmarmedShield");
    }

    /** Vervas whose spot lies within r of the death spot (the handler adds 0.5 to x and z); all of them for a null one. */
    private static int vervas(ServerLevel level, Entity dead, double r) {
        ResourceLocation verva = new ResourceLocation("spore:verva");
        // Counts entities of type spore:verva. The distance filter uses only x and z.
        return (int) level.m_8583_().stream().filter(e -> verva.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))
                .filter(e -> dead == null || Math.hypot(e.m_20185_() - dead.m_20185_() - 0.5, e.m_20189_() - dead.m_20189_() - 0.5) <= r)
                .count();
    }
}
