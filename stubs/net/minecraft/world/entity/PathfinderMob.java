// Stand-in for Minecraft 1.20.1 (not the real game): a pathfinding mob; also serves as the plain body of the stand-in creatures.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
