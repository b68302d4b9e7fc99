/*
 * Scales up the damage that a "spore"-namespace attacker deals to a target carrying the
 * MICROBIOME_CONVERSION effect, by a multiplier that MicrobiomeConversionEffect computes from the
 * effect's level. Unlike AOEDamageHandler it has no config toggle; both subscribe to
 * LivingHurtEvent, and nothing here orders one before the other.
 */
package com.quavavo.spore_addon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class DamageHandler {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!isSporeEntity(attacker)) return;

        LivingEntity target = event.getEntity();
        MobEffectInstance effect = target.m_21124_(Spore_addon.MICROBIOME_CONVERSION.get());
        // Targets without the effect keep their damage unchanged.
        if (effect == null) return;

        // Effect level is capped at 15
        int level = Math.min(effect.m_19564_() + 1, 15);
        float multiplier = MicrobiomeConversionEffect.getDamageMultiplier(level);
        // Multiplies the event's current amount, so any change made by an earlier listener is
        // scaled too.
        event.setAmount(event.getAmount() * multiplier);
    }

    private static boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }
}
