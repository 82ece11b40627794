/*
 * Builds Knightthrough games for several board sizes the same way the Breakthrough repository
 * does. The constructor maps each key to width and height facts, and getUncachedGame appends those
 * facts to the shared rulesheet, preprocesses the result and creates the game. The rules carry
 * width and height through init and next, so the board size stays in the state. An unknown key or
 * a failure while building the game yields null.
 */
package is.ru.cadia.ai_class;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.ggp.base.util.game.Game;
import org.ggp.base.util.game.GameRepository;

public final class AdaptableKnightthroughGameRepository extends GameRepository {

	/**
	 * Keeps the Breakthrough board, setup, turn order and win rules, but replaces straight steps
	 * with knight jumps. A piece may jump two rows forward and one column sideways, or one row
	 * forward and two columns sideways through secondneighbor, and each jump needs an empty target
	 * cell. A piece captures only by a single diagonal step onto an enemy piece. The succ chain
	 * ends at 11, so at most 10 rows and columns can be described.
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
		"(<= (secondneighbor ?x1 ?x2) (succ ?x1 ?x3) (succ ?x3 ?x2) (xcoord ?x2) )" +
		" (<= (secondneighbor ?x1 ?x2) (succ ?x3 ?x1) (succ ?x2 ?x3) (xcoord ?x1) ) "+
		"(<= (cell ?x ?y) (xcoord ?x) (ycoord ?y)) " +
		"(<= (distinctCell ?x1 ?y1 ?x2 ?y2) (cell ?x1 ?y1) (cell ?x2 ?y2) (distinct ?x1 ?x2)) " +
		"(<= (distinctCell ?x1 ?y1 ?x2 ?y2) (cell ?x1 ?y1) (cell ?x2 ?y2) (distinct ?y1 ?y2)) " +
		"(opponent white black) (opponent black white) " + 
		"(<= (base (cell ?x ?y ?p)) (cell ?x ?y) (role ?p)) " +
		"(<= (base (control ?p)) (role ?p)) " + 
		
		"(<= (input ?p noop) (role ?p)) " +
		"(<= (input ?p (move ?x1 ?y1 ?x2 ?y2)) (xcoord ?x) (forward ?p ?y1 ?ymiddle) (forward ?p ?ymiddle ?y2) (neighbor ?x1 ?x2)) " +
		"(<= (input ?p (move ?x1 ?y1 ?x2 ?y2)) (xcoord ?x) (forward ?p ?y1 ?y2) (secondneighbor ?x1 ?x2)) " +
		"(<= (input ?p (move ?x1 ?y1 ?x2 ?y2)) (neighbor ?x1 ?x2) (forward ?p ?y1 ?y2)) " +
		
		"(<= (init (cell ?x 1 white)) (xcoord ?x)) " +
		"(<= (init (cell ?x 2 white)) (xcoord ?x)) " +
		"(<= (init (cell ?x ?y black)) (xcoord ?x) (height ?y)) " +
		"(<= (init (cell ?x ?y black)) (xcoord ?x) (height ?h) (succ ?y ?h)) " +
		"(init (control white)) " +
		
		"(<= (cellEmpty ?x ?y) (cell ?x ?y) (not (true (cell ?x ?y white))) (not (true (cell ?x ?y black)))) " +
		
		"(<= (legal ?p (move ?x1 ?y1 ?x2 ?y2)) (true (control ?p)) (true (cell ?x1 ?y1 ?p)) (forward ?p ?y1 ?ymiddle) (forward ?p ?ymiddle ?y2) (neighbor ?x1 ?x2) (cellEmpty ?x2 ?y2)) " +
		"(<= (legal ?p (move ?x1 ?y1 ?x2 ?y2)) (true (control ?p)) (true (cell ?x1 ?y1 ?p)) (forward ?p ?y1 ?y2) (secondneighbor ?x1 ?x2) (cellEmpty ?x2 ?y2)) " + 
		"(<= (legal ?p (move ?x1 ?y1 ?x2 ?y2)) (true (control ?p)) (true (cell ?x1 ?y1 ?p)) (forward ?p ?y1 ?y2) (neighbor ?x1 ?x2) (opponent ?p ?p2) (true (cell ?x2 ?y2 ?p2))) " +
		"(<= (legal ?p noop) (role ?p) (not (true (control ?p)))) " +
		
		"(<= (next (cell ?x2 ?y2 ?player)) (does ?player (move ?x1 ?y1 ?x2 ?y2))) " +
		"(<= (next (cell ?x3 ?y3 ?state)) (true (cell ?x3 ?y3 ?state)) (does ?player (move ?x1 ?y1 ?x2 ?y2)) (distinctCell ?x1 ?y1 ?x3 ?y3) (distinctCell ?x2 ?y2 ?x3 ?y3)) " +
		"(<= (next (control ?p)) (true (control ?p2)) (opponent ?p ?p2)) " +
		
		"(<= (wins white) (height ?h) (true (cell ?x ?h white))) " + 
		"(<= (wins black) (true (cell ?x 1 black))) " +
		"(<= (goal ?p 100) (wins ?p)) " +
		"(<= (goal ?p 50) (role ?p) (not (wins white)) (not (wins black))) " +
		"(<= (goal ?p 0) (opponent ?p ?p2) (wins ?p2)) " +
		"(<= (any_legal_move ?p) (legal ?p ?m)) " +
		"(<= terminal (wins ?someone)) " +
		
		"(<= terminal (true (control ?p)) (not (any_legal_move ?p))) " +
		"(<= (init (width ?w)) (width ?w)) " +
		"(<= (init (height ?h)) (height ?h)) " +
		"(<= (next (width ?w)) (width ?w)) " +
		"(<= (next (height ?h)) (height ?h))";
		
		/**
		 * Maps each game key to its width and height facts. Only the constructor fills it.
		 */
		private Map<String, String> games = new HashMap<String, String>();
		public AdaptableKnightthroughGameRepository()
		{
			games.put("knightthrough_3x5", "(width 3) (height 5)");
			// Adds square boards from 5x5 up to 10x10, the largest size the succ chain in the
			// rules supports.
			for(int w = 5; w <= 10; w++)
				games.put("knightthrough_" + w + "x" + w, "(width " + w + ") (height " + w + ")");
		}
			
		@Override
		protected Set<String> getUncachedGameKeys() 
		{
			// Returns the map's own key view, which holds the seven keys added above.
			return games.keySet();
		}

		@Override
		protected Game getUncachedGame(String theKey) 
		{
			// Holds null for keys not added by the constructor, and those keys skip straight to
			// the final return.
			String sizeRules = games.get(theKey);
			if(sizeRules != null)
			{
				// For "knightthrough_3x5" the appended facts give xcoord 1 to 3 and ycoord 1 to 5.
				// White then starts on rows 1 and 2 and black on rows 4 and 5, leaving row 3
				// empty.
				String gdlRules = gameRules + " " + sizeRules;
				try
				{
					// If preprocessing or creating the game throws, the catch reports the error
					// and control falls through to return null.
					gdlRules = Game.preprocessRulesheet(gdlRules);
					return Game.createEphemeralGame(gdlRules);
				}
				catch(Exception ex)
				{
					System.err.println("ERROR: problem reading game rules");
					ex.printStackTrace();
			
				}
				
			}
			
			// Reached for an unknown key or a failed build, so callers must handle a null game.
			return null;
		}	

}
