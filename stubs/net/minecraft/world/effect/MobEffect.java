// Stand-in for Minecraft 1.20.1 (not the real game): a status effect; by default it does nothing on its ticks.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int colour) {
    }

    /** Whether this tick, with the given remaining duration, applies the effect. */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** removeAttributeModifiers: called once the effect has left the entity. */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
    }

    public String m_19481_() {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        // An unregistered effect gives "effect.unregistered" here; the game appends "_sadface".
        return key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
    }
}
