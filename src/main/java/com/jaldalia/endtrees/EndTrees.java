package com.jaldalia.endtrees;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Fancymods' End Trees mod entry point.
 */
@Mod(EndTrees.MOD_ID)
public class EndTrees {

    public static final String MOD_ID = "fancymods_betterend_tweaks";
    public static final Logger LOGGER = LogUtils.getLogger();

    /** Verbose diagnostics; off by default. Enable with {@code -Dfancymods.endtrees.debug=true}. */
    public static final boolean DEBUG = Boolean.getBoolean("fancymods.endtrees.debug");

    public EndTrees() {
        // Logs the debug flag once at construction.
        LOGGER.info("Fancymods End Trees loaded (debug={})", DEBUG);
    }
}
