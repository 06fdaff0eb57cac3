// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.util.*;
import java.util.stream.Collectors;
import org.bukkit.configuration.Configuration;

public abstract class FileConfiguration implements Configuration {
    Map<?, ?> values = Map.of();
    private FileConfiguration defaults;

    public void setDefaults(Configuration defaults) { this.defaults = (FileConfiguration) defaults; }

    private Object get(String path, Object def) {
        Object value = values;
        for (String key : path.split("\\.")) value = value instanceof Map<?, ?> map ? map.get(key) : null;
        return value != null ? value : def;
    }

    public String getString(String path) { return getString(path, defaults == null ? null : defaults.getString(path)); }

    public String getString(String path, String def) { return Objects.toString(get(path, def), null); }

    public int getInt(String path, int def) { return get(path, def) instanceof Number n ? n.intValue() : def; }

    public double getDouble(String path, double def) { return get(path, def) instanceof Number n ? n.doubleValue() : def; }

    public boolean getBoolean(String path, boolean def) { return get(path, def) instanceof Boolean b ? b : def; }

    private List<?> list(String path) { return get(path, null) instanceof List<?> list ? list : List.of(); }

    public List<String> getStringList(String path) { return list(path).stream().map(String::valueOf).collect(Collectors.toList()); }

    /**
     * A non-number item throws ClassCastException; Bukkit parses numeric strings and skips other
     * items.
     */
    public List<Integer> getIntegerList(String path) { return list(path).stream().map(o -> ((Number) o).intValue()).collect(Collectors.toList()); }
}
