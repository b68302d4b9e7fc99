/*
 * Runs a server-side entity that pulls nearby living targets toward itself each tick and, from
 * lifeTimer 200, runs a self-destruct chain through the scheduled map keyed by lifeTimer. m_8119_
 * drives the whole flow: it advances lifeTimer, applies the pull, starts the chain once under the
 * hasExploded latch, and then runs whichever task is keyed by the current tick. triggerExplosion
 * removes health directly from targets, and triggerDeathrattleEffects applies effects, places fire
 * and heals. isSporeEntity is the filter that separates the entities to heal from the targets.
 */
package com.quavavo.spore_addon.entity;

import com.quavavo.spore_addon.Spore_addon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class GravityWellEntity extends Entity {
    private int lifeTimer = 0;
    /**
     * Tick at which the self-destruct starts. lifeTimer reaches 1 on the first server tick, so the
     * chain's final effect lands at 250 and the fallback removal at 301.
     */
    private static final int TOTAL_LIFE = 200; // 10秒
    private static final int PULL_RADIUS = 20;
    private static final double PULL_SPEED = 0.125;
    /**
     * Latches once startExplosionSequence has run. Without it, every tick from 200 onward would
     * queue the chain again; for example, tick 201 would add blasts at 201 to 246 and a second
     * final effect at 251.
     */
    private boolean hasExploded = false;
    /** The blasts and the final effect of the self-destruct, by the lifeTimer tick they run on. */
    private final Map<Integer, Runnable> scheduled = new HashMap<>();

    public GravityWellEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Places the well at x, y, z. Only when level.f_46443_ is false does it cast to ServerLevel
     * and emit 50 particles there.
     */
    public GravityWellEntity(Level level, double x, double y, double z) {
        super(Spore_addon.GRAVITY_WELL.get(), level);
        this.m_6034_(x, y, z);
        if (!level.f_46443_) {
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123760_, x, y, z, 50, 1, 1, 1, 0.1);
        }
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        lifeTimer++;

        // 引力拉扯（20格内非拥孢体生物，创造模式玩家除外）
        AABB area = this.m_20191_().m_82400_(PULL_RADIUS);
        // The same filter is used by the explosion and the debuff: the target must be alive,
        // must not be a creative-mode player, and must not have a "spore" namespace.
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && !(e instanceof Player player && player.m_7500_()) && !isSporeEntity(e));
        for (LivingEntity target : targets) {
            Vec3 delta = this.m_20182_().m_82546_(target.m_20182_());
            double distance = delta.m_82553_();
            // A target at exactly the well's position has a zero delta and no direction to pull
            // along, so it is skipped.
            if (distance > 0) {
                Vec3 pull = delta.m_82541_().m_82490_(PULL_SPEED);
                // The same pull is applied twice: once as a MoverType.SELF move, and once added to
                // the vector from m_20184_ and written back with m_20256_.
                target.m_6478_(MoverType.SELF, pull);
                target.m_20256_(target.m_20184_().m_82549_(pull));
                serverLevel.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 2, 0.1, 0.1, 0.1, 0);
            }
        }

        // 每5刻生成粒子效果
        if (lifeTimer % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 10, PULL_RADIUS, PULL_RADIUS, PULL_RADIUS, 0.1);
        }

        // 自爆启动
        if (lifeTimer >= TOTAL_LIFE && !hasExploded) {
            hasExploded = true;
            startExplosionSequence(serverLevel);
        }
        // At most one task runs per tick, the one keyed by the current lifeTimer. It is removed,
        // so it cannot run twice. Because this lookup follows startExplosionSequence on the same
        // tick, the delay-0 blast runs at 200, the others at 205 up to 245, and the final effect
        // at 250.
        Runnable due = scheduled.remove(lifeTimer);
        if (due != null) serverLevel.m_7654_().execute(due);

        // Fallback removal at lifeTimer 301, for when the final effect did not already remove the
        // entity at 250.
        if (lifeTimer > TOTAL_LIFE + 100) {
            this.m_146870_();
        }
    }

    /**
     * Keys are absolute lifeTimer values: ten blasts at delays 0, 5, ..., 45 and the final effect
     * at delay 50, so no two tasks share a key. Each task returns without acting once m_213877_ is
     * true.
     */
    private void startExplosionSequence(ServerLevel serverLevel) {
        // 通过服务器任务队列安排10次单体伤害爆炸
        for (int i = 0; i < 10; i++) {
            int delay = i * 5;

            scheduled.put(lifeTimer + delay, () -> {
                if (this.m_213877_()) return;
                triggerExplosion(serverLevel);
            });
        }

        // 最后一次爆炸后，触发拥孢体专属效果
        scheduled.put(lifeTimer + 50, () -> {
            if (this.m_213877_()) return;
            triggerDeathrattleEffects(serverLevel);
            this.m_146870_();
        });
    }

    // 单体伤害爆炸核心逻辑
    private void triggerExplosion(ServerLevel serverLevel) {
        // Up to 180 health is removed per blast, capped by maxHealth and written straight to
        // health. For example, a target with 300 maximum and full health drops to 120 on the first
        // blast and takes the zero branch on the second. A target with 20 maximum reaches the zero
        // branch at once.
        float damage = 180.0f;
        float radius = 8.0f;

        // 1. 真实伤害处理
        AABB area = this.m_20191_().m_82400_(radius);
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, area,
                e -> e.m_6084_() && !(e instanceof Player player && player.m_7500_()) && !isSporeEntity(e));

        for (LivingEntity target : targets) {
            float maxHealth = target.m_21233_();
            float healthToRemove = Math.min(damage, maxHealth);
            float newHealth = target.m_21223_() - healthToRemove;

            // When health would fall to zero or below, health is set to 0. A zero-amount hit and
            // die() are then applied with the same source, so death handling still runs.
            if (newHealth <= 0) {
                target.m_21153_(0);
                target.m_6469_(target.m_269291_().m_269264_(), 0);
                target.m_6667_(target.m_269291_().m_269264_());
            } else {
                target.m_21153_(newHealth);
            }

            // Clearing the invulnerability time lets the next blast in the chain apply again without
            // waiting.
            target.f_19802_ = 0;
        }

        // 2. 视觉效果
        // 一个巨大的爆炸粒子
        serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0, 0, 0, 0);
        // 生成大范围的烟雾，模拟强烈的爆炸冲击
        serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 50, radius, radius / 2, radius, 0.1);

        // 3. 爆炸音效
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0F, 0.8F);

        System.out.println("【亡语爆炸】造成 " + damage + " 点真实伤害");
    }

    private void triggerDeathrattleEffects(ServerLevel serverLevel) {
        BlockPos center = this.m_20183_();

        // 范围Debuff（10格）
        AABB debuffArea = new AABB(center).m_82400_(10);
        List<LivingEntity> enemies = serverLevel.m_6443_(LivingEntity.class, debuffArea,
                e -> e.m_6084_() && !isSporeEntity(e) && !(e instanceof Player player && player.m_7500_()));
        for (LivingEntity enemy : enemies) {
            enemy.m_7292_(new MobEffectInstance(Spore_addon.MICROBIOME_CONVERSION.get(), 200, 2));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 2));
            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 2));
        }

        // 大面积放火
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                // Only columns inside a radius-6 disc get fire, which is 113 positions. Fire is
                // placed only where the block is air and the block below is solid.
                if (x * x + z * z <= 36) {
                    // Fire is only tried at the center's own height, so columns where the ground
                    // is higher or lower get none.
                    BlockPos firePos = center.m_7918_(x, 0, z);
                    if (serverLevel.m_8055_(firePos).m_60795_() && serverLevel.m_8055_(firePos.m_7495_()).m_280296_()) {
                        serverLevel.m_7731_(firePos, Blocks.f_50083_.m_49966_(), 3);
                    }
                }
            }
        }

        // 友军15格内完全治疗
        AABB healArea = new AABB(center).m_82400_(15);
        // Uses the opposite of the blasts' spore check and a range of 15 instead of 10, so
        // matching entities are restored right after the chain.
        List<LivingEntity> allies = serverLevel.m_6443_(LivingEntity.class, healArea,
                e -> e.m_6084_() && isSporeEntity(e));
        for (LivingEntity ally : allies) {
            ally.m_21153_(ally.m_21233_());
        }

        // 澎湃粒子
        for (int i = 0; i < 50; i++) {
            double x = center.m_123341_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 20;
            double y = center.m_123342_() + serverLevel.f_46441_.m_188500_() * 10;
            double z = center.m_123343_() + (serverLevel.f_46441_.m_188500_() - 0.5) * 20;
            serverLevel.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0, 0, 0.1);
        }

        System.out.println("【拥孢体亡语】10次连锁爆炸完成");
    }

    /**
     * Returns false for a type with no registry key. Only a namespace exactly equal to "spore"
     * counts.
     */
    private boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && key.m_135827_().equals("spore");
    }

    /**
     * Both tag methods are empty, so lifeTimer, hasExploded and scheduled are never written to or
     * read from a tag.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}
    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
