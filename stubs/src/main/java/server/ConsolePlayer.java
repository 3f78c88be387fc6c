package server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Part of the server stand-in: the one player at the console. He starts with no permissions;
 * an operator holds every node. Each message he is sent is printed on a line of its own.
 */
public class ConsolePlayer implements Player
{
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private boolean op;

	public ConsolePlayer(PrintStream out)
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
