// Stand-in for Minecraft's WorldGenRegion: the blocks that features place, in a map.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class WorldGenRegion implements WorldGenLevel {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state
                : BuiltInRegistries.BLOCK.getOptional(new ResourceLocation("minecraft", "air")).orElseThrow().defaultBlockState();
    }

    /**
     * Ignores flags and always succeeds, unlike Minecraft's, which returns false for positions
     * outside its chunks.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }
}
