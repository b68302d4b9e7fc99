/*
 * When an entity registered as spore:howitzer or spore:hindenburg hurts something, every living
 * entity in its enlarged bounding box that is not of the spore namespace gets microbiome
 * conversion at amplifier 2 for 600 ticks. The area is centred on the attacker, not on the entity
 * that was hurt.
 */
package com.quavavo.spore_addon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class DisasterSporeBurstListener {

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The attacker is the source's m_7639_ result, and it must be a LivingEntity to continue.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (attacker.m_9236_().f_46443_) return;

        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(attacker.m_6095_());
        // A type with no registry key cannot match either id, so it is skipped.
        if (key == null) return;
        String attackerId = key.toString();
        boolean isDisaster = attackerId.equals("spore:howitzer") || attackerId.equals("spore:hindenburg");
        if (!isDisaster) return;

        Level level = attacker.m_9236_();
        AABB aabb = attacker.m_20191_().m_82400_(16.0);
        level.m_6443_(LivingEntity.class, aabb, e -> {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            // The namespace test also leaves out the attacker itself, since both matching ids are
            // in the spore namespace.
            return id != null && !id.m_135827_().equals("spore") && e.m_6084_();
        }).forEach(target -> {
            // Amplifier 2 is level 3 in MicrobiomeConversionEffect: it fires every 20 ticks,
            // drains 1.0 max health per firing and forces the kill at or below 30% health.
            target.m_7292_(new MobEffectInstance(
                    Spore_addon.MICROBIOME_CONVERSION.get(),
                    600, // 30秒
                    2,
                    false,
                    true
            ));
        });
    }
}
