/*
 * Handles /trade for players. With no arguments it prints help, "deny" or "denegar" rejects the
 * pending incoming request, "toggle" flips whether others may send requests, and any other
 * argument is taken as a player name. For a name, it first accepts if that player already sent a
 * request to the sender. Otherwise it runs a chain of checks (open trade, target toggle, cooldown,
 * permission, world and distance, shared IP) before creating a request and starting the sender's
 * cooldown. All request state lives in TradeManager, and this class only reads and updates it.
 */
package es.selretix.selretix.commands;

import es.selretix.selretix.SelreTix;
import es.selretix.selretix.managers.TradeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TradeCommand implements CommandExecutor, TabCompleter {

    private final SelreTix plugin;

    public TradeCommand(SelreTix plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks are turned away because every branch needs the sender's UUID
        // or location.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLangManager().get("admin.solo-jugadores"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage("§6§lSelreTix §7- Comandos:");
            player.sendMessage("§e/trade <jugador> §7- Envía o acepta una solicitud de intercambio.");
            player.sendMessage("§e/trade deny §7- Niega una solicitud pendiente.");
            player.sendMessage("§e/trade toggle §7- Activa/desactiva que te puedan solicitar.");
            return true;
        }

        // Lowercased only to match subcommands; the default branch looks up the player with the
        // original args[0].
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "deny", "denegar" -> {
                if (!plugin.getTradeManager().hasPending(player.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("expirar"));
                    return true;
                }
                // The pending map is keyed by the receiver's UUID, and its value is the sender's
                // UUID. Removing the entry both clears the request and identifies whom to
                // notify. That player may have logged off, hence the null check.
                Player requester = Bukkit.getPlayer(plugin.getTradeManager().pendingRequests().remove(player.getUniqueId()));
                if (requester != null) {
                    requester.sendMessage(plugin.getLangManager().get("denegado.them", "%JUGADOR%", player.getName()));
                }
                player.sendMessage(plugin.getLangManager().get("denegado.you"));
                return true;
            }
            case "toggle" -> {
                // Flips first and then reads the new state, so the message reflects the value
                // after the toggle.
                plugin.getTradeManager().toggle(player.getUniqueId());
                if (plugin.getTradeManager().isToggledOff(player.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("intercambio.desactivado"));
                } else {
                    player.sendMessage(plugin.getLangManager().get("intercambio.activado"));
                }
                return true;
            }
            default -> {
                Player target = Bukkit.getPlayerExact(args[0]);
                if (target == null) {
                    player.sendMessage(plugin.getLangManager().get("errores.jugador-no-encontrado"));
                    return true;
                }
                if (target.getUniqueId().equals(player.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("errores.auto-intercambio"));
                    return true;
                }

                TradeManager tm = plugin.getTradeManager();

                // Acceptance path: when the sender has a request pending from the named player,
                // /trade with that name accepts it. Success messages go out only if acceptRequest
                // returns true. This runs before the toggle, cooldown and permission checks, so
                // none of them can block an acceptance.
                if (tm.hasPending(player.getUniqueId()) && tm.getSenderFor(player.getUniqueId()).equals(target.getUniqueId())) {
                    if (tm.acceptRequest(player)) {
                        player.sendMessage(plugin.getLangManager().get("aceptar.receptor", "%JUGADOR%", target.getName()));
                        target.sendMessage(plugin.getLangManager().get("aceptar.emisor", "%JUGADOR%", player.getName()));
                    }
                    return true;
                }

                // The reverse case, where this player already has an outstanding request to the
                // target, is refused instead of sending a duplicate.
                if (tm.hasPending(target.getUniqueId()) && tm.getSenderFor(target.getUniqueId()).equals(player.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("errores.espera-expirar"));
                    return true;
                }

                if (tm.getTradeByPlayer(player) != null) {
                    player.sendMessage(plugin.getLangManager().get("errores.espera-expirar"));
                    return true;
                }
                // Only the target's toggle is checked, so a player who turned requests off can
                // still send them.
                if (tm.isToggledOff(target.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("errores.intercambio-deshabilitado"));
                    return true;
                }
                if (tm.isOnCooldown(player.getUniqueId())) {
                    player.sendMessage(plugin.getLangManager().get("errores.espera-expirar"));
                    return true;
                }

                if (plugin.getConfigManager().isPermissionRequired() && !player.hasPermission(plugin.getConfigManager().getPermissionSend())) {
                    player.sendMessage(plugin.getLangManager().get("errores.sin-permisos.enviar"));
                    return true;
                }

                // Across worlds only the allow flag is consulted. In the same world the
                // straight-line distance is compared with the configured range. For example, with
                // a range of 10.0, a target 12.5 blocks away is refused and the message shows
                // "10". The int cast truncates, so a range of 10.9 would also show "10".
                if (!player.getWorld().equals(target.getWorld())) {
                    if (!plugin.getConfigManager().isCrossWorldAllowed()) {
                        player.sendMessage(plugin.getLangManager().get("errores.sin-crossworld"));
                        return true;
                    }
                } else {
                    double range = plugin.getConfigManager().getSameWorldRange();
                    if (player.getLocation().distance(target.getLocation()) > range) {
                        player.sendMessage(plugin.getLangManager().get("errores.rango-mismo-mundo", "%DISTANCIA%", String.valueOf((int) range)));
                        return true;
                    }
                }

                // Compare only the IP, not the port, of both connections
                if (!plugin.getConfigManager().isSameIpAllowed() && player.getAddress() != null && target.getAddress() != null
                        && player.getAddress().getAddress().equals(target.getAddress().getAddress())) {
                    player.sendMessage(plugin.getLangManager().get("errores.misma-ip"));
                    return true;
                }

                tm.sendRequest(player, target);
                // The cooldown starts only after every check has passed, so a refused attempt does
                // not trigger it.
                tm.setCooldown(player.getUniqueId());
                player.sendMessage(plugin.getLangManager().get("solicitud.enviada", "%JUGADOR%", target.getName()));
                target.sendMessage(plugin.getLangManager().get("solicitud.recibida", "%JUGADOR%", player.getName()));
                // Plain chat text that the target types. It carries the sender's name so that
                // /trade <name> reaches the acceptance path above.
                target.sendMessage("§a§l[CLICK AQUÍ §a§l→ §7/trade " + player.getName() + " §apara aceptar]");
                return true;
            }
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
        if (args.length == 1) {
            List<String> out = new ArrayList<>();
            out.add("deny");
            out.add("toggle");
            Bukkit.getOnlinePlayers().forEach(p -> {
                // Leaves the sender out of name suggestions; from the console every online player
                // is offered.
                if (sender instanceof Player me && p.getUniqueId().equals(me.getUniqueId())) return;
                out.add(p.getName());
            });
            // Keeps entries that start with the typed text, ignoring case, and sorts them. For
            // example "to" keeps "toggle" and any player whose name starts with "To". Only the
            // first argument is completed; later ones get an empty list.
            return out.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .sorted()
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
