// Stand-in for Minecraft's BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /**
     * Minecraft block properties carry no default value; this stub fixes one.
     */
    public static final Property<Direction.Axis> AXIS = new Property<>("axis", Direction.Axis.Y);
    public static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", false);
}
