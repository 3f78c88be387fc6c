package server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

/**
 * Part of the server stand-in: one who types commands at the console, the server itself or its
 * player. He starts with no permissions; an operator holds every node. Each message he is sent
 * is printed on a line of its own.
 */
public class ConsoleSender implements CommandSender
{
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private boolean op;

	public ConsoleSender(PrintStream out)
	{
		this.out = out;
	}

	@Override
	public void sendMessage(String message)
	{
		messages.add(message);
		out.println(message);
	}

	@Override
	public boolean hasPermission(String name)
	{
		// An op passes every node here; in Bukkit a node whose default is false fails even for
		// ops.
		return op || permissions.contains(name);
	}

	@Override
	public boolean isOp()
	{
		return op;
	}

	public void setOp(boolean op)
	{
		this.op = op;
	}

	public void grant(String name)
	{
		permissions.add(name);
	}

	// Every message sent so far, oldest first
	public List<String> getMessages()
	{
		return messages;
	}
}
