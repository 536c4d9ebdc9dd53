// Stand-in for a Minecraft server's start: loads the plug-in jar named on the command line, puts one
// survival player on the grass, turns each line of standard input into the events that a server
// fires for that action, and prints what changed.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

public class Start {
    private static int stoneX;
    private static long aiOff, time;
    private static boolean flight;
    private static final Set<Thing> seen = new HashSet<>();
    private static final Map<List<?>, Integer> printed = new IdentityHashMap<>();

    public static void main(String[] args) throws Exception {
        Host host = new Host();
        host.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Start.class.getClassLoader()));
        Gamer player = host.join("Player");
        seen.add(player);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(host, player, line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
            report(host, player);
        }
    }

    /** Fires the events that a server fires for one player action. */
    public static void act(Host host, Gamer player, String line) {
        String[] a = line.trim().split("\\s+");
        FlatWorld world = host.world;
        Location near = player.getLocation();
        near.setX(near.getX() + 2);
        int times = a.length > 2 && !a[0].equals("sleep") ? Integer.parseInt(a[2]) : 1;
        for (int i = 0; i < times; i++) {
            switch (a[0]) {
                case "mode":
                    player.gameMode = GameMode.valueOf(a[1]);
                    break;
                case "walk":
                    Location to = player.getLocation();
                    to.setX(to.getX() + 1);
                    world.blocks.put(world.blockAt((int) Math.floor(to.getX()), FlatWorld.SURFACE, (int) Math.floor(to.getZ())),
                            Material.valueOf(a[1]));
                    player.onGround = true;
                    move(host, player, to);
                    break;
                case "eat":
                    host.callEvent(new PlayerItemConsumeEvent(player, new ItemStack(Material.valueOf(a[1]))));
                    break;
                case "craft":
                    Gamer.Grid grid = new Gamer.Grid(new ItemStack(Material.valueOf(a[1])));
                    player.openInventory = grid;
                    host.callEvent(new CraftItemEvent(grid, List.of(player)));
                    break;
                case "hit":
                    Mob monster = (Mob) world.spawnEntity(near, EntityType.valueOf(a[1]));
                    monster.health = 2;
                    if (host.callEvent(new EntityDamageByEntityEvent(player, monster, a.length > 3 ? 1 : 5)).getDamage() >= monster.health) {
                        world.entities.remove(monster);
                        host.callEvent(new EntityDeathEvent(monster));
                    }
                    break;
                case "break":
                    Material type = Material.valueOf(a[1]);
                    // Stone is broken deep inside solid stone, each time at a fresh spot.
                    Spot spot = type == Material.STONE ? world.blockAt(stoneX += 4, 20, 0) : (Spot) near.getBlock();
                    world.blocks.put(spot, type);
                    // After an uncancelled break a server would also drop the block's items, but
                    // here the block only turns to air.
                    if (!host.callEvent(new BlockBreakEvent(spot, player)).isCancelled()) {
                        spot.setType(Material.AIR);
                    }
                    break;
                case "sleep":
                    // The time is set for entering the bed and then forced to the given wake time,
                    // or 0, before leaving; a server only skips the night once the sleep
                    // completes.
                    world.setTime(Long.parseLong(a[1]));
                    host.callEvent(new PlayerBedEnterEvent(player));
                    world.setTime(a.length > 2 ? Long.parseLong(a[2]) : 0);
                    host.callEvent(new PlayerBedLeaveEvent(player));
                    break;
                case "kill":
                    Mob dead = (Mob) world.spawnEntity(near, EntityType.valueOf(a[1]));
                    world.entities.remove(dead);
                    host.callEvent(new EntityDeathEvent(dead));
                    break;
                case "wait":
                    host.tick(Long.parseLong(a[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown action " + a[0]);
            }
        }
    }

    /** Moves the player, unless a handler teleported it during the move. */
    public static void move(Host host, Gamer player, Location to) {
        int before = player.teleports.size();
        // A cancelled move still goes ahead here, and only a teleport made by a handler stops it;
        // a server sends the player back to the start of a cancelled move.
        host.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
        if (player.teleports.size() == before) {
            player.location = to.clone();
        }
    }

    /** The part of the list that was added since the previous line. */
    private static List<?> added(List<?> list) {
        int from = printed.getOrDefault(list, 0);
        printed.put(list, list.size());
        return list.subList(from, list.size());
    }

    private static void report(Host host, Gamer player) {
        List<?> titles = added(player.titles);
        if (!titles.isEmpty()) {
            System.out.println("titles shown: " + titles.size() + ", the last: " + titles.get(titles.size() - 1));
        }
        Set<?> sounds = new LinkedHashSet<>(added(player.sounds));
        if (!sounds.isEmpty()) {
            System.out.println("sounds heard: " + sounds);
        }
        for (Thing thing : host.world.entities) {
            if (seen.add(thing)) {
                System.out.println(thing instanceof Thing.Drop drop ? "dropped: " + drop.stack
                        : "spawned: " + thing.getType() + (thing.customName == null ? "" : " \"" + thing.customName + "\"")
                        + (thing instanceof Mob mob ? mob.equipment : ""));
            }
        }
        List<?> changed = added(host.world.changed);
        if (!changed.isEmpty()) {
            System.out.println("blocks changed: " + changed.stream().distinct()
                    .collect(Collectors.groupingBy(spot -> ((Spot) spot).getType(), TreeMap::new, Collectors.counting())));
        }
        List<?> effects = added(player.effects);
        if (!effects.isEmpty()) {
            System.out.println("effects: " + effects);
        }
        if (player.allowFlight != flight) {
            System.out.println("flight allowed: " + (flight = player.allowFlight));
        }
        List<?> teleports = added(player.teleports);
        if (!teleports.isEmpty()) {
            System.out.println("teleports: " + teleports.size());
        }
        long frozen = player.getNearbyEntities(32, 32, 32).stream().filter(e -> e instanceof Mob mob && !mob.ai).count();
        if (frozen != aiOff) {
            System.out.println("living entities near the player with AI off: " + (aiOff = frozen));
        }
        if (host.world.getTime() != time) {
            System.out.println("world time: " + (time = host.world.getTime()));
        }
        for (Object command : added(host.commands)) {
            System.out.println("console ran: " + command);
        }
    }
}
