// Stands in for GGP-Base, which no registry here serves: only what this project calls.
package org.ggp.base.util.statemachine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers a game's questions by proving them from its GDL rules, depth first. A variable is a
 * String starting with ?.
 */
public class StateMachine {
	/** Each rule in the form (<= head body...); the true and does facts of a question follow. */
	private final List<List<Object>> clauses = new ArrayList<List<Object>>();
	private final int ruleCount;
	private final List<Object> roles;
	private int renamings;

	public StateMachine(List<Object> rules)
	{
		for(Object rule : rules)
			clauses.add(name(rule).equals("<=") ? (List<Object>) rule : Arrays.asList("<=", rule));
		ruleCount = clauses.size();
		roles = ask(Arrays.<Object>asList("role", "?a"), new HashSet<Object>(), null);
	}

	public List<Object> getRoles()
	{
		return roles;
	}

	public Set<Object> getInitialState()
	{
		return new HashSet<Object>(ask(Arrays.<Object>asList("init", "?a"), new HashSet<Object>(), null));
	}

	public List<Object> getLegalMoves(Set<Object> state, Object role)
	{
		return ask(Arrays.<Object>asList("legal", role, "?a"), state, null);
	}

	/** The moves are in the order of getRoles(). */
	public Set<Object> getNextState(Set<Object> state, List<Object> moves)
	{
		return new HashSet<Object>(ask(Arrays.<Object>asList("next", "?a"), state, moves));
	}

	public boolean isTerminal(Set<Object> state)
	{
		return !ask("terminal", state, null).isEmpty();
	}

	public int getGoal(Set<Object> state, Object role)
	{
		return Integer.parseInt((String) ask(Arrays.<Object>asList("goal", role, "?a"), state, null).get(0));
	}

	/**
	 * Gives each distinct value of ?a in the proofs of the query, with the state as its true facts
	 * and the moves, if any, as its does facts.
	 */
	private List<Object> ask(Object query, Set<Object> state, List<Object> moves)
	{
		clauses.subList(ruleCount, clauses.size()).clear();
		for(Object fact : state)
			clauses.add(Arrays.<Object>asList("<=", Arrays.asList("true", fact)));
		for(int i = 0; moves != null && i < moves.size(); i++)
			clauses.add(Arrays.<Object>asList("<=", Arrays.asList("does", roles.get(i), moves.get(i))));
		Set<Object> answers = new LinkedHashSet<Object>();
		for(Map<String, Object> bindings : prove(Collections.singletonList(query), new HashMap<String, Object>()))
			answers.add(substitute("?a", bindings, ""));
		return new ArrayList<Object>(answers);
	}

	/** Gives the bindings of each proof of all the goals. */
	private List<Map<String, Object>> prove(List<Object> goals, Map<String, Object> bindings)
	{
		List<Map<String, Object>> proofs = new ArrayList<Map<String, Object>>();
		if(goals.isEmpty())
		{
			proofs.add(bindings);
			return proofs;
		}
		Object goal = substitute(goals.get(0), bindings, "");
		for(Object instance : prove(goal))
			proofs.addAll(prove(goals.subList(1, goals.size()), unify(goal, instance, bindings)));
		return proofs;
	}

	/**
	 * Gives each distinct proven instance of the goal, trying its clauses in order with their own
	 * variables; not holds when its goal has no proof, distinct when its two terms differ.
	 */
	private Set<Object> prove(Object goal)
	{
		Set<Object> instances = new LinkedHashSet<Object>();
		Object name = name(goal);
		if(name.equals("not") || name.equals("distinct"))
		{
			List<?> arguments = (List<?>) goal;
			if(name.equals("not") ? prove(arguments.get(1)).isEmpty() : !arguments.get(1).equals(arguments.get(2)))
				instances.add(goal);
			return instances;
		}
		renamings++;
		for(List<Object> clause : clauses)
		{
			if(!name(clause.get(1)).equals(name))
				continue;
			List<Object> renamed = (List<Object>) substitute(clause, new HashMap<String, Object>(), "#" + renamings);
			Map<String, Object> unified = unify(renamed.get(1), goal, new HashMap<String, Object>());
			if(unified != null)
				for(Map<String, Object> bindings : prove(renamed.subList(2, renamed.size()), unified))
					instances.add(substitute(goal, bindings, ""));
		}
		return instances;
	}

	private Map<String, Object> unify(Object left, Object right, Map<String, Object> bindings)
	{
		left = substitute(left, bindings, "");
		right = substitute(right, bindings, "");
		if(left.equals(right))
			return bindings;
		if(isVariable(left))
		{
			Map<String, Object> extended = new HashMap<String, Object>(bindings);
			extended.put((String) left, right);
			return extended;
		}
		if(isVariable(right))
			return unify(right, left, bindings);
		if(!(left instanceof List && right instanceof List) || ((List<?>) left).size() != ((List<?>) right).size())
			return null;
		for(int i = 0; i < ((List<?>) left).size() && bindings != null; i++)
			bindings = unify(((List<?>) left).get(i), ((List<?>) right).get(i), bindings);
		return bindings;
	}

	/**
	 * Replaces each bound variable by its value and appends the suffix to the name of each other.
	 */
	private Object substitute(Object term, Map<String, Object> bindings, String suffix)
	{
		if(term instanceof List)
		{
			List<Object> result = new ArrayList<Object>();
			for(Object part : (List<?>) term)
				result.add(substitute(part, bindings, suffix));
			return result;
		}
		if(bindings.containsKey(term))
			return substitute(bindings.get(term), bindings, suffix);
		return isVariable(term) ? term + suffix : term;
	}

	private static boolean isVariable(Object term)
	{
		return term instanceof String && ((String) term).startsWith("?");
	}

	private static Object name(Object term)
	{
		return term instanceof List ? ((List<?>) term).get(0) : term;
	}
}
