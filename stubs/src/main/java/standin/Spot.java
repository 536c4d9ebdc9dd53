// Stand-in for a Minecraft block: one place in a FlatWorld.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public record Spot(FlatWorld world, int x, int y, int z) implements Block {
    public Material getType() {
        return world.typeAt(this);
    }

    public void setType(Material type) {
        world.setType(this, type);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public int getY() {
        return y;
    }

    /**
     * Drops the block's own type, unlike Bukkit, where stone drops cobblestone and grass dirt.
     */
    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) {
            return false;
        }
        setType(Material.AIR);
        world.dropItemNaturally(getLocation(), new ItemStack(type));
        return true;
    }
}
