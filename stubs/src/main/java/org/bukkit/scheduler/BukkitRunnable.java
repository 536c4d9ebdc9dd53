// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.Host;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return ((Host) plugin.getServer()).schedule(this, delay, period);
    }

    public void cancel() {
        // Bukkit throws if never scheduled; here only flags.
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
