// Stand-in for Forge 47 (not the real loader): fired on the mod bus once per registry, to fill it.
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceLocation registryName;
    @Nullable
    private final IForgeRegistry<?> registry;

    public RegisterEvent(ResourceLocation registryName, @Nullable IForgeRegistry<?> registry) {
        this.registryName = registryName;
        this.registry = registry;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    /** The Forge registry, or null for a vanilla-only one. */
    @Nullable
    public IForgeRegistry<?> getRegistry() {
        return registry;
    }
}
