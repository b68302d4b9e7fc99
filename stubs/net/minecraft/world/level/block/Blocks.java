// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla blocks the mod and the flat world use, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", true, false); // AIR
    public static final Block f_50627_ = register("cave_air", true, false); // CAVE_AIR
    public static final Block f_50626_ = register("void_air", true, false); // VOID_AIR
    public static final Block f_50069_ = register("stone", false, true); // STONE
    public static final Block f_50752_ = register("bedrock", false, true); // BEDROCK
    public static final Block f_50701_ = register("shroomlight", false, true); // SHROOMLIGHT
    public static final Block f_50083_ = register("fire", false, false); // FIRE
    public static final Block DIRT = register("dirt", false, true);
    public static final Block GRASS_BLOCK = register("grass_block", false, true);
    public static final Block OAK_PLANKS = register("oak_planks", false, true);

    static {
        for (String id : new String[] {"deepslate", "end_stone", "gravel", "netherrack", "sand", "soul_sand", "red_sand",
                "clay", "cobblestone", "cobbled_deepslate", "grass_path", "podzol", "mycelium", "coarse_dirt", "rooted_dirt"}) {
            register(id, false, true);
        }
    }

    /**
     * Blocks here are built from two flags and have one state; real blocks take a properties
     * object.
     */
    private static Block register(String id, boolean air, boolean solid) {
        Block block = new Block(air, solid);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
