// Stand-in for Minecraft 1.20.1 (not the real game): a block in the world (one state per block here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final boolean air;
    private final boolean solid;

    public BlockState(Block block, boolean air, boolean solid) {
        this.block = block;
        this.air = air;
        this.solid = solid;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return air;
    }

    public boolean m_280296_() {
        return solid;
    }
}
