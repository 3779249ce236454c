// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

public record BlockPos(int x, int y, int z) {
    public BlockPos immutable() { return this; }
    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }

    /**
     * Each step is a new BlockPos; Minecraft's reuses one mutable one.
     */
    public static Stream<BlockPos> betweenClosedStream(BlockPos min, BlockPos max) {
        return IntStream.rangeClosed(min.x, max.x).boxed().flatMap(x -> IntStream.rangeClosed(min.y, max.y).boxed()
                .flatMap(y -> IntStream.rangeClosed(min.z, max.z).mapToObj(z -> new BlockPos(x, y, z))));
    }
}
