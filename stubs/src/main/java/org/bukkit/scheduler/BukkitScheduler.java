// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks as the server's ticks advance, 20 a second. A delay below 1 runs on the next tick; a
 * period below 1 runs once.
 */
public class BukkitScheduler {
    private final Map<Integer, BukkitTask> tasks = new TreeMap<>();
    private int nextId = 1;
    private long currentTick;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(nextId++, task, currentTick + Math.max(1, delay), period);
        tasks.put(scheduled.id, scheduled);
        return scheduled;
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks.values())) {
            // A task cancelled by another task earlier in this tick no longer runs.
            if (task.due != currentTick || !tasks.containsKey(task.id)) continue;
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task.id);
            }
            task.runnable.run();
        }
    }

    public static class BukkitTask {
        private final int id;
        private final Runnable runnable;
        private final long period;
        private long due;

        BukkitTask(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }

        public int getTaskId() {
            return id;
        }
    }
}
