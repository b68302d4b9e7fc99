/*
 * Moves a wave that stays on the ground along a fixed horizontal direction each server tick. It
 * damages every living entity near it except its owner and entities whose registry namespace is
 * "spore". Damage, radius, lifetime and speed are read through Config.SERVER each time they are
 * used, never cached in the entity. Each tick, the entity snaps to one block above the ground
 * under it, moves by direction times speed, advances age and emits particles chosen from the block
 * below it, then applies damage and knockback. Only the X and Z of direction pass through tags.
 */
package com.quavavo.spore_addon.entity;

import com.quavavo.spore_addon.Config;
import com.quavavo.spore_addon.Spore_addon;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class ShockwaveEntity extends Entity {

    /**
     * age and owner are not saved. After a reload, age restarts at 0 and owner is null, so the
     * damage bonus and attribution are lost.
     */
    private int age = 0;
    /**
     * Stays null when the two-argument constructor is used and no tag supplies both components.
     * The wave then does not advance, but it still damages and ages out.
     */
    private Vec3 direction;
    @Nullable
    private LivingEntity owner;

    // 粒子参数
    private static final float PARTICLE_RADIUS = 0.8F;
    private static final int PARTICLE_COUNT = 4;

    public ShockwaveEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Searches from one block below y and steps down while the block is air, stopping at the
     * level's minimum height. It then places the wave one block above the block it stopped on. For
     * example, y = 70 over ground at 64 checks 69 down to 64 and spawns at 65. Over a column that
     * is air all the way down, the wave spawns one block above the minimum height.
     */
    public ShockwaveEntity(Level level, double x, double y, double z, Vec3 direction, @Nullable LivingEntity owner) {
        this(Spore_addon.SHOCKWAVE_ENTITY.get(), level);

        // 寻找地面高度，确保冲击波生成在地面上
        BlockPos groundPos = BlockPos.m_274561_(x, y - 1, z);

        // 向下查找第一个非空气方块
        while (level.m_46859_(groundPos) && groundPos.m_123342_() > level.m_141937_()) {
            groundPos = groundPos.m_7495_();
        }

        // 将冲击波放置在地面上方1格
        double groundY = groundPos.m_123342_() + 1;
        this.m_6034_(x, groundY, z);

        this.direction = direction.m_82541_();
        this.owner = owner;
    }

    private float getDamagePerTick() {
        return Config.SERVER.shockwaveDamage.get().floatValue();
    }

    private float getRadius() {
        return Config.SERVER.shockwaveRadius.get().floatValue();
    }

    private int getMaxAge() {
        return Config.SERVER.shockwaveMaxAge.get();
    }

    private double getSpeed() {
        return Config.SERVER.shockwaveSpeed.get();
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Checked before age++, so the wave acts on ages 0 to max - 1 and is discarded on the
            // tick age equals the maximum. A maximum of 40 gives 40 acting ticks, and 0 gives
            // none.
            if (this.age >= getMaxAge()) {
                this.m_146870_();
                return;
            }

            // 确保冲击波始终在地面上移动
            BlockPos groundPos = this.m_20183_();

            // 向下查找第一个非空气方块
            while (this.m_9236_().m_46859_(groundPos) && groundPos.m_123342_() > this.m_9236_().m_141937_()) {
                groundPos = groundPos.m_7495_();
            }

            // 将冲击波放置在地面上方1格
            double groundY = groundPos.m_123342_() + 1;
            this.m_6034_(this.m_20185_(), groundY, this.m_20189_());

            // 向前移动
            if (this.direction != null) {
                Vec3 movement = this.direction.m_82490_(getSpeed());
                this.m_146884_(this.m_20182_().m_82549_(movement));
            }

            this.age++;

            // 获取冲击波所在位置下方的方块
            BlockPos belowPos = this.m_20183_().m_7495_();
            BlockState blockState = this.m_9236_().m_8055_(belowPos);
            Block block = blockState.m_60734_();

            // 创建粒子效果
            if (block != Blocks.f_50016_ && block != Blocks.f_50627_ && block != Blocks.f_50626_) {
                // 使用下方方块的粒子
                BlockParticleOption particleData = new BlockParticleOption(ParticleTypes.f_123794_, blockState);

                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * PARTICLE_RADIUS;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * PARTICLE_RADIUS;
                    double offsetY = this.f_19796_.m_188500_() * 0.2;
                    serverLevel.m_8767_(particleData,
                            this.m_20185_() + offsetX,
                            this.m_20186_() + offsetY,
                            this.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.0D);
                }
            } else {
                // 下方是空气时，创建默认的粒子效果
                BlockParticleOption particleData = new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50069_.m_49966_());
                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * PARTICLE_RADIUS;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * PARTICLE_RADIUS;
                    serverLevel.m_8767_(particleData, this.m_20185_() + offsetX, this.m_20186_() + 0.1, this.m_20189_() + offsetZ, 1, 0, 0, 0, 0.0D);
                }
            }

            // 计算伤害（所有者带有该效果时伤害提高50%）
            float baseDamage = getDamagePerTick();

            // The bonus needs a non-null owner. A configured damage of 4, for example, becomes 6.
            if (this.owner != null && this.owner.m_21023_(MobEffects.f_19600_)) {
                baseDamage *= 1.5F;
            }

            // Copied into final locals because the lambda below can only capture effectively final
            // variables, and baseDamage is reassigned.
            final float finalDamage = baseDamage;
            final float radius = getRadius();

            // 伤害范围检测
            AABB damageBox = this.m_20191_().m_82400_(radius);
            this.m_9236_().m_45976_(LivingEntity.class, damageBox).forEach(target -> {
                if (target == this.owner) {
                    return;
                }

                // 检查是否是拥孢体及其生物群系相关实体
                if (isSporeEntity(target)) {
                    return;
                }

                DamageSource damageSource = target.m_269291_().m_269104_(this.owner, this);
                if (target.m_6469_(damageSource, finalDamage)) {
                    // Clearing the invulnerability time lets the next call damage the same target
                    // again, even though the wave hits every call.
                    target.f_19802_ = 0;
                    // 撞击音效
                    target.m_5496_(SoundEvents.f_12323_, 0.5F, 1.0F);

                    // 撞击粒子
                    serverLevel.m_8767_(ParticleTypes.f_123797_,
                            target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                            5, 0.3, 0.3, 0.3, 0.1D);


                    // 轻微的水平击飞，不要让玩家飞太高
                    double dx = target.m_20185_() - this.m_20185_();
                    double dz = target.m_20189_() - this.m_20189_();
                    target.m_20256_(target.m_20184_().m_82520_(
                            dx * 0.15, 0.1, dz * 0.15
                    ));
                }
            });
        }
    }

    // 检查实体是否是拥孢体及其生物群系相关实体
    private boolean isSporeEntity(LivingEntity entity) {
        ResourceLocation entityType = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Types with no registry key never count as spore entities, so they are damaged.
        if (entityType != null) {
            String namespace = entityType.m_135827_();
            // 检查是否是拥孢体及其生态系统mod的实体
            return namespace.equals("spore");
        }

        return false;
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // 冲击波只在地面上运动，只需要记录XZ方向
        if (compound.m_128441_("DirectionX") && compound.m_128441_("DirectionZ")) {
            this.direction = new Vec3(
                    compound.m_128459_("DirectionX"),
                    0,
                    compound.m_128459_("DirectionZ")
            ).m_82541_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        if (this.direction != null) {
            compound.m_128347_("DirectionX", this.direction.f_82479_);
            compound.m_128347_("DirectionZ", this.direction.f_82481_);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
