/*
 * Passes the level, position and state of each BlocksHelper.setWithoutUpdate call to
 * TreeLogConverter.record once the write has been made.
 */
package com.jaldalia.endtrees.mixin.bclib;

import com.jaldalia.endtrees.TreeLogConverter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands each block that BCLib sets to the converter, which keeps the bark. */
@Mixin(targets = "org.betterx.bclib.util.BlocksHelper", remap = false)
public abstract class BlocksHelperMixin {

    /**
     * remap is false because the target is BCLib's class rather than a Minecraft one. require = 0
     * lets the config apply without error when this method is absent, in which case nothing is
     * recorded.
     */
    @Inject(method = "setWithoutUpdate(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/block/state/BlockState;)V", at = @At("RETURN"), require = 0)
    private static void fancymods$record(LevelAccessor level, BlockPos pos, BlockState state, CallbackInfo ci) {
        TreeLogConverter.record(level, pos, state);
    }
}
