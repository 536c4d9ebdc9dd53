// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Not Cancellable, unlike Bukkit's.
 */
public class PlayerBedEnterEvent extends Event {
    private final Player player;

    public PlayerBedEnterEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() { return player; }
}
