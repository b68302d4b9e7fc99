/*
 * Whenever a living attacker whose entity type is registered in the "spore" namespace hurts
 * something, and the server toggle enableActiveOffensive is on, this spreads the attacker's
 * attack-damage attribute value to other living entities around the victim. A static map keyed by
 * attacker UUID throttles the splash. isSporeEntity decides both which attackers may splash and
 * which bystanders are spared.
 */
package com.quavavo.spore_addon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = Spore_addon.MODID)
public class AOEDamageHandler {

    /**
     * Shared by every event call, it holds the m_46467_ reading taken at each attacker's last
     * splash; this class adds and overwrites entries but removes none.
     */
    private static final Map<UUID, Long> cooldownMap = new HashMap<>();

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!Config.SERVER.enableActiveOffensive.get()) return;
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!isSporeEntity(attacker)) return;

        long now = attacker.m_20193_().m_46467_();
        UUID id = attacker.m_20148_();

        // Area damage triggers at most once per second per attacker
        if (cooldownMap.containsKey(id) && now - cooldownMap.get(id) < 20) return;
        // The stamp is written before the splash runs: with readings 100 then 115 the second hit
        // is skipped (115 - 100 = 15 < 20), and a hit at 120 splashes again.
        cooldownMap.put(id, now);

        LivingEntity target = event.getEntity();
        double radius = 3;
        // Uses the attacker's attribute value directly, not the amount of the hurt event; an
        // attacker without the attribute still splashes, with 0 damage.
        float damage = (float) (attacker.m_21051_(Attributes.f_22281_) != null
                ? attacker.m_21051_(Attributes.f_22281_).m_22135_() : 0);

        // Grows the victim's box by 3 on every side, so reach is measured from the box edges, not
        // from the victim's centre.
        AABB aabb = target.m_20191_().m_82400_(radius);
        for (LivingEntity entity : target.m_9236_().m_45976_(LivingEntity.class, aabb)) {
            if (entity == attacker || entity == target) continue;
            if (isSporeEntity(entity)) continue;
            entity.m_6469_(entity.m_269291_().m_269425_(), damage);
        }
    }

    /**
     * False for a type with no registry key, so unregistered attackers never splash and
     * unregistered bystanders are not spared.
     */
    private static boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }
}
