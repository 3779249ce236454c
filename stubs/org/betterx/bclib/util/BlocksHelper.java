// Stand-in for BCLib's BlocksHelper.
package org.betterx.bclib.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlocksHelper {
    public static void setWithoutUpdate(LevelAccessor level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, 0);
    }
}
