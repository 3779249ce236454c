// Stand-in for Minecraft's Feature.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature {

    public abstract boolean place(FeaturePlaceContext context);

    public boolean place(FeatureConfiguration config, WorldGenLevel level, ChunkGenerator generator,
                         RandomSource random, BlockPos origin) {
        // Skips Minecraft's ensureCanWrite check; the context keeps only level and origin.
        return place(new FeaturePlaceContext(level, origin));
    }
}
