/*
 * Shows a red countdown bar to PvP, which starts once the elapsed-seconds count passed to update
 * reaches 1800. start creates the bar for players online at that moment, addPlayer adds later
 * joiners, update redraws it, and remove hides and drops it.
 */
package me.calvadex.bedfight.ui;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BossBarManager {

    private static BossBar bar;

    public static void start() {

        bar = Bukkit.createBossBar(
                "§cPvP STARTS IN 30:00",
                BarColor.RED,
                BarStyle.SOLID
        );

        bar.setProgress(1.0);

        Bukkit.getOnlinePlayers().forEach(bar::addPlayer);
    }

    public static void update(int timerSeconds) {
        // Calls made before start or after remove do nothing.
        if (bar == null) return;

        // For example, 75 elapsed seconds leave 1725, shown as 28:45 with progress about 0.958;
        // from 1800 on it stays at 00:00 and 0.
        int remaining = Math.max(0, 1800 - timerSeconds);
        int minutes = remaining / 60;
        int seconds = remaining % 60;
        
        String title = String.format("§cPvP STARTS IN %02d:%02d", minutes, seconds);
        bar.setTitle(title);

        double progress = remaining / 1800.0;
        bar.setProgress(progress);
    }

    public static void remove() {
        if (bar != null) {
            bar.removeAll();
            bar = null;
        }
    }

    public static void addPlayer(Player player) {
        if (bar != null) {
            bar.addPlayer(player);
        }
    }
    
    public static boolean isActive() {
        return bar != null;
    }
}
