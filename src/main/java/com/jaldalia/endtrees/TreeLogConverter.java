package com.jaldalia.endtrees;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Converts {@code *_bark} blocks placed during a feature into their matching {@code *_log}
 * form once that feature has finished placing.
 */
public final class TreeLogConverter {

    /** A recorded bark position together with the level it was placed in. */
    private record Pending(LevelAccessor level, BlockPos pos) {}

    /** Per-thread stack so any reentrant feature inside an outer one stays balanced. */
    private static final ThreadLocal<ArrayDeque<List<Pending>>> STACK =
            ThreadLocal.withInitial(ArrayDeque::new);

    /** {@code BlocksHelper.setWithoutUpdate(LevelAccessor, BlockPos, BlockState)}, looked up lazily. */
    private static volatile MethodHandle setWithoutUpdate;
    /**
     * Set after a failed lookup so it is not retried for every feature; the setter then stays null
     * and setBlock is used.
     */
    private static volatile boolean handleFailed;

    private TreeLogConverter() {}

    /** Starts recording bark placements for a new feature. */
    public static void beginFeature() {
        // Each feature gets its own list. A nested begin pushes a new list, so the inner feature's
        // bark is converted at the inner end.
        STACK.get().push(new ArrayList<>());
    }

    /**
     * Call after a block is placed at {@code pos}. Only bark blocks are recorded,
     * identified by their presence in the {@link BarkToLog} mapping.
     */
    public static void record(LevelAccessor level, BlockPos pos, BlockState state) {
        ArrayDeque<List<Pending>> stack = STACK.get();
        // Placements outside any begin/end pair are ignored.
        if (stack.isEmpty()) return;
        if (BarkToLog.convertBlock(state.getBlock()) == null) return;
        // Stores an immutable copy, since the caller may reuse a mutable position after this call.
        stack.peek().add(new Pending(level, pos.immutable()));
    }

    /** Ends the current feature and restores its recorded bark to log. */
    public static void endFeature() {
        ArrayDeque<List<Pending>> stack = STACK.get();
        if (stack.isEmpty()) return; // unbalanced call — fail safe
        List<Pending> pending = stack.pop();
        if (pending.isEmpty()) return;

        MethodHandle setter = setter();
        int converted = 0;
        for (Pending p : pending) {
            // The state is read again at the end, because the block may have been replaced since
            // it was recorded; non-bark states convert to null and are skipped.
            BlockState current = p.level().getBlockState(p.pos());
            BlockState log = BarkToLog.convert(current);
            if (log == null) continue;
            try {
                // Prefer BCLib's setWithoutUpdate; fall back to plain setBlock if the helper is absent.
                if (setter != null) {
                    setter.invoke(p.level(), p.pos(), log);
                } else {
                    // Flag 0 asks for neither neighbour updates nor client sync.
                    p.level().setBlock(p.pos(), log, 0);
                }
                converted++;
            } catch (Throwable t) {
                EndTrees.LOGGER.error("Failed converting bark at {}", p.pos(), t);
            }
        }
        if (converted > 0 && EndTrees.DEBUG) {
            EndTrees.LOGGER.info("Converted {}/{} bark blocks to logs", converted, pending.size());
        }
    }

    private static MethodHandle setter() {
        if (setWithoutUpdate == null && !handleFailed) {
            synchronized (TreeLogConverter.class) {
                // Returns null here once a lookup has failed.
                if (setWithoutUpdate != null || handleFailed) return setWithoutUpdate;
                try {
                    // Loaded by name so the helper library is optional at runtime.
                    Class<?> helper = Class.forName("org.betterx.bclib.util.BlocksHelper");
                    setWithoutUpdate = MethodHandles.lookup().findStatic(helper,
                            "setWithoutUpdate",
                            MethodType.methodType(void.class, LevelAccessor.class, BlockPos.class, BlockState.class));
                } catch (Throwable t) {
                    EndTrees.LOGGER.warn("BlocksHelper.setWithoutUpdate unavailable; falling back to setBlock", t);
                    handleFailed = true;
                }
            }
        }
        return setWithoutUpdate;
    }
}
