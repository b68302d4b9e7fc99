// Stand-in for Minecraft 1.20.1 (not the real game): a living entity: health, attributes, effects, hurt and death (no armour, no invulnerability frames).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeMap attributeMap = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    @Nullable
    private LivingEntity lastHurtByMob;
    /** Ticks lived, and the tick of the last hit by a mob: the attacker is forgotten 100 ticks after it. */
    private int tickCount, lastHurtByMobTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.getAttributes().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        this.health = m_21233_();
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        AttributeInstance max = m_21051_(Attributes.f_22276_);
        return max == null ? 0 : (float) max.m_22135_();
    }

    /**
     * No heal event is posted here; Forge lets LivingHealEvent change or cancel the amount before
     * it is added.
     */
    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !dead && health > 0;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_() || health <= 0) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTime = tickCount;
        }
        m_21153_(health - event.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** Dies once: unless the death event is cancelled, the entity is dead and leaves the world. */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // Leaves the world at once in this stub; in Minecraft a dead living entity stays for its
        // death animation, about 20 ticks, before removal.
        m_146870_();
    }

    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** A higher amplifier, or the same one with a longer duration, replaces the current instance. */
    public boolean m_7292_(MobEffectInstance instance) {
        // A weaker but longer effect is simply dropped here; Minecraft keeps it hidden under the
        // stronger one and applies it once the stronger one ends.
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && (instance.m_19564_() < old.m_19564_()
                || instance.m_19564_() == old.m_19564_() && instance.getDuration() <= old.getDuration())) {
            return false;
        }
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public void m_6674_(InteractionHand hand) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (++tickCount - lastHurtByMobTime > 100) lastHurtByMob = null;
        if (m_9236_().f_46443_) return;
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            MobEffect effect = instance.getEffect();
            if (effect.m_6584_(instance.getDuration(), instance.m_19564_())) effect.m_6742_(this, instance.m_19564_());
            if (!instance.countDown() && effects.get(effect) == instance) {
                effects.remove(effect);
                effect.m_6386_(this, attributeMap, instance.m_19564_());
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /**
     * Writes nothing here; Minecraft's living entity saves health, effects and attributes among
     * its other fields.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
