package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's YAML configuration: the sections are read and written as YAML
 * by SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration
{
	@Override
	protected String saveToString()
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setWidth(Integer.MAX_VALUE);
		return new Yaml(options).dump(values);
	}

	@Override
	protected void loadFromString(String contents)
	{
		// Bad YAML throws YAMLException here; Bukkit's load throws InvalidConfigurationException.
		Object data = new Yaml().load(contents);
		values.clear();
		if (data instanceof Map)
			values.putAll(section((Map<?, ?>) data));
	}

	// Section keys are names, whatever YAML made of them (a link called 1 or yes)
	private static Map<String, Object> section(Map<?, ?> data)
	{
		Map<String, Object> section = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : data.entrySet())
		{
			Object value = entry.getValue();
			section.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
		}
		return section;
	}
}
