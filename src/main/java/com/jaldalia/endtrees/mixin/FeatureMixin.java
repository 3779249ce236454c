/*
 * Calls TreeLogConverter.beginFeature at the head of the five-argument Feature.place and
 * endFeature before each of its returns. A feature placed from inside another's place gets its own
 * pair of calls, nested within the outer pair.
 */
package com.jaldalia.endtrees.mixin;

import com.jaldalia.endtrees.TreeLogConverter;

import net.minecraft.world.level.levelgen.feature.Feature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Brackets each feature's placement, so that its bark turns into log when it returns. */
@Mixin(Feature.class)
public abstract class FeatureMixin {

    /** Not the abstract place(context). */
    private static final String PLACE = "place(Lnet/minecraft/world/level/levelgen/feature/configurations/FeatureConfiguration;"
            + "Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/chunk/ChunkGenerator;"
            + "Lnet/minecraft/util/RandomSource;Lnet/minecraft/core/BlockPos;)Z";

    /**
     * The target is the concrete overload, named by full descriptor, because it has a body and
     * calls place(context), so this one injection brackets every feature placed through it.
     */
    @Inject(method = PLACE, at = @At("HEAD"))
    private void fancymods$beginFeature(CallbackInfoReturnable<Boolean> cir) {
        TreeLogConverter.beginFeature();
    }

    @Inject(method = PLACE, at = @At("RETURN"))
    private void fancymods$endFeature(CallbackInfoReturnable<Boolean> cir) {
        TreeLogConverter.endFeature();
    }
}
