package com.jaldalia.endtrees;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Maps any registered {@code *_bark} block to its matching {@code *_log} counterpart,
 * preserving rotation axis and waterlogging. The mapping is built once from the block
 * registry by path convention: {@code namespace:X_bark} -&gt; {@code namespace:X_log}.
 */
public final class BarkToLog {

    /**
     * Volatile, so a map set by the double-checked build below is seen fully built by other
     * threads; null until the first lookup.
     */
    private static volatile Map<Block, Block> cache;

    private BarkToLog() {}

    private static Map<Block, Block> cache() {
        // Reading the field once into a local means the common, already-built case takes no lock.
        Map<Block, Block> local = cache;
        if (local != null)
            return local;
        synchronized (BarkToLog.class) {
            // Check again under the lock, since another thread may have built the map while this
            // one waited.
            if (cache != null)
                return cache;
            Map<Block, Block> map = new ConcurrentHashMap<>();
            for (Block block : BuiltInRegistries.BLOCK) {
                ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
                if (id == null || !id.getPath().endsWith("_bark"))
                    continue;
                // Drops the five-character "_bark" suffix and keeps the namespace, e.g.
                // "mossy_bark" becomes "mossy" plus "_log", giving "mossy_log".
                ResourceLocation logId = ResourceLocation.fromNamespaceAndPath(
                        id.getNamespace(), id.getPath().substring(0, id.getPath().length() - 5) + "_log");
                // A bark block with no registered log is left out, so lookups for it return null.
                BuiltInRegistries.BLOCK.getOptional(logId)
                        .ifPresent(log -> map.put(block, log));
            }
            EndTrees.LOGGER.info("Mapped {} bark blocks to logs", map.size());
            // Published only after every entry is added. The map is never rebuilt, so blocks
            // registered after the first lookup are never mapped.
            cache = map;
            return map;
        }
    }

    /**
     * @return the converted log {@link BlockState}, or {@code null} if the block is not a
     *         known bark block.
     */
    public static BlockState convert(BlockState barkState) {
        if (barkState == null)
            return null;
        Block log = cache().get(barkState.getBlock());
        if (log == null)
            return null;

        BlockState out = log.defaultBlockState();
        // Each property is copied only when both states have it; otherwise the log keeps its
        // default value.
        if (barkState.hasProperty(BlockStateProperties.AXIS)
                && out.hasProperty(BlockStateProperties.AXIS)) {
            out = out.setValue(BlockStateProperties.AXIS,
                    barkState.getValue(BlockStateProperties.AXIS));
        }
        if (barkState.hasProperty(BlockStateProperties.WATERLOGGED)
                && out.hasProperty(BlockStateProperties.WATERLOGGED)) {
            out = out.setValue(BlockStateProperties.WATERLOGGED,
                    barkState.getValue(BlockStateProperties.WATERLOGGED));
        }
        return out;
    }

    /** @return the matching log {@link Block} for a bark block, or {@code null}. */
    public static Block convertBlock(Block bark) {
        return bark == null ? null : cache().get(bark);
    }
}
