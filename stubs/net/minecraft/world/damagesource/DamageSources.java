// Stand-in for Minecraft 1.20.1 (not the real game): the damage sources the mod asks for.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269425_() {
        return new DamageSource(null);
    }

    public DamageSource m_269264_() {
        return new DamageSource(null);
    }

    public DamageSource m_269104_(@Nullable Entity direct, @Nullable Entity cause) {
        // The direct entity is dropped; the game's source keeps it.
        return new DamageSource(cause);
    }

    /** A melee hit by a living attacker. */
    public DamageSource mobAttack(Entity attacker) {
        return new DamageSource(attacker);
    }
}
