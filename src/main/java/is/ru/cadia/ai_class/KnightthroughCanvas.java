package is.ru.cadia.ai_class;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The Breakthrough board with knights for pieces.
 */
public class KnightthroughCanvas extends BreakthroughCanvas {

	/**
	 * Fills a black knight glyph in the role's colour and outlines it with the white knight glyph.
	 */
	@Override
	protected void drawPiece(Graphics graphics, Object role, int left, int top, int squareSize)
	{
		graphics.setFont(new Font(Font.SERIF, Font.PLAIN, squareSize * 4 / 5));
		graphics.setColor(role.equals("white") ? Color.WHITE : Color.BLACK);
		graphics.drawString("\u265E", left + squareSize / 10, top + squareSize * 4 / 5);
		graphics.setColor(Color.BLACK);
		graphics.drawString("\u2658", left + squareSize / 10, top + squareSize * 4 / 5);
	}
}
