// Stand-in for Minecraft 1.20.1 (not the real game): the buffers a renderer draws into (nothing here).
package net.minecraft.client.renderer;

/**
 * The game's interface has getBuffer; this one has no methods.
 */
public interface MultiBufferSource {
}
