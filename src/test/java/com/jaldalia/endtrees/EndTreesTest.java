package com.jaldalia.endtrees;

import static net.minecraft.core.Direction.Axis.X;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;
import static standin.NeoForgeHost.*;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EndTreesTest {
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
        assertInstanceOf(EndTrees.class, start());
    }

    @Test
    void barkBecomesTheLogOfItsNamespaceKeepingAxisAndWaterlogged() {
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
}
