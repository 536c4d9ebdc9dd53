// Stand-in for a Minecraft world: flat terrain, stone below a grass surface and air above, with the blocks that code sets kept.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class FlatWorld implements World {
    public static final int SURFACE = 64;

    public final Host server;
    public final List<Thing> entities = new ArrayList<>();
    public final Map<Spot, Material> blocks = new HashMap<>();
    /** Every block that setType changed, in order. */
    public final List<Spot> changed = new ArrayList<>();
    private long time;

    public FlatWorld(Host server) {
        this.server = server;
    }

    public Spot blockAt(int x, int y, int z) {
        return new Spot(this, x, y, z);
    }

    Material typeAt(Spot spot) {
        int y = spot.getY();
        return blocks.getOrDefault(spot, y < SURFACE ? Material.STONE : y == SURFACE ? Material.GRASS_BLOCK : Material.AIR);
    }

    void setType(Spot spot, Material type) {
        blocks.put(spot, type);
        changed.add(spot);
    }

    private <T extends Thing> T add(T thing) {
        entities.add(thing);
        return thing;
    }

    public Item dropItem(Location location, ItemStack item) {
        return add(new Thing.Drop(location, item));
    }

    /**
     * Drops exactly at the given location, whereas Bukkit adds a small random offset to a natural
     * drop.
     */
    public Item dropItemNaturally(Location location, ItemStack item) {
        return dropItem(location, item);
    }

    /**
     * Only bees, primed TNT, the ender dragon and five monster types can be spawned here, and any
     * other type throws; Bukkit spawns every spawnable type.
     */
    public Entity spawnEntity(Location location, EntityType type) {
        switch (type) {
            case BEE: return add(new Mob.Buzz(location));
            case PRIMED_TNT: return add(new Thing.Tnt(location));
            case ENDER_DRAGON: return add(new Mob(location, type));
            case ZOMBIE: case SKELETON: case WITHER_SKELETON: case VEX: case SILVERFISH: return add(new Mob.Hostile(location, type));
            default: throw new IllegalArgumentException("cannot spawn " + type);
        }
    }

    public Block getHighestBlockAt(int x, int z) {
        int y = 255;
        while (y > 0 && blockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }
        return blockAt(x, y, z);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        // Particles are only drawn by a client.
    }
}
