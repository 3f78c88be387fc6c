package me.peti446.SignWitchLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Main plugin class. It keeps the named links in links.yml, separate from config.yml, and handles
 * the /signwitchlink (alias /swl) command.
 */
public class SignWitchLink extends JavaPlugin
{

	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_GOLD = "\033[33m";
	public static final String ANSI_GREEN = "\u001B[32m";
	public static final String ANSI_CYAN = "\033[36m";
	public static final String ANSI_RESET = "\u001B[0m";

	/**
	 * links is the file on disk and linkscfg is its in-memory YAML. Both listeners read linkscfg
	 * directly, so it must be loaded before any sign event fires.
	 */
	File links; //Aqui y abajo creamos los archivos fantasma
	FileConfiguration linkscfg;
	// False while links.yml is there but could not be read, so it is not written over
	boolean linksLoaded;

	@Override
	public void onDisable()
	{
		// Writes the in-memory links back to links.yml, so edits made only in memory are kept on
		// shutdown.
		guardarlinks(); //Guardar los Links
		PluginDescriptionFile descFile = this.getDescription(); //Sacamos el description file del plugin
		System.out.println("[SignWitchLink] SignWitchLink Desabled!"); //Mensajes de depuracion en la consola
		System.out.println("[SignWitchLink] Plugin by " + descFile.getAuthors());
	}

	@Override
	public void onEnable()
	{
		// Metrics starts first. A failure there is caught inside estadisticas and does not stop
		// the plugin from enabling.
		estadisticas(); //Cargamos las stadisticas en MCStats
		links = new File(getDataFolder(), "links.yml"); //Cargamos en archivos fantasmas 
		try
		{
			// Copies the bundled links.yml template only when the file is missing. Any error is
			// swallowed, and cargarlinks then simply loads nothing.
			primeracarga(); //Ejecutamos las operaciones que se deven hasear despues de haver hecho los archivos fantasmas
		} catch (Exception e)
		{
		}
		linkscfg = new YamlConfiguration(); //Cargamos otro tipo de configuracion en los ficheros personalizados
		// Must run after linkscfg is created and before the listeners are registered. Otherwise
		// the listeners could see a null or empty link table.
		cargarlinks(); //Cargamos los LINKS
		PluginManager pm = this.getServer().getPluginManager(); //Registramos los eventos del plugin
		pm.registerEvents(new SignWitchLinkSignChangeListener(this), this);
		pm.registerEvents(new SignWitchLinkPlayerInteractListener(this), this);
		// Defaults are added here, after the listeners are registered. This still happens before
		// any event can be handled, because both run during enable.
		loadConfig(); //Dejamos que se carge las CONFIGURACIONES
		PluginDescriptionFile descFile = this.getDescription();
		System.out.println("[SignWitchLink] SignWitchLink Enabled."); //Mensajes de depuracion en la consola
		System.out.println("[SignWitchLink] Plugin by " + descFile.getAuthors());
		System.out.println("[SignWitchLink] Version: " + descFile.getVersion());
		// The check runs only when the config flag is on, and a missing key counts as true. Its
		// failures are logged and never abort the enable.
		if (this.getConfig().getBoolean("Config.Check Updates", true)) //Si la configuraciones es true en CHECK UPDATES
		{
			try {
				actualizacion(); //Ejecutamos comprovacion de attualizaciones

			} catch (Exception e) {

				e.printStackTrace();
				System.out.println("[SignWitchLink] Could not check for updates!");
			}
		}
	}

	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String commandLabel, final String[] args)
	{


		// The sender may be a player or the server console.
		CommandSender p = sender;

		// Both the full command label and its short alias are accepted. Any other label falls
		// through to return false.
		if (commandLabel.equalsIgnoreCase("signwitchlink") || commandLabel.equalsIgnoreCase("swl"))
		{
			if (p.hasPermission("signwitchlink.use") || p.isOp())
			{
				if (args.length == 0)
				{
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Invaild command!");
					p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Use" + ChatColor.DARK_GREEN + " /swl ? " + ChatColor.AQUA + "for see the help page");
					return true;
				}
				else
				{
					if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?"))
					{
						if (p.hasPermission("signwitchlink.use.help") || p.isOp())
						{

							// Extra arguments after help skip the help text and fall through to
							// the later subcommand checks.
							if (args.length == 1)
							{

								p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");
								p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl add <UrlName> <URL>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Add a Url witch a specific Name.");
								p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl change <UrlName> <NewURL>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Change the Url from a specific Name.");
								p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl remove <Name>  " + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Delete the Url and Name!.");
								p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl relaod                  "  + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Reload the config!.");
								p.sendMessage(ChatColor.DARK_GRAY + "-" + ChatColor.DARK_GREEN + " /swl ?                  "  + ChatColor.DARK_GRAY + "-" + ChatColor.DARK_AQUA + "Show the help page.");
								p.sendMessage(ChatColor.GOLD + "-------------------" + ChatColor.BLUE + "[SignWitchLink]" + ChatColor.GOLD + "-------------------");
								return true;


							}
						}
						else
						{
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
							return true;
						}
					}

					if (args[0].equalsIgnoreCase("add"))
					{
						if (p.hasPermission("signwitchlink.use.add") || p.isOp())
						{

							if (args.length == 1)
							{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname> and <url>!");
								return true;

							}
							else if (args.length == 2)
							{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <url>!");
								return true;
							}
							else if (args.length == 3)
							{
								// Keys live under the "Links." section. A name containing dots
								// would be stored as a nested path, not as a single key.
								if (!linkscfg.contains("Links." + args[1]))
								{

									linkscfg.set("Links." + args[1], args[2]);
									// Every successful add, change or remove saves to disk at
									// once, so links.yml always matches memory after a command.
									guardarlinks();
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA +" Created!" );
									return true;

								}else{
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " already exists!");
									return true;
								}
							}
						}
						else
						{
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
							return true;
						}
					}
					if (args[0].equalsIgnoreCase("remove"))
					{
						if (p.hasPermission("signwitchlink.use.remove") || p.isOp())
						{
							if (args.length == 1)
							{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname>!");
								return true;
							}
							else if (args.length == 2)
							{
								if (linkscfg.contains("Links." + args[1]))
								{
									// In Bukkit configuration, setting a path to null removes the
									// key.
									linkscfg.set("Links." + args[1], null);
									guardarlinks();
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " removed!");
									return true;
								}
								else
								{
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
									return true;
								}
							}
						}else
						{
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
							return true;
						}
					}
					if (args[0].equalsIgnoreCase("change"))
					{
						if (p.hasPermission("signwitchlink.use.change") || p.isOp())
						{
							if (args.length == 1)
							{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <urlname> and <newurl>!");
								return true;
							}
							else if (args.length == 2)
							{
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "Please enter a <newurl>!");
								return true;
							}
							else if (args.length == 3)
							{
								if (linkscfg.contains("Links." + args[1]))
								{
									linkscfg.set("Links." + args[1], args[2]);
									guardarlinks();
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.AQUA + " changed!");
									return true;
								}
								else
								{
									p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.GOLD + args[1] + ChatColor.RED + " don't exist!");
									return true;

								}
							}

						}
						else
						{
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
							return true;
						}

					}

					if (args[0].equalsIgnoreCase("reload"))
					{
						if (p.hasPermission("signwitchlink.use.reload") || p.isOp())
						{
							if (args.length == 1)
							{
								// Both files are read back from disk, so hand edits take effect;
								// add, change and remove have already saved them. There is no
								// return, so this also falls through to return false.
								this.cargarlinks();
								this.reloadConfig();
								p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.AQUA + "Config reloaded!");

							}
						}
						else
						{
							p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
							return true;
						}
					}
				}
			}
			else
			{
				p.sendMessage(ChatColor.BLUE + "[SignWitchLink] " + ChatColor.RED + "You dont have permissions to use this command!");
				return true;
			}
		}

		return false;
	}

	/**
	 * Copies the stream into the file in 1 KB chunks. Errors are swallowed silently, which can
	 * leave a partial or empty file.
	 */
	private void copy(InputStream in, File file) //Copia el contenido de un stream en un archivo
	{
		try
		{
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// A read that returns 0 or -1 ends the loop.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e)
		{
		}
	}

	private void primeracarga() throws Exception
	{
		if (!links.exists()) //Si links.yml NO EXISTE 
		{
			// The plugin data folder may not exist on first run, so it is created before the copy.
			links.getParentFile().mkdirs();//Creamos la carpeta del plugin
			copy(getResource("links.yml"), links); //Copiamos la plantilla links.yml del jar
		}
	}

	public void cargarlinks()//Carga los links desde links.yml
	{
		try
		{
			// A load failure leaves linkscfg empty or as it was before, and no save writes it
			// over the file until a reload reads it.
			linkscfg.load(links); 
			linksLoaded = true;
		} catch (Exception e)
		{
			linksLoaded = !links.exists();
			getLogger().severe("Could not load " + links + ": " + e);
		}
	}

	public void guardarlinks() //Guarda los links en links.yml
	{
		try
		{
			// If the save fails, or links.yml could not be read, the links stay in memory only.
			if (linksLoaded)
				linkscfg.save(links);
		} catch (IOException e)
		{
		}
	}
	
	
	/**
	 * Checks the update feed. Returns true only when the feed reports a newer version. A host
	 * lookup failure logs a message and returns false; other errors are thrown to the caller.
	 */
	public boolean actualizacion() throws Exception {
		getLogger().info("Checking for updates.........");
		// Dots are removed so the version can be compared as an integer. For example, "1.2.3"
		// becomes 123. Version "1.10" (110) would then compare greater than "2.0" (20).
		String version = getDescription().getVersion().replace(".", ""); // we will use it at the end to compare
		String urlString = "http://dev.bukkit.org/server-mods/signwitchlink/files.rss"; // rss feed with our versions
		URL url = new URL(urlString);
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(url.openStream());
		}catch (UnknownHostException e) {
			getLogger().info("Cannot connect to dev.bukkit.org, is it online?"); // if not then a unkownhostexception will raise
			return false;
		}
		BufferedReader in = new BufferedReader(isr);
		String line;
		int lineNum = 0;
		while ((line = in.readLine()) != null) {
			// Matches any line that contains a <title> tag.
			if(line.length() != line.replace("<title>", "").length()) { // as you can see we look for <title> if the line isn't what we are we looking for it will return length equally with the both lines
				line = line.replaceAll("<title>", "")
						.replaceAll("</title>", "")
						.replaceAll("\t", "") // this replaces all the tabs in the file
						.substring(16);// this is for removing the file name in the title!
				// The first title seen (lineNum 0) is skipped, and the second one is parsed as the
				// version.
				if(lineNum == 1) { // the second title is the one of the latest file
					in.close(); // close the reader
					// The feed is fetched a second time, this time to read the download link
					// through DOM parsing.
					InputStream is = url.openStream(); // open the feed again for the XML parser
					// External entities and external DTD loading are turned off for the downloaded
					// feed.
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); // no external entities or DTDs from the feed
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					factory.setExpandEntityReferences(false);
					DocumentBuilder b = factory.newDocumentBuilder(); // a builder
					Document doc = b.parse(is); // w3c document parsing
					Node latestFile = doc.getElementsByTagName("item").item(0); // wee need the latest file item
					NodeList children = latestFile.getChildNodes(); // and get all the children ( <title>, <link> ... )
					// Child index 3 depends on the exact layout of the feed, because whitespace
					// text nodes are counted as children.
					String link = children.item(3).getTextContent(); // and we ask for item 3 witch is the link from the file.
					is.close(); // close it
					// comparing now
					Integer newVer = Integer.parseInt(line.replace(".", ""));
					Integer oldVer = Integer.parseInt(version.replace(".", ""));
					if(oldVer < newVer) { // if new version is greater then notify and return true
						getLogger().warning(ANSI_RED+ "There is a new version available!" + ANSI_RESET);
						getLogger().warning(ANSI_GOLD + "Get it from: " + ANSI_CYAN + link + ANSI_RESET);
						return true;
					}else if(oldVer > newVer) { // its in dev as shown
						getLogger().info(ANSI_GOLD + "You have a future version :?" + ANSI_RESET);
						return false;
					}else { // it means that the versions are the same
						getLogger().info(ANSI_GREEN + "Your version is up-to-date!" + ANSI_RESET);
						return false;
					}
					}else {
						lineNum++; // count the titles seen so far
					}
			}
		}
		in.close(); // fewer than two titles
		return false;

	}

	public void estadisticas()
	{
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			System.out.println("[SignWitchLink] Failed to submit the stats to MCStats");
		}
	}

	/**
	 * Adds defaults for any missing keys and writes them to config.yml. Values the user has
	 * already set are kept.
	 */
	private void loadConfig() //Configuraciones inizializadas
	{
		getConfig().addDefault("Config.Check Updates", true);
		getConfig().addDefault("Config.Input Line 0", "[Link]");
		getConfig().addDefault("Config.Output Line 0", "&9[Link]");
		getConfig().addDefault("Config.Color Line 1", "&f");
		getConfig().addDefault("Config.Output Line 3", "&5Right Click!");
		getConfig().addDefault("Config.Messages.Url ColorCode", "&6");
		getConfig().addDefault("Config.Messages.After BroadCast Url 1", "&bThis link bring your to -->");
		getConfig().addDefault("Config.Messages.After BroadCast Url 2", "&5Click the url from the chat!");
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}

}
