package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * Turns a sign whose first line matches "Config.Input Line 0" into a link sign. This only happens
 * when the player has permission and line 2 names an existing link.
 */
public class SignWitchLinkSignChangeListener implements Listener
{
    // Plugin instance
    private SignWitchLink plugin;
    public SignWitchLinkSignChangeListener(SignWitchLink instance)
    {
        plugin = instance;
    }
    @EventHandler
    public void onSignCreate(SignChangeEvent sign)
    {
        Player eventplayer = sign.getPlayer();
        String inputLine0 = plugin.getConfig().getString("Config.Input Line 0");
        String outputLine0 = plugin.getConfig().getString("Config.Output Line 0");
        String outputLine3 = plugin.getConfig().getString("Config.Output Line 3");
        // The input line is compared raw and case-insensitively, so the default "[Link]" also
        // matches "[link]".
        if(sign.getLine(0).equalsIgnoreCase(inputLine0))
        {
		//The player have the create sign permission
		if(eventplayer.hasPermission("signwitchlink.sign.create"))
		{
		    //check if the "url name" exists on the config
		    if(plugin.getConfig().contains("Links." + sign.getLine(1)))
		    {
		        //check if the line two(The "url name") isnt blank
		        if(!sign.getLine(1).equalsIgnoreCase(""))
		        {
		            //The name entered exists. then set the sing to that
		            //Sets the first line
			    sign.setLine(0, ChatColor.translateAlternateColorCodes('&', outputLine0));
			    //Sets the fourth line
			    sign.setLine(3, ChatColor.translateAlternateColorCodes('&', outputLine3));
			    //Message to player
			    eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Sign Created!");
			    //Message to player
			    eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "This sign is linked to " + ChatColor.GOLD + sign.getLine(1));
			}
			else
			{
			    // On each failure, line 0 is put back to the input text and line 4 is cleared. The
			    // player only has to fix line 2, and no half-made link sign is left behind.
			    eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <UrlName>");
			    //If the name of the Url is blank then the sign is reset with a hint on line 1
			    sign.setLine(0, inputLine0);
			    sign.setLine(1, ChatColor.DARK_RED + "Enter urlname");
			    sign.setLine(3, "");
			}
		    }
		    else // The url name don't exists
		    {
			//Message to the player who created the sign
			eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "The <UrlName> " + ChatColor.GOLD + sign.getLine(1) + ChatColor.RED + " don't exist!");
			//If the name of the Url isnt valid then the sign is reset with a hint on line 1
			sign.setLine(0, inputLine0);
			sign.setLine(1, ChatColor.DARK_RED + "Invalid urlname");
			sign.setLine(3, "");
		    }
		}
		else // You dont have permissions to create that sign
		{
		    //Message to the player who created the sign
		    eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to create this sign!");
		    //Without permission the sign is reset with a hint on line 1
		    sign.setLine(0, inputLine0);
		    sign.setLine(1, ChatColor.DARK_RED + "No Permissions");
		    sign.setLine(3, "");
		}
        }
    }
}
