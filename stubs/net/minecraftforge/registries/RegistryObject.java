// Stand-in for Forge 47 (not the real loader): an entry that is filled when its registry is.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
    private final String name;
    private T value;

    RegistryObject(String name) {
        this.name = name;
    }

    void fill(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        // Throws IllegalStateException here; Forge throws NullPointerException.
        if (value == null) throw new IllegalStateException("Registry object " + name + " is not registered yet");
        return value;
    }
}
