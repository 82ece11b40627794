/*
 * Drives each kiosk as a person would: it picks a game, presses Play, sends presses to the canvas
 * and reads the status label. Each repository's games are also run straight through a state
 * machine, from initial states to hand-built end positions.
 */
package is.ru.cadia.ai_class;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.ggp.base.util.game.Game;
import org.ggp.base.util.game.GameRepository;
import org.ggp.base.util.statemachine.StateMachine;
import org.junit.Test;

/** Plays each kiosk by clicks, and each repository's games through their rules. */
public class KioskTest {

	@Test
	public void breakthroughKiosk()
	{
		checkKiosk(new BreakthroughKiosk(), "breakthrough_3x5", 1, 3);
	}

	@Test
	public void knightthroughKiosk()
	{
		// The target 3 3 is a knight's jump from 1 2, where the Breakthrough check moves straight
		// ahead to 1 3.
		checkKiosk(new KnightthroughKiosk(), "knightthrough_3x5", 3, 3);
	}

	@Test
	public void breakthroughGames()
	{
		checkGames(new AdaptableBreakthroughGameRepository(), "breakthrough", 5, 10);
	}

	@Test
	public void knightthroughGames()
	{
		checkGames(new AdaptableKnightthroughGameRepository(), "knightthrough", 14, 52);
	}

	/** Moves the piece on 1 1 onto the one on 1 2, which is refused, then that one to the target. */
	private static void checkKiosk(BreakthroughKiosk kiosk, String key, int targetX, int targetY)
	{
		find(kiosk, JList.class).setSelectedValue(key, false);
		find(kiosk, JButton.class).doClick();
		JLabel status = find(kiosk, JLabel.class);
		click(find(kiosk, BreakthroughCanvas.class), 1, 1, 1, 2);
		assertTrue(status.getText().startsWith("The rules don't allow"));
		click(find(kiosk, BreakthroughCanvas.class), 1, 2, targetX, targetY);
		// The computer's first listed move must be a move, not noop, so the opponent answered
		// after the person's move.
		assertTrue(status.getText().startsWith("The computer played [[move"));
	}

	/** Clicks squares x1 y1, x2 y2... of a 3x5 board with squares 100 pixels wide. */
	private static void click(Component canvas, int... squares)
	{
		// On a 3x5 board this gives squares of min(300/3, 500/5) = 100 pixels. A press at
		// x*100-50, 550-y*100 hits the square's centre: square 1 2 is pressed at 50, 350, which
		// maps back to column 50/100+1 = 1 and row 5-350/100 = 2.
		canvas.setSize(300, 500);
		for(int i = 0; i < squares.length; i += 2)
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, squares[i] * 100 - 50, 550 - squares[i + 1] * 100, 1, false));
	}

	/**
	 * Looks only at direct children and returns the first match, so the kiosk's single label is
	 * its status.
	 */
	private static <T> T find(Container container, Class<T> type)
	{
		for(Component component : container.getComponents())
			if(type.isInstance(component))
				return type.cast(component);
		return null;
	}

	/** Checks the keys, the start on 5x5 and 10x10, a capture that wins, and a draw when white can't move. */
	private static void checkGames(GameRepository repository, String name, int firstMoves5x5, int firstMoves10x10)
	{
		assertEquals(7, repository.getGameKeys().size());
		assertNull(repository.getGame(name + "_4x4"));
		StateMachine stateMachine = null;
		// Goes 10 then 5, so the machine left for the hand-built states below runs the 5x5 rules.
		for(int w = 10; w >= 5; w -= 5)
		{
			stateMachine = new StateMachine(repository.getGame(name + "_" + w + "x" + w).getRules());
			Set<Object> state = stateMachine.getInitialState();
			// Two full rows per side give 4w cells, plus width, height and control: 43 facts on
			// 10x10, 23 on 5x5.
			assertEquals(4 * w + 3, state.size());
			assertTrue(state.containsAll(state("(control white) (cell 1 1 white) (cell " + w + " " + (w - 1) + " black)")));
			assertEquals(w == 5 ? firstMoves5x5 : firstMoves10x10, stateMachine.getLegalMoves(state, "white").size());
		}
		Set<Object> state = state("(control white) (cell 2 4 white) (cell 1 5 black) (cell 3 5 black)");
		Object capture = Arrays.asList("move", "2", "4", "1", "5");
		assertTrue(stateMachine.getLegalMoves(state, "white").contains(capture));
		state = stateMachine.getNextState(state, Arrays.asList(capture, "noop"));
		// The given state lacks width and height, yet the expected next state holds them.
		assertEquals(state("(width 5) (height 5) (control black) (cell 1 5 white) (cell 3 5 black)"), state);
		assertTrue(stateMachine.isTerminal(state));
		assertEquals(100, stateMachine.getGoal(state, "white"));
		assertEquals(0, stateMachine.getGoal(state, "black"));
		state = state("(control white) (cell 1 4 white) (cell 1 5 black) (cell 3 5 black)");
		assertTrue(stateMachine.isTerminal(state));
		assertEquals(50, stateMachine.getGoal(state, "black"));
	}

	private static Set<Object> state(String facts)
	{
		return new HashSet<Object>(Game.createEphemeralGame(Game.preprocessRulesheet(facts)).getRules());
	}
}
