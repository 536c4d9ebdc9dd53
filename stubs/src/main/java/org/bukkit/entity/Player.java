// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;

/**
 * Declares only three of Bukkit's Player methods.
 */
public interface Player extends HumanEntity {
    void setAllowFlight(boolean flight);
    void playSound(Location location, Sound sound, float volume, float pitch);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
