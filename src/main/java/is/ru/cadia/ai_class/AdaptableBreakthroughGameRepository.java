/*
 * Builds Breakthrough games for several board sizes from one shared GDL rulesheet. The constructor
 * maps each game key to a pair of width and height facts. getUncachedGame looks up a key, appends
 * that key's facts to the shared rules, preprocesses the text and builds a game from it. The rules
 * copy width and height into init and next, so the board size stays part of the game state every
 * turn. Unknown keys and rule errors both yield null.
 */
package is.ru.cadia.ai_class;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.ggp.base.util.game.Game;
import org.ggp.base.util.game.GameRepository;

public final class AdaptableBreakthroughGameRepository extends GameRepository {

	/**
	 * Has no width or height facts, so xcoord and ycoord stay empty until getUncachedGame appends
	 * them. White starts on rows 1 and 2 and moves toward higher y; black fills the top two rows
	 * and moves down. Straight steps need an empty square; diagonal steps need an enemy piece. The
	 * succ chain stops at 11, as (smallereq 1 ?y) needs a successor of ?y, which caps the sizes
	 * these rules can describe at 10.
	 */
	private final String gameRules =
		"(role white) (role black) " +
		"(succ 1 2) (succ 2 3) (succ 3 4) (succ 4 5)" +
		" (succ 5 6) (succ 6 7) (succ 7 8) (succ 8 9) (succ 9 10) (succ 10 11)" +
		" (<= (smallereq 1 ?y) (succ ?y ?z) )" + 
		" (<= (smallereq ?x ?y) (succ ?x1 ?x) (succ ?y1 ?y) (smallereq ?x1 ?y1) )" + 
		" (<= (xcoord ?x) (width ?w) (smallereq ?x ?w) ) " +
		"(<= (ycoord ?y) (height ?h) (smallereq ?y ?h) ) " +
		"(<= (forward white ?y1 ?y2) (succ ?y1 ?y2) (ycoord ?y2) )" + 
		" (<= (forward black ?y1 ?y2) (succ ?y2 ?y1) (ycoord ?y1) ) " +
		"(<= (neighbor ?x1 ?x2) (succ ?x1 ?x2) (xcoord ?x2) )" +
		" (<= (neighbor ?x1 ?x2) (succ ?x2 ?x1) (xcoord ?x1) ) "+
		"(<= (cell ?x ?y) (xcoord ?x) (ycoord ?y)) " +
		"(<= (distinctCell ?x1 ?y1 ?x2 ?y2) (cell ?x1 ?y1) (cell ?x2 ?y2) (distinct ?x1 ?x2)) " +
		"(<= (distinctCell ?x1 ?y1 ?x2 ?y2) (cell ?x1 ?y1) (cell ?x2 ?y2) (distinct ?y1 ?y2)) " +
		"(opponent white black) (opponent black white) " + 
		"(<= (base (cell ?x ?y ?p)) (cell ?x ?y) (role ?p)) " +
		"(<= (base (control ?p)) (role ?p)) " + 
		
		"(<= (input ?p noop) (role ?p)) " +
		"(<= (input ?p (move ?x ?y1 ?x ?y2)) (xcoord ?x) (forward ?p ?y1 ?y2)) " +
		"(<= (input ?p (move ?x1 ?y1 ?x2 ?y2)) (neighbor ?x1 ?x2) (forward ?p ?y1 ?y2)) " +
		
		"(<= (init (cell ?x 1 white)) (xcoord ?x)) " +
		"(<= (init (cell ?x 2 white)) (xcoord ?x)) " +
		"(<= (init (cell ?x ?y black)) (xcoord ?x) (height ?y)) " +
		"(<= (init (cell ?x ?y black)) (xcoord ?x) (height ?h) (succ ?y ?h)) " +
		"(init (control white)) " +
		
		"(<= (cellEmpty ?x ?y) (cell ?x ?y) (not (true (cell ?x ?y white))) (not (true (cell ?x ?y black)))) " +
		
		"(<= (legal ?p (move ?x ?y1 ?x ?y2)) (true (control ?p)) (true (cell ?x ?y1 ?p)) (forward ?p ?y1 ?y2) (cellEmpty ?x ?y2)) " +
		"(<= (legal ?p (move ?x1 ?y1 ?x2 ?y2)) (true (control ?p)) (true (cell ?x1 ?y1 ?p)) (forward ?p ?y1 ?y2) (neighbor ?x1 ?x2) (opponent ?p ?p2) (true (cell ?x2 ?y2 ?p2))) " +
		"(<= (legal ?p noop) (role ?p) (not (true (control ?p)))) " +
		
		"(<= (next (cell ?x2 ?y2 ?player)) (does ?player (move ?x1 ?y1 ?x2 ?y2))) " +
		"(<= (next (cell ?x3 ?y3 ?state)) (true (cell ?x3 ?y3 ?state)) (role ?player) (does ?player (move ?x1 ?y1 ?x2 ?y2)) (distinctCell ?x1 ?y1 ?x3 ?y3) (distinctCell ?x2 ?y2 ?x3 ?y3)) " +
		"(<= (next (control ?p)) (true (control ?p2)) (opponent ?p ?p2)) " +
		
		"(<= (wins white) (height ?h) (true (cell ?x ?h white))) " + 
		"(<= (wins black) (true (cell ?x 1 black))) " +
		"(<= (goal ?p 100) (wins ?p)) " +
		"(<= (goal ?p 50) (role ?p) (not (wins white)) (not (wins black))) " +
		"(<= (goal ?p 0) (opponent ?p ?p2) (wins ?p2)) " +
		"(<= (any_legal_move ?p) (legal ?p ?m)) " +
		"(<= terminal (wins ?someone)) " +
		
		"(<= terminal (true (control ?p)) (not (any_legal_move ?p)))" +
		"(<= (init (width ?w)) (width ?w)) " +
		"(<= (init (height ?h)) (height ?h)) " +
		"(<= (next (width ?w)) (width ?w)) " +
		"(<= (next (height ?h)) (height ?h))";
		
		/**
		 * Maps each game key to its size facts. Only the constructor fills it, and both overrides
		 * read it.
		 */
		private Map<String, String> games = new HashMap<String, String>();
		public AdaptableBreakthroughGameRepository()
		{
			// The one board that is not square: three columns and five rows.
			games.put("breakthrough_3x5", "(width 3) (height 5)");
			// Adds the square sizes 5 through 10. These six keys plus the 3x5 key make seven
			// games, and 10 is the largest size the succ chain in the rules can describe.
			for(int w = 5; w <= 10; w++)
				games.put("breakthrough_" + w + "x" + w, "(width " + w + ") (height " + w + ")");
		}
			
		@Override
		protected Set<String> getUncachedGameKeys() 
		{
			// Returns the map's own key view, which is exactly the seven keys put in by the
			// constructor.
			return games.keySet();
		}

		@Override
		protected Game getUncachedGame(String theKey) 
		{
			// Holds null for any key the constructor did not add, and such a key falls through to
			// the final return.
			String sizeRules = games.get(theKey);
			if(sizeRules != null)
			{
				// The space keeps the last rule and the size facts apart. For "breakthrough_7x7"
				// this appends "(width 7) (height 7)", so xcoord and ycoord each cover 1 through 7
				// and black starts on rows 6 and 7.
				String gdlRules = gameRules + " " + sizeRules;
				try
				{
					// Any exception thrown while preprocessing the text or creating the game is
					// caught below, and the method then returns null.
					gdlRules = Game.preprocessRulesheet(gdlRules);
					return Game.createEphemeralGame(gdlRules);
				}
				catch(Exception ex)
				{
					System.err.println("ERROR: problem reading game rules");
					ex.printStackTrace();
			
				}
				
			}
			
			// Reached for unknown keys and after a caught exception, so callers must handle a null
			// game.
			return null;
		}	

}
