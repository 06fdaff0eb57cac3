/*
 * Base for the tests. Before each test a new StubServer in a JUnit temporary folder loads the
 * plugin. The helpers run script lines through Console, advance server ticks, read players'
 * messages and edit the written config.yml.
 */
package es.selretix.selretix;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;
import standin.StubPlayer;
import standin.StubServer;

/** El plugin en el servidor de prueba, en una carpeta temporal. */
abstract class Play {

    @TempDir
    File dir;
    StubServer server;

    @BeforeEach
    void start() throws Exception {
        server = new StubServer(dir);
        server.load(getClass().getClassLoader());
    }

    void run(String... lines) throws Exception {
        for (String line : lines) new Console(server).run(line);
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) server.tick();
    }

    StubPlayer p(String name) {
        return server.getPlayerExact(name);
    }

    /**
     * Clears after reading, so each call returns only the messages since the previous call for
     * that player.
     */
    String told(String name) {
        String text = String.join("\n", p(name).messages);
        p(name).messages.clear();
        return text;
    }

    void config(String from, String to) throws Exception {
        Path file = dir.toPath().resolve("plugins/SelreTix/config.yml");
        // Plain text replacement on disk; a test must reload or call start again for it to take
        // effect.
        Files.writeString(file, Files.readString(file).replace(from, to));
    }
}
