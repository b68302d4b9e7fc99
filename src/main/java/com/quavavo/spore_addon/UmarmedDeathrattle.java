/*
 * Turns the death of an umarmed mob on the server into a gravity well: the death event is
 * canceled, a GravityWellEntity is spawned at the mob's position, and the mob is removed directly.
 */
package com.quavavo.spore_addon;

import com.quavavo.spore_addon.entity.GravityWellEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class UmarmedDeathrattle {

    @SubscribeEvent
    public static void onUmarmedDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // The client side returns early so only the server spawns the well and removes the mob.
        if (entity.m_9236_().f_46443_) return;
        if (!isUmarmed(entity)) return;

        // Canceling stops the normal death handling; the discard call below is what actually takes
        // the mob out of the world.
        event.setCanceled(true);

        GravityWellEntity well = new GravityWellEntity(entity.m_9236_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        // The well is added before the mob is removed, at the position just read from it.
        entity.m_9236_().m_7967_(well);

        entity.m_146870_();
    }

    private static boolean isUmarmed(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.toString().equals("spore:umarmed");
    }
}
