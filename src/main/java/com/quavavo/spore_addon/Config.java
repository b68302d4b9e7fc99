/*
 * Builds three Forge config specs (client, common and server) in a static initializer, and exposes
 * their typed values through the public CLIENT, COMMON and SERVER holders. Each holder's
 * constructor pushes a section, defines values with a default and, where ranged, inclusive bounds,
 * then pops, so the TOML tables nest exactly as the push calls do. register() binds each spec to
 * its file and must run during mod construction. Call sites such as AOEDamageHandler read a value
 * live through get(), so they see edits once Forge reloads the file.
 */
package com.quavavo.spore_addon;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Built once in the static block; register() hands it to Forge, which fills its values from
     * spore_addon-client.toml.
     */
    private static final ForgeConfigSpec CLIENT_SPEC;
    /**
     * Assigned only in the static block; its value objects stay empty until Forge loads
     * CLIENT_SPEC.
     */
    public static ClientConfig CLIENT;
    private static final ForgeConfigSpec COMMON_SPEC;
    public static CommonConfig COMMON;
    private static final ForgeConfigSpec SERVER_SPEC;
    /**
     * Holder for the server values; with Forge's SERVER config type these are loaded per world, so
     * reading them outside a loaded world fails.
     */
    public static ServerConfig SERVER;

    // ========== 客户端配置 ==========
    public static class ClientConfig {
        public final ForgeConfigSpec.BooleanValue enableGradientTitle;
        public final ForgeConfigSpec.BooleanValue enableShockwaveParticles;
        public final ForgeConfigSpec.IntValue shockwaveParticleCount;
        public final ForgeConfigSpec.BooleanValue enableScreenShake;
        public final ForgeConfigSpec.BooleanValue enableRageParticles;

        /**
         * Every key lands under the "client" table, e.g. client.enableGradientTitle.
         */
        public ClientConfig(ForgeConfigSpec.Builder builder) {
            builder.push("client");
            enableGradientTitle = builder.comment("渐变标题").define("enableGradientTitle", true);
            enableShockwaveParticles = builder.comment("震荡波粒子").define("enableShockwaveParticles", true);
            // Count per tick, default 4, inclusive range 0 to 20, so a file may turn the particles
            // off with 0 while the toggle above stays true.
            shockwaveParticleCount = builder.comment("震荡波每tick粒子数").defineInRange("shockwaveParticleCount", 4, 0, 20);
            enableScreenShake = builder.comment("屏幕震动").define("enableScreenShake", true);
            enableRageParticles = builder.comment("狂怒粒子效果").define("enableRageParticles", true);
            builder.pop();
        }
    }

    // ========== 通用配置 ==========
    public static class CommonConfig {
        public final ForgeConfigSpec.BooleanValue enableVervaDatapack;

        /**
         * Defines a single toggle under "common", which is off unless the file sets it to true.
         */
        public CommonConfig(ForgeConfigSpec.Builder builder) {
            builder.push("common");
            enableVervaDatapack = builder.comment("启用保育体数据包").define("enableVervaDatapack", false);
            builder.pop();
        }
    }

    // ========== 服务端配置 ==========
    public static class ServerConfig {
        // 功能开关
        public final ForgeConfigSpec.BooleanValue enableActiveOffensive;
        /**
         * The six toggles are plain booleans, each defaulting to true, grouped under
         * server.feature_toggles with camelCase keys, unlike the snake_case keys of the other
         * sections.
         */
        public final ForgeConfigSpec.BooleanValue enableHurtSpawn;
        public final ForgeConfigSpec.BooleanValue enableDomeMaintenance;
        public final ForgeConfigSpec.BooleanValue enableRageEffect;
        public final ForgeConfigSpec.BooleanValue enableLeech;
        public final ForgeConfigSpec.BooleanValue enableSpawnOnKill;

        // 主动进攻
        public final ForgeConfigSpec.IntValue activeScanInterval;
        public final ForgeConfigSpec.IntValue activeCooldown;
        public final ForgeConfigSpec.IntValue activeRadius;
        public final ForgeConfigSpec.IntValue activeSpawnMin;
        /**
         * Each bound is checked on its own (min within 1 to 50, max within 1 to 100), so the spec
         * does not relate the two values.
         */
        public final ForgeConfigSpec.IntValue activeSpawnMax;

        // 受伤召唤
        public final ForgeConfigSpec.IntValue hurtBaseCooldown;
        public final ForgeConfigSpec.IntValue hurtMinSpawn;
        public final ForgeConfigSpec.IntValue hurtMaxSpawn;
        /**
         * A probability within 0.0 to 1.0, default 0.4.
         */
        public final ForgeConfigSpec.DoubleValue hurtBaseChance;

        // 穹顶维护
        public final ForgeConfigSpec.IntValue maintenanceInterval;
        public final ForgeConfigSpec.IntValue domeRadius;
        public final ForgeConfigSpec.IntValue lightSpacing;
        /**
         * A range that includes 0 allows a file to set no lights.
         */
        public final ForgeConfigSpec.IntValue maxLightsPerDome;

        // 驱逐
        public final ForgeConfigSpec.DoubleValue exileMinDistance;
        /**
         * The defaults give a 50 to 80 span; the two ranges overlap, and neither bound depends on
         * the other.
         */
        public final ForgeConfigSpec.DoubleValue exileMaxDistance;

        // 狂怒效果
        public final ForgeConfigSpec.IntValue monsterRageCooldown;
        public final ForgeConfigSpec.IntValue monsterRageDuration;
        public final ForgeConfigSpec.DoubleValue monsterHealRatio;
        /**
         * Multipliers kept within 1.0 to 5.0, so a configured boost can never weaken the monster;
         * the default is 1.4.
         */
        public final ForgeConfigSpec.DoubleValue monsterAttackBoost;
        public final ForgeConfigSpec.DoubleValue monsterSpeedBoost;
        public final ForgeConfigSpec.DoubleValue monsterLeechRatio;

        // 击杀生成
        public final ForgeConfigSpec.DoubleValue healthPerSpawn;
        /**
         * The three tier weights default to 0.6, 0.3 and 0.1, which sum to 1.0; each is
         * range-checked alone within 0.0 to 1.0, so a file may hold any sum.
         */
        public final ForgeConfigSpec.DoubleValue baseTierWeight;
        public final ForgeConfigSpec.DoubleValue evolvedTierWeight;
        public final ForgeConfigSpec.DoubleValue hyperTierWeight;

        // 震荡波
        public final ForgeConfigSpec.DoubleValue shockwaveDamage;
        public final ForgeConfigSpec.DoubleValue shockwaveRadius;
        /**
         * With the defaults, 80 ticks at 0.4 per tick gives 32 units of travel in a straight line.
         */
        public final ForgeConfigSpec.IntValue shockwaveMaxAge;
        public final ForgeConfigSpec.DoubleValue shockwaveSpeed;
        public final ForgeConfigSpec.IntValue umarmedCooldown;

        // 酿造场
        public final ForgeConfigSpec.IntValue brewRecallRange;
        public final ForgeConfigSpec.IntValue brewBuffRange;
        public final ForgeConfigSpec.IntValue brewHealAmount;
        public final ForgeConfigSpec.IntValue brewCurseInterval;
        public final ForgeConfigSpec.IntValue brewCurseDuration;

        // 原液Buff
        public final ForgeConfigSpec.DoubleValue protoResistanceLevel;
        /**
         * Stored as doubles within 0.0 to 3.0, default 1.0; their own comments name 0 as none.
         */
        public final ForgeConfigSpec.DoubleValue protoRegenLevel;

        // 护盾
        public final ForgeConfigSpec.DoubleValue shieldChargeRate;
        /**
         * Fractions of max health per second, not whole percents: the charge default 0.05 on 40
         * max health is 2 per second, and the decay default 0.025 on the same is 1.
         */
        public final ForgeConfigSpec.DoubleValue shieldDecayRate;

        /**
         * All sections sit inside one "server" table, e.g. server.umarmed.shockwave_damage; every
         * inner push has its pop and the final pop closes "server", so an unbalanced edit would
         * misplace every later key.
         */
        public ServerConfig(ForgeConfigSpec.Builder builder) {
            builder.push("server");

            builder.push("feature_toggles");
            enableActiveOffensive = builder.comment("启用主动进攻").define("enableActiveOffensive", true);
            enableHurtSpawn = builder.comment("启用受伤召唤").define("enableHurtSpawn", true);
            enableDomeMaintenance = builder.comment("启用穹顶维护").define("enableDomeMaintenance", true);
            enableRageEffect = builder.comment("启用狂怒效果").define("enableRageEffect", true);
            enableLeech = builder.comment("启用吸血").define("enableLeech", true);
            enableSpawnOnKill = builder.comment("启用击杀生成").define("enableSpawnOnKill", true);
            builder.pop();

            builder.push("active_offensive");
            // Keys are the names written to the TOML file; renaming one leaves the old entry
            // unread and the new key back at its default.
            activeScanInterval = builder.comment("扫描间隔(tick)").defineInRange("active_scan_interval", 100, 20, 600);
            activeCooldown = builder.comment("生成冷却(tick)").defineInRange("active_cooldown", 600, 100, 3600);
            activeRadius = builder.comment("扫描半径(格)").defineInRange("active_radius", 500, 16, 1024);
            activeSpawnMin = builder.comment("最小生成数量").defineInRange("active_spawn_min", 15, 1, 50);
            activeSpawnMax = builder.comment("最大生成数量").defineInRange("active_spawn_max", 30, 1, 100);
            builder.pop();

            builder.push("hurt_spawn");
            hurtBaseCooldown = builder.comment("冷却(tick)").defineInRange("hurt_base_cooldown", 40, 10, 200);
            hurtMinSpawn = builder.comment("最小生成数量").defineInRange("hurt_min_spawn", 2, 1, 10);
            hurtMaxSpawn = builder.comment("最大生成数量").defineInRange("hurt_max_spawn", 5, 1, 10);
            hurtBaseChance = builder.comment("触发概率").defineInRange("hurt_base_chance", 0.4, 0.0, 1.0);
            builder.pop();

            builder.push("dome_maintenance");
            maintenanceInterval = builder.comment("维护间隔(tick)").defineInRange("maintenance_interval", 200, 20, 1200);
            domeRadius = builder.comment("穹顶半径(格)").defineInRange("dome_radius", 32, 16, 128);
            lightSpacing = builder.comment("菌光体间距(格)").defineInRange("light_spacing", 6, 2, 16);
            maxLightsPerDome = builder.comment("最大菌光体数").defineInRange("max_lights_per_dome", 30, 0, 200);
            builder.pop();

            builder.push("exile");
            exileMinDistance = builder.comment("最小驱逐距离").defineInRange("exile_min_distance", 50.0, 10.0, 200.0);
            exileMaxDistance = builder.comment("最大驱逐距离").defineInRange("exile_max_distance", 80.0, 20.0, 300.0);
            builder.pop();

            builder.push("monster_rage");
            monsterRageCooldown = builder.comment("狂怒冷却(tick)").defineInRange("rage_cooldown", 300, 60, 1200);
            monsterRageDuration = builder.comment("狂怒持续(tick)").defineInRange("rage_duration", 400, 100, 800);
            monsterHealRatio = builder.comment("回血比例").defineInRange("heal_ratio", 0.25, 0.0, 1.0);
            monsterAttackBoost = builder.comment("攻击倍率").defineInRange("attack_boost", 1.4, 1.0, 5.0);
            monsterSpeedBoost = builder.comment("速度倍率").defineInRange("speed_boost", 1.4, 1.0, 5.0);
            monsterLeechRatio = builder.comment("吸血比例").defineInRange("leech_ratio", 0.25, 0.0, 1.0);
            builder.pop();

            builder.push("spawn_on_kill");
            healthPerSpawn = builder.comment("每血量生成基数").defineInRange("health_per_spawn", 15.0, 1.0, 100.0);
            baseTierWeight = builder.comment("基础感染体权重").defineInRange("base_tier_weight", 0.6, 0.0, 1.0);
            evolvedTierWeight = builder.comment("进化体权重").defineInRange("evolved_tier_weight", 0.3, 0.0, 1.0);
            hyperTierWeight = builder.comment("超进化权重").defineInRange("hyper_tier_weight", 0.1, 0.0, 1.0);
            builder.pop();

            builder.push("umarmed");
            shockwaveDamage = builder.comment("震荡波每tick伤害").defineInRange("shockwave_damage", 5.0, 0.5, 20.0);
            shockwaveRadius = builder.comment("伤害半径(格)").defineInRange("shockwave_radius", 1.5, 0.5, 5.0);
            shockwaveMaxAge = builder.comment("存在时间(tick)").defineInRange("shockwave_max_age", 80, 20, 200);
            shockwaveSpeed = builder.comment("移动速度(格/tick)").defineInRange("shockwave_speed", 0.4, 0.1, 1.0);
            umarmedCooldown = builder.comment("震荡波冷却(tick)").defineInRange("umarmed_cooldown", 20, 5, 100);
            builder.pop();

            builder.push("brew");
            brewRecallRange = builder.comment("召回范围(格)").defineInRange("brew_recall_range", 50, 10, 100);
            brewBuffRange = builder.comment("增益范围(格)").defineInRange("brew_buff_range", 15, 1, 30);
            brewHealAmount = builder.comment("治疗量").defineInRange("brew_heal_amount", 4, 1, 20);
            brewCurseInterval = builder.comment("诅咒间隔(tick)").defineInRange("brew_curse_interval", 100, 20, 600);
            brewCurseDuration = builder.comment("诅咒持续时间(tick)").defineInRange("brew_curse_duration", 1800, 100, 3600);
            builder.pop();

            builder.push("proto_buff");
            protoResistanceLevel = builder.comment("抗性等级(0=无)").defineInRange("proto_resistance_level", 1.0, 0.0, 3.0);
            protoRegenLevel = builder.comment("回血等级(0=无)").defineInRange("proto_regen_level", 1.0, 0.0, 3.0);
            builder.pop();

            builder.push("shield");
            shieldChargeRate = builder.comment("护盾每秒充能(最大生命值%)").defineInRange("shield_charge_rate", 0.05, 0.0, 0.2);
            shieldDecayRate = builder.comment("护盾每秒衰减(最大生命值%)").defineInRange("shield_decay_rate", 0.025, 0.0, 0.1);
            builder.pop();

            // Closes the outer "server" table opened at the top of the constructor.
            builder.pop();
        }
    }

    static {
        // Each holder must be constructed before build(), because build() only captures values
        // already defined on that builder.
        ForgeConfigSpec.Builder clientBuilder = new ForgeConfigSpec.Builder();
        CLIENT = new ClientConfig(clientBuilder);
        CLIENT_SPEC = clientBuilder.build();

        ForgeConfigSpec.Builder commonBuilder = new ForgeConfigSpec.Builder();
        COMMON = new CommonConfig(commonBuilder);
        COMMON_SPEC = commonBuilder.build();

        ForgeConfigSpec.Builder serverBuilder = new ForgeConfigSpec.Builder();
        SERVER = new ServerConfig(serverBuilder);
        SERVER_SPEC = serverBuilder.build();
    }

    /**
     * The file names are fixed here, and each spec is bound under its matching Forge config type.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "spore_addon-client.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC, "spore_addon-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SERVER_SPEC, "spore_addon-server.toml");
    }

    /**
     * Subscribed on the mod event bus named in the class annotation, it receives load and reload
     * events for this mod's config files.
     */
    @SubscribeEvent
    public static void onConfigLoad(final ModConfigEvent event) {
    }
}
