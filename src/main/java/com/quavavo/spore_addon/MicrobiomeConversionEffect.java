/*
 * A harmful effect that drains maximum health in growing steps and forces a kill once current
 * health falls to a fraction of maximum that rises with the effect level. m_6584_ chooses which
 * ticks run m_6742_. m_6742_ adds to a running total in persistent data and keeps it as one
 * ADDITION modifier. m_6386_ removes that modifier and the stored values once the effect is gone.
 * The FromMicrobiomeConversion flag set just before the kill is what DeathHandler reads to count
 * the death.
 */
package com.quavavo.spore_addon;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MicrobiomeConversionEffect extends MobEffect {

    /**
     * A fixed id lets each firing remove the previous modifier and add a new one, so there is only
     * ever one.
     */
    public static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("a1b2c3d4-1234-5678-90ab-cdef12345678");

    public MicrobiomeConversionEffect() {
        super(MobEffectCategory.HARMFUL, 0x4CAF50);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Level is amplifier+1, capped at 15. Amplifier 0 fires every 40 ticks; any higher
        // amplifier fires every 20.
        int level = Math.min(amplifier + 1, 15);
        if (level == 1) {
            return duration % 40 == 0;
        } else {
            return duration % 20 == 0;
        }
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;

        int level = Math.min(amplifier + 1, 15);
        float damage = calculateDamage(level);

        AttributeInstance maxHealthAttr = entity.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr == null) return;

        // The starting max health is recorded only on the first firing, or whenever the stored
        // value is not positive.
        double initialMaxHealth = entity.getPersistentData().m_128459_("MicrobiomeInitialMaxHealth");
        if (initialMaxHealth <= 0) {
            initialMaxHealth = entity.m_21233_();
            entity.getPersistentData().m_128347_("MicrobiomeInitialMaxHealth", initialMaxHealth);
        }

        double currentReduction = entity.getPersistentData().m_128459_("MicrobiomeReduction");
        // At level 3, damage is 1.0, so after five firings the reduction is 5 and a max health of
        // 20 becomes 15.
        double newReduction = currentReduction + damage;

        // 替换旧的修饰符，使最大生命值的削减累积
        maxHealthAttr.m_22120_(DAMAGE_MODIFIER_UUID);
        AttributeModifier modifier = new AttributeModifier(DAMAGE_MODIFIER_UUID, "microbiome_reduction", -newReduction, AttributeModifier.Operation.ADDITION);
        maxHealthAttr.m_22118_(modifier);

        entity.getPersistentData().m_128347_("MicrobiomeReduction", newReduction);

        float threshold = getThreshold(level);
        // This ratio is taken after the new modifier is applied. The threshold is level×0.1, so
        // level 3 triggers at 6 of 20 health, and level 10 or higher triggers on any firing.
        float healthPercent = entity.m_21223_() / entity.m_21233_();
        if (healthPercent <= threshold) {
            // The flag is set before the damage so that it is already present when the death event
            // runs inside m_6469_.
            entity.getPersistentData().m_128379_("FromMicrobiomeConversion", true);
            // The amount is one more than the entity's current health.
            entity.m_6469_(entity.m_269291_().m_269425_(), entity.m_21223_() + 1.0f);
            // A survivor (the damage was blocked) loses the flag, so a later death is not counted.
            if (entity.m_6084_()) entity.getPersistentData().m_128473_("FromMicrobiomeConversion");
        }
    }

    /**
     * Once the effect has left the entity, its max-health modifier and stored values go, so a
     * survivor gets its max health back and a later conversion starts from zero. An update of the
     * still-active effect also calls this; the drain then carries on.
     */
    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        super.m_6386_(entity, attributes, amplifier);
        // If the effect is still present, this was an update, so the modifier and stored values
        // are kept.
        if (entity.m_21023_(this)) return;
        AttributeInstance maxHealthAttr = entity.m_21051_(Attributes.f_22276_);
        if (maxHealthAttr != null) maxHealthAttr.m_22120_(DAMAGE_MODIFIER_UUID);
        entity.getPersistentData().m_128473_("MicrobiomeReduction");
        entity.getPersistentData().m_128473_("MicrobiomeInitialMaxHealth");
    }

    private float calculateDamage(int level) {
        if (level == 1) {
            return 0.5f;
        }
        // Level 2 gives 0.5, level 3 gives 1, level 4 gives 2, and level 15 gives 4096.
        return (float) (0.5 * Math.pow(2, level - 2));
    }

    private float getThreshold(int level) {
        return level * 0.1f;
    }
    /**
     * 获取某个等级的转化伤害倍率
     * level: 限制在 1~15
     */
    public static float getDamageMultiplier(int level) {
        // The level is clamped to 1–15, so the result runs from 1.5 at level 1 to 8.5 at level 15.
        level = Math.max(1, Math.min(level, 15));
        return 1.0f + level * 0.5f;
    }
}
