package org.bukkit.event.block;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's event of a player writing a sign. The handlers may change the
 * lines before the sign takes them.
 */
public class SignChangeEvent
{
	private final Player player;
	private final String[] lines;

	/**
	 * Unlike Bukkit's event, this one has no block and cannot be cancelled.
	 */
	public SignChangeEvent(Player player, String[] lines)
	{
		this.player = player;
		this.lines = lines;
	}

	public Player getPlayer()
	{
		return player;
	}

	public String getLine(int index)
	{
		return lines[index];
	}

	public void setLine(int index, String line)
	{
		lines[index] = line;
	}
}
