package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Reacts when a player right-clicks a sign whose first line matches the configured output header.
 * It then sends that player the URL stored for the name on line 1.
 */
public class SignWitchLinkPlayerInteractListener implements Listener
{
	// This class will handle Player interact events

	// Cria variavel para guardar a instancia de SignWitchLink
	private SignWitchLink plugin;

	//Pillar a instancia da classe principal
	public SignWitchLinkPlayerInteractListener(SignWitchLink instance)
	{
		plugin = instance;
	}
	@EventHandler
	public void onPlayerInteractBlock(PlayerInteractEvent event) //Evento PlayerInteract
	{
		// The three material constants together cover every sign variant. Blocks of any other type
		// are ignored.
		if ((event.getAction() == Action.RIGHT_CLICK_BLOCK && (event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.SIGN_POST || event.getClickedBlock().getType() == Material.WALL_SIGN)))//Si hace click en una bloque y se cumplen las condiciones (por el bloque y el tipo de interacion)
		{
			final Sign sign = (Sign) event.getClickedBlock().getState(); //Sacar toda la informacion y lineas de cadadena del bloque cliqueado 
			Player eventplayer = event.getPlayer(); // Sacar el Player
			String urlcolor = plugin.getConfig().getString("Config.Messages.Url ColorCode");
			// Color codes are stripped from line 1 because the create listener prefixes it with a
			// color. The plain name is what matches the key in links.yml.
			String url = plugin.linkscfg.getString("Links." + ChatColor.stripColor(sign.getLine(1))); // Cargamos la url cliqueada
			String clickLine0 = plugin.getConfig().getString("Config.Output Line 0");
			String afterUrlMessage1 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 1");
			String afterUrlMessage2 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 2");
			if (eventplayer.hasPermission("signwitchlink.sign.use") || eventplayer.isOp()) //Comprovamos el permiso y que sea Operador
			{
				// Compares against the translated output header, meaning the colored text that the
				// create listener wrote to the sign.
				if (sign.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', clickLine0))) //Si la linea 1 es enlace
				{
					// Uses the same stripped name as the lookup above, so url is not null inside
					// this branch.
					if (plugin.linkscfg.contains("Links." + ChatColor.stripColor(sign.getLine(1)))) //Si el nombre del enlace existe
					{
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', urlcolor) + ChatColor.BOLD + url); // Lanzamos un mensaje con la url
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', afterUrlMessage1) + " " + ChatColor.GOLD + ChatColor.stripColor(sign.getLine(1))); // Lanzamos un mensaje con el nombre del enlace
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', afterUrlMessage2));
					}
					else //Si no
					{
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "The <UrlName> " +  ChatColor.GOLD + sign.getLine(1) + ChatColor.RED + " don't exist!"); //Mensaje de error
					}
				}
			}
			else //Error si no se tiene permisos
			{
				eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this sign!");
			}
		}
	}
}
