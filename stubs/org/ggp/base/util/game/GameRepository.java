// Stands in for GGP-Base, which no registry here serves: only what this project calls.
package org.ggp.base.util.game;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Serves games by key, building each one once.
 */
public abstract class GameRepository {
	private final Map<String, Game> games = new HashMap<String, Game>();

	public Set<String> getGameKeys()
	{
		return getUncachedGameKeys();
	}

	public Game getGame(String theKey)
	{
		if(!games.containsKey(theKey))
			games.put(theKey, getUncachedGame(theKey));
		return games.get(theKey);
	}

	protected abstract Set<String> getUncachedGameKeys();

	protected abstract Game getUncachedGame(String theKey);
}
