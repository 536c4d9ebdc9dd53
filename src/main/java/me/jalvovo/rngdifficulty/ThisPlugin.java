package me.jalvovo.rngdifficulty;

import org.bukkit.plugin.Plugin;

/**
 * Keeps the enabled plug-in, so that Roller and MainListener can schedule their tasks through it.
 */
public class ThisPlugin {

    private static Plugin plugin;

    public static void constructor(Plugin plugin) {
        ThisPlugin.plugin = plugin;
    }

    public static Plugin get() {
        return plugin;
    }
}
