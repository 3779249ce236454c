// Stand-in for Create's TreeCutter: a trunk is the blocks whose ids end in _log or _bark.
package com.simibubi.create.content.kinetics.saw;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class TreeCutter {
    /**
     * Returns only trunk positions, where Create's findTree returns a Tree object that also holds
     * leaves and attachments.
     */
    public static Set<BlockPos> findTree(BlockGetter reader, BlockPos pos, BlockState brokenState) {
        Set<BlockPos> logs = new HashSet<>();
        if (isTrunk(brokenState) && validateCut(reader, pos))
            collect(reader, pos, logs);
        return logs;
    }

    private static void collect(BlockGetter reader, BlockPos pos, Set<BlockPos> logs) {
        if (logs.add(pos))
            forNeighbours(pos).filter(next -> isTrunk(reader.getBlockState(next))).forEach(next -> collect(reader, next, logs));
    }

    public static boolean validateCut(BlockGetter reader, BlockPos pos) {
        return BlockPos.betweenClosedStream(pos.offset(-1, 0, -1), pos.offset(1, 0, 1))
                .noneMatch(next -> !next.equals(pos) && isTrunk(reader.getBlockState(next)));
    }

    private static Stream<BlockPos> forNeighbours(BlockPos pos) {
        return BlockPos.betweenClosedStream(pos.offset(-1, -1, -1), pos.offset(1, 1, 1));
    }

    private static boolean isTrunk(BlockState state) {
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return path.endsWith("_log") || path.endsWith("_bark");
    }
}
