// Stand-in for Minecraft 1.20.1 (not the real game): what caused a hit.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    @Nullable
    private final Entity direct;
    @Nullable
    private final Entity cause;

    public DamageSource(String type, @Nullable Entity direct, @Nullable Entity cause) {
        this.type = type;
        this.direct = direct;
        this.cause = cause;
    }

    /** The entity that caused the damage, or null. */
    @Nullable
    public Entity m_7639_() {
        return cause;
    }

    @Nullable
    public Entity getDirectEntity() {
        return direct;
    }

    public String getType() {
        return type;
    }
}
