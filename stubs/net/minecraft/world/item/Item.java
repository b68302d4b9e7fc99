// Stand-in for Minecraft 1.20.1 (not the real game): an item.
package net.minecraft.world.item;

public class Item {
}
