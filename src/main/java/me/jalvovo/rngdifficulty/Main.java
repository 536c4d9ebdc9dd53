/*
 * Plugin entry point that hands its instance to ThisPlugin, then registers MainListener for server
 * events.
 */
package me.jalvovo.rngdifficulty;

import me.jalvovo.rngdifficulty.listener.MainListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        ThisPlugin.constructor(this);
        getServer().getPluginManager().registerEvents(new MainListener(), this);
    }
}
