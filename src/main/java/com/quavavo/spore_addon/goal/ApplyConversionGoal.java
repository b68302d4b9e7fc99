/*
 * Periodically applies the MICROBIOME_CONVERSION effect to living entities near the mob whose type
 * is registered outside the "spore" namespace. m_8036_ first spends calls counting ticksUntilNext
 * down. Once it reaches zero, m_8036_ scans the box around the mob for a valid target. m_8056_
 * re-arms the countdown with cooldown and applies the effect to every valid target that the same
 * box query returns.
 */
package com.quavavo.spore_addon.goal;

import com.quavavo.spore_addon.Spore_addon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class ApplyConversionGoal extends Goal {
    private final Mob mob;
    private final int range;
    private final int effectDuration;
    private final int effectAmplifier;
    private final int cooldown;
    /**
     * Zero lets the first m_8036_ call scan at once. After m_8056_ sets it to cooldown, that many
     * calls return false before the next scan; for example, a cooldown of 100 means 100 skipped
     * calls.
     */
    private int ticksUntilNext = 0;

    public ApplyConversionGoal(Mob mob, int range, int duration, int amplifier, int cooldown) {
        this.mob = mob;
        this.range = range;
        this.effectDuration = duration;
        this.effectAmplifier = amplifier;
        this.cooldown = cooldown;
    }

    @Override
    public boolean m_8036_() {
        if (ticksUntilNext > 0) {
            ticksUntilNext--;
            return false;
        }
        if (!mob.m_6084_()) return false;
        
        // 检查周围是否有目标
        AABB aabb = mob.m_20191_().m_82400_(range);
        return !mob.m_9236_().m_6443_(LivingEntity.class, aabb, this::isValidTarget).isEmpty();
    }

    @Override
    public void m_8056_() {
        ticksUntilNext = cooldown;
        AABB aabb = mob.m_20191_().m_82400_(range);
        
        mob.m_9236_().m_6443_(LivingEntity.class, aabb, this::isValidTarget)
            .forEach(target -> {
                // 给予转化 Debuff
                target.m_7292_(new MobEffectInstance(Spore_addon.MICROBIOME_CONVERSION.get(), effectDuration, effectAmplifier, false, true));
            });
    }

    private boolean isValidTarget(LivingEntity target) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        return target.m_6084_() && id != null && !id.m_135827_().equals("spore");
    }
}
