/*
 * Keeps a per-entity shield value in the entity's persistent data under SHIELD_KEY. m_8037_ grows
 * or drains it once every 20 calls, depending on whether an eligible enemy is within 16 blocks.
 * The static helpers read and write the same stored value, which lets UmarmedGrabGoal and
 * UmarmedRangedGoal top it up through healAndShield and lets absorbDamage soak hits. setShield
 * clamps every write at zero, so the stored shield is never negative.
 */
package com.quavavo.spore_addon.goal;

import com.quavavo.spore_addon.Config;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class UmarmedShieldGoal extends Goal {
    private final PathfinderMob mob;
    private static final String SHIELD_KEY = "UmarmedShield";
    private int tickCounter = 0;

    public UmarmedShieldGoal(PathfinderMob mob) {
        this.mob = mob;
        // Building the goal resets any shield already stored for the mob to 0.
        setShield(mob, 0);
    }

    public static float getShield(LivingEntity entity) {
        return entity.getPersistentData().m_128457_(SHIELD_KEY);
    }

    private static void setShield(LivingEntity entity, float value) {
        entity.getPersistentData().m_128350_(SHIELD_KEY, Math.max(0, value));
    }

    /**
     * Deducts the covered part of damage from the shield and returns the rest. Shield 10 against 8
     * leaves 2 and returns 0; shield 5 against 8 leaves 0 and returns 3; a zero shield returns
     * damage unchanged.
     */
    public static float absorbDamage(LivingEntity entity, float damage) {
        float shield = getShield(entity);
        if (shield > 0) {
            if (shield >= damage) {
                setShield(entity, shield - damage);
                return 0;
            } else {
                setShield(entity, 0);
                return damage - shield;
            }
        }
        return damage;
    }

    /**
     * Heals by a fifth of max health, turns any amount above the maximum into shield, then caps
     * the shield at max health. At 100 max and 90 current, 20 heals, health is pinned at 100 and
     * 10 goes to the shield; at full health all 20 goes to the shield.
     */
    public static void healAndShield(Mob mob) {
        float maxHealth = mob.m_21233_();
        float healAmount = maxHealth * 0.20f;
        float current = mob.m_21223_();
        if (current < maxHealth) {
            mob.m_5634_(healAmount);
            float overflow = current + healAmount - maxHealth;
            if (overflow > 0) {
                mob.m_21153_(maxHealth);
                addShield(mob, overflow);
            }
        } else {
            addShield(mob, healAmount);
        }
        // 根据最大生命值计算护盾上限
        float shield = getShield(mob);
        float maxShield = maxHealth * 1.0f;
        if (shield > maxShield) {
            setShield(mob, maxShield);
        }
        if (!mob.m_9236_().f_46443_) {
            ((ServerLevel)mob.m_9236_()).m_8767_(ParticleTypes.f_123750_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(), 5, 0.5, 0.5, 0.5, 0.0);
        }
    }

    private static void addShield(LivingEntity entity, float amount) {
        setShield(entity, getShield(entity) + amount);
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public void m_8037_() {
        tickCounter++;
        // tickCounter makes the work below run on every 20th call; the 19 calls before it return
        // early.
        if (tickCounter < 20) return;
        tickCounter = 0;

        float maxHealth = mob.m_21233_();
        float currentShield = getShield(mob);
        
        // 检测周围是否有敌对目标
        AABB area = mob.m_20191_().m_82400_(16.0);
        List<LivingEntity> enemies = mob.m_9236_().m_6443_(LivingEntity.class, area, 
            e -> e.m_6084_() && e != mob && 
                 (!(e instanceof Player p) || !p.m_7500_()) &&
                 !isSporeEntity(e));
        
        boolean hasEnemy = !enemies.isEmpty();
        float chargeRate = Config.SERVER.shieldChargeRate.get().floatValue();
        float decayRate = Config.SERVER.shieldDecayRate.get().floatValue();

        // Both rates are fractions of max health per pass. With 200 max health and a rate of 0.05
        // the shield moves by 10, and a decay that would go below zero is clamped to 0 by
        // setShield.
        if (hasEnemy) {
            // 存在敌对目标：每秒按最大血量的配置比例充能护盾
            float charge = maxHealth * chargeRate;
            setShield(mob, currentShield + charge);
        } else {
            // 不存在目标：每秒按最大血量的配置比例衰减护盾
            float decay = maxHealth * decayRate;
            setShield(mob, currentShield - decay);
        }

        if (getShield(mob) > 0 && !mob.m_9236_().f_46443_) {
            ((ServerLevel)mob.m_9236_()).m_8767_(ParticleTypes.f_123809_, 
                mob.m_20185_() + (mob.m_217043_().m_188500_() - 0.5) * 1.2, 
                mob.m_20186_() + 0.5 + mob.m_217043_().m_188500_() * 0.8, 
                mob.m_20189_() + (mob.m_217043_().m_188500_() - 0.5) * 1.2, 
                1, 0, 0.1, 0, 0.0);
        }
    }

    private boolean isSporeEntity(LivingEntity e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    @Override
    public boolean m_8045_() {
        return true;
    }
}
