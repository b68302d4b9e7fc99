/*
 * Registers a renderer for the shockwave entity type on the mod bus, on the client only. The
 * renderer is an anonymous EntityRenderer whose only override, m_5478_, returns the vanilla
 * underwater texture location for every entity.
 */
package com.quavavo.spore_addon.client;

import com.quavavo.spore_addon.Spore_addon;
import com.quavavo.spore_addon.entity.ShockwaveEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RenderEvents {
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Spore_addon.SHOCKWAVE_ENTITY.get(), 
            context -> new EntityRenderer<ShockwaveEntity>(context) {
                @Override
                public ResourceLocation m_5478_(ShockwaveEntity entity) {
                    // Builds a new ResourceLocation on each call and returns the same path
                    // whatever entity is passed.
                    return new ResourceLocation("minecraft", "textures/misc/underwater.png");
                }
            });
    }
}
