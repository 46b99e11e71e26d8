package ca.jalvilia.hockeyquebec.Util;

import android.graphics.Paint;

public class TextWrapper {

	final static Paint measurePaint = new Paint();
	
	/**
	 * Fits the leading words of the text into the given width.
	 * 
	 * @param paint
	 *            Must have been initialized for text size, typeface, etc...
	 * @return the text that fits and the width left over
	 */
	protected static Object[] splitTextToWidth(String text, Paint paint,
			float spaceWidth, float width) {

		String[] words = text.split("\\s");
		float w = width;
		String currentText = "";

		int count = words.length;

		for (int i = 0; i < count; i++) {
			String word = words[i];

			float tw = paint.measureText(word);

			w = w - tw;
			if (w <= 0) {
				return new Object[] { currentText, w + tw + spaceWidth };
			}

			currentText += word + " ";
			w -= spaceWidth;

		}

		if (paint.measureText(text) <= width) {
			currentText = text;

			w = Float.MIN_VALUE;
		}

		return new Object[] { currentText, w };
	}

}
