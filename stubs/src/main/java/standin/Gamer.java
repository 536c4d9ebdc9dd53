// Stand-in for a Minecraft player, with the crafting grid it may have open.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Gamer extends Mob implements Player {
    private final String name;
    public GameMode gameMode = GameMode.SURVIVAL;
    public boolean onGround = true, allowFlight;
    public Inventory openInventory;
    /** Each title with its subtitle after a space. */
    public final List<String> titles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();

    public Gamer(Location location, String name) {
        super(location, EntityType.PLAYER);
        this.name = name;
    }

    public String getName() { return name; }

    public boolean isOnGround() { return onGround; }

    public GameMode getGameMode() { return gameMode; }

    public void closeInventory() { openInventory = null; }

    public void setAllowFlight(boolean flight) { allowFlight = flight; }

    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }

    /**
     * Nothing is displayed: the title and subtitle are only recorded and the fade times are
     * ignored, unlike Bukkit, which shows them to the player.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title + " " + subtitle);
    }

    public static class Grid implements CraftingInventory {
        private ItemStack result;

        public Grid(ItemStack result) {
            this.result = result;
        }

        public void clear() { result = null; }

        public ItemStack getResult() { return result; }
    }
}
