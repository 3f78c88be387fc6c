package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API's player, who sends commands and gets chat messages.
 */
public interface Player extends CommandSender
{
}
