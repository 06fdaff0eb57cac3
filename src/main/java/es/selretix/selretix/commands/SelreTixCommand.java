/*
 * Handles the admin command from players or the console. A sender without selretix.admin only gets
 * an error, and "reload" reloads the plugin. "idioma <code>" switches the language through
 * LangManager, and anything else shows the usage message. Tab completion offers the two
 * subcommands, then the available language codes after "idioma", both filtered by what has been
 * typed.
 */
package es.selretix.selretix.commands;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.config.LangManager;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * /selretix reload | idioma <código>, con selretix.admin; también desde la consola.
 */
public class SelreTixCommand implements CommandExecutor, TabCompleter {

    private final SelreTix plugin;

    public SelreTixCommand(SelreTix plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns true on every path, so Bukkit never prints its own usage text; wrong arguments get
     * the "admin.uso" message instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        LangManager lang = plugin.getLangManager();
        if (!sender.hasPermission("selretix.admin")) {
            sender.sendMessage(lang.get("errores.sin-permisos.admin"));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reload();
            sender.sendMessage(lang.get("admin.recargado"));
        } else if (args.length == 2 && args[0].equalsIgnoreCase("idioma")) {
            // setLanguage receives the code as typed; it is lowercased only for the %IDIOMA%
            // placeholder in the reply.
            String key = lang.setLanguage(args[1]) ? "admin.idioma-cambiado" : "admin.idioma-no-existe";
            sender.sendMessage(lang.get(key, "%IDIOMA%", args[1].toLowerCase()));
        } else {
            sender.sendMessage(lang.get("admin.uso"));
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        List<String> options = args.length == 1 ? List.of("reload", "idioma")
                : args.length == 2 && args[0].equalsIgnoreCase("idioma") ? plugin.getLangManager().getAvailableLanguageCodes()
                : List.of();
        // Only the typed word is lowercased, so "RE" still offers "reload"; an empty last word
        // keeps every option.
        return options.stream()
                .filter(s -> s.startsWith(args[args.length - 1].toLowerCase()))
                .collect(Collectors.toList());
    }
}
