// Stand-in for Forge 47 (not the real loader): a registry of ids to entries.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    public IForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getRegistryName() {
        return name;
    }

    public void register(ResourceLocation key, T value) {
        byKey.put(key, value);
        keys.put(value, key);
    }

    /** The id the entry was registered under, or null. */
    @Nullable
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Nullable
    public T getValue(ResourceLocation key) {
        return byKey.get(key);
    }
}
