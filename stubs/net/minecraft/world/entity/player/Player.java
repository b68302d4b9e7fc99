// Stand-in for Minecraft 1.20.1 (not the real game): a player, creative or not.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private boolean creative;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** A creative player takes no damage. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike Minecraft, even void damage is blocked.
        return !creative && super.m_6469_(source, amount);
    }
}
