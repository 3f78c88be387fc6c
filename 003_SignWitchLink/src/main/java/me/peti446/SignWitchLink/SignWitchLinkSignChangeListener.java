package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

/**
 * This listener turns a newly written sign whose line 0 matches the configured input text into a
 * link sign. On success it rewrites line 0 and line 3. On any failure it clears lines 0, 1 and 3.
 */
public class SignWitchLinkSignChangeListener implements Listener {
	public static SignWitchLink plugin;
	public SignWitchLinkSignChangeListener(SignWitchLink instance){
		plugin = instance;
	}

	//When a sign is change run these functions.
	@EventHandler
	public void onSignCreate(SignChangeEvent sign){
		//Create variables
		Player eventplayer = sign.getPlayer();
		String inputLine0 = plugin.getConfig().getString("Config.Input Line 0");
		String outputLine0 = plugin.getConfig().getString("Config.Output Line 0");
		String outputLine3 = plugin.getConfig().getString("Config.Output Line 3");

		//Check the first Line.
		if(sign.getLine(0).equalsIgnoreCase(inputLine0)){
			//Check for perms.
			if(eventplayer.hasPermission("signwitchlink.sign.create")){
				//Check if the Name entered exist or not. 
				if(plugin.getConfig().contains("Links."+ sign.getLine(1))){

					//Check if the entered Url Name is nut empty.
					if(!sign.getLine(1).equalsIgnoreCase("")){
						
						//Set the sign to default
						sign.setLine(0, outputLine0);
						// Line 2 is left as the player wrote it. Line 1 keeps the link name that
						// the interact listener looks up on click.
						sign.setLine(3, outputLine3);
						
						//Send the crated message to the sign creator.
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.AQUA + "Sign Created!");
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.AQUA + "This sign is linked to " + ChatColor.GOLD + sign.getLine(1));
					}else{
						//If the Url Name is empty:
						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <UrlName>");
						
						// Clearing line 0 makes sure a sign that failed can never match the link
						// header later. Line 2 is kept.
						sign.setLine(0, "");
						sign.setLine(1, "");
						sign.setLine(3, "");
					}
				}else{
					//if the Url Name don't exist:
					eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "The <UrlName> " + ChatColor.GOLD + sign.getLine(1)+ChatColor.RED+" don't exist!");
					sign.setLine(0, "");
					sign.setLine(1, "");
					sign.setLine(3, "");
				}
			}else{
				eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to create this sign!");
				sign.setLine(0, "");
				sign.setLine(1, "");
				sign.setLine(3, "");
			}
		}
	}
}
