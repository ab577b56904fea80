/*
 * Listener with no handlers, so registering it affects no events.
 */
package me.calvadex.bedfight.listener;

import org.bukkit.event.Listener;

public class AchievementListener implements Listener {
}
