/*
 * Grabs the nearest eligible enemy within GRAB_RANGE, holds it for GRAB_DELAY calls of m_8037_,
 * then either hurls it into a second enemy or slams it, and heals the mob through
 * UmarmedShieldGoal.healAndShield. m_8036_ runs the cooldowns and picks target. m_8056_ copies
 * target into grabbedTarget and pins it. m_8037_ counts grabTimer up and ends the goal itself
 * through m_8041_. Eligible entities pass m_6084_, are not the mob, are not a Player with m_7500_
 * set, and lie outside the "spore" namespace. Hits remove a tenth of the victim's own max health
 * through dealTrueDamage.
 */
package com.quavavo.spore_addon.goal;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class UmarmedGrabGoal extends Goal {
    private final PathfinderMob mob;
    /**
     * Set in m_8056_ and cleared in m_8041_; m_8037_ ends the grab as soon as it is null or fails
     * m_6084_.
     */
    private LivingEntity grabbedTarget;
    /**
     * Nearest eligible entity from the last scan that got past the cooldown check. It keeps that
     * value even when the scan returns false because the entity is beyond GRAB_RANGE.
     */
    private LivingEntity target;
    
    private int grabCooldown = 0;
    private int throwCooldown = 0;
    private int grabTimer = 0;
    /**
     * True from m_8056_ until m_8041_; it blocks new starts in m_8036_ and is the whole answer of
     * m_8045_.
     */
    private boolean isGrabbing = false;

    // 配置常量
    private static final int GRAB_RANGE = 5;
    private static final int ATTACK_RANGE = 15;
    private static final int GRAB_COOLDOWN = 30;
    private static final int THROW_COOLDOWN = 30;
    private static final int GRAB_DELAY = 5; // 0.25秒动作硬直
    
    // 基础砸地伤害
    private static final float BASE_SLAM_DAMAGE = 20.0f; 
    // 被抓怪物攻击力的伤害倍率
    private static final float GRABBED_ATTACK_MULTIPLIER = 5.0f; 
    
    private static final int TOSS_SEARCH_RANGE = 8; // 抛飞搜索范围

    public UmarmedGrabGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    private boolean isSporeEntity(LivingEntity e) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    @Override
    public boolean m_8036_() {
        // Both cooldowns count down once per start check, so the goal can grab again 30 ticks
        // after a grab.
        if (grabCooldown > 0) grabCooldown--;
        if (throwCooldown > 0) throwCooldown--;
        if (grabCooldown > 0 || isGrabbing) return false;
        
        // The box reaches ATTACK_RANGE (15), but only a nearest enemy within GRAB_RANGE starts the
        // grab, so a scan can find enemies and still return false.
        AABB area = mob.m_20191_().m_82400_(ATTACK_RANGE);
        List<LivingEntity> enemies = mob.m_9236_().m_6443_(LivingEntity.class, area, 
            e -> e.m_6084_() && e != mob && 
                 (!(e instanceof Player p) || !p.m_7500_()) &&
                 !isSporeEntity(e));

        if (enemies.isEmpty()) return false;

        target = enemies.stream()
            .min((a, b) -> Double.compare(a.m_20280_(mob), b.m_20280_(mob)))
            .orElse(null);
            
        // Squared distances are compared, so an enemy at 4.9 blocks (24.01) starts the grab while
        // one at 5.1 (26.01) does not.
        return target != null && target.m_20280_(mob) <= GRAB_RANGE * GRAB_RANGE;
    }

    @Override
    public void m_8056_() {
        isGrabbing = true;
        grabbedTarget = target;
        grabTimer = 0;
        mob.m_6674_(InteractionHand.MAIN_HAND);
        if (target != null) {
            // Zeroes the victim's motion and applies two 60-tick effects (amplifiers 3 and 1),
            // which outlast the five-call wind-up.
            target.m_20334_(0, 0, 0);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
        }
        mob.m_9236_().m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), 
            SoundEvents.f_12384_, SoundSource.HOSTILE, 1.0f, 1.0f);
        if (!mob.m_9236_().f_46443_ && mob.m_9236_() instanceof ServerLevel sl && target != null) {
            sl.m_8767_(ParticleTypes.f_123745_, 
                target.m_20185_(), target.m_20186_(), target.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
        }
    }

    @Override
    public void m_8037_() {
        if (target != null && target.m_6084_()) {
            mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
        }

        // A call without a live grabbedTarget, including one where it died during the wind-up,
        // ends the goal through m_8041_ with no attack and no heal.
        if (isGrabbing && grabbedTarget != null && grabbedTarget.m_6084_()) {
            grabTimer++;
            
            // grabTimer reaches GRAB_DELAY on the fifth call, so the attack resolves on that call,
            // and m_8041_ right after keeps it from repeating.
            if (grabTimer >= GRAB_DELAY) {
                // 执行攻击
                // 优先检查周围是否有第二个目标进行抛飞
                LivingEntity tossTarget = findTossTarget();
                mob.m_6674_(InteractionHand.MAIN_HAND);
                
                if (tossTarget != null && throwCooldown <= 0) {
                    // 抛飞伤害：基础 + 被抓怪物攻击力 * 倍率
                    float damage = getMobAttackDamage() + getEntityAttackDamage(grabbedTarget) * GRABBED_ATTACK_MULTIPLIER;
                    performToss(grabbedTarget, tossTarget, damage);
                } else {
                    // 砸地伤害：基础伤害
                    float damage = getMobAttackDamage(); 
                    performSlam(grabbedTarget, damage);
                }

                
                UmarmedShieldGoal.healAndShield(mob);
                m_8041_();
            }
        } else {
            m_8041_();
        }
    }

    @Override
    public void m_8041_() {
        isGrabbing = false;
        grabbedTarget = null;
        grabTimer = 0;
        grabCooldown = GRAB_COOLDOWN;
        // throwCooldown is re-armed only once it has run out, so a value still counting down is
        // not pushed back by another grab.
        if (throwCooldown <= 0) throwCooldown = THROW_COOLDOWN;
    }

    /**
     * Returns the first entity in query order that meets the distance rule, not the nearest: its
     * squared distance must lie between 25 and 64 inclusive, and it must not be the grabbed
     * entity. The distance filter drops box corners lying beyond 8 blocks; null means none
     * qualified.
     */
    private LivingEntity findTossTarget() {
        AABB area = mob.m_20191_().m_82400_(TOSS_SEARCH_RANGE);
        List<LivingEntity> enemies = mob.m_9236_().m_6443_(LivingEntity.class, area, 
            e -> e.m_6084_() && e != mob && e != grabbedTarget &&
                 (!(e instanceof Player p) || !p.m_7500_()) &&
                 !isSporeEntity(e));
        
        if (enemies.isEmpty()) return null;
        
        return enemies.stream()
            .filter(e -> {
                double dist = e.m_20280_(mob);
                // 距离至少 5 格（25单位）且不超过 8 格（64单位）
                return dist >= GRAB_RANGE * GRAB_RANGE && dist <= TOSS_SEARCH_RANGE * TOSS_SEARCH_RANGE;
            })
            .findFirst()
            .orElse(null);
    }

    private float getMobAttackDamage() {
        // 固定基础伤害
        float base = BASE_SLAM_DAMAGE;
        
        // 力量效果：50% 额外伤害
        if (mob.m_21023_(MobEffects.f_19600_)) {
            base *= 1.5f;
        }
        return base;
    }

    private float getEntityAttackDamage(LivingEntity entity) {
        // 从目标身上获取攻击力属性
        if (entity.m_21051_(Attributes.f_22281_) != null) {
            return (float) entity.m_21051_(Attributes.f_22281_).m_22135_();
        }
        // 如果找不到攻击属性，给一个较低的基础值
        return 1.0f;
    }

    /**
     * Subtracts min(damage, max health) from current health and writes the result back. For
     * example, with max 40 and current 12, damage 4 leaves 8, while damage 15 goes to the zero
     * branch.
     */
    private void dealTrueDamage(LivingEntity entity, float damage) {
        float maxHealth = entity.m_21233_();
        float healthToRemove = Math.min(damage, maxHealth);
        float newHealth = entity.m_21223_() - healthToRemove;
        
        // At zero or below, health is pinned at 0, then m_6469_ is called with amount 0 and
        // m_6667_ with the same m_269264_ source.
        if (newHealth <= 0.0f) {
            entity.m_21153_(0.0f);
            entity.m_6469_(entity.m_269291_().m_269264_(), 0.0f);
            entity.m_6667_(entity.m_269291_().m_269264_());
        } else {
            entity.m_21153_(newHealth);
        }
        entity.f_19802_ = 0;
    }

    private void performSlam(LivingEntity grabbed, float damage) {
        if (mob.m_9236_().f_46443_) return;
        
        if (mob.m_9236_() instanceof ServerLevel sl) {
            // 砸地：对被抓者造成自身最大生命 10% 的真实伤害
            float slamDamage = grabbed.m_21233_() * 0.1f;
            dealTrueDamage(grabbed, slamDamage);
            
            // 炸裂/冲击效果
            sl.m_8767_(ParticleTypes.f_123812_, grabbed.m_20185_(), grabbed.m_20186_() + 0.5, grabbed.m_20189_(), 1, 0, 0, 0, 0);
            sl.m_6263_(null, grabbed.m_20185_(), grabbed.m_20186_(), grabbed.m_20189_(),
                SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0f, 0.8f);
            
            // The vertical part is the constant 0.5 while the horizontal parts are the offset from
            // the mob, so the upward share of this vector shrinks the farther away the victim
            // stands.
            Vec3 knockback = new Vec3(grabbed.m_20185_() - mob.m_20185_(), 0.5, grabbed.m_20189_() - mob.m_20189_())
                .m_82541_().m_82490_(1.5);
            grabbed.m_20256_(knockback);
        }
    }

    private void performToss(LivingEntity thrown, LivingEntity target, float damage) {
        if (mob.m_9236_().f_46443_) return;
        
        if (mob.m_9236_() instanceof ServerLevel sl) {
            // 拍人：双方都掉 10% 血
            dealTrueDamage(thrown, thrown.m_21233_() * 0.1f);
            dealTrueDamage(target, target.m_21233_() * 0.1f);
            
            for (int i = 0; i < 3; i++) {
                sl.m_8767_(ParticleTypes.f_123812_, 
                    target.m_20185_() + (sl.f_46441_.m_188500_() - 0.5) * 2, 
                    target.m_20186_() + 0.5, 
                    target.m_20189_() + (sl.f_46441_.m_188500_() - 0.5) * 2, 
                    1, 0, 0, 0, 0);
            }
            sl.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0f, 0.5f);
            
            // The thrown entity is placed past the target at 1.5 times this vector's x and z, 0.5
            // above the target's y, and then left with only an upward motion of 0.3.
            Vec3 direction = new Vec3(target.m_20185_() - thrown.m_20185_(), 0, target.m_20189_() - thrown.m_20189_()).m_82541_();
            thrown.m_6034_(target.m_20185_() + direction.f_82479_ * 1.5, target.m_20186_() + 0.5, target.m_20189_() + direction.f_82481_ * 1.5);
            thrown.m_20334_(0, 0.3, 0);
        }
    }

    @Override
    public boolean m_8045_() {
        // Stops once the grab is done, so the cooldowns count down in the start checks.
        return isGrabbing;
    }
}
