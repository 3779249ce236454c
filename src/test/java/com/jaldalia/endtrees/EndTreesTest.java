package com.jaldalia.endtrees;

import static net.minecraft.core.Direction.Axis.X;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.junit.jupiter.api.Test;

class EndTreesTest {
    static final Block OAK_LOG = block("minecraft", "oak_log", AXIS),
            END_LOG = block("betterend", "pythadendron_log", AXIS, WATERLOGGED),
            END_BARK = block("betterend", "pythadendron_bark", AXIS, WATERLOGGED);
    static final BlockState WET_BARK = END_BARK.defaultBlockState().setValue(AXIS, X).setValue(WATERLOGGED, true);
    /** Its log is in another namespace; registered before the map is built. */
    static final Block LONELY_BARK = block("test", "lonely_bark"), OTHER_LOG = block("other", "lonely_log");

    static Block block(String namespace, String path, Property<?>... properties) {
        return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(namespace, path), new Block(properties));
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
