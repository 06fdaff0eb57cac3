/*
 * Checks that the plugin writes its language files and that /selretix refuses without permission,
 * switches language, rejects an unknown one, tab-completes and shows usage. It then checks that
 * reload restores the language in config.yml over one chosen by command.
 */
package es.selretix.selretix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class AdminTest extends Play {

    @Test
    void writesFilesAndAdministers() throws Exception {
        assertTrue(new File(dir, "plugins/SelreTix/lang/en.yml").exists());
        run("join Ana", "Ana /selretix reload", "perm Ana selretix.admin", "Ana /selretix idioma en", "Ana /trade Ana",
                "Ana /selretix idioma xx", "Ana tab /selretix ", "Ana tab /selretix idioma ", "Ana /selretix");
        assertTrue(told("Ana").matches("(?s)No tienes permiso.\nLanguage: en.\nYou cannot trade with yourself.\n"
                + "The language xx does not exist.\n.tab. .reload, idioma.\n.tab. .en, es.\nUsage.*"));
        config("idioma: es", "idioma: en");
        run("Ana /selretix idioma es", "Ana /selretix reload", "Ana /trade Ana");
        assertTrue(told("Ana").endsWith("You cannot trade with yourself."));
    }
}
