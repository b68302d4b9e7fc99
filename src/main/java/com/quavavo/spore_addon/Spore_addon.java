/*
 * Sets up the mod: it creates deferred registers for blocks, items, creative tabs, mob effects and
 * entity types, and hooks them onto the mod event bus when the mod is built. The registers hold
 * two mob effects and two small entity types, the shockwave and the gravity well. On the client,
 * both entity types get a renderer that draws nothing. Config is registered in the constructor,
 * and the instance joins the game event bus so it can log when the server starts.
 */
package com.quavavo.spore_addon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import com.quavavo.spore_addon.entity.GravityWellEntity;
import com.quavavo.spore_addon.entity.ShockwaveEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Spore_addon.MODID)
public class Spore_addon {
    /**
     * Namespace used by every register here and by the event subscriber classes.
     */
    public static final String MODID = "night_clouds_spore_addon";
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * RAGE_EFFECT is read by triggerRage, so its get() must only be called after registration has
     * run.
     */
    public static final RegistryObject<MobEffect> RAGE_EFFECT =
            MOB_EFFECTS.register("rage", RageEffect::new);

    public static final RegistryObject<MobEffect> MICROBIOME_CONVERSION =
            MOB_EFFECTS.register("microbiome_conversion", MicrobiomeConversionEffect::new);

    /**
     * Misc category entity, 1.0 wide and 0.5 tall, built with the id shockwave.
     */
    public static final RegistryObject<EntityType<ShockwaveEntity>> SHOCKWAVE_ENTITY =
            ENTITY_TYPES.register("shockwave", () -> EntityType.Builder.<ShockwaveEntity>m_20704_(ShockwaveEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 0.5F)
                    .m_20712_("shockwave"));

    /**
     * Smaller 0.5 by 0.5 misc entity that UmarmedDeathrattle spawns when an umarmed mob dies.
     */
    public static final RegistryObject<EntityType<GravityWellEntity>> GRAVITY_WELL =
            ENTITY_TYPES.register("gravity_well", () -> EntityType.Builder.<GravityWellEntity>m_20704_(GravityWellEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F)
                    .m_20712_("gravity_well"));

    /**
     * Each deferred register must be attached to the mod bus here, during construction, or its
     * entries never get registered.
     */
    public Spore_addon() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        MOB_EFFECTS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);

        Config.register();

        // Registering the instance makes the non-static onServerStarting method receive game bus
        // events.
        MinecraftForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::addCreative);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("青石工坊 · 真菌附属模组加载完成！");
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {}

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("青石工坊 · 服务端启动完成");
    }

    /**
     * Client-only mod-bus subscriber, so renderer classes are never loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Renderer registration goes through enqueueWork so it runs on the main thread instead
            // of the parallel setup thread.
            event.enqueueWork(() -> {
                EntityRenderers.m_174036_(SHOCKWAVE_ENTITY.get(), EmptyEntityRenderer::new);
                EntityRenderers.m_174036_(GRAVITY_WELL.get(), EmptyEntityRenderer::new);
            });
            LOGGER.info("青石工坊 · 客户端加载完成");
        }
    }
    /**
     * Lets the two entities exist in the world with a registered renderer while drawing nothing.
     */
    public static class EmptyEntityRenderer<T extends Entity> extends EntityRenderer<T> {
        public EmptyEntityRenderer(EntityRendererProvider.Context context) {
            super(context);
        }

        /**
         * Empty on purpose, so the entity is never drawn.
         */
        @Override
        public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        }
        /**
         * Supplies a texture location to meet the renderer contract; the empty render method never
         * uses it.
         */
        @Override
        public ResourceLocation m_5478_(T entity) {
            return new ResourceLocation("minecraft", "textures/entity/tnt.png");
        }
    }
}
