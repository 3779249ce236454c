// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    /**
     * A repeated key overwrites here; Minecraft's registries reject duplicates.
     */
    public static <T> T register(Registry<T> registry, ResourceLocation key, T value) {
        registry.byKey.put(key, value);
        registry.keys.put(value, key);
        return value;
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }
    public Optional<T> getOptional(ResourceLocation key) { return Optional.ofNullable(byKey.get(key)); }
    public Iterator<T> iterator() { return byKey.values().iterator(); }
}
