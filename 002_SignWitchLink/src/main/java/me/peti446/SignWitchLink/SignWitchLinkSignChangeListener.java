package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Turns a sign whose first line matches the configured input text into a link sign, but only if
 * line 1 names an existing link.
 */
public class SignWitchLinkSignChangeListener implements Listener
{
	//Esta clase vamos a hacer que creemos signos
	
	// Cria variavel para guardar a instancia de SignWitchLink
	private SignWitchLink plugin;
	
	//Pillar a instancia da classe principal
	public SignWitchLinkSignChangeListener(SignWitchLink instance)
	{
		plugin = instance;
	}
	
	@EventHandler
	public void onSignCreate(SignChangeEvent sign)
	{
		Player eventplayer = sign.getPlayer();
		String inputLine0 = plugin.getConfig().getString("Config.Input Line 0"); //Sacar toda la informacion de config.yml y ponerlo en una variable
		String outputLine0 = plugin.getConfig().getString("Config.Output Line 0");
		String outputLine1 = plugin.getConfig().getString("Config.Color Line 1");
		String outputLine3 = plugin.getConfig().getString("Config.Output Line 3");
		// The raw line 1 is kept here because line 1 is later overwritten with the color prefix
		// added in front of it.
		String linea1 = sign.getLine(1);
		// The input text is matched case-insensitively and without color translation.
		if (sign.getLine(0).equalsIgnoreCase(inputLine0)) //Si la linea input es iguar a la linea 0
		{
			if (eventplayer.hasPermission("signwitchlink.sign.create") || eventplayer.isOp()) //Si tenemos los permisos o somos OP
			{

				if (!sign.getLine(1).equalsIgnoreCase("")) // Si la linea 2 NO esta vacia
				{
					// Checks the raw text typed on line 1. This must be the same key that the
					// interact listener later recovers by stripping the color.
					if(plugin.linkscfg.contains("Links."  + sign.getLine(1)))//SI la linea 2 existe como link 
					{
						sign.setLine(0, ChatColor.translateAlternateColorCodes('&',outputLine0)); //Setear las configuraciones que tenemos puestas
						// Color prefix plus name. For example, "&f" and "shop" give "§fshop", and
						// the stripped result is "shop" again.
						sign.setLine(1, ChatColor.translateAlternateColorCodes('&', outputLine1 + linea1));
						sign.setLine(3, ChatColor.translateAlternateColorCodes('&', outputLine3));
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Sign Created!");
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "This sign is linked to " + ChatColor.GOLD + ChatColor.stripColor(sign.getLine(1)));
					}else // Si no existe la linea 2 como link
					{
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "The <UrlName> " +  ChatColor.GOLD + sign.getLine(1) + ChatColor.RED + " don't exist!"); //Mensaje de error
						// Puts the plain input header back so the sign is not shown as a finished
						// link.
						sign.setLine(0, inputLine0); //set las informaciones por defeto
						sign.setLine(1, ChatColor.DARK_RED + "Invalid <Url");
						sign.setLine(2, ChatColor.DARK_RED + "Name>" );
						sign.setLine(3, "");
					}
				}
				else // Si la linea 2 esta vacia tambien existe un mensaje de mal uso
				{
					eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <UrlName>");
					sign.setLine(0, inputLine0);
					sign.setLine(1, ChatColor.DARK_RED + "Enter <Url");
					sign.setLine(2, ChatColor.DARK_RED + "Name>");
					sign.setLine(3, "");
				}
			}
			else //Sin permisos error
			{
				eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to create this sign!");
				sign.setLine(0, inputLine0);
				sign.setLine(1, ChatColor.DARK_RED + "No Permission");
				sign.setLine(3, "");
			}
		}
	}
}
