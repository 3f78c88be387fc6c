package org.bukkit.block;

/**
 * Stand-in for the Bukkit API's block state; a sign's state is a Sign.
 */
public interface BlockState
{
}
