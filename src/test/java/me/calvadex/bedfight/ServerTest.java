package me.calvadex.bedfight;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server with the plugin loaded from target/classes through its plugin.yml, as
 * the README's start command loads the jar, and feeds it console lines.
 */
abstract class ServerTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Server server = new Server(new PrintStream(output, true, UTF_8));
    private JavaPlugin plugin;

    @BeforeEach
    void loadPlugin() throws Exception {
        plugin = server.load(new File("target/classes"));
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        output.reset();
        for (String line : lines) server.run(line);
        return output.toString(UTF_8);
    }

    /** Alice on RED and Bob on BLUE, with the game just started. */
    String startGame() {
        return run("join Alice", "join Bob", "/team1 Alice", "/team2 Bob", "/start", "tick 220");
    }

    /** The game state, read from the plugin as loaded by the server. */
    String state() throws ReflectiveOperationException {
        return plugin.getClass().getClassLoader().loadClass("me.calvadex.bedfight.game.GameManager")
            .getField("state").get(null).toString();
    }
}
