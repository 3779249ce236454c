/*
 * Starts the mod once through NeoForgeHost, then checks three things: the bark-to-log mapping, the
 * conversion of bark that features set through BlocksHelper, and TreeCutter's search and cut rules
 * for End and oak trunks. The single start in @BeforeAll must come first, because the host's agent
 * transforms only classes loaded after it is installed.
 */
package com.jaldalia.endtrees;

import static net.minecraft.core.Direction.Axis.X;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;
import static standin.NeoForgeHost.*;

import com.simibubi.create.content.kinetics.saw.TreeCutter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.*;

import org.betterx.bclib.util.BlocksHelper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EndTreesTest {
    static final BlockPos ORIGIN = new BlockPos(0, 64, 0);
    /**
     * AXIS X and WATERLOGGED true both differ from the property defaults (Y and false), so a
     * conversion that dropped either one would fail the equality checks.
     */
    static final BlockState WET_BARK = END_BARK.defaultBlockState().setValue(AXIS, X).setValue(WATERLOGGED, true);
    /** Its log is in another namespace; registered before the map is built. */
    static final Block LONELY_BARK = block("test", "lonely_bark"), OTHER_LOG = block("other", "lonely_log");

    /** Before any class that a mixin targets loads. */
    @BeforeAll
    static void startMod() throws Exception {
        start();
    }

    @Test
    void hostLoadsTheMod() throws Exception {
        // start() hands back the instance that @BeforeAll already built, because it constructs the
        // mod only while none exists.
        assertInstanceOf(EndTrees.class, start());
    }

    @Test
    void barkBecomesTheLogOfItsNamespaceKeepingAxisAndWaterlogged() {
        // BlockState is a record, so assertEquals compares the block and the whole property map,
        // axis and waterlogging included.
        assertEquals(END_LOG.defaultBlockState().setValue(AXIS, X).setValue(WATERLOGGED, true), BarkToLog.convert(WET_BARK));
        assertSame(END_LOG, BarkToLog.convertBlock(END_BARK));
    }

    @Test
    void notBarkBarkWithoutALogInItsNamespaceAndNullGiveNull() {
        assertNull(BarkToLog.convert(OAK_LOG.defaultBlockState()));
        assertNull(BarkToLog.convertBlock(LONELY_BARK));
        assertNull(BarkToLog.convert(null));
        assertNull(BarkToLog.convertBlock(null));
    }

    @Test
    void featureTurnsItsBarkIntoLogAtItsOwnEndReadingTheStateAgain() {
        WorldGenRegion level = new WorldGenRegion();
        // This is written before any feature runs, so it must still be bark at the end of the
        // test.
        BlocksHelper.setWithoutUpdate(level, ORIGIN.below(), WET_BARK);
        new Feature() {
            public boolean place(FeaturePlaceContext context) {
                BlocksHelper.setWithoutUpdate(level, ORIGIN, WET_BARK);
                BlocksHelper.setWithoutUpdate(level, ORIGIN.above(), WET_BARK);
                // A nested feature: its own end converts its trunk while the outer feature is
                // still placing blocks. Offset y 6 is the top of the trunk, and y 3 is its gap.
                new TrunkFeature(END_BARK).place(null, level, null, null, ORIGIN.offset(2, 0, 0));
                assertSame(END_LOG, level.getBlockState(ORIGIN.offset(2, 6, 0)).getBlock());
                // The outer feature's bark stays bark until the outer place returns.
                assertSame(WET_BARK, level.getBlockState(ORIGIN));
                // This replaces recorded bark with air before the outer end. That end must read
                // the air and leave it, not write a log from the state it recorded.
                level.setBlock(ORIGIN.above(), AIR.defaultBlockState(), 0);
                return true;
            }
        }.place(null, level, null, null, ORIGIN);
        assertEquals(BarkToLog.convert(WET_BARK), level.getBlockState(ORIGIN));
        assertSame(AIR, level.getBlockState(ORIGIN.above()).getBlock());
        assertSame(WET_BARK, level.getBlockState(ORIGIN.below()));
    }

    /**
     * Each trunk has six blocks, seven minus the gap. The End search must cross the gap and find
     * all 6. For oak only y 0 to 2 are found (3), because the search steps one block at a time and
     * stops at y 3. With a second trunk one block east, the 3x3 layer around ORIGIN holds another
     * trunk block, so oak's cut is rejected and End's must pass.
     */
    @Test
    void endTrunkSearchReachesOverTheGapAndMayBeCutTwoThickWhileOakKeepsCreatesRules() {
        WorldGenRegion end = grow(END_LOG, ORIGIN), oak = grow(OAK_LOG, ORIGIN);
        assertEquals(6, TreeCutter.findTree(end, ORIGIN, end.getBlockState(ORIGIN)).size());
        assertEquals(3, TreeCutter.findTree(oak, ORIGIN, oak.getBlockState(ORIGIN)).size());
        assertTrue(TreeCutter.validateCut(grow(END_LOG, ORIGIN, ORIGIN.offset(1, 0, 0)), ORIGIN));
        assertFalse(TreeCutter.validateCut(grow(OAK_LOG, ORIGIN, ORIGIN.offset(1, 0, 0)), ORIGIN));
    }
}
