// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final BlockState defaultState;

    /**
     * Minecraft's constructor takes behaviour Properties instead and declares state properties in
     * createBlockStateDefinition.
     */
    public Block(Property<?>... properties) {
        Map<Property<?>, Object> values = new HashMap<>();
        for (Property<?> property : properties)
            values.put(property, property.defaultValue());
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() { return defaultState; }
}
