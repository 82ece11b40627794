/*
 * Runs a window where a person picks a game key, presses Play to load its initial state, then
 * moves the first role's pieces by clicking the canvas. The canvas hands each move to play, which
 * checks it, adds a random legal move for every other role and advances the shared state fields
 * that Play set. Before Play the canvas holds no pieces, so no click reaches play.
 */
package is.ru.cadia.ai_class;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.ggp.base.util.game.Game;
import org.ggp.base.util.game.GameRepository;
import org.ggp.base.util.statemachine.StateMachine;
import org.ggp.base.util.ui.NativeUI;

/**
 * A kiosk in which a person picks a board and plays its first role by clicks against the computer,
 * which plays every other role with random legal moves.
 */
public class BreakthroughKiosk extends JPanel {

	/**
	 * Filled by the overridable factory before the constructor body runs, so the key list built
	 * there comes from it.
	 */
	private final GameRepository gameRepository = getGameRepository();
	private final JList<String> gameList;
	private final JLabel status = new JLabel("Pick a game and press Play.");
	private final BreakthroughCanvas canvas;
	private final Random random = new Random();
	private StateMachine stateMachine;
	private List<Object> roles;
	private Set<Object> state;

	public static void main(String[] args)
	{
		NativeUI.setNativeUI();
		final BreakthroughKiosk kiosk = new BreakthroughKiosk();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createAndShowGUI(kiosk);
			}
		});
	}

	static void createAndShowGUI(BreakthroughKiosk kiosk)
	{
		JFrame frame = new JFrame(kiosk.getFrameTitle());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(kiosk);
		frame.pack();
		frame.setVisible(true);
	}

	public BreakthroughKiosk()
	{
		super(new BorderLayout());
		List<String> keys = new ArrayList<String>(gameRepository.getGameKeys());
		Collections.sort(keys);
		gameList = new JList<String>(keys.toArray(new String[keys.size()]));
		gameList.setSelectedIndex(0);
		try
		{
			// The canvas class comes from an overridable method and is built by its no-argument
			// constructor; it must extend BreakthroughCanvas, and any failure aborts construction.
			canvas = (BreakthroughCanvas) getGameCanvasClass().newInstance();
		}
		catch(Exception ex)
		{
			throw new IllegalStateException(ex);
		}
		JButton playButton = new JButton("Play");
		playButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				Game game = gameRepository.getGame(gameList.getSelectedValue());
				if(game == null)
				{
					status.setText("There is no game " + gameList.getSelectedValue() + ".");
					return;
				}
				stateMachine = new StateMachine(game.getRules());
				roles = stateMachine.getRoles();
				state = stateMachine.getInitialState();
				canvas.setState(state);
				status.setText("You play " + roles.get(0) + ": click a piece, then its target.");
			}
		});
		add(status, BorderLayout.SOUTH);
		add(playButton, BorderLayout.NORTH);
		add(gameList, BorderLayout.WEST);
		// The canvas must be a direct child of this panel, since its click handler casts
		// getParent() to the kiosk to call play.
		add(canvas, BorderLayout.CENTER);
	}

	protected String getFrameTitle()
	{
		return "Breakthrough Kiosk";
	}

	protected Class<?> getGameCanvasClass()
	{
		return BreakthroughCanvas.class;
	}

	protected GameRepository getGameRepository()
	{
		return new AdaptableBreakthroughGameRepository();
	}

	/**
	 * Plays the person's move, if the rules allow it, with a random legal move for every other
	 * role, and plays on with noop while that is the person's only legal move.
	 */
	void play(Object move)
	{
		// A click after the end, or a move outside the first role's legal list, only changes the
		// status and leaves the state as it was.
		if(stateMachine.isTerminal(state) || !stateMachine.getLegalMoves(state, roles.get(0)).contains(move))
		{
			status.setText("The rules don't allow " + move + ".");
			return;
		}
		List<Object> moves;
		boolean isTerminal;
		do
		{
			moves = new ArrayList<Object>();
			moves.add(move);
			for(Object role : roles.subList(1, roles.size()))
			{
				List<Object> legalMoves = stateMachine.getLegalMoves(state, role);
				moves.add(legalMoves.get(random.nextInt(legalMoves.size())));
			}
			state = stateMachine.getNextState(state, moves);
			// Later rounds play noop for the person and go on only while noop is their sole legal
			// move. For example, white moves while black must noop; the next state gives white
			// only noop, so a second round plays black's random reply, then stops once white has
			// real moves.
			move = "noop";
			isTerminal = stateMachine.isTerminal(state);
		}
		while(!isTerminal && stateMachine.getLegalMoves(state, roles.get(0)).equals(Collections.singletonList(move)));
		canvas.setState(state);
		// Shows only the last round's computer moves; a terminal state then replaces this text
		// with every role's goal.
		status.setText("The computer played " + moves.subList(1, moves.size()) + ".");
		if(isTerminal)
		{
			String goals = "Game over. Goals:";
			for(Object role : roles)
				goals += " " + role + " " + stateMachine.getGoal(state, role);
			status.setText(goals);
		}
	}
}
