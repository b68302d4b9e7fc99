// Stand-in for Minecraft 1.20.1 (not the real game): a block type, with its one default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(boolean air, boolean solid) {
        this.defaultState = new BlockState(this, air, solid);
    }

    public BlockState m_49966_() {
        return defaultState;
    }
}
