/*
 * Adds three damage handlers for mobs whose entity type is registered under the spore namespace.
 * For the umarmed type, incoming damage first passes through a shield pool held by
 * UmarmedShieldGoal, with effects when the shield absorbs some of it and again when it empties.
 * Any spore mob at or dropping to a fifth of its max health enters rage, at most once per
 * configured cooldown, timed by a game-time stamp kept in its persistent data. An attacking spore
 * mob that carries one of the rage effects heals a share of the damage it deals.
 */
package com.quavavo.spore_addon;

import com.quavavo.spore_addon.goal.UmarmedShieldGoal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class SporeAddonEvents {

    /**
     * Runs for every hurt living entity, so the type checks below must come first.
     */
    @SubscribeEvent
    public static void onUmarmedHurtWithShield(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!isSporeEntity(entity)) return;
        if (!isUmarmed(entity)) return;

        float originalDamage = event.getAmount();
        // The shield goal takes the full hit and returns what it could not absorb, for example a
        // 10 damage hit against 4 shield returns 6.
        float remainingDamage = UmarmedShieldGoal.absorbDamage(entity, originalDamage);

        // A smaller remainder means the shield took part of the hit, which earns the absorb
        // particles and sound.
        if (remainingDamage < originalDamage) {
            // Particles and sounds are sent only on the server, where the level can be cast to
            // ServerLevel.
            if (!entity.m_9236_().f_46443_) {
                ServerLevel level = (ServerLevel) entity.m_9236_();
                level.m_8767_(ParticleTypes.f_123809_,
                    entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                    8, 0.5, 0.5, 0.5, 0.1);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12346_, SoundSource.HOSTILE, 0.8f, 1.2f);
            }
        }

        // A fully absorbed hit is canceled outright rather than passed on as zero damage.
        if (remainingDamage <= 0) {
            event.setCanceled(true);
            return;
        }
        // Only the unabsorbed part reaches the entity.
        event.setAmount(remainingDamage);

        // The shield absorbed something on this hit and is now at or below zero, so this hit is
        // the one that broke it and plays the break effects.
        if (remainingDamage < originalDamage && UmarmedShieldGoal.getShield(entity) <= 0) {
            if (!entity.m_9236_().f_46443_) {
                ServerLevel level = (ServerLevel) entity.m_9236_();
                level.m_8767_(ParticleTypes.f_123812_,
                    entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                    1, 0.0, 0, 0.0, 0.0);
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12347_, SoundSource.HOSTILE, 1.0f, 0.8f);
            }
        }
    }

    /**
     * Applies rage on the server and stamps the current game time so onMonsterHurt can enforce the
     * cooldown.
     */
    private static void triggerRage(LivingEntity entity) {
        if (entity.m_9236_().f_46443_) return;
        ServerLevel level = (ServerLevel) entity.m_9236_();

        entity.getPersistentData().m_128356_("MonsterLastRageTime", level.m_46467_());

        // Heals by max health times the configured ratio, for example 0.3 on 100 max health
        // restores 30.
        float healRatio = Config.SERVER.monsterHealRatio.get().floatValue();
        entity.m_5634_(entity.m_21233_() * healRatio);

        AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            float attackBoost = Config.SERVER.monsterAttackBoost.get().floatValue();
            // The base value is multiplied in place, so attack and speed are boosted by changing
            // the attribute itself, not by adding a removable modifier.
            attack.m_22100_(attack.m_22115_() * attackBoost);
        }
        AttributeInstance speed = entity.m_21051_(Attributes.f_22279_);
        if (speed != null) {
            float speedBoost = Config.SERVER.monsterSpeedBoost.get().floatValue();
            speed.m_22100_(speed.m_22115_() * speedBoost);
        }

        // The configured duration is used for every effect below, so they all expire together.
        int duration = Config.SERVER.monsterRageDuration.get();
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, duration, 2));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, duration, 2));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, duration, 2));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, duration, 3));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, 0));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, duration, 0));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, duration, 0));

        // The rage effect is added last and only when the particles option is on; it is created
        // ambient off and visible on.
        if (Config.CLIENT.enableRageParticles.get()) {
            entity.m_7292_(new MobEffectInstance(Spore_addon.RAGE_EFFECT.get(), duration, 0, false, true));
        }

        // Bursts 30 particle spawns around the mob, spread 1.5 blocks each side horizontally and
        // up to 2.5 blocks up.
        for (int i = 0; i < 30; i++) {
            double x = entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5) * 3;
            double y = entity.m_20186_() + entity.m_217043_().m_188500_() * 2.5;
            double z = entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5) * 3;
            level.m_8767_(ParticleTypes.f_123813_, x, y, z, 2, 0, 0, 0, 0.0);
        }
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5f, 0.8f);
    }

    /**
     * Checks rage on every hit to a spore mob, whether the mob is the umarmed type or not.
     */
    @SubscribeEvent
    public static void onMonsterHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (!isSporeEntity(entity)) return;
        if (!Config.SERVER.enableRageEffect.get()) return;

        float currentHealth = entity.m_21223_();
        float maxHealth = entity.m_21233_();
        float damage = event.getAmount();
        float healthAfter = currentHealth - damage;
        // Rage threshold is a fifth of max health, for example 20 on a 100 max health mob.
        float threshold = maxHealth * 0.2f;

        // Fires if the mob is already low or this hit would bring it low, for example 30 health
        // and 15 damage leaves 15, which is under 20.
        if (currentHealth <= threshold || healthAfter <= threshold) {
            // A mob never enraged has no stamp and reads 0, so its first rage waits only until
            // game time reaches the cooldown.
            long last = entity.getPersistentData().m_128454_("MonsterLastRageTime");
            long now = entity.m_20193_().m_46467_();
            int cooldown = Config.SERVER.monsterRageCooldown.get();
            if (now - last >= cooldown) {
                triggerRage(entity);
            }
        }
    }

    /**
     * Heals the attacker rather than changing the damage, using whatever amount the event holds
     * when this handler runs.
     */
    @SubscribeEvent
    public static void onMonsterAttackLeech(LivingHurtEvent event) {
        if (!Config.SERVER.enableLeech.get()) return;
        // Only a living entity behind the damage source can leech; environmental damage has no
        // such attacker.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!isSporeEntity(attacker)) return;
        // Requires one of the effects triggerRage applies, so leeching only happens while that
        // effect is active.
        if (!attacker.m_21023_(MobEffects.f_19600_)) return;
        float damage = event.getAmount();
        float leechRatio = Config.SERVER.monsterLeechRatio.get().floatValue();
        // Heals damage times ratio, for example 10 damage at 0.5 restores 5.
        attacker.m_5634_(damage * leechRatio);
        if (!attacker.m_20193_().f_46443_) {
            ServerLevel level = (ServerLevel) attacker.m_20193_();
            level.m_8767_(ParticleTypes.f_123750_, attacker.m_20185_(), attacker.m_20186_() + 1.0, attacker.m_20189_(),
                    5, 0.5, 0.5, 0.5, 0.0);
        }
    }

    /**
     * Matches any entity type whose registry namespace is spore, whatever its path.
     */
    private static boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }
    /**
     * Matches the full registry key, namespace and path, against one exact entity type.
     */
    private static boolean isUmarmed(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.toString().equals("spore:umarmed");
    }
}
