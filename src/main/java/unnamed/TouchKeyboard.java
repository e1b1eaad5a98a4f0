/*
 * Runs an on-screen touch keyboard for a MIDP canvas: paint draws a title bar, a text box with a
 * cursor and one of three key layouts, building each key lazily as a ToggleButton stored in the
 * static imageCache beside the generated key backgrounds. The layout arrays hold only cache keys,
 * so paint must have built a layout before hitKey, typeKey or releaseKeys read it. A press goes to
 * hitKey, which calls typeKey to pass the point to each key in turn, edit inputText, switch
 * layouts through the upperCase and lowerCase flags or hand back the text on confirm. releaseKeys
 * then unchecks the keys and hides the keyboard on confirm or on the close icon, and setVisible
 * resets the text and returns to the numeric layout.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * On-screen keyboard with one numeric and two letter layouts, chosen by upperCase and lowerCase.
 * paint builds and draws the keys. typeKey collects the typed text and returns it when
 * confirm is tapped.
 */
public final class TouchKeyboard
{
	/**
	 * Keyboard size in pixels; paint derives every key size and position from these two values.
	 */
	public int width;
	public int height;
	/**
	 * When false, paint draws nothing and clears inputText, and typeKey ignores taps.
	 */
	public boolean visible;
	/**
	 * With both flags false the numeric layout is active; wherever both are read, upperCase is
	 * tested first, so it wins if both are set.
	 */
	public boolean lowerCase;
	public boolean upperCase;
	/**
	 * Built once on the first paint at the width of that moment and reused afterwards.
	 */
	public Image titleBar;
	/**
	 * Loaded on the first visible paint; releaseKeys reads its size for the close test, so that
	 * paint must have happened before a release.
	 */
	public Image closeIcon;
	public Image charIcon;
	public Image numIcon;
	/**
	 * Stays null until setVisible or clearText sets it, and paint sets it back to null while
	 * hidden.
	 */
	public String inputText;
	public String hint;
	/**
	 * Prefix for every PNG loaded here; an icon name such as "a1" becomes "/key/a1.png".
	 */
	public String resourcePath;
	/**
	 * Top-left corner from the latest paint call.
	 */
	public int originX;
	public int originY;
	// Shared cache of generated key backgrounds and of created keys
	public static Hashtable imageCache;
	/**
	 * Cache keys of the upper-case layout, filled by paint in index order 0 to 28; the entries are
	 * keys into imageCache, not buttons.
	 */
	public String upperKeys[] = new String[29];
	public String lowerKeys []= new String[29];
	/**
	 * Numeric layout keys, 22 slots to match the numeric loops in paint, typeKey and releaseKeys.
	 */
	public String numKeys[] = new String[22];
	/**
	 * Sets only the size, the flags and the resource path; the cache, the icons and the key
	 * layouts are created later by addKey and paint.
	 */
	public TouchKeyboard(final int width, final int height, final int topOffset)
	{
			final String touchKeys[] =
			{
			"1", "2", "3", "4", "5", "6", "00", "7", "8", "9", "bom", "0", "delete", "confirm"
			};
			this.visible = false;
			this.lowerCase = false;
			this.upperCase = false;
			this.titleBar = null;
			this.resourcePath = "/key/";
			this.width = width;
			this.height = height;
	}
	// Translucent key background with a vertical alpha gradient, cached per color and size
	private static Image createHighlightImage(final int width, final int height, int color)
	{
		// The "h$" prefix keeps these entries apart from the shadow images and from the
		// label-based key entries in the same table.
		final String cacheKey = new StringBuffer().append("h$").append(color).append('_').append(width).append('_').append(height).toString();
		Image image = null;
		if ((image = (Image) imageCache.get(cacheKey)) != null)
		{
			return image;
		}
		// New int arrays start at zero, so the first and last columns and the last row, which the
		// loops never write, stay fully transparent.
		final int[] pixels = new int[width * height];
		// step spreads the base alpha 205 over half the height; for height 20 it is 205 / 10 = 20.
		// A height below 2 makes height >> 1 zero and the division throws ArithmeticException.
		for (int i = 0, step = (255 - 50) / (height >> 1); i < height - 1; ++i)
		{
			for (int j = 1; j < width - 1; ++j)
			{
				// Default for every written pixel; it survives only on row 1 between the corner
				// pixels.
				pixels[j + i * width] = (255 - 50) << 24 | color;
				// The top row is drawn almost transparent (alpha 0x17).
				if (i == 0)
				{
					pixels[j + i * width] = (0x17000000 | color);
				}
				else if ((i == 1 || i == height - 2) && (j == 1 || j == width - 2))
				{
					// The four inner corner pixels on rows 1 and height - 2 get a fixed alpha of
					// 0x6c, softening the corners.
					pixels[j + i * width] = (0x6c000000 | color);
				}
				else if (i != 1 || j <= 1 || j >= width - 2)
				{
					// Alpha falls by step per row and goes negative past the middle; the negative
					// value is flipped, so the fade runs down and back up. For height 20 and step
					// 20: row 2 gives 185, row 11 gives 5, row 12 gives -15 and so 15, row 18
					// gives -135 and so 135.
					int alpha = 255 - 50 - step * (i - 1);
					// The color is ORed under the alpha byte, so it has to stay within the low 24
					// bits or it would change the alpha.
					pixels[j + i * width] = ((alpha > 0) ? (alpha << 24 | color) : (-alpha << 24 | color));
				}
			}
		}
		// The true argument keeps the alpha channel, which the whole gradient depends on.
		image = Image.createRGBImage(pixels, width, height, true);
		imageCache.put(cacheKey, image);
		return image;
	}
	/**
	 * Same shape and caching as createHighlightImage but with the base alpha 183 (255 - 72) and
	 * the "d$" prefix, giving keys a second, more see-through background.
	 */
	private static Image createShadowImage(final int width, final int height, int color)
	{
		final String cacheKey = new StringBuffer().append("d$").append(color).append('_').append(width).append('_').append(height).toString();
		Image image = null;
		if ((image = (Image) imageCache.get(cacheKey)) != null)
		{
			return image;
		}
		final int[] pixels = new int[width * height];
		// For height 20, step is 183 / 10 = 18, so row 2 gets 165 and row 18 gets 183 - 306 =
		// -123, flipped to 123.
		for (int i = 0, step = (255 - 72) / (height >> 1); i < height - 1; ++i)
		{
			for (int j = 1; j < width - 1; ++j)
			{
				pixels[j + i * width] = (255 - 72) << 24 | color;
				if (i == 0)
				{
					pixels[j + i * width] = (0x17000000 | color);
				}
				else if ((i == 1 || i == height - 2) && (j == 1 || j == width - 2))
				{
					pixels[j + i * width] = (0x6c000000 | color);
				}
				else if (i != 1 || j <= 1 || j >= width - 2)
				{
					int alpha = 255 - 72 - step * (i - 1);
					pixels[j + i * width] = ((alpha > 0) ? (alpha << 24 | color) : (-alpha << 24 | color));
				}
			}
		}
		image = Image.createRGBImage(pixels, width, height, true);
		imageCache.put(cacheKey, image);
		return image;
	}
	/**
	 * Builds the title bar gradient without caching; paint keeps the result in titleBar instead,
	 * so this runs once.
	 */
	private static Image createBarImage(final int width, final int height, int color)
	{
		final int[] pixels = new int[width * height];
		// Here the base alpha 108 is spread over the full height and every row is drawn. For
		// height 19, step is 108 / 19 = 5 and the last row gets 108 - 5 * 17 = 23, so alpha stays
		// positive and the flip is not used.
		for (int i = 0, step = (255 - 147) / height; i < height; ++i)
		{
			for (int j = 1; j < width - 1; ++j)
			{
				pixels[j + i * width] = (255 - 147) << 24 | color;
				if (i == 0)
				{
					// Faint top row, as on the key images.
					pixels[j + i * width] = (0x17000000 | color);
				}
				else if (i == 1 && j > 1 && j < width - 2)
				{
					// Row 1 interior keeps the base alpha; its two edge pixels reach the else
					// branch, where i - 1 = 0 yields the same 108.
					pixels[j + i * width] = (255 - 147) << 24 | color;
				}
				else
				{
					int alpha = 255 - 147 - step * (i - 1);
					pixels[j + i * width] = ((alpha > 0) ? (alpha << 24 | color) : (-alpha << 24 | color));
				}
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}
	// Creates a key, stores it in the cache and returns its cache key
	private String addKey(final String label, final String iconName, final int color, final int keyWidth, final int keyHeight, final int x, final int y, final int iconOffsetX, final int iconOffsetY) throws Exception
	{
		// The cache is created lazily here, on the first key paint builds.
		if (imageCache == null)
		{
			imageCache = new Hashtable();
		}
		final ToggleButton key = new ToggleButton();
		String caption = label;
		// Labels ending in "_b" show and type only their first character: "A_b" becomes "A", so
		// typeKey appends "A".
		if (label.endsWith("_b"))
		{
			caption = label.substring(0, 1);
		}

		key.caption = caption;
		try
		{
			// A missing or unreadable icon is ignored; the key is still created and added to the
			// cache, just without an icon.
			key.icon = Image.createImage(new StringBuffer().append(resourcePath).append(iconName).append(".png").toString());
		}
			catch (Exception ex)
		{
		}
		key.color = color;
		// Background images come from the shared cache, so every key of the same size reuses one
		// highlight and one shadow image.
		if (key.offImage == null)
		{
			key.offImage = createHighlightImage(keyWidth, keyHeight, 16777215);
		}

		if (key.onImage == null)
		{
			key.onImage = createShadowImage(keyWidth, keyHeight, 12632256);
		}
		// Position and size are fixed here; later paints reuse this object while its cache entry
		// exists, so they never move it.
		key.setPosition(x, y);
		key.width = keyWidth;
		key.height = keyHeight;
		key.iconOffsetX = iconOffsetX;
		key.iconOffsetY = iconOffsetY;
		// The cache key holds the label, color and size but not the position. Keys that match on
		// those across layouts therefore share one ToggleButton entry. paint only creates a key whose
		// entry is missing, so the first layout to create a shared key, such as delete or confirm,
		// fixes its position for the others.
		final String cacheKey = new StringBuffer().append(label).append('@').append(color).append('|').append(keyWidth).append(':').append(keyHeight).toString();
		imageCache.put(cacheKey, key);
		return cacheKey;
	}
	/**
	 * Returns the key's caption when (x, y) lies inside it and null otherwise; the callers treat
	 * null as no hit.
	 */
	private static String getHitLabel(final ToggleButton key, final int x, final int y)
	{
		String caption = null;
		if (key.contains(x, y))
		{
			caption = key.caption;
		}
		return caption;
	}
	/**
	 * Besides showing or hiding, this empties the text and drops back to the numeric layout, so
	 * every opening starts numeric.
	 */
	public final void setVisible(final boolean visible)
	{
		this.visible = visible;
		this.inputText = "";
		this.upperCase = false;
		this.lowerCase = false;
	}
	/**
	 * Empties the text whatever the argument; the flag is not read.
	 */
	public final void clearText(final boolean b)
	{
		this.inputText = "";
	}
	/**
	 * Draws an I-beam as tall as the font: a 5-pixel bar at the top and bottom joined by a stem at
	 * cursorX + 2.
	 */
	private static void drawCursor(final Graphics graphics, final int x, final int y, final int textWidth)
	{
		// Follows the text end until the text is 80 pixels wide, then stays put, matching the
		// scroll in paint. paint passes x + 3, so text 30 pixels wide puts the cursor at x + 35,
		// just after text drawn from x + 5; text 120 pixels wide puts it at x + 85.
		final int cursorX = x + ((textWidth < 80) ? (textWidth + 2) : 82);
		final int height = RequestCodes.font.getHeight();
		graphics.drawLine(cursorX, y, cursorX + 4, y);
		graphics.drawLine(cursorX + 2, y, cursorX + 2, y + height);
		graphics.drawLine(cursorX, y + height, cursorX + 4, y + height);
	}
	/**
	 * A press on the keyboard: types the key with typeKey, and returns the text typed
	 * for the confirm key, else the caption of the key under (x, y) or null. The release goes to
	 * releaseKeys, which closes the keyboard on the confirm key, as on the fund canvas.
	 */
	public final String hitKey(final int x, final int y)
	{
		// Picks the active layout the same way typeKey does, upper first, then lower, then
		// numeric.
		String[] keys = this.upperCase ? this.upperKeys : (this.lowerCase ? this.lowerKeys : this.numKeys);
		String hitLabel = null;
		// Stops at the first hit or the first unbuilt slot. The lookup runs before typeKey, so the
		// caption comes from the layout as it was at press time even if typeKey then switches
		// layouts. Only typeKey checks visible, so a hidden keyboard still reports the caption
		// under the point.
		for (int i = 0; i < keys.length && keys[i] != null && hitLabel == null; ++i)
		{
			hitLabel = getHitLabel((ToggleButton) imageCache.get(keys[i]), x, y);
		}
		// typeKey returns text only for confirm, possibly an empty string, which is non-null and
		// so takes the place of the caption.
		String typed = typeKey(x, y);
		return typed != null ? typed : hitLabel;
	}
	/**
	 * Runs on pointer release: clears the pressed state of every key in the active layout, hides
	 * the keyboard when the release lands on confirm, and handles the close icon.
	 */
	public final void releaseKeys(final int x, final int y)
	{
		if (!this.lowerCase)
		{
			if (!this.upperCase)
			{
				// The numeric loop stops at the first unbuilt slot; that return also skips the
				// close-icon test below.
				for (int i = 0; i < 22; ++i)
				{
					if (this.numKeys[i] == null)
					{
						return;
					}
					String hitLabel = getHitLabel((ToggleButton) imageCache.get(this.numKeys[i]), x, y);
					if (hitLabel != null && hitLabel.equals("confirm"))
					{
						// Hiding leaves inputText alone; typeKey already cleared it when the
						// confirm press returned the text.
						this.visible = false;
					}
					((ToggleButton) imageCache.get(this.numKeys[i])).uncheck();
				}
			}
			else
			{
				// The letter loops do not check for empty slots, so the layout must have been
				// fully built by paint before a release arrives.
				for (int j = 0; j < 29; ++j)
				{
					((ToggleButton) imageCache.get(this.upperKeys[j])).uncheck();
					String hitLabel2 = getHitLabel((ToggleButton) imageCache.get(this.upperKeys[j]), x, y);

					if (hitLabel2 != null && hitLabel2.equals("confirm"))
					{
						this.visible = false;
					}
				}
			}
		}
		else
		{
			for (int k = 0; k < 29; ++k)
			{
				((ToggleButton) imageCache.get(this.lowerKeys[k])).uncheck();
				String hitLabel3 = getHitLabel((ToggleButton) imageCache.get(this.lowerKeys[k]), x, y);
				if (hitLabel3 != null && hitLabel3.equals("confirm"))
				{
					this.visible = false;
				}
			}
		}
		// Hit-tests a box the size of closeIcon at the top-right corner of the area saved by
		// paint; closing also throws away the typed text.
		if (x > this.originX + this.width - closeIcon.getWidth() && x < this.originX + this.width && y > this.originY && y < this.originY + closeIcon.getHeight())

		{
			this.visible = false;
			this.inputText = "";
		}
	}
	/**
	 * Taps every key of the active layout at (x, y) and applies the caption of a hit: delete,
	 * layout switches and confirm are commands, and any other caption is appended to inputText.
	 * Returns the text only for confirm and null otherwise.
	 */
	public final String typeKey(final int x, final int y)
	{
		if (!this.visible)
		{
			return null;
		}
		// 22 and 29 are the filled lengths of numKeys and the letter arrays.
		int keyCount = (!this.upperCase && !this.lowerCase) ? 22 : 29;
		// When RequestCodes.record.count is 518, 522 or 598, a letter layout falls back to numeric
		// before hit-testing, and keyCount is cut to 22 so the loop stays within numKeys.
		if ((RequestCodes.record.count == 518 || RequestCodes.record.count == 522 || RequestCodes.record.count == 598) && (this.upperCase || this.lowerCase))

		{
			this.upperCase = false;
			this.lowerCase = false;
			keyCount = 22;
		}
		int i = 0;

		// Each key receives handleTap, hit or not. The loop keeps going after a hit unless it
		// returns, and it re-reads the flags on every pass. The layout keys sit at the last index
		// of each array (21 in numeric, 28 in letters), so after a switch the loop ends without
		// reading the new layout's array, which paint may not have built yet.
		while (i < keyCount)
		{
			String hitLabel;
			if (this.upperCase)
			{
				((ToggleButton) imageCache.get(this.upperKeys[i])).handleTap(x, y);
				hitLabel = getHitLabel((ToggleButton) imageCache.get(this.upperKeys[i]), x, y);
			}
			else if (this.lowerCase)
			{
				((ToggleButton) imageCache.get(this.lowerKeys[i])).handleTap(x, y);
				hitLabel = getHitLabel((ToggleButton) imageCache.get(this.lowerKeys[i]), x, y);
			}
			else
			{
				((ToggleButton) imageCache.get(this.numKeys[i])).handleTap(x, y);
				hitLabel = getHitLabel((ToggleButton) imageCache.get(this.numKeys[i]), x, y);
			}
			// A hit on an empty caption is skipped further down without changing anything.
			if (null != hitLabel)
			{
				// These screens accept digits only
				if ((RequestCodes.record.count == 518 || RequestCodes.record.count == 522 || RequestCodes.record.count == 598) && (hitLabel.equals("charUp") || hitLabel.equals("charLow")))

				{
					hitLabel = "num";
					this.upperCase = false;
					this.lowerCase = false;
				}
				// Removes one character from the end; an empty text is left as it is.
				if (hitLabel.equals("delete"))
				{
					if (this.inputText.length() > 0)
					{
						this.inputText = this.inputText.substring(0, this.inputText.length() - 1);
					}
				}
				else if (hitLabel.equals("charUp") && AppConfig.initialized)
					{
					// While AppConfig.initialized is set, charUp is swallowed and the letter
					// layouts are never opened from the numeric one.
					return null;
					}
						else if (hitLabel.equals("charUp") && !AppConfig.initialized)

					{
						// Upper case is reached only from the numeric layout's charUp key; charLow
						// then moves to lower case, whose num key goes back to numeric.
						this.upperCase = true;
						this.lowerCase = false;
					}
						else if (hitLabel.equals("charLow"))

					{
						this.upperCase = false;
						this.lowerCase = true;
					}
						else if (hitLabel.equals("num"))

					{
						this.upperCase = false;
						this.lowerCase = false;
					}
						else if (hitLabel.equals("confirm"))

					{
						// The text is cleared before it is returned, so the next press starts
						// empty; releaseKeys hides the keyboard on the matching release.
						final String inputText = this.inputText;
						this.inputText = "";
						return inputText;
					}
						else
					{
						if (hitLabel.length() < 1)
						{
							++i;
							continue;
						}
						// The bom key types a period.
						if (hitLabel.equals("bom"))
						{
							hitLabel = ".";
						}

						// Wide keys append their whole caption, so "12" followed by "600" becomes
						// "12600"; a null text is replaced by the caption.
						this.inputText = ((this.inputText == null) ? hitLabel : this.inputText.concat(hitLabel));
					}
			}
			++i;
		}
		// Reached when nothing was hit or the hit was only a command such as delete or a layout
		// switch.
		return null;
	}
	/**
	 * Draws the keyboard at (x, y) and builds any missing keys of the active layout on the way, so
	 * it has to run before the input methods can use that layout. It may throw if one of the
	 * chrome icons cannot be loaded.
	 */
	public final void paint(final Graphics graphics, final int x, final int y) throws Exception
	{
		// Saved for the close-icon test in releaseKeys.
		this.originX = x;
		this.originY = y;
		// The title bar is built even on a hidden paint, so it exists from the first call onward.
		if (this.titleBar == null)
		{
			this.titleBar = createBarImage(this.width, 19, 16777215);
		}
		if (!this.visible)
		{
			// Hiding discards the typed text. typeKey copes with the null.
			this.inputText = null;
			return;
		}
		// Worked example for a 240 x 320 keyboard: textBoxWidth 140, sideKeyWidth 50, toggleKeyX
		// 190. The delete and layout keys share the 100 pixels to the right of the text box.
		final int textBoxWidth = this.width / 2 + 20;
		final int sideKeyWidth = (this.width - (this.width / 2 + 20)) / 2;
		final int toggleKeyX = textBoxWidth + sideKeyWidth;
		// Seven letter columns with a 4-pixel gap: 240 / 7 - 4 = 30 wide, pitch 34, so the seventh
		// key starts at x + 205 and ends at x + 235.
		final int letterWidth = this.width / 7 - 4;
		// x + 171 is x + 1 + 5 * 34, the sixth column; the confirm key is two letters plus a gap
		// wide (64 for 240) and fills columns six and seven of the bottom row.
		final int confirmX = x + this.width / 7 * 5 + 1;
		// rowUnit is 53 for height 320, and the text box is rowUnit / 5 * 3 = 30 high.
		final int rowUnit = this.height / 6;
		// keysTop is 30 + 20 = 50, and the first key row starts 15 below it.
		final int keysTop = rowUnit / 5 * 3 + 20;
		// Four letter rows share what is left: (320 - 50 - 15) / 4 - 4 = 59, with a 4-pixel gap
		// between rows.
		final int letterHeight = (this.height - keysTop - 15) / 4 - 4;
		// Six wide keys per row: 240 / 6 - 4 = 36, pitch 40.
		final int wideKeyWidth = this.width / 6 - 4;
		// Five digit columns: 240 / 5 - 4 = 44, pitch 48.
		final int digitWidth = this.width / 5 - 4;
		// x + 145 equals x + 1 + 3 * 48, the fourth digit column; the numeric confirm key is 92
		// wide and covers columns four and five.
		final int digitConfirmX = x + 1 + digitWidth * 3 + 12;
		// Numeric rows are 15 pixels shorter than letter rows (48 for height 320) and sit on a
		// pitch of digitHeight + 15.
		final int digitHeight = (this.height - keysTop - 15) / 4 - 15;
		// Width of one capital letter, used to center single-letter captions.
		final int charWidth = RequestCodes.font.stringWidth("A");
		// The clip keeps the background and keys inside the keyboard area.
		graphics.setClip(x, y, this.width, this.height);
		graphics.setColor(2500134);
		graphics.fillRect(x, y, this.width, this.height);
		graphics.setColor(0);
		// Anchor 20 in the drawImage calls below is Graphics.TOP | Graphics.LEFT.
		graphics.fillRoundRect(x + 1, y + 1, this.width, 18, 4, 4);
		if (this.charIcon == null)
		{
			this.charIcon = Image.createImage(new StringBuffer().append(this.resourcePath).append("touchchar.png").toString());
		}
		if (this.numIcon == null)
		{
			this.numIcon = Image.createImage(new StringBuffer().append(this.resourcePath).append("touchnum.png").toString());
		}
		// The title icon shows which family is active: numIcon for the numeric layout and charIcon
		// for either letter layout.
		graphics.drawImage((!this.upperCase && !this.lowerCase) ? this.numIcon : this.charIcon, x + 5, y + 3, 20);

		graphics.drawImage(this.titleBar, x, y, 20);
		if (this.closeIcon == null)
		{
			this.closeIcon = Image.createImage(new StringBuffer().append(this.resourcePath).append("close.png").toString());
		}
		// Drawn flush with the right edge of the keyboard width, where releaseKeys tests for a
		// close tap.
		graphics.drawImage(this.closeIcon, x + this.width - this.closeIcon.getWidth(), (RequestCodes.baseX - this.closeIcon.getHeight()) / 2, 20);
		graphics.setColor(9940418);
		// Text box outline one pixel outside the white fill drawn below.
		graphics.drawRect(x + 2, y + 23, textBoxWidth, rowUnit / 5 * 3);
		graphics.setColor(16777215);
		// Clipping to the box hides the left part of long text once it scrolls.
		graphics.setClip(x + 3, y + 24, textBoxWidth, rowUnit / 5 * 3);
		graphics.fillRect(x + 3, y + 24, textBoxWidth, rowUnit / 5 * 3);
		if (this.inputText != null)
		{
			graphics.setColor(1197929);
			String shown = "";
			// Password screens show the input masked
			if (RequestCodes.record.count == 550 || RequestCodes.record.count == 511 || RequestCodes.record.count == 700 || (((RequestCodes.record.count == 159 || RequestCodes.record.count == 160 ||
						RequestCodes.record.count == 621) && RequestCodes.record.scale == 4)))

			{
				// One asterisk per character, so the masked width grows with the real text.
				for (int length = this.inputText.length(), i = 0; i < length; ++i)
				{
					shown = new StringBuffer().append(shown).append("*").toString();
				}
			}
			else
			{
				shown = this.inputText;
			}
			final int stringWidth = graphics.getFont().stringWidth(shown);
			// Short text starts at x + 5; once it is 80 pixels or wider it is shifted left so its
			// end stays at x + 85. A 120-pixel string starts at x - 35 and is cut by the clip.
			graphics.drawString(shown, (stringWidth < 80) ? (x + 5) : (x + 5 - stringWidth + 80), 24 + (rowUnit / 5 * 3 - RequestCodes.font.getHeight()) / 2, 20);
			drawCursor(graphics, x + 3, 24 + (rowUnit / 5 * 3 - RequestCodes.font.getHeight()) / 2, stringWidth);
		}
		// Restores the full clip so keys outside the text box are not clipped away.
		graphics.setClip(x, y, this.width, this.height);
		if (this.upperCase)
		{
			// Caption offsets are shared by all letter keys; labelY uses rowUnit / 2 rather than
			// the key height.
			final int labelX = (letterWidth - charWidth) / 2;
			final int labelY = rowUnit / 2;
			for (int j = 0; j < 29; ++j)
			{
				// A slot is built when the cache is missing, the slot is empty or its entry is
				// gone, so each key is created once per cache key and later paints only redraw it.
				if (TouchKeyboard.imageCache == null || this.upperKeys[j] == null || !TouchKeyboard.imageCache.containsKey(this.upperKeys[j]))
				{
					switch (j)
					{
						case 0:
						{
							// Index 0 is confirm in every layout, placed on the bottom letter row
							// after V to Z; the label offset centers the confirm caption string.
							this.upperKeys[j] = this.addKey("confirm", "confirm", 16743424, letterWidth * 2 + 4, letterHeight, confirmX, y + keysTop + 15 + letterHeight * 3 + 12, (letterWidth * 2 + 4 - RequestCodes.font.stringWidth("确定")) / 2, labelY);
							break;
						}
						case 1:
						{
							// Letter rows hold seven keys: A to G, H to N, O to U, then V to Z
							// with confirm. Each row's first key is placed at x + 1 on its own.
							this.upperKeys[j] = this.addKey("A", "a", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15, labelX, labelY);
							break;
						}
						case 2:
						{
							// Column (j - 1) at pitch letterWidth + 4; B lands at x + 35 for width
							// 240.
							this.upperKeys[j] = this.addKey("B", "b", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 3:
						{
							this.upperKeys[j] = this.addKey("C", "c", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 4:
						{
							this.upperKeys[j] = this.addKey("D", "d", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 5:
						{
							this.upperKeys[j] = this.addKey("E", "e", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 6:
						{
							this.upperKeys[j] = this.addKey("F", "f", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 7:
						{
							this.upperKeys[j] = this.addKey("G", "g", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 8:
						{
							// Second row, one row pitch (letterHeight + 4) lower.
							this.upperKeys[j] = this.addKey("H", "h", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 9:
						{
							this.upperKeys[j] = this.addKey("I", "i", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 10:
						{
							this.upperKeys[j] = this.addKey("J", "j", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 11:
						{
							this.upperKeys[j] = this.addKey("K", "k", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 12:
						{
							this.upperKeys[j] = this.addKey("L", "l", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 13:
						{
							this.upperKeys[j] = this.addKey("M", "m", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 14:
						{
							this.upperKeys[j] = this.addKey("N", "n", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 15:
						{
							// Third row, two row pitches lower.
							this.upperKeys[j] = this.addKey("O", "o", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 16:
						{
							// j % 15 gives columns 1 to 6 for P to U.
							this.upperKeys[j] = this.addKey("P", "p", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 17:
						{
							this.upperKeys[j] = this.addKey("Q", "q", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 18:
						{
							this.upperKeys[j] = this.addKey("R", "r", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 19:
						{
							this.upperKeys[j] = this.addKey("S", "s", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 20:
						{
							this.upperKeys[j] = this.addKey("T", "t", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 21:
						{
							this.upperKeys[j] = this.addKey("U", "u", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 22:
						{
							// Fourth row, three row pitches lower.
							this.upperKeys[j] = this.addKey("V", "v", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 23:
						{
							// j % 22 gives columns 1 to 4 for W to Z, leaving columns 5 and 6 to
							// confirm.
							this.upperKeys[j] = this.addKey("W", "w", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 24:
						{
							this.upperKeys[j] = this.addKey("X", "x", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 25:
						{
							this.upperKeys[j] = this.addKey("Y", "y", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 26:
						{
							this.upperKeys[j] = this.addKey("Z", "z", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 27:
						{
							// Sits just right of the text box and two pixels taller than it; every
							// layout builds delete with the same label, color and size, so they
							// share one cache entry and one position.
							this.upperKeys[j] = this.addKey("delete", "delete", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + textBoxWidth + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("删除")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
						case 28:
						{
							// Rightmost top key that moves to the lower-case layout; its caption
							// must stay "charLow" for typeKey to switch.
							this.upperKeys[j] = this.addKey("charLow", "charlow", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + toggleKeyX + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("数字")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
					}
				}
				((ToggleButton) TouchKeyboard.imageCache.get(this.upperKeys[j])).paint(graphics);
			}
		}
		else if (this.lowerCase)
		{
			final int labelX = (letterWidth - charWidth) / 2;
			final int labelY = rowUnit / 2;
			for (int j = 0; j < 29; ++j)
			{
				if (TouchKeyboard.imageCache == null || this.lowerKeys[j] == null || !TouchKeyboard.imageCache.containsKey(this.lowerKeys[j]))
				{
					switch (j)
					{
						case 0:
						{
							// Same label, color and size as the upper-case confirm, so the two
							// layouts share one ToggleButton.
							this.lowerKeys[j] = this.addKey("confirm", "confirm", 16743424, letterWidth * 2 + 4, letterHeight, confirmX, y + keysTop + 15 + letterHeight * 3 + 12, (letterWidth * 2 + 4 - RequestCodes.font.stringWidth("确定")) / 2, labelY);
							break;
						}
						case 1:
						{
							// Lower-case keys load icons with a "1" suffix, such as "a1.png",
							// while their captions are the plain letters typed into the text.
							this.lowerKeys[j] = this.addKey("a", "a1", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15, labelX, labelY);
							break;
						}
						case 2:
						{
							this.lowerKeys[j] = this.addKey("b", "b1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 3:
						{
							this.lowerKeys[j] = this.addKey("c", "c1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 4:
						{
							this.lowerKeys[j] = this.addKey("d", "d1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 5:
						{
							this.lowerKeys[j] = this.addKey("e", "e1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 6:
						{
							this.lowerKeys[j] = this.addKey("f", "f1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 7:
						{
							this.lowerKeys[j] = this.addKey("g", "g1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, labelX, labelY);
							break;
						}
						case 8:
						{
							this.lowerKeys[j] = this.addKey("h", "h1", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 9:
						{
							this.lowerKeys[j] = this.addKey("i", "i1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 10:
						{
							this.lowerKeys[j] = this.addKey("j", "j1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 11:
						{
							this.lowerKeys[j] = this.addKey("k", "k1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 12:
						{
							this.lowerKeys[j] = this.addKey("l", "l1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 13:
						{
							this.lowerKeys[j] = this.addKey("m", "m1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 14:
						{
							this.lowerKeys[j] = this.addKey("n", "n1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 8) + 4 * (j % 8), y + keysTop + 15 + letterHeight + 4, labelX, labelY);
							break;
						}
						case 15:
						{
							this.lowerKeys[j] = this.addKey("o", "o1", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 16:
						{
							this.lowerKeys[j] = this.addKey("p", "p1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 17:
						{
							this.lowerKeys[j] = this.addKey("q", "q1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 18:
						{
							this.lowerKeys[j] = this.addKey("r", "r1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 19:
						{
							this.lowerKeys[j] = this.addKey("s", "s1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 20:
						{
							this.lowerKeys[j] = this.addKey("t", "t1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 21:
						{
							this.lowerKeys[j] = this.addKey("u", "u1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 15) + 4 * (j % 15), y + keysTop + 15 + letterHeight * 2 + 8, labelX, labelY);
							break;
						}
						case 22:
						{
							this.lowerKeys[j] = this.addKey("v", "v1", 0, letterWidth, letterHeight, x + 1, y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 23:
						{
							this.lowerKeys[j] = this.addKey("w", "w1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 24:
						{
							this.lowerKeys[j] = this.addKey("x", "x1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 25:
						{
							this.lowerKeys[j] = this.addKey("y", "y1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 26:
						{
							this.lowerKeys[j] = this.addKey("z", "z1", 0, letterWidth, letterHeight, x + 1 + letterWidth * (j % 22) + 4 * (j % 22), y + keysTop + 15 + letterHeight * 3 + 12, labelX, labelY);
							break;
						}
						case 27:
						{
							this.lowerKeys[j] = this.addKey("delete", "delete", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + textBoxWidth + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("删除")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
						case 28:
						{
							// The "num" caption returns typeKey to the numeric layout.
							this.lowerKeys[j] = this.addKey("num", "num", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + toggleKeyX + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("数字")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
					}
				}
				((ToggleButton) TouchKeyboard.imageCache.get(this.lowerKeys[j])).paint(graphics);
			}
		}
		else
		{
			// Digit captions are centered using the width of "6".
			final int digitLabelX = (digitWidth - RequestCodes.font.stringWidth("6")) / 2;
			final int digitLabelY = (digitHeight - RequestCodes.font.getHeight()) / 2;
			// Three-character keys are centered using the width of "600".
			final int wideLabelX = (wideKeyWidth - RequestCodes.font.stringWidth("600")) / 2;
			final int wideLabelY = (digitHeight - RequestCodes.font.getHeight()) / 2;
			for (int j = 0; j < 22; ++j)
			{
				// The numeric layout uses the same build-once check as the letter layouts.
				if (TouchKeyboard.imageCache == null || this.numKeys[j] == null || !TouchKeyboard.imageCache.containsKey(this.numKeys[j]))
				{
					switch (j)
					{
						case 0:
						{
							// Bottom numeric row, three row pitches (digitHeight + 15) below the
							// first row at keysTop + 15.
							this.numKeys[j] = this.addKey("confirm", "confirm", 16743424, digitWidth * 2 + 4, digitHeight, digitConfirmX, y + keysTop + digitHeight * 3 + 60, (digitWidth * 2 + 4 - RequestCodes.font.stringWidth("确定")) / 2, (digitHeight - RequestCodes.font.getHeight()) / 2);
							break;
						}
						case 1:
						{
							// Top numeric row of six wide keys; each types its whole
							// three-character caption.
							this.numKeys[j] = this.addKey("600", "600", 0, wideKeyWidth, digitHeight, x + 1, y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 2:
						{
							this.numKeys[j] = this.addKey("601", "601", 0, wideKeyWidth, digitHeight, x + 1 + wideKeyWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 3:
						{
							this.numKeys[j] = this.addKey("000", "000", 0, wideKeyWidth, digitHeight, x + 1 + wideKeyWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 4:
						{
							this.numKeys[j] = this.addKey("002", "002", 0, wideKeyWidth, digitHeight, x + 1 + wideKeyWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 5:
						{
							this.numKeys[j] = this.addKey("900", "900", 0, wideKeyWidth, digitHeight, x + 1 + wideKeyWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 6:
						{
							this.numKeys[j] = this.addKey("200", "200", 0, wideKeyWidth, digitHeight, x + 1 + wideKeyWidth * (j - 1) + 4 * (j - 1), y + keysTop + 15, wideLabelX, wideLabelY);
							break;
						}
						case 7:
						{
							// Second row holds 0 to 4, with j % 7 giving columns 1 to 4 for 1 to
							// 4.
							this.numKeys[j] = this.addKey("0", "0", 0, digitWidth, digitHeight, x + 1, y + keysTop + digitHeight + 30, digitLabelX, digitLabelY);
							break;
						}
						case 8:
						{
							this.numKeys[j] = this.addKey("1", "1", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 7) + 4 * (j % 7), y + keysTop + digitHeight + 30, digitLabelX, digitLabelY);
							break;
						}
						case 9:
						{
							this.numKeys[j] = this.addKey("2", "2", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 7) + 4 * (j % 7), y + keysTop + digitHeight + 30, digitLabelX, digitLabelY);
							break;
						}
						case 10:
						{
							this.numKeys[j] = this.addKey("3", "3", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 7) + 4 * (j % 7), y + keysTop + digitHeight + 30, digitLabelX, digitLabelY);
							break;
						}
						case 11:
						{
							this.numKeys[j] = this.addKey("4", "4", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 7) + 4 * (j % 7), y + keysTop + digitHeight + 30, digitLabelX, digitLabelY);
							break;
						}
						case 12:
						{
							// Third row holds 5 to 9, with j % 12 giving columns 1 to 4 for 6 to
							// 9.
							this.numKeys[j] = this.addKey("5", "5", 0, digitWidth, digitHeight, x + 1, y + keysTop + digitHeight * 2 + 45, digitLabelX, digitLabelY);
							break;
						}
						case 13:
						{
							this.numKeys[j] = this.addKey("6", "6", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 12) + 4 * (j % 12), y + keysTop + digitHeight * 2 + 45, digitLabelX, digitLabelY);
							break;
						}
						case 14:
						{
							this.numKeys[j] = this.addKey("7", "7", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 12) + 4 * (j % 12), y + keysTop + digitHeight * 2 + 45, digitLabelX, digitLabelY);
							break;
						}
						case 15:
						{
							this.numKeys[j] = this.addKey("8", "8", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 12) + 4 * (j % 12), y + keysTop + digitHeight * 2 + 45, digitLabelX, digitLabelY);
							break;
						}
						case 16:
						{
							this.numKeys[j] = this.addKey("9", "9", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 12) + 4 * (j % 12), y + keysTop + digitHeight * 2 + 45, digitLabelX, digitLabelY);
							break;
						}
						case 17:
						{
							// Bottom row starts with A, B and the period key, with j % 17 giving
							// their columns, then confirm fills the last two columns. "A_b" shows
							// and types "A".
							this.numKeys[j] = this.addKey("A_b", "a_b", 0, digitWidth, digitHeight, x + 1, y + keysTop + digitHeight * 3 + 60, digitLabelX, digitLabelY);
							break;
						}
						case 18:
						{
							this.numKeys[j] = this.addKey("B_b", "b_b", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 17) + 4 * (j % 17), y + keysTop + digitHeight * 3 + 60, digitLabelX, digitLabelY);
							break;
						}
						case 19:
						{
							this.numKeys[j] = this.addKey("bom", "bom", 0, digitWidth, digitHeight, x + 1 + digitWidth * (j % 17) + 4 * (j % 17), y + keysTop + digitHeight * 3 + 60, digitLabelX, digitLabelY);
							break;
						}
						case 20:
						{
							this.numKeys[j] = this.addKey("delete", "delete", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + textBoxWidth + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("删除")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
						case 21:
						{
							// Rightmost top key of the numeric layout; typeKey turns it into a
							// switch to upper case unless AppConfig.initialized is set or the
							// screen is digits-only.
							this.numKeys[j] = this.addKey("charUp", "charup", 5411279, sideKeyWidth - 2, rowUnit / 5 * 3 + 2, x + toggleKeyX + 2, y + 22, (sideKeyWidth - 2 - RequestCodes.font.stringWidth("英文")) / 2, (rowUnit / 5 * 3 + 2 - RequestCodes.font.getHeight()) / 2);
							break;
						}
					}
				}
				((ToggleButton) TouchKeyboard.imageCache.get(this.numKeys[j])).paint(graphics);
			}
		}
		// Requests a collection after every visible paint; hidden paints return before reaching
		// it.
		System.gc();
	}
}
