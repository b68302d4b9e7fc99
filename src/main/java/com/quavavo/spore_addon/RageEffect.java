/*
 * Declares a neutral 0xFF4500 mob effect under a fixed translation key, with its per-tick hook
 * disabled.
 */
package com.quavavo.spore_addon;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class RageEffect extends MobEffect {
    public RageEffect() {
        super(MobEffectCategory.NEUTRAL, 0xFF4500);
    }
    
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Returning false on every tick means the periodic effect work never runs.
        return false;
    }
    
    @Override
    public String m_19481_() {
        return "effect.night_clouds_spore_addon.rage";
    }
}
