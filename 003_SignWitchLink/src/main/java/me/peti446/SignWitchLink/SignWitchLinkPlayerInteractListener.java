package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignWitchLinkPlayerInteractListener implements Listener {
	public static SignWitchLink plugin;
	public SignWitchLinkPlayerInteractListener(SignWitchLink instance){
		// The field is static, so every instance shares the plugin set by the most recently
		// constructed listener.
		plugin = instance;
	}
	
	//When the player click the block run:
	@EventHandler
	public void onPlayerInteractBlock(PlayerInteractEvent event){
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			// SIGN, SIGN_POST and WALL_SIGN are all checked because the Bukkit material enum lists
			// item and placed sign forms separately; the cast to Sign below relies on this check.
			if(event.getClickedBlock().getType() == Material.SIGN  || event.getClickedBlock().getType() == Material.SIGN_POST || event.getClickedBlock().getType() == Material.WALL_SIGN){
				
				//Create variablez
				Sign sign = (Sign) event.getClickedBlock().getState();
				Player eventplayer = event.getPlayer();
				String urlcolor = plugin.getConfig().getString("Config.Messages.Url ColorCode");
				// For a name not in the config this is null; it is printed only in the branch
				// where contains() confirmed the key exists.
				String url = plugin.getConfig().getString("Links."+ sign.getLine(1));
				String clickLine0 = plugin.getConfig().getString("Config.Output Line 0");
				String afterUrlMessage1 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 1");
				String afterUrlMessage2 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 2");
				
				//Check for perms.
				if(eventplayer.hasPermission("signwitchlink.sign.use")){
					//Check if the sign is vailid.
					if(sign.getLine(0).equalsIgnoreCase(clickLine0)){
						//Check if the entered Url Name exist or not
						if(plugin.getConfig().contains("Links."+ sign.getLine(1))){
							// The URL is shown bold in the configured colour code, after the blue
							// plugin prefix.
							eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+urlcolor + ChatColor.BOLD + url);
							eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+afterUrlMessage1+ " " + ChatColor.GOLD + sign.getLine(1));
							eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+afterUrlMessage2);
						}else{
							eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "The <UrlName> " + ChatColor.GOLD + sign.getLine(1)+ChatColor.RED+" don't exist!");
						}
					}
				}else{
					// The permission check comes before the line-0 match, so a player without the
					// permission gets this message on any right-clicked sign, link or not.
					eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this sign!");
				}
			}
		}
	}
}
