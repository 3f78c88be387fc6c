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
 * Handles a right-click on a sign made by this plugin and sends the stored URL for the name on
 * line 2 into chat.
 */
public class SignWitchLinkPlayerInteractListener implements Listener
{
    private SignWitchLink plugin;
    public SignWitchLinkPlayerInteractListener(SignWitchLink instance)
    {
        plugin           = instance;
    }
    @EventHandler
    public void onPlayerInteractBlock(PlayerInteractEvent event)
    {
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK) //The player have right clicked a block
        {
            // getClickedBlock is non-null for RIGHT_CLICK_BLOCK, so it can be read here without a
            // check.
            if(event.getClickedBlock().getType() == Material.SIGN || event.getClickedBlock().getType() == Material.SIGN_POST || event.getClickedBlock().getType() == Material.WALL_SIGN)// Is a sing
    		{
    			
    			// Safe because the material check above limits this to sign blocks, whose state is
    			// a Sign.
    			Sign sign = (Sign) event.getClickedBlock().getState();
    			Player eventplayer = event.getPlayer();
    			//Get the UrlColors
    			String urlcolor = plugin.getConfig().getString("Config.Messages.Url ColorCode");
    			//The url stored under the name on the second line
    			String url = plugin.getConfig().getString("Links." + sign.getLine(1));
    			//Get the first line output
    			String clickLine0 = plugin.getConfig().getString("Config.Output Line 0");
    			//Message while they bring the url
    			String afterUrlMessage1 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 1");
    			//Message after they send the url
    			String afterUrlMessage2 = plugin.getConfig().getString("Config.Messages.After BroadCast Url 2");
    			// The permission is checked before line 0 is compared. A player without it gets
    			// the denial message on any sign, not only on link signs.
    			if(eventplayer.hasPermission("signwitchlink.sign.use"))//The clicking player has this permission
    			{
    				//The sign is a first line created sign
    				if(sign.getLine(0).equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', clickLine0)))
    				{
    					//check if the "url name" exists on the config
    					if(plugin.getConfig().contains("Links." + sign.getLine(1)))
    					{
    						//Send message to player
    						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', urlcolor) + ChatColor.BOLD + url);
    						//Send message to player
    						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', afterUrlMessage1) + " " + ChatColor.GOLD + sign.getLine(1));
    						//Send message to player
    						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.translateAlternateColorCodes('&', afterUrlMessage2));
    					}
    					else // Dont exists
    					{
    						//tell the player that the link dont exists
    						eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "The <UrlName> " + ChatColor.GOLD + sign.getLine(1) + ChatColor.RED + " don't exist!");
    					}
    				}
    			}
    			else // not allowed to
    			{
    				//the player dont have premision send some red message!
    				eventplayer.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this sign!");
    			}
    		}
        }
    }
}
