/*
 * Adds extra AI goals to pathfinding mobs as they join a level, chosen by the registry key of
 * their entity type. Every mob in the "spore" namespace gets ApplyConversionGoal; "spore:braurei"
 * also gets BrewSupportGoal; "spore:umarmed" also gets ranged, grab and shield goals, plus a
 * target goal that picks non-spore entities. Plain goals go into f_21345_ and the target goal into
 * f_21346_, each with the priority number shown beside it.
 */
package com.quavavo.spore_addon;

import com.quavavo.spore_addon.goal.ApplyConversionGoal;
import com.quavavo.spore_addon.goal.BrewSupportGoal;
import com.quavavo.spore_addon.goal.UmarmedGrabGoal;
import com.quavavo.spore_addon.goal.UmarmedRangedGoal;
import com.quavavo.spore_addon.goal.UmarmedShieldGoal;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class AddConversionGoalEvent {

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Goals are added only when the level's f_46443_ flag is false.
        if (event.getLevel().f_46443_) return;

        // 只处理PathfinderMob
        if (event.getEntity() instanceof PathfinderMob mob) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
            // A mob whose type has no registry key gets none of these goals.
            if (key == null) return;
            String entityId = key.toString();
            // This namespace test also matches spore:braurei and spore:umarmed, so both get
            // ApplyConversionGoal at 3 as well as their own goals.
            if (key.m_135827_().equals("spore")) mob.f_21345_.m_25352_(3, new ApplyConversionGoal(mob, 8, 200, 0, 200));
            if (entityId.equals("spore:braurei")) mob.f_21345_.m_25352_(4, new BrewSupportGoal(mob));

            if (entityId.equals("spore:umarmed")) {
                // For spore:umarmed, f_21345_ ends up holding 0 ranged, 2 grab, 3 conversion and 5
                // shield.
                mob.f_21345_.m_25352_(0, new UmarmedRangedGoal(mob));
                mob.f_21345_.m_25352_(2, new UmarmedGrabGoal(mob));
                mob.f_21345_.m_25352_(5, new UmarmedShieldGoal(mob));
                // Targets the nearest living entity in follow range that is not in the "spore"
                // namespace, looked for at random about once in 30 ticks; an entity with an
                // unregistered type is never chosen.
                mob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                        mob, LivingEntity.class, 30, true, false, target -> {
                    if (!(target instanceof LivingEntity)) return false;
                    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
                    return id != null && !id.m_135827_().equals("spore");
                }));
            }
        }
    }
}
