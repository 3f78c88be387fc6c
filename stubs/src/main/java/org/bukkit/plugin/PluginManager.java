package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's plugin manager: it keeps the registered listeners and hands each
 * event to every @EventHandler method whose one parameter takes it.
 */
public class PluginManager
{
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		listeners.add(listener);
	}

	public void callEvent(Object event)
	{
		for (Listener listener : listeners)
		{
			for (Method method : listener.getClass().getMethods())
			{
				Class<?>[] parameters = method.getParameterTypes();
				if (method.isAnnotationPresent(EventHandler.class) && parameters.length == 1 && parameters[0].isInstance(event))
				{
					try
					{
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e)
					{
						// Bukkit logs this and goes on to the other listeners; here the error ends
						// the call.
						throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName(), e.getCause() != null ? e.getCause() : e);
					}
				}
			}
		}
	}
}
