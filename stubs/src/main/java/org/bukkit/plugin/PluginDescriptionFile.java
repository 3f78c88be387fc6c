package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's plugin description: what a plugin's plugin.yml says.
 */
public class PluginDescriptionFile
{
	private final Map<?, ?> yml;

	public PluginDescriptionFile(InputStream stream)
	{
		Object data = new Yaml().load(stream);
		yml = data instanceof Map ? (Map<?, ?>) data : Collections.emptyMap();
	}

	public String getName()
	{
		// A missing name, main or version reads as "null"; Bukkit throws instead.
		return String.valueOf(yml.get("name"));
	}

	public String getMain()
	{
		return String.valueOf(yml.get("main"));
	}

	public String getVersion()
	{
		return String.valueOf(yml.get("version"));
	}

	public List<String> getAuthors()
	{
		List<String> authors = new ArrayList<String>();
		// Bukkit also reads an authors list.
		if (yml.get("author") != null)
			authors.add(String.valueOf(yml.get("author")));
		return authors;
	}

	// Each command's name with its settings (description, aliases, usage)
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands()
	{
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<String, Map<String, Object>>) commands : new LinkedHashMap<String, Map<String, Object>>();
	}
}
