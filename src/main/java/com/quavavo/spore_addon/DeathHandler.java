/*
 * Queues summons of the spore_addon:spawn_verva function around entities whose death is tied to
 * the microbiome conversion effect, then runs them one at a time on later server ticks.
 * onLivingDeath decides whether a death counts and asks calculateSpawnCount how many summons to
 * make. It pushes a level and a jittered position onto two parallel queues for each summon.
 * onServerTick polls both queues in step and passes each pair to spawnVerva, which builds and runs
 * an execute command. The queues and pendingSpawns are static and shared by all levels, so every
 * add to one queue must be matched by an add to the other to keep the pairs aligned.
 */
package com.quavavo.spore_addon;

import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class DeathHandler {

    /**
     * Shared source for the random spawn offsets and for the extra 0–2 summons added per death.
     */
    private static final Random RANDOM = new Random();

    /**
     * The level at the head of this queue belongs to the position at the head of spawnPosQueue;
     * both are filled and polled together.
     */
    private static final Queue<ServerLevel> spawnLevelQueue = new ConcurrentLinkedQueue<>();
    private static final Queue<Vec3> spawnPosQueue = new ConcurrentLinkedQueue<>();
    /**
     * onServerTick does nothing while this is zero, so it must rise once per queued pair and fall
     * once per spawned pair.
     */
    private static int pendingSpawns = 0;
    /**
     * It is incremented and then compared with 1, so with this threshold every END tick passes and
     * one summon runs per tick.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!Config.SERVER.enableSpawnOnKill.get()) return;

        LivingEntity dead = event.getEntity();
        // The cast to ServerLevel further down is only reached when this check does not return.
        if (dead.m_9236_().f_46443_) return;

        // 1. 检查死亡实体是否受过微生物转化
        boolean isFromConversion = dead.getPersistentData().m_128471_("FromMicrobiomeConversion");
        dead.getPersistentData().m_128473_("FromMicrobiomeConversion"); // 立即移除，避免影响后续

        boolean hasConversion = dead.m_21023_(Spore_addon.MICROBIOME_CONVERSION.get());

        // killerHasConversion is false when m_7639_ is not a LivingEntity, because killer is then
        // null.
        LivingEntity killer = event.getSource().m_7639_() instanceof LivingEntity living ? living : null;
        boolean killerHasConversion = killer != null && killer.m_21023_(Spore_addon.MICROBIOME_CONVERSION.get());

        // One of three conditions is enough: the flag set by MicrobiomeConversionEffect before its
        // forced kill, the effect still on the dead entity, or the effect on a living killer.
        if (!isFromConversion && !hasConversion && !killerHasConversion) {
            return;
        }

        int count = calculateSpawnCount(dead);
        // calculateSpawnCount returns 0 only when the summed stats are zero or negative.
        if (count <= 0) return;

        ServerLevel level = (ServerLevel) dead.m_9236_();
        Vec3 deathPos = dead.m_20182_();
        for (int i = 0; i < count; i++) {
            // Each summon lands up to 3 blocks away horizontally in a random direction and 0.5 to
            // 1.0 blocks up; for example radius 2 and angle π/2 give dx≈0, dz=2.
            double radius = RANDOM.nextDouble() * 3.0;
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double dx = Math.cos(angle) * radius;
            double dz = Math.sin(angle) * radius;
            double dy = 0.5 + RANDOM.nextDouble() * 0.5;
            Vec3 spawnPos = deathPos.m_82520_(dx, dy, dz);
            spawnLevelQueue.add(level);
            spawnPosQueue.add(spawnPos);
            pendingSpawns++;
        }
    }

    /**
     * Sums m_21233_ and five attribute values, using 0 for any attribute the entity lacks, then
     * divides by the healthPerSpawn setting. For example, a sum of 40 with healthPerSpawn 10 gives
     * 4, plus 0–2, so 4 to 6. A sum of 5 floors to 0, is raised to 1, and ends as 1 to 3.
     */
    private static int calculateSpawnCount(LivingEntity dead) {
        double health = dead.m_21233_();
        double attack = dead.m_21051_(Attributes.f_22281_) != null
                ? dead.m_21051_(Attributes.f_22281_).m_22135_() : 0;
        double armor = dead.m_21051_(Attributes.f_22284_) != null
                ? dead.m_21051_(Attributes.f_22284_).m_22135_() : 0;
        double armorToughness = dead.m_21051_(Attributes.f_22285_) != null
                ? dead.m_21051_(Attributes.f_22285_).m_22135_() : 0;
        double speed = dead.m_21051_(Attributes.f_22279_) != null
                ? dead.m_21051_(Attributes.f_22279_).m_22135_() : 0;
        double knockbackResistance = dead.m_21051_(Attributes.f_22278_) != null
                ? dead.m_21051_(Attributes.f_22278_).m_22135_() : 0;

        double totalStats = health + attack + armor + armorToughness + speed + knockbackResistance;
        if (totalStats <= 0) return 0;

        double healthPerSpawn = Config.SERVER.healthPerSpawn.get();

        int count = (int) Math.max(1, Math.floor(totalStats / healthPerSpawn));
        count += RANDOM.nextInt(3); // 0~2 额外
        // The cap of 30 limits how many queue entries one death can add.
        return Math.min(count, 30);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in two phases, so filtering on END keeps this to one summon per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (pendingSpawns <= 0) return;

        tickCounter++;
        if (tickCounter < 1) return;
        tickCounter = 0;

        // If either poll returns null, nothing spawns and pendingSpawns is left unchanged.
        ServerLevel level = spawnLevelQueue.poll();
        Vec3 pos = spawnPosQueue.poll();
        if (level != null && pos != null) {
            spawnVerva(level, pos);
            pendingSpawns--;
        }
    }

    private static void spawnVerva(ServerLevel level, Vec3 pos) {
        // Only x and z are shifted by 0.5; y stays at the offset height chosen in onLivingDeath.
        double x = pos.f_82479_ + 0.5;
        double y = pos.f_82480_;
        double z = pos.f_82481_ + 0.5;
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale. For
        // example, x 10.123 becomes 10.623 and is written as 10.62.
        String command = String.format(Locale.ROOT, "execute positioned %.2f %.2f %.2f run function spore_addon:spawn_verva", x, y, z);
        level.m_7654_().m_129892_().m_230957_(level.m_7654_().m_129893_().m_81327_(level).m_81324_(), command);
    }
}
