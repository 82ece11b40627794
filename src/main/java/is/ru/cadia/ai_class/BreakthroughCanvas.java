package is.ru.cadia.ai_class;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Draws a board of any size from a game state, row 1 at the bottom, and turns a click on a piece
 * and a click on its target into a move.
 */
public class BreakthroughCanvas extends JPanel {

	private Set<Object> state = Collections.emptySet();
	/** The column and row of the clicked piece, or null. */
	private int[] selected;

	public BreakthroughCanvas()
	{
		setPreferredSize(new Dimension(500, 500));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent event) {
				click(event.getX() / getSquareSize() + 1, getSize("height") - event.getY() / getSquareSize());
			}
		});
	}

	void setState(Set<Object> state)
	{
		this.state = state;
		selected = null;
		repaint();
	}

	/**
	 * Gives n of the state's (name n) fact, or 0 when it has none.
	 */
	private int getSize(String name)
	{
		for(Object fact : state)
			if(((List<?>) fact).get(0).equals(name))
				return Integer.parseInt((String) ((List<?>) fact).get(1));
		return 0;
	}

	private int getSquareSize()
	{
		return Math.min(getWidth() / Math.max(getSize("width"), 1), getHeight() / Math.max(getSize("height"), 1));
	}

	/**
	 * Gives the role whose piece stands on the square, or null.
	 */
	private Object getPiece(int x, int y)
	{
		for(Object fact : state)
			if(((List<?>) fact).size() == 4 && ((List<?>) fact).subList(0, 3).equals(Arrays.asList("cell", "" + x, "" + y)))
				return ((List<?>) fact).get(3);
		return null;
	}

	/**
	 * Selects a clicked piece; the next click hands the move from it to the kiosk that holds this canvas.
	 */
	private void click(int x, int y)
	{
		int[] from = selected;
		selected = from == null && getPiece(x, y) != null ? new int[] {x, y} : null;
		if(from != null)
			((BreakthroughKiosk) getParent()).play(Arrays.<Object>asList("move", "" + from[0], "" + from[1], "" + x, "" + y));
		repaint();
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		int squareSize = getSquareSize();
		int height = getSize("height");
		for(int x = 1; x <= getSize("width"); x++)
			for(int y = 1; y <= height; y++)
			{
				int left = (x - 1) * squareSize;
				int top = (height - y) * squareSize;
				graphics.setColor(Arrays.equals(selected, new int[] {x, y}) ? Color.YELLOW : (x + y) % 2 == 0 ? Color.GRAY : Color.LIGHT_GRAY);
				graphics.fillRect(left, top, squareSize, squareSize);
				Object role = getPiece(x, y);
				if(role != null)
					drawPiece(graphics, role, left, top, squareSize);
			}
	}

	/**
	 * Draws the piece of a role on the square whose top left corner is at left, top.
	 */
	protected void drawPiece(Graphics graphics, Object role, int left, int top, int squareSize)
	{
		graphics.setColor(role.equals("white") ? Color.WHITE : Color.BLACK);
		graphics.fillOval(left + squareSize / 5, top + squareSize / 5, squareSize * 3 / 5, squareSize * 3 / 5);
	}
}
