// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Static access to the running server, which sets itself here when it is created.
 */
public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static List<World> getWorlds() {
        return List.of(server.world);
    }

    public static Collection<Player> getOnlinePlayers() {
        return List.copyOf(server.players);
    }

    public static Player getPlayerExact(String name) {
        return server.players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public static void broadcastMessage(String message) {
        server.print(message);
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.scoreboardManager;
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title);
        server.bossBars.add(bar);
        return bar;
    }
}
