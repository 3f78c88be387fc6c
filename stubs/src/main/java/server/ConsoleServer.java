package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server, which is not rebuilt here: a console program that loads one
 * plugin jar (or classes folder), enables it, and reads lines for one player from standard input:
 * /<command> <args>, sign <line0>|<line1>|<line2>|<line3>, click, op, deop, perm <node>, stop;
 * console /<command> <args> is typed by the server's console, an operator that is no player.
 * The plugin's data folder is plugins/<name>/ under the server folder.
 */
public class ConsoleServer implements Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final List<Command> commands = new ArrayList<Command>();
	private final File folder;
	private final PrintStream out;
	private final ConsolePlayer player;
	private final ConsoleSender console;
	private JavaPlugin plugin;
	private SignPost sign;

	public ConsoleServer(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		this.player = new ConsolePlayer(out);
		this.console = new ConsoleSender(out);
		console.setOp(true);
	}

	@Override
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	public ConsolePlayer getPlayer()
	{
		return player;
	}

	public ConsoleSender getConsole()
	{
		return console;
	}

	// Reads the plugin.yml of a jar or classes folder, loads its main class in a class loader of
	// its own and enables it
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null)
			throw new IOException("No plugin.yml in " + file);
		InputStream in = yml.openStream();
		PluginDescriptionFile description;
		try
		{
			description = new PluginDescriptionFile(in);
		} finally
		{
			in.close();
		}
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet())
		{
			Object aliases = entry.getValue().get("aliases");
			// A single alias written as text rather than a list is dropped here; Bukkit takes it.
			commands.add(new Command(entry.getKey(), String.valueOf(entry.getValue().get("usage")),
					aliases instanceof List ? (List<String>) aliases : Collections.<String>emptyList()));
		}
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
		// No onLoad is called before onEnable, unlike Bukkit.
		plugin.onEnable();
		return plugin;
	}

	// The player types /<label> <args...>
	public void command(String line)
	{
		command(player, line);
	}

	// The sender types /<label> <args...>; a false from onCommand shows him the usage line
	public void command(CommandSender sender, String line)
	{
		List<String> words = new ArrayList<String>(Arrays.asList(line.trim().replaceFirst("^/", "").split("\\s+")));
		String label = words.remove(0);
		for (Command command : commands)
		{
			if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase()))
			{
				// The command's permission key is not checked here, unlike Bukkit.
				if (!plugin.onCommand(sender, command, label, words.toArray(new String[0])))
					sender.sendMessage(command.getUsage());
				return;
			}
		}
		out.println("Unknown command: " + label);
	}

	// The player writes a standing sign; the handlers change its lines through the event, and
	// the sign holds them as they are left
	public Sign writeSign(String... lines)
	{
		String[] written = { "", "", "", "" };
		System.arraycopy(lines, 0, written, 0, Math.min(lines.length, 4));
		pluginManager.callEvent(new SignChangeEvent(player, written));
		sign = new SignPost(written);
		out.println("sign: " + String.join(" | ", sign.lines));
		return sign;
	}

	// The player right-clicks the sign he wrote last
	public void click()
	{
		if (sign == null)
			out.println("There is no sign to click");
		else
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, sign));
	}

	public void disable()
	{
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length != 1)
		{
			System.err.println("usage: java -jar stubs/target/stubs.jar <plugin jar>");
			System.exit(2);
		}
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		System.setOut(out);
		ConsoleServer server = new ConsoleServer(new File("."), out);
		server.enable(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop"))
		{
			line = line.trim();
			try
			{
				if (line.startsWith("/"))
					server.command(line);
				else if (line.startsWith("console /"))
					server.command(server.console, line.substring(8));
				else if (line.startsWith("sign "))
					server.writeSign(line.substring(5).split("\\|", -1));
				else if (line.equals("click"))
					server.click();
				else if (line.equals("op") || line.equals("deop"))
					server.player.setOp(line.equals("op"));
				else if (line.startsWith("perm "))
					server.player.grant(line.substring(5).trim());
				else if (!line.isEmpty())
					out.println("Use /<command> <args>, sign <line0>|<line1>|<line2>|<line3>, click, op, deop, perm <node>, console /<command> <args> or stop");
			} catch (RuntimeException e)
			{
				// as a server does, a plugin's error is reported and the server goes on
				e.printStackTrace(out);
			}
		}
		server.disable();
	}

	// A standing sign in the world; its state is the sign itself
	private static class SignPost implements Block, Sign
	{
		private final String[] lines;

		SignPost(String[] lines)
		{
			this.lines = lines;
		}

		@Override
		public Material getType()
		{
			return Material.SIGN_POST;
		}

		@Override
		public BlockState getState()
		{
			return this;
		}

		@Override
		public String getLine(int index)
		{
			return lines[index];
		}
	}
}
