/*
 * Adds server-side behaviour to entities registered as spore:proto, driven by Forge events and
 * tuned through Config.SERVER. On one tick interval, idle protos pick a random non-spore target
 * nearby and run the spore_addon:spawn_verva function around it. When a proto is hurt, it runs the
 * same function around itself. On a second interval, protos get buffs, blocks that are neither
 * spore nor listed vanilla blocks are removed, shroomlights are planted, and howitzer or
 * hindenburg entities are teleported away. Cooldown timestamps live in each proto's persistent
 * NBT.
 */
package com.quavavo.spore_addon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class ProtoHivemindEnhancements {
    
    // 可感染的原版方块（硬编码）
    private static final Set<ResourceLocation> INFECTABLE_VANILLA = new HashSet<>(Arrays.asList(
        new ResourceLocation("minecraft:stone"),
        new ResourceLocation("minecraft:deepslate"),
        new ResourceLocation("minecraft:dirt"),
        new ResourceLocation("minecraft:end_stone"),
        new ResourceLocation("minecraft:gravel"),
        new ResourceLocation("minecraft:netherrack"),
        new ResourceLocation("minecraft:sand"),
        new ResourceLocation("minecraft:soul_sand"),
        new ResourceLocation("minecraft:red_sand"),
        new ResourceLocation("minecraft:clay"),
        new ResourceLocation("minecraft:cobblestone"),
        new ResourceLocation("minecraft:cobbled_deepslate"),
        new ResourceLocation("minecraft:grass_block"),
        new ResourceLocation("minecraft:dirt_path"),
        new ResourceLocation("minecraft:podzol"),
        new ResourceLocation("minecraft:mycelium"),
        new ResourceLocation("minecraft:coarse_dirt"),
        new ResourceLocation("minecraft:rooted_dirt"),
        new ResourceLocation("minecraft:shroomlight")
    ));

    // ========== 1. 主动攻击性（按配置间隔扫描） ==========
    @SubscribeEvent
    public static void onProtoTickActiveSpawn(TickEvent.LevelTickEvent event) {
        if (!Config.SERVER.enableActiveOffensive.get()) return;
        // LevelTickEvent fires in both phases, so filtering to END keeps this work to once per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;
        Level level = event.level;
        if (level.f_46443_) return;
        
        int activeScanInterval = Config.SERVER.activeScanInterval.get();
        // Work only happens on ticks that are a multiple of the interval; with interval 100 that
        // is ticks 0, 100, 200 and so on.
        if (level.m_46467_() % activeScanInterval != 0) return;
        ServerLevel serverLevel = (ServerLevel) level;
        
        // Protos are gathered into a list before any spawning, so the loop below walks a fixed
        // snapshot even if the commands add entities.
        List<LivingEntity> protos = new ArrayList<>();
        for (Entity e : serverLevel.m_8583_()) {
            if (e instanceof LivingEntity living && isProtoHivemind(living)) {
                protos.add(living);
            }
        }
        
        int activeCooldown = Config.SERVER.activeCooldown.get();
        int activeRadius = Config.SERVER.activeRadius.get();
        
        for (LivingEntity proto : protos) {
            // A proto with a non-null m_21188_, or a Mob whose m_5448_ is set, is skipped, so
            // active spawning only starts from protos that are otherwise unengaged.
            if (proto.m_21188_() != null) continue;
            if (proto instanceof Mob mob && mob.m_5448_() != null) continue;
            if (!isInsideDome(proto)) continue;
            
            CompoundTag data = proto.getPersistentData();
            // A missing key reads as 0, so a proto that has never spawned passes the cooldown once
            // game time reaches activeCooldown.
            long last = data.m_128454_("LastActiveSpawn");
            long now = level.m_46467_();
            if (now - last < activeCooldown) continue;
            
            // Targets are living non-spore entities inside the proto's bounding box grown by
            // activeRadius on every side; players for which m_7500_ is true are left out.
            List<LivingEntity> enemies = level.m_6443_(LivingEntity.class, 
                proto.m_20191_().m_82400_(activeRadius),
                e -> !isSporeEntity(e) && e.m_6084_() && !(e instanceof Player player && player.m_7500_()));
            
            if (enemies.isEmpty()) continue;
            
            LivingEntity target = enemies.get(proto.m_217043_().m_188503_(enemies.size()));
            
            int spawnMin = Config.SERVER.activeSpawnMin.get();
            int spawnMax = Config.SERVER.activeSpawnMax.get();
            // The range is inclusive. With min 2 and max 5, the bounded random gives 0 to 3, so 2
            // to 5 spawns.
            int spawnCount = spawnMin + proto.m_217043_().m_188503_(spawnMax - spawnMin + 1);
            
            CommandSourceStack silentSource = serverLevel.m_7654_().m_129893_().m_81327_(serverLevel).m_81324_();
            for (int i = 0; i < spawnCount; i++) {
                // Each spawn lands on a random bearing 5 to 13 blocks horizontally from the
                // target, one block above its Y.
                double angle = proto.m_217043_().m_188500_() * 2 * Math.PI;
                double distance = 5.0 + proto.m_217043_().m_188500_() * 8.0;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;
                double spawnX = target.m_20185_() + offsetX;
                double spawnY = target.m_20186_() + 1;
                double spawnZ = target.m_20189_() + offsetZ;
                
                // Locale.ROOT keeps the decimal separator a dot; a comma locale would give the
                // command parser coordinates it cannot read.
                String command = String.format(Locale.ROOT, "execute positioned %.2f %.2f %.2f run function spore_addon:spawn_verva",
                    spawnX, spawnY, spawnZ);
                serverLevel.m_7654_().m_129892_().m_230957_(silentSource, command);
            }
            // The timestamp is written only after spawning, so passes that find no enemy do not
            // restart the cooldown.
            data.m_128356_("LastActiveSpawn", now);
            
            if (target instanceof ServerPlayer player) {
                // Only a ServerPlayer target gets the chat warning; other targets are attacked
                // silently.
                player.m_5661_(Component.m_237113_("§c雏型蜂巢思维察觉到你，准备迎接孢子洪流吧！"), false);
            }
        }
    }

    // ========== 2. 受伤反击 ==========
    @SubscribeEvent
    public static void onProtoHurt(LivingHurtEvent event) {
        if (!Config.SERVER.enableHurtSpawn.get()) return;
        LivingEntity entity = event.getEntity();
        if (!isProtoHivemind(entity)) return;
        if (entity.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) entity.m_9236_();
        
        // The hurt cooldown is tracked separately from the active-spawn cooldown, so each can fire
        // without resetting the other.
        long lastHurt = entity.getPersistentData().m_128454_("LastHurtSpawn");
        long now = level.m_46467_();
        int cooldown = Config.SERVER.hurtBaseCooldown.get();
        if (now - lastHurt < cooldown) return;
        
        double chance = Config.SERVER.hurtBaseChance.get();
        // The roll passes when the random double is at most the chance, so a chance of 0.25 lets
        // roughly one hurt in four through.
        if (level.f_46441_.m_188500_() > chance) return;
        
        int min = Config.SERVER.hurtMinSpawn.get();
        int max = Config.SERVER.hurtMaxSpawn.get();
        int count = min + level.f_46441_.m_188503_(max - min + 1);
        // Below 30% health the count doubles. For example, 5 of 20 health gives 0.25, so a roll of
        // 3 becomes 6.
        if (entity.m_21223_() / entity.m_21233_() < 0.3) count *= 2;
        
        for (int i = 0; i < count; i++) {
            // Defensive spawns ring the proto itself, 2 to 5 blocks out and half a block above its
            // Y.
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double distance = 2.0 + level.f_46441_.m_188500_() * 3.0;
            double dx = Math.cos(angle) * distance;
            double dz = Math.sin(angle) * distance;
            double spawnX = entity.m_20185_() + dx;
            double spawnZ = entity.m_20189_() + dz;
            double spawnY = entity.m_20186_() + 0.5;
            
            // 使用静默命令
            CommandSourceStack silentSource = level.m_7654_().m_129893_().m_81327_(level).m_81324_();
            String command = String.format(Locale.ROOT, "execute positioned %.2f %.2f %.2f run function spore_addon:spawn_verva",
                spawnX, spawnY, spawnZ);
            level.m_7654_().m_129892_().m_230957_(silentSource, command);
        }
        entity.getPersistentData().m_128356_("LastHurtSpawn", now);
    }

    // ========== 3. 领域维护 ==========
    @SubscribeEvent
    public static void onDomeMaintenance(TickEvent.LevelTickEvent event) {
        if (!Config.SERVER.enableDomeMaintenance.get()) return;
        if (event.phase != TickEvent.Phase.END) return;
        Level level = event.level;
        if (level.f_46443_) return;
        
        int interval = Config.SERVER.maintenanceInterval.get();
        if (level.m_46467_() % interval != 0) return;
        ServerLevel serverLevel = (ServerLevel) level;
        int radius = Config.SERVER.domeRadius.get();
        
        List<LivingEntity> protos = new ArrayList<>();
        for (Entity e : serverLevel.m_8583_()) {
            if (e instanceof LivingEntity living && isProtoHivemind(living)) {
                protos.add(living);
            }
        }
        
        for (LivingEntity proto : protos) {
            if (!isInsideDome(proto)) continue;
            
            // Config values are floored to whole levels, and level 1 maps to amplifier 0. The
            // 40-tick effects stay unbroken only if maintenanceInterval is at most 40.
            int resLevel = (int) Math.floor(Config.SERVER.protoResistanceLevel.get());
            int regenLevel = (int) Math.floor(Config.SERVER.protoRegenLevel.get());
            if (resLevel > 0) proto.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, resLevel - 1, false, false));
            if (regenLevel > 0) proto.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, regenLevel - 1, false, false));
            
            BlockPos center = proto.m_20183_();
            int cleared = 0;
            // The vertical scan is clamped to the level's build limits, so protos near the top or
            // bottom do not query outside the world.
            int minY = Math.max(center.m_123342_() - radius, level.m_141937_());
            int maxY = Math.min(center.m_123342_() + radius, level.m_151558_());
            
            for (int x = center.m_123341_() - radius; x <= center.m_123341_() + radius; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = center.m_123343_() - radius; z <= center.m_123343_() + radius; z++) {
                        BlockPos checkPos = new BlockPos(x, y, z);
                        // Only a sphere is cleared. With radius 10, the cube corner (10,10,10) has
                        // squared distance 300, which exceeds 100, so it is skipped.
                        if (checkPos.m_123331_(center) > radius * radius) continue;
                        BlockState state = serverLevel.m_8055_(checkPos);
                        // Air and bedrock are kept.
                        if (state.m_60795_() || state.m_60713_(Blocks.f_50752_)) continue;
                        ResourceLocation reg = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                        if (reg == null) continue;
                        if (reg.m_135827_().equals("spore")) continue;
                        // Everything in the spore namespace or the INFECTABLE_VANILLA set
                        // survives; any other block, vanilla or modded, is removed below.
                        if (INFECTABLE_VANILLA.contains(reg)) continue;
                        serverLevel.m_7471_(checkPos, false);
                        cleared++;
                        serverLevel.m_8767_(ParticleTypes.f_123792_, checkPos.m_123341_()+0.5, checkPos.m_123342_()+0.5, checkPos.m_123343_()+0.5, 1, 0.3,0.3,0.3, 0.1);
                    }
                }
            }
            if (cleared > 0) System.out.println("雏型蜂巢思维清除了 " + cleared + " 个不可感染方块");
            
            // 生成菌光体
            int lightSpacing = Config.SERVER.lightSpacing.get();
            int maxLights = Config.SERVER.maxLightsPerDome.get();
            int lightCount = 0;
            // Candidates form a grid inset 2 blocks from the edge. With radius 20 and spacing 4, x
            // runs from center-18 to center+18, giving 10 columns.
            for (int x = center.m_123341_() - radius + 2; x <= center.m_123341_() + radius - 2; x += lightSpacing) {
                for (int z = center.m_123343_() - radius + 2; z <= center.m_123343_() + radius - 2; z += lightSpacing) {
                    // Each grid cell proceeds with chance 1/lightSpacing, and its position is then
                    // jittered by up to half a block on each axis.
                    if (level.f_46441_.m_188503_(lightSpacing) != 0) continue;
                    double dx = x + (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double dz = z + (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double dist = Math.sqrt(Math.pow(dx - center.m_123341_(), 2) + Math.pow(dz - center.m_123343_(), 2));
                    // Lights stay out of the outer 3-block ring: with radius 20, any jittered
                    // point 17 or more blocks from the center is dropped.
                    if (dist >= radius - 3) continue;
                    // The ground search starts at the proto's own Y and moves down, so columns
                    // under overhangs find the overhang rather than the floor below.
                    BlockPos ground = findGroundBlock(serverLevel, new BlockPos((int)dx, center.m_123342_(), (int)dz));
                    if (ground == null) continue;
                    BlockPos below = ground.m_7495_();
                    BlockState belowState = serverLevel.m_8055_(below);
                    ResourceLocation belowReg = ForgeRegistries.BLOCKS.getKey(belowState.m_60734_());
                    // The substrate test looks at the block under the ground block, because the
                    // ground block itself is replaced by the light.
                    if (belowReg != null && belowReg.m_135827_().equals("spore")) {
                        String path = belowReg.m_135815_();
                        // Lights are not placed on top of these spore blocks: every biomass variant
                        // (rooted, gastric, sickened, calcified ...), fungal shell and membrane.
                        if (path.contains("biomass") || path.contains("fungal_shell") || path.contains("membrane")) {
                            continue;
                        }
                    }
                    boolean hasNearbyLight = false;
                    // This checks a 5x5 area on the ground's own layer. Any existing
                    // shroomlight there blocks a new light.
                    for (int dx2 = -2; dx2 <= 2; dx2++) {
                        for (int dz2 = -2; dz2 <= 2; dz2++) {
                            if (serverLevel.m_8055_(ground.m_7918_(dx2, 0, dz2)).m_60713_(Blocks.f_50701_)) { hasNearbyLight = true; break; }
                        }
                        if (hasNearbyLight) break;
                    }
                    if (hasNearbyLight) continue;
                    serverLevel.m_7731_(ground, Blocks.f_50701_.m_49966_(), 3);
                    lightCount++;
                    serverLevel.m_8767_(ParticleTypes.f_123748_, ground.m_123341_()+0.5, ground.m_123342_()+0.5, ground.m_123343_()+0.5, 1, 0.3,0.3,0.3, 0.1);
                    // maxLights caps the whole dome, so both loops stop once the limit is reached.
                    if (lightCount >= maxLights) break;
                }
                if (lightCount >= maxLights) break;
            }
            if (lightCount > 0) System.out.println("雏型蜂巢思维生成了 " + lightCount + " 个菌光体");
            
            // 驱逐重型内鬼
            double exileMin = Config.SERVER.exileMinDistance.get();
            double exileMax = Config.SERVER.exileMaxDistance.get();
            int exiled = 0;
            // Every entity in the level is scanned, and distance to this proto decides who is
            // exiled, so one entity can be moved by several protos in one pass.
            for (Entity e : serverLevel.m_8583_()) {
                if (!(e instanceof LivingEntity entity)) continue;
                if (!isHeavyDisaster(entity)) continue;
                if (entity.m_20270_(proto) > radius) continue;
                
                double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                // The distance is uniform between the bounds; with min 20 and max 40 and a random
                // 0.5, the entity lands 30 blocks away.
                double distance = exileMin + level.f_46441_.m_188500_() * (exileMax - exileMin);
                double tx = proto.m_20185_() + Math.cos(angle) * distance;
                double tz = proto.m_20189_() + Math.sin(angle) * distance;
                double ty = proto.m_20186_() + 1;
                
                // Inside terrain the scan first climbs to the first air block above.
                BlockPos tpPos = BlockPos.m_274561_(tx, ty, tz);
                while (!serverLevel.m_8055_(tpPos).m_60795_() && tpPos.m_123342_() < serverLevel.m_151558_()) tpPos = tpPos.m_7494_();
                while (serverLevel.m_8055_(tpPos).m_60795_() && tpPos.m_123342_() > serverLevel.m_141937_()) tpPos = tpPos.m_7495_();
                // The entity is placed one block above the first solid block under that air, or
                // above the minimum build height if the column is all air.
                double finalY = tpPos.m_123342_() + 1;
                // The entity is moved to the random horizontal point at the surface height found
                // above, followed by a 30-particle burst.
                entity.m_6021_(tx, finalY, tz);
                serverLevel.m_8767_(ParticleTypes.f_123760_, entity.m_20185_(), entity.m_20186_()+0.5, entity.m_20189_(), 30, 0.5,0.5,0.5, 0.1);
                exiled++;
            }
            if (exiled > 0) System.out.println("雏型蜂巢思维驱逐了 " + exiled + " 个重型内鬼");
        }
    }

    // 辅助方法
    private static boolean isProtoHivemind(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // The type's registry key must be exactly spore:proto.
        return key != null && key.m_135827_().equals("spore") && key.m_135815_().equals("proto");
    }

    private static boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    private static boolean isHeavyDisaster(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (key == null) return false;
        // Only the path is compared, so a howitzer or hindenburg from any namespace counts.
        return key.m_135815_().equals("howitzer") || key.m_135815_().equals("hindenburg");
    }

    private static boolean isInsideDome(LivingEntity proto) {
        // Returns true for any non-null proto that m_6084_ accepts; it makes no position test.
        return proto != null && proto.m_6084_();
    }

    private static BlockPos findGroundBlock(ServerLevel level, BlockPos start) {
        // The search stops above the minimum build height and returns null if the whole column
        // there is air.
        for (int y = start.m_123342_(); y > level.m_141937_(); y--) {
            BlockPos check = new BlockPos(start.m_123341_(), y, start.m_123343_());
            BlockState state = level.m_8055_(check);
            if (!state.m_60795_()) return check;
        }
        return null;
    }
}
