/*
 * Manages the message files in the plugin's lang folder. It copies the bundled es and en files
 * there on first run and loads the configured language's file, using the bundled copy as defaults.
 * It answers message lookups with placeholder replacement and color codes. setLanguage switches
 * the active file at runtime, while reload returns to the language named in config. If a file is
 * missing and no bundled copy exists, it falls back to es.yml.
 */
package es.selretix.selretix.config;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.utils.TextUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.configuration.file.YamlConfiguration;

public class LangManager {

    private final SelreTix plugin;
    private final File langDir;
    private YamlConfiguration current;
    private String currentCode;
    /**
     * Holds only languages loaded since the last reload, so getAvailableLanguages reports those
     * rather than every file on disk.
     */
    private final Map<String, YamlConfiguration> cache = new HashMap<>();

    public LangManager(SelreTix plugin) {
        this.plugin = plugin;
        this.langDir = new File(plugin.getDataFolder(), "lang");
        if (!langDir.exists()) {
            langDir.mkdirs();
        }

        saveDefault("es");
        saveDefault("en");

        load(plugin.getConfigManager().getLanguage());
    }

    private void saveDefault(String code) {
        File target = new File(langDir, code + ".yml");
        // Checked first because Files.copy without options fails on an existing target, and this
        // also leaves user edits untouched.
        if (!target.exists()) {
            try (InputStream in = plugin.getResource("lang/" + code + ".yml")) {
                if (in != null) {
                    Files.copy(in, target.toPath());
                }
            } catch (IOException e) {
                plugin.getLogger().log(Level.WARNING, "No se pudo copiar lang/" + code + ".yml", e);
            }
        }
    }

    public void reload() {
        cache.clear();
        load(plugin.getConfigManager().getLanguage());
    }

    public boolean setLanguage(String code) {
        if (code == null) return false;
        code = code.toLowerCase(Locale.ROOT);
        File f = new File(langDir, code + ".yml");
        if (!f.exists()) {
            // Tries to extract a bundled copy for an unknown code. If none exists, the file is
            // still absent and false is returned with the active language unchanged.
            saveDefault(code);
        }
        if (f.exists()) {
            load(code);
            return true;
        }
        return false;
    }

    private void load(String code) {
        File f = new File(langDir, code + ".yml");
        if (!f.exists()) {
            saveDefault(code);
        }
        if (f.exists()) {
            current = YamlConfiguration.loadConfiguration(f);
            try (InputStream in = plugin.getResource("lang/" + code + ".yml")) {
                if (in != null) {
                    YamlConfiguration def = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
                    // Keys missing from the file on disk are answered from the bundled copy.
                    // copyDefaults affects only the in-memory configuration; nothing is saved.
                    current.setDefaults(def);
                    current.options().copyDefaults(true);
                }
            } catch (IOException ignored) {}
            currentCode = code;
            cache.put(code, current);
        } else {
            // This fallback is not cached and loads es.yml without bundled defaults.
            current = YamlConfiguration.loadConfiguration(new File(langDir, "es.yml"));
            currentCode = "es";
        }
    }

    public String getCurrentLanguage() {
        return currentCode;
    }

    public Set<String> getAvailableLanguages() {
        return new HashSet<>(cache.keySet());
    }

    public String get(String path, String... replacements) {
        // Before the first load succeeds, the key itself is returned as the message.
        if (current == null) return path;
        String s = current.getString(path);
        if (s == null) {
            return "§c<missing:" + path + ">";
        }
        // Replacements are read as target and value pairs, and a trailing unpaired argument is
        // ignored. For example, ("%JUGADOR%", name) replaces every %JUGADOR% with the name.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            s = s.replace(replacements[i], replacements[i + 1]);
        }
        return TextUtil.color(s);
    }

    public List<String> getAvailableLanguageCodes() {
        String[] list = langDir.list((d, name) -> name.toLowerCase(Locale.ROOT).endsWith(".yml"));
        // File.list returns null when the folder is missing or unreadable, which yields an empty
        // list here.
        if (list == null) return Collections.emptyList();
        List<String> out = new ArrayList<>();
        for (String s : list) {
            // Strips the four characters of ".yml", so "en.yml" becomes "en". The filter matches
            // the suffix ignoring case.
            out.add(s.substring(0, s.length() - 4));
        }
        Collections.sort(out);
        return out;
    }
}
