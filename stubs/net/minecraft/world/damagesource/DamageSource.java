// Stand-in for Minecraft 1.20.1 (not the real game): what caused a hit.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    @Nullable
    private final Entity cause;

    public DamageSource(@Nullable Entity cause) {
        this.cause = cause;
    }

    /** The entity that caused the damage, or null. */
    @Nullable
    public Entity m_7639_() {
        return cause;
    }
}
