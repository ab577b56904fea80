// Stand-in for the Paper server API, written from the plugin's calls (see README).
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

/**
 * The plugin's main class extends this; the server creates it from plugin.yml and calls init first.
 */
public abstract class JavaPlugin {
    private Server server;
    private Logger logger;

    public void init(Server server, String name) {
        this.server = server;
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                server.print("[" + name + "] " + record.getMessage());
            }
        };
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }
}
