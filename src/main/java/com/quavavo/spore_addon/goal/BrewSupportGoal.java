/*
 * Buffs and heals entities from the "spore" namespace around the mob and curses the rest,
 * splitting one box query with isSporeEntity. Range, heal and curse timings are read from
 * Config.SERVER on each m_8037_ call, so config changes take effect on the next call. Allies are
 * treated on every call, while enemies are cursed only on passes gated by curseCooldown.
 */
package com.quavavo.spore_addon.goal;

import com.quavavo.spore_addon.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class BrewSupportGoal extends Goal {
    private final Mob mob;
    /**
     * Counts m_8037_ calls between curse passes; starting at zero makes the first call curse at
     * once.
     */
    private int curseCooldown = 0;
    
    private static final List<MobEffect> DEBUFFS = Arrays.asList(
        MobEffects.f_19613_, MobEffects.f_19597_, MobEffects.f_19599_, 
        MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19610_, MobEffects.f_19604_
    );

    public BrewSupportGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() { return true; }

    @Override
    public void m_8037_() {
        if (mob.m_9236_().f_46443_) return;

        int range = Config.SERVER.brewBuffRange.get();
        int healAmount = Config.SERVER.brewHealAmount.get();
        AABB area = mob.m_20191_().m_82400_(range);

        // 给队友加 Buff (力量、抗性、速度)
        mob.m_9236_().m_6443_(LivingEntity.class, area, e -> isSporeEntity(e) && e.m_6084_())
            .forEach(ally -> {
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 3000, 1));
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 3000, 1));
                ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 3000, 1));
                
                if (ally.m_21223_() < ally.m_21233_()) {
                    ally.m_5634_(healAmount);
                }
            });

        // 给敌人加 Debuff
        int curseInterval = Config.SERVER.brewCurseInterval.get();
        int curseDuration = Config.SERVER.brewCurseDuration.get();
        // A pass sets the counter to curseInterval and later calls count it down, so passes repeat
        // every curseInterval + 1 calls. With an interval of 3, calls 1 and 5 curse and calls 2 to
        // 4 only decrement.
        if (curseCooldown <= 0) {
            mob.m_9236_().m_6443_(LivingEntity.class, area, e -> !isSporeEntity(e) && e.m_6084_())
                .forEach(enemy -> {
                    // Each enemy draws its own effect from the seven DEBUFFS, so entities hit in
                    // the same pass can get different ones.
                    MobEffect effect = DEBUFFS.get(new Random().nextInt(DEBUFFS.size()));
                    enemy.m_7292_(new MobEffectInstance(effect, curseDuration, 0, false, true));
                });
            curseCooldown = curseInterval;
        } else {
            curseCooldown--;
        }
    }

    private boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return id != null && id.m_135827_().equals("spore");
    }
}
