package com.jaldalia.endtrees.mixin.create;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adapts Create's tree cutter to Better End trees.
 *
 * <p>While {@code findTree} runs for a broken Better End log or bark, the
 * {@code BlockPos.betweenClosedStream} range in {@code forNeighbours} is extended one block
 * down and one block up. Better End trunks also always pass {@code validateCut}. Other trees
 * are unaffected.
 */
@Mixin(targets = "com.simibubi.create.content.kinetics.saw.TreeCutter", remap = false)
public abstract class TreeCutterMixin {

    /**
     * Per-thread, and true only between findTree's HEAD and RETURN, so forNeighbours calls on
     * other threads or outside findTree keep Create's range.
     */
    private static final ThreadLocal<Boolean> IN_END_TREE = ThreadLocal.withInitial(() -> false);

    /**
     * With require = 0, the injection is skipped instead of failing when the target method is
     * absent.
     */
    @Inject(method = "findTree", at = @At("HEAD"), require = 0)
    private static void fancymods$markEndTree(BlockGetter reader, BlockPos pos, BlockState brokenState,
                                              CallbackInfoReturnable<Object> cir) {
        IN_END_TREE.set(fancymods$isEndLog(brokenState));
    }

    @Inject(method = "findTree", at = @At("RETURN"), require = 0)
    private static void fancymods$clearEndTree(BlockGetter reader, BlockPos pos, BlockState brokenState,
                                               CallbackInfoReturnable<Object> cir) {
        // Cleared on return so later searches use the normal range.
        IN_END_TREE.set(false);
    }

    /**
     * Lets a cut at a Better End log or bark block pass {@code validateCut} unconditionally,
     * so thick End trunks can be cut; everything else keeps Create's own check.
     */
    @Inject(method = "validateCut(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void fancymods$allowThickEndTrunks(BlockGetter reader, BlockPos pos,
                                                      CallbackInfoReturnable<Boolean> cir) {
        if (fancymods$isEndLog(reader.getBlockState(pos))) {
            // Setting a return value on a cancellable injection skips Create's own check.
            cir.setReturnValue(true);
        }
    }

    /** An End trunk-wood block: any {@code *_log} or {@code *_bark} in the betterend namespace. */
    private static boolean fancymods$isEndLog(BlockState state) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Only the betterend namespace matches; logs from other mods give false.
        return id != null && "betterend".equals(id.getNamespace())
                && (id.getPath().endsWith("_log") || id.getPath().endsWith("_bark"));
    }

    @Redirect(method = "forNeighbours",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/core/BlockPos;betweenClosedStream(Lnet/minecraft/core/BlockPos;Lnet/minecraft/core/BlockPos;)Ljava/util/stream/Stream;"),
            require = 0)
    private static Stream<BlockPos> fancymods$widenSearch(BlockPos min, BlockPos max) {
        if (!IN_END_TREE.get()) return BlockPos.betweenClosedStream(min, max);
        // Widens only the vertical span; for example, min y 9 and max y 11 become 8 through 12.
        return BlockPos.betweenClosedStream(min.below(), max.above());
    }
}
