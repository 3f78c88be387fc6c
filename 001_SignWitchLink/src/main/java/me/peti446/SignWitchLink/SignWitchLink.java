package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class. It registers both sign listeners, handles the /swl command and keeps links in
 * the config under "Links.<name>".
 */
public class SignWitchLink extends JavaPlugin
{


	@Override
	public void onDisable()
	{
		//Get the plugin description
		PluginDescriptionFile descFile = this.getDescription();

		// The author list comes from the plugin description and is printed as a list.
		System.out.println("[SignWitchLink] SignWitchLink Desabled!");
		//Log plugin authors
		System.out.println("[SignWitchLink] Plugin by " + descFile.getAuthors());
	}


	/**
	 * The listeners are registered before loadConfig runs. They only read the config when an event
	 * fires, so the defaults are in place by then.
	 */
	@Override
	public void onEnable()
	{
		//pluging manager
		PluginManager pm = getServer().getPluginManager();
		//Register the events of the plugin
		//Player Change his sign
		pm.registerEvents(new SignWitchLinkSignChangeListener(this), this);
		//Register the events of the plugin
		//Player interact with the sign
		pm.registerEvents(new SignWitchLinkPlayerInteractListener(this), this);
		//Loads the config
		loadConfig();
		//Get the plugin description
		PluginDescriptionFile descFile = this.getDescription();

		System.out.println("[SignWitchLink] SignWitchLink Enabled.");
		//Log plugin authors and version
		System.out.println("[SignWitchLink] Plugin by " + descFile.getAuthors());
		System.out.println("[SignWitchLink] Version: " + descFile.getVersion());
	}
	/**
	 * The sender may be a player or the server console. Each subcommand checks its own permission
	 * after the base "signwitchlink.use" check.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		//Get the player or console that send the command
		CommandSender p = sender;
		//If the command is /swl
		if (commandLabel.equalsIgnoreCase("signwitchlink") || commandLabel.equalsIgnoreCase("swl"))
		{
			//if the player don't have the use permission tell him and return true
			if(!p.hasPermission("signwitchlink.use"))
			{
				p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
				return true;
			}
			//If they write /swl without arguments. then it send a error message
			if(args.length == 0) 
			{
				// With no arguments, args[0] would be out of range below, so the method must
				// return here.
				p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Invaild command!");
				p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Use" + ChatColor.DARK_GREEN + " /swl ? " + ChatColor.AQUA + "for see the help page");
				return true;
			}
			//If the player want help
			if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?"))
			{
				//Check if he has permisions
				if(!p.hasPermission("signwitchlink.use.help")) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				//Show the help menu 
				if(args.length == 1) 
				{
					// The help list is only shown for exactly "/swl ?" or "/swl help". With extra
					// words it falls through and ends with return false.
					p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");
					p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl add <UrlName> <URL>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Add a Url witch a specific Name.");
					p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl change <UrlName> <NewURL>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Change the Url from a specific Name.");
					p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl remove <Name>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Delete the Url and Name!.");
					p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl relaod                  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Reload the config!.");
					p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl ?                  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Show the help page.");
					p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");	
					return true;
				}
			}
			//If the player want add a link
			if(args[0].equalsIgnoreCase("add")) 
			{
				//Check if he has add permissions
				if(!p.hasPermission("signwitchlink.use.add")) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				//The player forgot to put the name and the url
				if(args.length == 1) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname> and <url>!");
					return true;
				}
				//The player forgot to put the url
				if(args.length == 2) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <url>!");
					return true;
				}
				//The player put the name and the url
				if(args.length == 3) 
				{
					//check if there already exists a link with the same name
					if (!getConfig().contains("Links." + args[1])) 
					{
						//Set the path and the value of the link
						getConfig().set("Links." + args[1], args[2]);
						//Save the config
						saveConfig();
						//Send a message to the player
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " Created!");
						// A fourth or later argument matches none of the length checks and falls
						// through to return false. Only exactly three arguments are accepted.
						return true;
					}
					else // There is
					{
						//tell the player that the link already exists
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " already exists!");
						return true;

					}
				}
			}
			//Player want to delete a link
			if(args[0].equalsIgnoreCase("remove")) 
			{
				//Player have no remove permission
				if(!p.hasPermission("signwitchlink.use.remove"))
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				//Player forget to put the name of the link
				if(args.length == 1) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname>!");
					return true;
				}
				//Player put the name of the link
				if(args.length == 2) 
				{
					//check if the link eist
					if (getConfig().contains("Links." + args[1])) 
					{
						//Setting the link to null removes it from the config
						getConfig().set("Links." + args[1], null);
						//Save the config
						saveConfig();
						//Send a message to the player
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " removed!");
						return true;
					}
					else // Dont exists
					{
						//tell the player that the link dont exists
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
						return true;
					}

				}
			}
			//The player want to change the link
			if(args[0].equalsIgnoreCase("change")) 
			{
				//The player dont have the permsions
				if(!p.hasPermission("signwitchlink.use.change")) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				//Player didnt wrote the name and the new url
				if(args.length == 1) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname> and <newurl>!");
					return true;
				}
				//Player didnt wrote the new url
				if(args.length == 2) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <newurl>!");
					return true;
				}
				//All arduments exist so tell the link to change the url for the next url
				if(args.length == 3) 
				{
					//check if the link exists
					if (getConfig().contains("Links." + args[1])) 
					{
						//set the new url for the link
						getConfig().set("Links." + args[1], args[2]);
						//save the config
						saveConfig();
						//Tell the player that the link was changed
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " changed!");
						return true;
					}
					else // Dont exists
					{
						//tell the player that the link dont exists
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
						return true;
					}
				}
			}
			//The player want to reload the config
			if(args[0].equalsIgnoreCase("reload")) 
			{
				//check if the player have the permission
				if(!p.hasPermission("signwitchlink.use.reload")) 
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
					return true;
				}
				//Only reload when no extra arguments were given
				if(args.length == 1) 
				{
					//Reload the config
					reloadConfig();
					//Send to chat
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Config reloaded!");
				}
			}

		}
		//Anything not handled above returns false so the server shows the command usage
		return false;
	}

	// Loads the config and creates it if it doesn't exist.
	private void loadConfig()
	{

		// The default keys contain spaces. The listeners read these exact strings, so a rename has
		// to be made in both places.
		this.getConfig().addDefault("Config.Input Line 0", "[Link]");

		// Output values use '&' color codes. The listeners translate them with
		// translateAlternateColorCodes; input line 0 is compared untranslated.
		this.getConfig().addDefault("Config.Output Line 0", "&9[Link]");

		this.getConfig().addDefault("Config.Output Line 3", "&5Right Click!");
		//Messages sitting
		this.getConfig().addDefault("Config.Messages.Url ColorCode", "&6");

		this.getConfig().addDefault("Config.Messages.After BroadCast Url 1", "&bThis link bring your to -->");

		this.getConfig().addDefault("Config.Messages.After BroadCast Url 2", "&5Click the url from the chat!");

		// copyDefaults writes any missing keys into the loaded config. Values the user has already
		// set are kept, and saveConfig then writes the merged file to disk.
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}


}
