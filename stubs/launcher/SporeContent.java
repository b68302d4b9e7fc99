// Stand-in for the Spore mod and vanilla content (not the real mods): the creatures and the block the mod names, as plain mobs with attributes.
package launcher;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

final class SporeContent {
    private SporeContent() {
    }

    static void register() {
        EntityType<ServerPlayer> player = new EntityType<>(ServerPlayer::new, 0.6F, 1.8F);
        living(player, 20, 1, 0, 0.1);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft:player"), player);
        mob("minecraft:zombie", 20, 3, 2, 0.23);
        mob("minecraft:villager", 20, -1, 0, 0.5);
        mob("spore:umarmed", 100, 10, 4, 0.25);
        mob("spore:proto", 200, 1, 10, 0);
        mob("spore:howitzer", 150, 12, 8, 0.2);
        mob("spore:hindenburg", 120, 10, 6, 0.3);
        mob("spore:braurei", 60, 2, 4, 0.2);
        mob("spore:verva", 10, 3, 0, 0.3);
        mob("spore:knight", 40, 6, 6, 0.25);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("spore:rooted_biomass"), new Block(false, true));
    }

    private static void mob(String id, double health, double attack, double armor, double speed) {
        EntityType<PathfinderMob> type = new EntityType<>(PathfinderMob::new, 0.6F, 1.95F);
        living(type, health, attack, armor, speed);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
    }

    /** An attack below 0 means the type has no attack-damage attribute. */
    private static void living(EntityType<?> type, double health, double attack, double armor, double speed) {
        // Every type here gets a follow range of 32, whereas the game gives the zombie 35.
        type.withAttribute(Attributes.f_22276_, health).withAttribute(Attributes.f_22284_, armor)
                .withAttribute(Attributes.f_22279_, speed).withAttribute(Attributes.FOLLOW_RANGE, 32);
        if (attack >= 0) type.withAttribute(Attributes.f_22281_, attack);
    }
}
