// Stands in for GGP-Base, which no registry here serves: only what this project calls.
package org.ggp.base.util.game;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The rules of a game as a list of terms; a term is a String or a List of terms.
 */
public class Game {
	private final List<Object> rules;

	private Game(List<Object> rules)
	{
		this.rules = rules;
	}

	/**
	 * Drops ; comments and spaces out the parentheses, so that the rulesheet splits on white space.
	 */
	public static String preprocessRulesheet(String rulesheet)
	{
		return rulesheet.replaceAll(";[^\n]*", "").replace("(", " ( ").replace(")", " ) ");
	}

	/**
	 * Parses a preprocessed rulesheet; throws when its parentheses don't balance.
	 */
	public static Game createEphemeralGame(String rulesheet)
	{
		Deque<List<Object>> open = new ArrayDeque<List<Object>>();
		List<Object> current = new ArrayList<Object>();
		for(String token : rulesheet.trim().split("\\s+"))
		{
			if(token.equals("("))
			{
				open.push(current);
				current = new ArrayList<Object>();
			}
			else if(token.equals(")"))
			{
				List<Object> closed = current;
				current = open.pop();
				current.add(closed);
			}
			else
				current.add(token);
		}
		if(!open.isEmpty())
			throw new IllegalArgumentException("A parenthesis is not closed");
		return new Game(current);
	}

	public List<Object> getRules()
	{
		return rules;
	}
}
