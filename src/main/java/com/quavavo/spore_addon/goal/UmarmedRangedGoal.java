/*
 * Fires a ShockwaveEntity at the nearest eligible enemy that is farther than MIN_RANGE, inside the
 * ATTACK_RANGE box, then heals and shields the mob through UmarmedShieldGoal.healAndShield.
 * m_8036_ picks target, and m_8056_ performs the whole attack at once and arms cooldown from
 * Config.SERVER.umarmedCooldown. m_8037_ then counts cooldown down, and m_8045_ keeps the goal
 * running until it reaches zero.
 */
package com.quavavo.spore_addon.goal;

import com.quavavo.spore_addon.Config;
import com.quavavo.spore_addon.entity.ShockwaveEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class UmarmedRangedGoal extends Goal {
    private final PathfinderMob mob;
    private LivingEntity target;
    /**
     * Only m_8037_ lowers this and m_8036_ refuses while it is positive, so it must reach zero
     * while the goal is still running before another shot can happen.
     */
    private int cooldown = 0;
    private static final int ATTACK_RANGE = 30;
    private static final int MIN_RANGE = 4;

    public UmarmedRangedGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    private boolean isSporeEntity(LivingEntity e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) return false;
        
        AABB area = mob.m_20191_().m_82400_(ATTACK_RANGE);
        List<LivingEntity> enemies = mob.m_9236_().m_6443_(LivingEntity.class, area, 
            e -> e.m_6084_() && e != mob && (!(e instanceof Player p) || !p.m_7500_()) &&
                 !isSporeEntity(e));

        if (enemies.isEmpty()) return false;

        // Enemies at squared distance 16 or less are skipped, not chosen, so a scan that finds
        // only close enemies returns false. For example, an enemy at 4 blocks is ignored and one
        // at 4.1 (16.81) qualifies.
        target = enemies.stream()
            .filter(e -> e.m_20280_(mob) > MIN_RANGE * MIN_RANGE)
            .min((a, b) -> Double.compare(a.m_20280_(mob), b.m_20280_(mob)))
            .orElse(null);
            
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6674_(InteractionHand.MAIN_HAND);
        spawnShockwave(target);
        cooldown = Config.SERVER.umarmedCooldown.get();
        
        // 攻击后触发自愈
        UmarmedShieldGoal.healAndShield(mob);
    }

    @Override
    public void m_8037_() {
        if (cooldown > 0) {
            cooldown--;
        }
        if (target != null && target.m_6084_()) {
            mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        }
    }

    private void spawnShockwave(LivingEntity target) {
        if (mob.m_9236_().f_46443_) return;
        
        ServerLevel sl = (ServerLevel) mob.m_9236_();
        // Starts 0.5 above the mob's y and is handed the target's position minus the mob's, passed
        // through m_82541_, along with the mob itself.
        ShockwaveEntity shockwave = new ShockwaveEntity(sl, mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(),
            target.m_20182_().m_82546_(mob.m_20182_()).m_82541_(), mob);
        
        sl.m_7967_(shockwave);
        sl.m_8767_(ParticleTypes.f_123813_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
            5, 0.5, 0.5, 0.5, 0.1);
        sl.m_8767_(ParticleTypes.f_123744_, mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_(),
            15, 0.5, 0.5, 0.5, 0.1);
    }

    @Override
    public boolean m_8045_() {
        // Ties the goal's lifetime to the countdown, so each configured tick of cooldown is spent
        // in m_8037_ before the goal stops.
        return cooldown > 0;
    }
}
