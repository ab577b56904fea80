// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.event;

/**
 * Every stand-in event can be cancelled; the server applies an event's outcome only when it is not.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
