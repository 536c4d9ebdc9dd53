// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

import standin.Host;

public abstract class JavaPlugin implements Plugin {
    /**
     * The server is taken from Host.loading at construction.
     */
    private final Server server = Host.loading;

    public Server getServer() {
        return server;
    }

    public void onEnable() {
    }
}
