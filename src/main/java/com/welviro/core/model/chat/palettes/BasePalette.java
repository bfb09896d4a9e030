/*
 * Stores a palette's name, key and a map from chat color to color string, and answers
 * ChatPalette's queries from that map. Subclasses fill the map in their constructors through
 * addColor; a chat color never added makes getColor return null.
 */
package com.welviro.core.model.chat.palettes;

import com.welviro.core.model.chat.ChatColor;
import java.util.Collection;
import java.util.HashMap;

public abstract class BasePalette extends ChatPalette {


	private  boolean      enabled = true;
	private  String      name;
	private  String      key;
	HashMap<ChatColor, String> colors;

	public BasePalette(
			String name,
			String key
	) {
		this.name = name;
		this.key = key;
		this.colors = new HashMap<>();
	}

	/**
	 * Adding the same chat color again replaces its earlier string. Returning this lets calls
	 * chain.
	 */
	protected BasePalette addColor(ChatColor chatColor, String color){
		this.colors.put(chatColor, color);
		return this ;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public CharSequence getName() {
		return name;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String getColor(ChatColor chatColor) {
		return colors.get(chatColor);
	}

	/**
	 * @return all colors within this palette
	 */
	@Override
	public String[] getColors(){
		Collection<String> collection = colors.values();
		// The array follows the HashMap's iteration order, not the order of addColor calls, and
		// repeats any string stored under two chat colors.
		return collection.toArray(new String[collection.size()]);
	}

    @Override
    public boolean hasColors() {
        return true;
    }
}
