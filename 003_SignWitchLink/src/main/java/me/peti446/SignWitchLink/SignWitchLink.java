/*
 * Runs a Bukkit plugin that keeps named URLs in the plugin config under the "Links." section and
 * lets players reach them through signs. When the plugin is enabled it registers a sign-change
 * listener and a sign-click listener, then writes the default sign and message settings. The
 * /signwitchlink (alias /swl) command adds, changes or removes names and saves each edit at once,
 * or re-reads the config from disk. The listeners get this instance through their constructors and
 * read the same config, so a link stored here can be used on signs right away.
 */
package me.peti446.SignWitchLink;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SignWitchLink extends JavaPlugin{
	public static SignWitchLink plugin;

	//The Signchange Listner witch can check for link sign create!.
	public final SignWitchLinkSignChangeListener swlscl = new SignWitchLinkSignChangeListener(this);
	//The PlayerInteract Listner witch can check for sign click!.
	public final SignWitchLinkPlayerInteractListener swlpil = new SignWitchLinkPlayerInteractListener(this);

	//OnDisable Function (When the Plugin is Desabled/reloaded showe this message:
	public void onDisable(){
		// getDescription() reads plugin.yml, and getAuthors() is a list, so the authors print in
		// list form, for example "[a, b]".
		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[SignWitchLink] SignWitchLink Desabled!");
		System.out.println("[SignWitchLink] Plugin by "+ pdfFile.getAuthors());
	}

	//OnEnable Function (When the Plugin is Enabled/started showe this message:
	public void onEnable(){
		PluginManager pm = this.getServer().getPluginManager();

		// Registering with this plugin as owner makes Bukkit deliver SignChangeEvent and
		// PlayerInteractEvent to the two listeners built during field initialisation.
		pm.registerEvents(this.swlscl, this);
		pm.registerEvents(this.swlpil, this);

		// Fills in the "Config." keys that both listeners read with getString, so a fresh install
		// has sign texts and messages before any sign is placed.
		loadConfig();

		PluginDescriptionFile pdfFile = this.getDescription();
		System.out.println("[SignWitchLink] SignWitchLink Enabled.");
		System.out.println("[SignWitchLink] Plugin by "+ pdfFile.getAuthors());
		System.out.println("[SignWitchLink] Version: "+ pdfFile.getVersion());
	}

	//When the player use a command from the Plugin Showe this messages:
	public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args){
		// The sender may be a player or the server console. Every branch below sends messages through p.
		CommandSender p = sender;

		//Check if the entered command is "signwitchlink" or "swl".
		if(commandLabel.equalsIgnoreCase("signwitchlink") || commandLabel.equalsIgnoreCase("swl")){
			//Check for permissions.
			if(p.hasPermission("signwitchlink.use")){
				//If the player dont input anything point to the help page.
				if(args.length == 0){
					// Returning true after the hint stops Bukkit from also printing the usage text
					// from plugin.yml.
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.AQUA + "Invaild command!");
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.AQUA + "Use" + ChatColor.DARK_GREEN+ " /swl ? "+ ChatColor.AQUA + "for see the help page");
					return true;
				}
				//Check if help or ? was used.
				if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")){
					//Check for permissions
					if(p.hasPermission("signwitchlink.use.help")){
						// Help is shown only for exactly one argument; "/swl ? x" falls past every
						// later check and reaches the final return false.
						if(args.length == 1){
							//Send help page.
							p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");
							p.sendMessage(ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_GREEN + " /swl add <UrlName> <URL>  "+ ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_AQUA +"Add a Url witch a specific Name.");
							p.sendMessage(ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_GREEN + " /swl change <UrlName> <NewURL>  "+ ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_AQUA +"Change the Url from a specific Name.");
							p.sendMessage(ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_GREEN + " /swl remove <Name>  "+ ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_AQUA +"Delete the Url and Name!.");
							p.sendMessage(ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_GREEN + " /swl relaod                  "+ ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_AQUA +"Reload the config!.");
							p.sendMessage(ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_GREEN + " /swl ?                  "+ ChatColor.DARK_GRAY+ "-" + ChatColor.DARK_AQUA +"Show the help page.");
							p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");
							return true;
						}
					}else{
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
						return true;
					}
				}
				// Names map to config paths by prefixing "Links.", so "/swl add shop X" stores the
				// key Links.shop with the value X; a dot inside a name would create a nested path.
				if(args[0].equalsIgnoreCase("add")){
					//Check for permissions
					if(p.hasPermission("signwitchlink.use.add")){

						// Only exactly three arguments store a link; a fourth argument matches no
						// branch and the method returns false.
						if(args.length == 1){
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <urlname> and <url>!");
							return true;
						}else if(args.length == 2){
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <url>!");
							return true;
						}else if(args.length == 3){
							// Refusing an existing name keeps add from overwriting a URL; change
							// is the command that replaces one.
							if (!this.getConfig().contains("Links." + args[1])){
								this.getConfig().set("Links." + args[1], args[2]);
								// saveConfig writes config.yml right away, so the new link
								// survives a restart and is not lost by a later reload.
								saveConfig();
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.AQUA + " Created!");
								return true;
							}else{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.RED + " already exists!");
								return true;
							}
						}
					}else{
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("remove")){
					//Check for permissions
					if(p.hasPermission("signwitchlink.use.remove")){

						if(args.length == 1){
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <urlname>!");
							return true;
						}else if(args.length == 2){
							if (this.getConfig().contains("Links." + args[1])){
								// Setting a path to null removes that key from the Bukkit
								// configuration, so contains() is false for it afterwards.
								this.getConfig().set("Links." + args[1], null);
								saveConfig();
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.AQUA + " removed!");
								return true;
							}else{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
								return true;
							}
						}
					}else{
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("change")){
					//Check for permissions
					if(p.hasPermission("signwitchlink.use.change")){

						if(args.length == 1){
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <urlname> and <newurl>!");
							return true;
						}else if(args.length == 2){
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "Please enter a <newurl>!");
							return true;
						}else if(args.length == 3){
							// Change requires the name to exist, the reverse of add's check, so it
							// can only replace a URL and never create one.
							if (this.getConfig().contains("Links." + args[1])){
								this.getConfig().set("Links." + args[1], args[2]);
								saveConfig();
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.AQUA + " changed!");
								return true;
							}else{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
								return true;
							}
						}
					}else{
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("reload")){
					//Check for permissions
					if(p.hasPermission("signwitchlink.use.reload")){
						if(args.length == 1){
							// reloadConfig discards the in-memory config and reads config.yml
							// again; because every command edit is saved first, only hand edits to
							// the file change what players see.
							reloadConfig();
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.AQUA + "Config reloaded!");
						}
					}else{
						p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
						return true;
					}
				}
			}else{
				p.sendMessage(ChatColor.BLUE + "[SignWitchLink] "+ ChatColor.RED + "You dont have permissions to use this command!");
				return true;
			}
		}
		// Reached for labels other than the two plugin names and for sub-commands with unexpected
		// argument counts; false makes Bukkit show the command's usage.
		return false;
	}

	private void loadConfig(){
		this.getConfig().addDefault("Config.Input Line 0", "[Link]");
		this.getConfig().addDefault("Config.Output Line 0", "§9[Link]");
		this.getConfig().addDefault("Config.Output Line 3", "§5Right Click!");
		this.getConfig().addDefault("Config.Messages.Url ColorCode", "§6");
		this.getConfig().addDefault("Config.Messages.After BroadCast Url 1", "§bThis link bring your to -->");
		this.getConfig().addDefault("Config.Messages.After BroadCast Url 2", "§5Click the url from the chat!");
		this.getConfig().options().copyDefaults(true);
		saveConfig();
	}
}
