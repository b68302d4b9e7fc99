// Stand-in for Minecraft 1.20.1 (not the real game): an entity's set of attributes; the mod reads them through the entity, so this holds none.
package net.minecraft.world.entity.ai.attributes;

public class AttributeMap {
}
