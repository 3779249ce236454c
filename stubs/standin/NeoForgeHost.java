// Stand-in for NeoForge, also as Mixin's service, and for the game: it grows trees and cuts them.
package standin;

import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import com.jaldalia.endtrees.EndTrees;
import com.simibubi.create.content.kinetics.saw.TreeCutter;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.*;

import org.betterx.bclib.util.BlocksHelper;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

public final class NeoForgeHost extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    public static final Block AIR = block("minecraft", "air"), OAK_LOG = block("minecraft", "oak_log", AXIS),
            END_LOG = block("betterend", "pythadendron_log", AXIS, WATERLOGGED),
            END_BARK = block("betterend", "pythadendron_bark", AXIS, WATERLOGGED);
    private static final ClassLoader LOADER = NeoForgeHost.class.getClassLoader();
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static Object mod;

    private record Key(String name) implements IPropertyKey {}

    /** Applies the mixin configs that the mods.toml names, then constructs the mod; once a JVM. */
    public static synchronized Object start() throws Exception {
        if (mod == null) {
            MixinBootstrap.init();
            // Takes every config = "..." value anywhere in the file, whereas NeoForge reads only
            // the config of each [[mixins]] entry.
            new Scanner(LOADER.getResourceAsStream("META-INF/neoforge.mods.toml")).findAll("config\\s*=\\s*\"(.+?)\"")
                    .forEach(config -> Mixins.addConfiguration(config.group(1)));
            var mixins = ((NeoForgeHost) MixinService.getService()).getInternal(IMixinTransformerFactory.class)
                    .createTransformer();
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                public byte[] transform(ClassLoader from, String name, Class<?> old, ProtectionDomain pd, byte[] bytes) {
                    // Classes loaded before the agent is installed, or through another loader, are
                    // left unchanged, unlike NeoForge, which applies mixins to the game and mod
                    // classes it loads.
                    return from != LOADER ? null
                            : mixins.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                }
            });
            mod = new EndTrees();
        }
        return mod;
    }

    public static Block block(String namespace, String path, Property<?>... properties) {
        return Registry.register(BuiltInRegistries.BLOCK, new ResourceLocation(namespace, path), new Block(properties));
    }

    /** Stands in for a Better End tree feature: a trunk of seven blocks with a gap at the fourth. */
    public static final class TrunkFeature extends Feature {
        private final Block wood;

        public TrunkFeature(Block wood) { this.wood = wood; }

        public boolean place(FeaturePlaceContext context) {
            for (int y = 0; y < 7; y++)
                if (y != 3)
                    BlocksHelper.setWithoutUpdate(context.level(), context.origin().offset(0, y, 0), wood.defaultBlockState());
            return true;
        }
    }

    public static WorldGenRegion grow(Block wood, BlockPos... origins) {
        WorldGenRegion level = new WorldGenRegion();
        for (BlockPos origin : origins)
            new TrunkFeature(wood).place(null, level, null, null, origin);
        return level;
    }

    public static void main(String[] args) throws Exception {
        start();
        BlockPos origin = new BlockPos(0, 64, 0);
        for (Block wood : List.of(END_BARK, OAK_LOG)) {
            WorldGenRegion level = grow(wood, origin);
            for (int y = 0; y < 7; y++)
                System.out.print(BuiltInRegistries.BLOCK.getKey(level.getBlockState(origin.offset(0, y, 0)).getBlock()) + " ");
            System.out.println("\ncut finds " + TreeCutter.findTree(level, origin, level.getBlockState(origin)).size()
                    + " logs; two-thick cut valid: " + TreeCutter.validateCut(grow(wood, origin, origin.offset(1, 0, 0)), origin));
        }
    }

    // Mixin's service: classes, resources and properties of the host's own loader.
    public String getName() { return "NeoForgeHost"; }
    public boolean isValid() { return true; }
    public Phase getInitialPhase() { return Phase.DEFAULT; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean transform) throws IOException { return getClassNode(name, transform, 0); }
    /**
     * Ignores transform and always parses the class file as LOADER holds it, whereas Mixin's
     * launcher services run the launcher's other transformers first when transform is true.
     */
    public ClassNode getClassNode(String name, boolean transform, int flags) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, flags);
            return node;
        }
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(key, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(PROPERTIES.get(key), fallback); }
}
