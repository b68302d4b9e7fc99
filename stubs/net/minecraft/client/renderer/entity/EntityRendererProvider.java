// Stand-in for Minecraft 1.20.1 (not the real game): makes an entity renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Empty, unlike the game's, which carries the dispatcher, models and font.
     */
    class Context {
    }
}
