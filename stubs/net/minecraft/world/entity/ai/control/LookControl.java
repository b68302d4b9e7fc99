// Stand-in for Minecraft 1.20.1 (not the real game): where a mob looks; accepted and not used.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    /**
     * Ignores its arguments, unlike Minecraft, which sets the look target.
     */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
    }
}
