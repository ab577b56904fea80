// Stand-in for the Paper server, written from the plugin's calls (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * A small in-memory server holding one world, the online players, a scheduler, scoreboards, boss
 * bars and one plugin loaded through its plugin.yml. Console lines (listed in the README) run
 * commands and make players act: each fires the event that the real server fires and applies its
 * outcome unless a handler cancelled it. Everything players receive prints on the output.
 */
public class Server {
    final World world = new World();
    final List<Player> players = new ArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final ScoreboardManager scoreboardManager = new ScoreboardManager();
    final List<BossBar> bossBars = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final PrintStream out;

    public Server(PrintStream out) {
        this.out = out;
        // Each new Server replaces the static one, where Bukkit refuses to set a server twice and
        // throws.
        Bukkit.server = this;
    }

    /** Starts the server with the plugin jar named first, then reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        JavaPlugin plugin = server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                server.print("Error: " + e.getMessage());
            }
        }
        plugin.onDisable();
    }

    /** Loads a plugin jar or classes folder: its commands from plugin.yml, then its enabled main class. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            // The plugin's own classes come from its jar, so every load starts with fresh state.
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    try {
                        return findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, String>>) description.get("commands"))
            .forEach((name, properties) -> commands.put(name, new Command(name, properties.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].startsWith("/")) {
            dispatch(this::print, words, 0);
            return;
        }
        if (words.length > 1 && words[1].startsWith("/")) {
            dispatch(player(words[0]), words, 1);
            return;
        }
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(player(words[1]));
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) scheduler.tick();
            }
            case "setblock" -> block(words, 2).setType(Material.valueOf(words[1]));
            case "give" -> player(words[1]).getInventory()
                .addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "wear" -> player(words[1]).getInventory().wear(new ItemStack(Material.valueOf(words[2]), 1));
            case "place" -> place(player(words[1]), Material.valueOf(words[2]), block(words, 3));
            case "break" -> {
                Block block = block(words, 2);
                // A break that goes through only turns the block to air and drops no items, unlike
                // a survival break on a real server.
                if (call(new BlockBreakEvent(block, player(words[1])))) block.setType(Material.AIR);
            }
            case "click" -> call(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
            case "explode" -> explode(block(words, 1));
            case "hit" -> hit(player(words[1]), Double.parseDouble(words[2]), words.length > 3 ? player(words[3]) : null);
            case "move" -> {
                Player player = player(words[1]);
                PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), location(words, 2));
                if (call(event)) player.setLocation(event.getTo());
            }
            case "tp" -> player(words[1]).teleport(location(words, 2));
            case "portal" -> call(new PlayerPortalEvent(player(words[1])));
            case "show" -> show(words.length > 1 ? player(words[1]) : null);
            default -> print("Unknown console line: " + line);
        }
    }

    public void print(String message) {
        out.println(message.replaceAll("§.", ""));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    private void dispatch(CommandSender sender, String[] words, int at) {
        Command command = commands.get(words[at].substring(1));
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[at]);
        } else {
            command.execute(sender, Arrays.copyOfRange(words, at + 1, words.length));
        }
    }

    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    private void printIfSet(String message) {
        if (message != null) print(message);
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private Block block(String[] words, int at) {
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    private Location location(String[] words, int at) {
        return new Location(world, Double.parseDouble(words[at]), Double.parseDouble(words[at + 1]),
            Double.parseDouble(words[at + 2]));
    }

    private void join(String name) {
        if (Bukkit.getPlayerExact(name) != null) throw new IllegalArgumentException(name + " is already online");
        Player player = new Player(this, name, world.getSpawnLocation());
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        call(event);
        printIfSet(event.getJoinMessage());
    }

    private void quit(Player player) {
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        call(event);
        players.remove(player);
        player.setOnline(false);
        printIfSet(event.getQuitMessage());
    }

    /** A bed's head half goes on the next block in +X before the event, as the server sets both. */
    private void place(Player player, Material type, Block block) {
        Block head = block.getRelative(1, 0, 0);
        Material before = block.getType();
        Material headBefore = head.getType();
        block.setType(type);
        if (type.name().endsWith("_BED")) head.setType(type);
        if (!call(new BlockPlaceEvent(block, player))) {
            block.setType(before);
            head.setType(headBefore);
        }
    }

    private void explode(Block center) {
        // The blast takes every non-air block in the 3x3x3 cube, bedrock included, and has no
        // source entity. A real explosion's reach depends on its power and skips blast-resistant
        // blocks such as bedrock.
        List<Block> blocks = new ArrayList<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block block = center.getRelative(dx, dy, dz);
                    if (block.getType() != Material.AIR) blocks.add(block);
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(blocks);
        if (call(event)) event.blockList().forEach(block -> block.setType(Material.AIR));
    }

    private void hit(Player player, double amount, Player attacker) {
        // The damage events are built without an amount, so a handler cannot change the damage
        // dealt, unlike Bukkit, where the event holds the damage and setDamage alters it.
        if (!call(attacker == null ? new EntityDamageEvent(player) : new EntityDamageByEntityEvent(attacker, player))) return;
        player.setHealth(Math.max(0, player.getHealth() - amount));
        if (player.getHealth() > 0) return;
        PlayerInventory inventory = player.getInventory();
        PlayerDeathEvent death = new PlayerDeathEvent(player,
            Arrays.stream(inventory.getContents()).filter(Objects::nonNull).collect(Collectors.toList()),
            player.getName() + (attacker == null ? " died" : " was slain by " + attacker.getName()));
        if (!call(death)) return;
        if (!death.getKeepInventory()) {
            death.getDrops().forEach(item -> world.dropItemNaturally(player.getLocation(), item));
            inventory.clear();
        }
        printIfSet(death.getDeathMessage());
        // Death is followed at once by a return to the world spawn at full health, with no
        // PlayerRespawnEvent, while a real server leaves the player dead until they respawn.
        player.setLocation(world.getSpawnLocation());
        player.setHealth(20);
    }

    private void show(Player player) {
        if (player == null) {
            print(world.toString());
            return;
        }
        player.sendMessage(player + "\ninventory " + player.getInventory() + "\n"
            + player.getScoreboard().describe(player.getName()));
        bossBars.stream().filter(bar -> bar.hasPlayer(player)).forEach(bar -> player.sendMessage("boss bar " + bar));
    }
}
