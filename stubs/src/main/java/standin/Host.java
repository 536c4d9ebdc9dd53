// Stand-in for a Minecraft server: loads a plug-in, ticks its tasks and fires events at its listeners.
package standin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Host implements Server, PluginManager, ConsoleCommandSender {
    /** The server of the plug-in being created; JavaPlugin takes it. */
    public static Host loading;

    public final FlatWorld world = new FlatWorld(this);
    public final List<Gamer> players = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();
    /** Each task with its next tick and its period, 0 for a task that runs once. */
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;

    /** Reads plugin.yml from the loader, creates its main class and enables it. */
    public Plugin load(ClassLoader loader) throws Exception {
        String yml = new String(loader.getResourceAsStream("plugin.yml").readAllBytes());
        loading = this;
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.split("main:")[1].trim().split("\\s")[0])
                .getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public Gamer join(String name) {
        Gamer player = new Gamer(new Location(world, 0.5, FlatWorld.SURFACE + 1, 0.5), name);
        players.add(player);
        world.entities.add(player);
        return player;
    }

    public BukkitTask schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + delay, period});
        return new BukkitTask() { };
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            world.setTime((world.getTime() + 1) % 24000);
            for (Map.Entry<BukkitRunnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
                long[] when = task.getValue();
                if (task.getKey().isCancelled()) {
                    tasks.remove(task.getKey());
                } else if (when[0] <= tick) {
                    task.getKey().run();
                    when[0] += when[1];
                    if (when[1] <= 0) {
                        tasks.remove(task.getKey());
                    }
                }
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /** Invokes every event handler whose parameter accepts the event. */
    public <E extends Event> E callEvent(E event) {
        // Handlers run in listener registration order, ignoring priority and ignoreCancelled, and
        // only public methods are found; Bukkit orders handlers by priority, skips cancelled
        // events for ignoreCancelled handlers and also finds non-public handler methods.
        for (Listener listener : new ArrayList<>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        return event;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players;
    }

    /**
     * The command is only recorded and never run, and true comes back even for an unknown command,
     * where Bukkit would return false.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        commands.add(commandLine);
        return true;
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }
}
