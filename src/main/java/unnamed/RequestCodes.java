package unnamed;

import TZT.App;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The screen base class of StockMenu, StockAlertPage and FundTradeCanvas: the state every screen
 * shares (the current page node, the MIDlet, the settings, the font and metrics, the key map) and
 * the drawing and dialog helpers they call.
 */
public class RequestCodes extends Canvas {

	/** The current page node. */
	public static DataRecord record;

	/** The MIDlet. */
	public static App app;
	/** The screen App shows (App.CurrentCanvas). */
	public static StockAlertPage canvas;
	/** The settings. */
	public static AppConfig settings;
	/** The font every screen draws with. */
	public static Font font;
	/** The key map: row 0 key codes, row 1 the actions they give. */
	public static int[][] priceTable;
	/** The input fields. */
	public static String inputA = "";
	public static String inputB = "";
	public static String inputC = "";
	public static String passwordInput = "";
	/** Screen metrics. */
	public static int screenWidth;
	public static int rowHeight;
	public static int rowsPerPage;
	public static int baseX;
	public static int bottomBarHeight;
	/** The on-screen keyboard. */
	public static TouchKeyboard keyboard;
	/** Page and list state. */
	public static PriceFormatter priceFormatter;
	public static String currentValue;
	public static boolean codeChanged;
	public static Vector stockList;
	public static Vector myStocks;
	public static boolean multiSelect;
	public static int requestMode;
	public static boolean requestPending;
	public static String[] optionValues;
	public static int typeIndex;
	public static int previousType;
	public static int sortColumn;
	public static int currentType;
	public static String[] typeCodes;
	public static String infoCode;
	public static String helpText;
	public static int menuChoice;
	public static int queryFlag;
	public static String queryDate = "";
	public static boolean showDetail;
	public static boolean fromInfo;
	public static boolean cacheText;
	/**
	 * Cleared when a stock is picked for the picker (page 8) from a search list: the entry that
	 * follows keeps the list as it is; every other entry asks for it.
	 */
	public static boolean searchShown = true;
	public static DataRecord savedRecord;
	public static byte[] byteBuffer;
	/** Keys and input. */
	public static boolean keyTest;
	public static boolean debugMode;
	public static boolean trafficLog;
	public static boolean confirmReset;
	public static boolean dialogPending;
	public static boolean hasInput;
	public static boolean editMode;
	public static boolean deleteMode;
	public static boolean panelToggled;
	public static long lastKeyTime;
	public static int inputPosition;
	public static int moneyIndex;
	/** Accounts. */
	public static Vector entryList;
	public static SettingEntry currentAccount;
	public static SettingEntry editAccount;
	public static int accountColumn;
	public static String commPassword;
	public static String tradePassword;
	public static String tradeFlag = "0";
	/** Alarms. */
	public static boolean alarmEdit;
	public static int alarmIndex;
	public static int alarmOffset;
	public static int alarmTop;
	/** Table drawing. */
	public static int firstColWidth;
	public static int columnGap;
	public static int startCol;
	public static int endCol;
	public static int hiddenColumn = -1;
	public static int rightLimit;
	public static int textRange;
	public static int lineScroll;
	public static int marqueeY;
	public static int detailScroll;
	public static Timer rowMarqueeTimer;
	public static Timer lineMarqueeTimer;
	public static Timer blinkTimer;
	/** The quote check of the alerts (UpdateTask action 16) while they are on (setEditMode). */
	public static Timer alertTimer;
	public static Image headerIcon;
	public static Image tailIcon;
	/** Menu drawing. */
	public static boolean menuReady;
	public static boolean textMenu;
	public static int wrapStep;
	public static Image selectImage;
	public static Image smallSelectImage;
	public static Image menuBackground;
	/** Charts. */
	public static int chartIndex;
	public static int chartKind;
	public static int chartPage = 1;
	public static int chartX;
	public static int chartAreaHeight;
	public static int infoWidth;
	public static int itemCount;
	public static boolean cursorShown;
	public static boolean zoomChanged;
	public static String endFlag = "0";
	public static Image[] images;
	public static Timer chartTimer;
	public static boolean chartTimerReset;
	/** The ticker. */
	public static boolean tickerOn;
	public static String tickerText = "";
	public static Vector tickerLines;
	public static int tickerCount;
	public static int tickerIndex;
	public static int tickerOffset;
	public static Timer tickerTimer;

	/** Repaints this screen. */
	public void refreshScreen() {
		repaint();
	}

	/** The height of the drawing area: the whole canvas (it runs full screen). */
	public final int contentHeight() {
		return getHeight();
	}

	/**
	 * Opens the dialog on the current page: title, the text wrapped to the screen width, page 1.
	 * paint draws it while record.enabled is set; OK and back in dispatchAction close it.
	 */
	public static void showAlert(String title, String text, byte type, byte mode) {
		alertType = type;
		record.messageTitle = title;
		record.dialog = wrapText(text, screenWidth);
		record.messagePage = 1;
		record.enabled = true;
		canvas.refreshScreen();
	}

	/** A short input message: any key closes it and editing goes on. */
	public static void showMessage(String text) {
		showAlert("提示信息", text, (byte) 0, (byte) 0);
		dialogPending = true;
	}

	/** Pages the open dialog: up or left back, down or right on; drawn rowsPerPage - 1 lines a page. */
	public static void scrollDialog(int action) {
		if (record.dialog == null || rowsPerPage < 2) {
			return;
		}
		int pages = (record.dialog.size() + rowsPerPage - 2) / (rowsPerPage - 1);
		if ((action == 1006 || action == 1004) && record.messagePage > 1) {
			record.messagePage--;
		} else if ((action == 1007 || action == 1005) && record.messagePage < pages) {
			record.messagePage++;
		} else {
			return;
		}
		canvas.refreshScreen();
	}

	/** Clears the page and draws the header row: title on the left, subtitle on the right. */
	public static void drawHeader(Graphics graphics, String title, String subtitle) {
		// The page is drawn afresh: the background above the bottom bar, then the header row.
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId]);
		graphics.fillRect(0, 0, screenWidth, canvas.contentHeight() - bottomBarHeight);
		graphics.setColor(QuoteConfig.smallGreyBlueColors[AppConfig.styleId]);
		graphics.fillRect(0, 0, screenWidth, baseX);
		graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
		if (title != null) {
			graphics.drawString(title, 1, 1, 20);
		}
		if (subtitle != null) {
			graphics.drawString(subtitle, screenWidth - 1, 1, 24);
		}
	}

	/**
	 * Splits text into lines no wider than width pixels in font. '\n' ends a line and '\r' is
	 * skipped; a null text gives no lines.
	 */
	public static Vector wrapText(String text, int width) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int lineWidth = 0;
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\r') {
				continue;
			}
			if (ch == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				lineWidth = 0;
				continue;
			}
			int charWidth = font.charWidth(ch);
			if (lineWidth + charWidth > width && line.length() > 0) {
				lines.addElement(line.toString());
				line.setLength(0);
				lineWidth = 0;
			}
			line.append(ch);
			lineWidth += charWidth;
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		return lines;
	}

	/** Scales image to width x height by nearest pixel. */
	public static Image scaleImage(Image image, int width, int height) {
		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		int[] source = new int[sourceWidth * sourceHeight];
		image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] target = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = y * sourceHeight / height * sourceWidth;
			for (int x = 0; x < width; x++) {
				target[y * width + x] = source[row + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(target, width, height, true);
	}

	/** The action the key map gives keyCode, or -1 for a key not in it. */
	public static int mapKeyCode(int keyCode) {
		for (int n = 0; n < priceTable[0].length; n++) {
			if (priceTable[0][n] == keyCode) {
				return priceTable[1][n];
			}
		}
		return -1;
	}

	/** The character a digit key types. */
	public static char keyToChar(int keyCode) {
		return (char) keyCode;
	}

	/** Shows the typed label (search mode) while there is input, or leaves it. */
	public final void updateInput(boolean show) {
		record.inputMode = show;
		refreshScreen();
	}

	/** Restarts the marquees for a new selection. */
	public static void resetSelection() {
		if (rowMarqueeTimer != null) {
			rowMarqueeTimer.cancel();
			rowMarqueeTimer = null;
		}
		if (lineMarqueeTimer != null) {
			lineMarqueeTimer.cancel();
			lineMarqueeTimer = null;
		}
		textRange = screenWidth - firstColWidth;
		lineScroll = screenWidth;
	}

	/** Stops the page's timers: marquees, cursor blink and the chart info box. */
	public static void stopTimers() {
		resetSelection();
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}
		if (chartTimer != null) {
			chartTimer.cancel();
			chartTimer = null;
		}
	}

	/** Keeps the selected row on the page: 0 to settings.pageSize - 1. */
	public static void clampRow() {
		if (record.padding >= settings.pageSize) {
			record.padding = settings.pageSize - 1;
		}
		if (record.padding < 0) {
			record.padding = 0;
		}
	}

	/** Days in month (1 to 12) of year. */
	public static int daysInMonth(int year, int month) {
		switch (month) {
		case 2:
			return year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** Whether the date startYear-startMonth-startDay is not after year-month-day. */
	public static boolean isNotAfter(int year, int month, int day, int startYear, int startMonth, int startDay) {
		if (startYear != year) {
			return startYear < year;
		}
		if (startMonth != month) {
			return startMonth < month;
		}
		return startDay <= day;
	}

	public void paint(Graphics graphics) {
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId]);
		graphics.fillRect(0, 0, getWidth(), getHeight());
	}

	/** Sends the request of the current page (ResponseHandler.pageType), from its start row. */
	public final void switchPage(boolean next) {
		if (record.count == 813 || record.count == 814) {
			loadPageData(next);
			return;
		}
		sendPageRequest(false);
	}

	/** Asks for the current page's data; a quiet request shows no waiting message and no error. */
	private void sendPageRequest(boolean silent) {
		byte type = ResponseHandler.pageType(record.count);
		if (type == 0) {
			return;
		}
		ProtocolMessage message = new ProtocolMessage(type, record.selectedIndex, canvas);
		message.silent = silent;
		message.setRequestTask(new ResponseHandler(), null);
		RequestSender.getInstance(false).sendRequest(message);
	}

	/**
	 * The alert pages: 814 lists the alert lines kept in the settings (AppConfig.stockData) with
	 * their state, 813 shows them with their prices from a quote check.
	 */
	public final void loadPageData(boolean next) {
		if (record.count == 813) {
			new UpdateTask(canvas, 16, 0).run();
			return;
		}
		record.tableText = AppConfig.parseTable(AppConfig.stockData);
		record.rows = record.tableText.length - 1;
		updateDisplay();
		refreshScreen();
	}

	/** Asks for the list or table of the current page again, from its start row record.version. */
	public final void reloadList(boolean next) {
		// Sends the page's request again (好友推荐 194 sends the number typed).
		switchPage(next);
	}

	/**
	 * Asks for the K-line of page 209 (ResponseHandler.pageType): 0 a new chart, from its latest
	 * page; 1 another indicator and 2 another zoom or page of the chart shown.
	 */
	public final void requestChart(int mode) {
		if (mode == 0) {
			chartPage = 1;
			endFlag = "0";
		}
		switchPage(false);
	}

	/**
	 * Moves the cursor of the intraday chart (page 4) a minute left (2) or right (5), as a tap
	 * puts it: the first press shows it on the last minute (left) or the first (right).
	 */
	public final void moveChartCursor(int type) {
		if (ProtocolMessage.chartDataCount <= 0 || type != 2 && type != 5) {
			return;
		}
		if (!cursorShown) {
			chartIndex = type == 2 ? ProtocolMessage.chartDataCount - 1 : 0;
		} else if (type == 2 && chartIndex > 0) {
			chartIndex--;
		} else if (type == 5 && chartIndex < ProtocolMessage.chartDataCount - 1) {
			chartIndex++;
		}
		cursorShown = true;
		dragX = ProtocolMessage.chartLeft + chartIndex * (ProtocolMessage.chartRight - ProtocolMessage.chartLeft) / ProtocolMessage.pointCount;
		dragXSaved = dragX;
		StockMenu.restartChartTimer();
		refreshScreen();
	}

	/**
	 * Left and right on a table: the column window (startCol to endCol, column 0 kept on the left)
	 * one column back or on, while a column lies beyond it on that side.
	 */
	public final void previousColumn() {
		if (record.tableText == null || startCol <= 1) {
			return;
		}
		startCol--;
		layoutColumns(record.tableText);
		refreshScreen();
	}

	public final void nextColumn() {
		if (record.tableText == null || endCol >= record.tableText[0].length) {
			return;
		}
		startCol++;
		layoutColumns(record.tableText);
		refreshScreen();
	}

	/**
	 * The column widths of the table a list page holds (record.speed 3: a directory, news or
	 * company table), which initScreen clears: a table shown again, as on back, draws its rows
	 * until its reply brings them anew.
	 */
	public final void initColumns() {
		if (record.speed == 3 && record.tableText != null) {
			layoutColumns(record.tableText);
		}
	}

	/**
	 * Brings what the page draws up to date with its data. Pages 520 and 524 state the order to
	 * confirm, page 528 offers to buy or sell the position picked. Page 9 lists the stocks a search
	 * matched (app.quotes), the ranking 212 and my stocks 6 are the tables of app.RankStock and
	 * app.SelfStock. The quote page 3 is a column-major
	 * table of the current stock: the labels of QuoteConfig.columnHeaders[0], its values
	 * (priceFormatter.values, in the order of the labels, then the volumes of the ten order book
	 * prices) and, beside each book price, its volume.
	 */
	public final void updateDisplay() {
		if ((record.layout == 11 || record.layout == 12) && record.dataTable != null) {
			// A chart: the stock's name above it (and the day of a past intraday chart), and the
			// labels of its info box (the header row, which applyIds leaves without a colour) in the
			// text colour.
			record.title = priceFormatter.suffix;
			record.subtitle = record.layout == 11 ? queryDate : null;
			for (int i = 0; record.reds != null && i < record.dataTable[0].length; i++) {
				int color = QuoteConfig.whiteZeroColors[AppConfig.styleId];
				record.reds[i] = color >> 16 & 0xff;
				record.greens[i] = color >> 8 & 0xff;
				record.blues[i] = color & 0xff;
			}
			return;
		}
		if (record.count == 520 || record.count == 524) {
			// The order to confirm.
			record.lines = wrapText(new StringBuffer().append(record.count == 520 ? "\u4e70\u5165" : "\u5356\u51fa").append(" ")
					.append(currentValue).append("\n\u5e10\u53f7\uff1a").append(app.dealAccountName).append("\n\u4ef7\u683c\uff1a")
					.append(app.dealPrice).append("\n\u6570\u91cf\uff1a").append(app.dealNum).toString(), screenWidth);
			return;
		}
		if ((record.count == 813 || record.count == 814) && record.tableText != null) {
			// The alert lines, or their quote check: drawn as they are.
			layoutColumns(record.tableText);
			return;
		}
		if (record.count == 528) {
			// The choice for the position picked on 504: buy (row 0) or sell (row 1) its code.
			record.lines = new Vector();
			record.lines.addElement("买入 " + currentValue);
			record.lines.addElement("卖出 " + currentValue);
			record.anchor = 2;
			return;
		}
		if (record.count == 560 && record.lines == null) {
			// The connection modes of form 401 to log in with, the one in use chosen: OK keeps the
			// row as settings.priceBase, which the login and every later request connect by.
			record.lines = new Vector();
			for (int i = 0; i < QuoteConfig.connectionModes.length; i++) {
				record.lines.addElement(QuoteConfig.connectionModes[i]);
			}
			record.anchor = QuoteConfig.connectionModes.length;
			record.padding = settings.priceBase;
			return;
		}
		if (record.count == 9 && app.quotes != null) {
			// The stocks a search matched: codes and names, to choose one from.
			record.columnCount = 2;
			record.tableText = new String[2][app.quotes.length];
			record.tableColors = new int[2][app.quotes.length];
			for (int i = 0; i < app.quotes.length; i++) {
				record.tableText[0][i] = app.quotes[i].text;
				record.tableText[1][i] = app.quotes[i].suffix;
				record.tableColors[0][i] = record.tableColors[1][i] = QuoteConfig.whiteZeroColors[AppConfig.styleId];
			}
			return;
		}
		if (record.count == 212 && app.RankStock != null || record.count == 6 && app.SelfStock != null) {
			record.tableText = record.count == 6 ? app.SelfStock : app.RankStock;
			applyIds(record.count == 6 ? app.SelfStockColor : app.RankStockColor);
			layoutColumns(record.tableText);
			return;
		}
		if (record.count == 1) {
			// The trade details (priceFormatter.ranges: time hhmm, price, hands, 1 bought or 2
			// sold), a row each; the direction is the index of the arrow drawn beside the hands.
			int[][] ticks = priceFormatter.ranges == null ? new int[0][] : priceFormatter.ranges;
			// Left and right page by a screen (step); right from the first page goes to the last
			// (position), of the startIndex deals in all.
			priceFormatter.step = rowsPerPage;
			priceFormatter.position = Math.max(0, priceFormatter.startIndex - rowsPerPage);
			record.title = priceFormatter.suffix;
			record.columnCount = 3;
			record.tableText = new String[3][ticks.length];
			record.tableColors = new int[3][ticks.length];
			for (int i = 0; i < ticks.length; i++) {
				record.tableText[0][i] = new StringBuffer().append(padNumber(ticks[i][0] / 100)).append(':')
						.append(padNumber(ticks[i][0] % 100)).toString();
				record.tableText[1][i] = priceFormatter.formatChange(ticks[i][1], false, true, priceFormatter.precision);
				record.tableText[2][i] = Integer.toString(ticks[i][2]);
				record.tableColors[0][i] = QuoteConfig.whiteZeroColors[AppConfig.styleId];
				record.tableColors[1][i] = QuoteConfig.yellowGreyColors[AppConfig.styleId];
				record.tableColors[2][i] = ticks[i][3];
			}
			return;
		}
		if (record.count == 2) {
			// The price-volume table (priceFormatter.previousValues: price and hands a level,
			// endIndex hands in all): each price with its hands and their share.
			long[] levels = priceFormatter.previousValues == null ? new long[0] : priceFormatter.previousValues;
			record.title = priceFormatter.suffix;
			record.columnCount = 2;
			record.tableText = new String[2][levels.length / 2];
			record.tableColors = new int[2][levels.length / 2];
			for (int i = 0; i < levels.length / 2; i++) {
				record.tableText[0][i] = priceFormatter.formatChange(levels[2 * i], false, true, priceFormatter.precision);
				record.tableText[1][i] = new StringBuffer().append(levels[2 * i + 1]).append(' ')
						.append(PriceFormatter.formatPercent(levels[2 * i + 1], priceFormatter.endIndex, false)).toString();
				record.tableColors[0][i] = QuoteConfig.whiteZeroColors[AppConfig.styleId];
				record.tableColors[1][i] = QuoteConfig.yellowGreyColors[AppConfig.styleId];
			}
			return;
		}
		if (record.count == 10 && priceFormatter.label != null) {
			// The finance text, drawn a screen of lines at a time.
			record.title = priceFormatter.suffix;
			record.lines = wrapText(priceFormatter.label, screenWidth);
			record.minCount = (record.lines.size() + rowsPerPage - 1) / rowsPerPage;
			return;
		}
		if (record.count != 3) {
			return;
		}
		String[] labels = QuoteConfig.columnHeaders[0];
		long[] values = priceFormatter.values;
		record.title = priceFormatter.suffix;
		record.columnCount = 3;
		record.tableText = new String[3][labels.length];
		record.tableColors = new int[3][labels.length];
		for (int i = 0; i < labels.length; i++) {
			record.tableText[0][i] = labels[i];
			record.tableColors[0][i] = QuoteConfig.whiteZeroColors[AppConfig.styleId];
			record.tableColors[1][i] = record.tableColors[2][i] = QuoteConfig.yellowGreyColors[AppConfig.styleId];
			if (i == 0) {
				record.tableText[1][i] = priceFormatter.text;
			} else if (values == null || i >= values.length) {
				record.tableText[1][i] = "--";
			} else if (i == 3) {
				record.tableText[1][i] = PriceFormatter.formatPercent(values[2], (int) values[4], true);
			} else if (i >= 9 && i <= 16) {
				record.tableText[1][i] = Long.toString(values[i]);
			} else {
				record.tableText[1][i] = priceFormatter.formatChange(values[i], i == 2, i != 2, priceFormatter.precision);
				// Prices above the previous close are drawn red, below it green.
				if (i != 4 && values[i] != 0 && values[i] != values[4]) {
					long change = i == 2 ? values[2] : values[i] - values[4];
					record.tableColors[1][i] = change > 0 ? QuoteConfig.redColors[AppConfig.styleId] : QuoteConfig.greenColors[AppConfig.styleId];
				}
			}
			if (i >= 17 && values != null && labels.length + i - 17 < values.length) {
				record.tableText[2][i] = Long.toString(values[labels.length + i - 17]);
			}
		}
	}

	/**
	 * The colours drawTable gives each cell of record.tableText (row 0 the header): a data row is
	 * red when its stock rose (id 1), green when it fell (id 2), else the text colour.
	 */
	public final void applyIds(int[] ids) {
		int columns = record.tableText[0].length;
		int cells = record.tableText.length * columns;
		record.reds = new int[cells];
		record.greens = new int[cells];
		record.blues = new int[cells];
		for (int cell = 0; cell < cells; cell++) {
			int row = cell / columns;
			int color = QuoteConfig.whiteZeroColors[AppConfig.styleId];
			if (row == 0) {
				color = 0;
			} else if (cell % columns > 0 && ids != null && row - 1 < ids.length && ids[row - 1] == 1) {
				color = QuoteConfig.redColors[AppConfig.styleId];
			} else if (cell % columns > 0 && ids != null && row - 1 < ids.length && ids[row - 1] == 2) {
				color = QuoteConfig.greenColors[AppConfig.styleId];
			}
			record.reds[cell] = color >> 16 & 0xff;
			record.greens[cell] = color >> 8 & 0xff;
			record.blues[cell] = color & 0xff;
		}
	}

	/**
	 * The column widths of a row-major table (the widest cell and a gap) and the columns after the
	 * first that fit on the screen beside it: startCol to endCol. The window keeps its first column
	 * (left and right move it) while the table has it; a new page starts it at 1 (createState).
	 */
	public final void layoutColumns(String[][] table) {
		int columns = table[0].length;
		record.counts = new int[columns];
		record.columnFlags = new int[columns][1];
		record.columnIndex = 0;
		for (int row = 0; row < table.length; row++) {
			for (int col = 0; col < columns; col++) {
				if (table[row][col] != null && font.stringWidth(table[row][col]) + 6 > record.counts[col]) {
					record.counts[col] = font.stringWidth(table[row][col]) + 6;
				}
			}
		}
		if (startCol < 1 || startCol >= columns) {
			startCol = 1;
		}
		endCol = startCol;
		for (int x = record.counts[0] + columnGap; endCol < columns && x + record.counts[endCol] <= screenWidth; endCol++) {
			x += record.counts[endCol];
		}
	}

	/**
	 * A chart page starts with its cursor hidden. A new node of page 209 has no pictures of its
	 * own, so its K-line is asked for in full.
	 */
	public final void resetState() {
		if (record.layout == 11 || record.layout == 12) {
			cursorShown = false;
		}
		if (record.layout == 12 && record.imageData == null && priceFormatter != null) {
			priceFormatter.dataCount = 0;
		}
	}

	/** The cursor of the intraday chart: a line down the chart at dragX. */
	public final void drawCrosshair(Graphics graphics) {
		graphics.drawLine(dragX, ProtocolMessage.chartTop + baseX, dragX, ProtocolMessage.chartBottom + baseX);
	}

	/** The left edge of the chart's info box: on the side of the chart away from the cursor. */
	public final int infoPanelX() {
		int x = record.speed == 12 ? Integer.parseInt(record.dataTable[chartIndex + 1][0]) : dragX;
		return x < screenWidth / 2 ? screenWidth - infoWidth - 1 : ProtocolMessage.chartLeft;
	}

	/**
	 * Up (1) and down (6) on the lists of kind 55, wrapping: the accounts of 550 and 551, the
	 * account types of 554, the captions of the other lists; the page shown follows the row.
	 */
	public final void moveAccountSelection(int type) {
		if (record.count == 815) {
			// Up and down move between the code, the upper and the lower price of the alert form
			// (the name between them is the lookup's).
			if (type == 6 && record.scale < 3) {
				record.scale++;
			} else if (type == 1 && record.scale > 1) {
				record.scale--;
			} else {
				return;
			}
			record.label = record.scale == 1 ? inputA : record.scale == 2 ? inputB : inputC;
			refreshScreen();
			return;
		}
		int count;
		if (record.count == 550 || record.count == 551) {
			count = entryList == null ? 0 : entryList.size();
		} else if (record.count == 554) {
			count = record.typeNames == null ? 0 : record.typeNames.length;
		} else {
			count = record.captions == null ? 0 : record.captions.length;
		}
		if (count == 0 || type != 1 && type != 6) {
			return;
		}
		record.padding = (record.padding + (type == 1 ? count - 1 : 1)) % count;
		record.columns = record.padding / rowsPerPage;
		resetSelection();
		refreshScreen();
	}

	public final void parseBrokerList(String text) {
		// /code/qs.code, the brokers of this build: a header line, then name|code| a line. Their
		// codes become the list's ids; the first one (padding 0) is the one asked for branches.
		String[][] brokers = AppConfig.parseTable(text);
		record.texts = new String[brokers.length - 1];
		for (int i = 0; i < record.texts.length; i++) {
			record.texts[i] = brokers[i + 1][1];
		}
	}

	/**
	 * Input starts afresh: the touch keyboard closes, and the masks of the password fields
	 * (UpdateTask 10 to 13) stop until a form draws its field again.
	 */
	public final void resetInputState() {
		keyboard.setVisible(false);
		Timer[] timers = { maskTimer0, maskTimer1, maskTimer2, maskTimer3 };
		for (int i = 0; i < timers.length; i++) {
			if (timers[i] != null) {
				timers[i].cancel();
			}
		}
		maskTimer0 = maskTimer1 = maskTimer2 = maskTimer3 = null;
		maskedInput0 = maskedInput1 = maskedInput2 = maskedInput3 = "";
	}

	public final void showSoftKeys(boolean show) {
		// Stays empty: a dialog hides no soft key. The screen has no commands, and its bottom bar
		// (menuPanel) is drawn under every layer, with a dialog open or not.
	}

	/** Turns the alerts on or pauses them: while on, the quote check runs every refreshInterval seconds. */
	public final void setEditMode(boolean edit) {
		editMode = edit;
		if (!edit && alertTimer != null) {
			alertTimer.cancel();
			alertTimer = null;
		}
		if (edit && alertTimer == null) {
			alertTimer = new Timer();
			// The first check after an interval too: 开启 first returns to 813, which only lists the prices.
			alertTimer.schedule(new UpdateTask(canvas, 16, 0), settings.refreshInterval * 1000L, settings.refreshInterval * 1000L);
		}
	}

	/** The alert of form 815: its code is looked up (type 32); handleAccountResult writes the line with the name. */
	public final void saveAlert() {
		ProtocolMessage message = new ProtocolMessage((byte) 32, record.selectedIndex, canvas);
		message.code = inputA;
		message.setRequestTask(new ResponseHandler(), null);
		RequestSender.getInstance(false).sendRequest(message);
	}

	/** The type of the open dialog: 1 asks to confirm the exit, 0 only informs. */
	public static byte alertType;

	/** Every screen reaches the MIDlet and its settings through the shared statics. */
	public RequestCodes() {
		app = App.GetIns();
		settings = AppConfig.getInstance();
		// Screens run full screen, so the width is read in that mode.
		setFullScreenMode(true);
		screenWidth = getWidth();
		// The current stock starts as the first of the settings' list, the default index; its code
		// is currentValue, as every quote reply keeps it.
		priceFormatter = (PriceFormatter) settings.stockList.elementAt(0);
		currentValue = priceFormatter.text;
	}

	/** Body height (between the header and the bottom bar), the canvas height the touch keyboard covers, the width at start. */
	public static int baseY;
	public static int keyboardHeight;
	public static int initialWidth;
	/** At least twice the font height. */
	public static int lineSpacing;
	/** The bottom button bar of the screen. */
	public MenuPanel menuPanel;
	/** The period menu's labels (page 5) with the custom day and minute periods appended. */
	public static String[] dynamicLabels;
	public static int lastIndex;
	/** Whether the page node is ready to be drawn: not from prepare to enter. */
	public static boolean initialized;
	/** The chart pictures of a reply: how many, and where each block of the payload ends. */
	public static int imageCount;
	public static int[] blockSizes;
	/** Timing of a key or tap: start, request sent (t1), reply received (t2), paint done. */
	public static long startTime;
	public static long t1;
	public static long t2;
	public static long endTime;
	/** The chart cursor set by a tap: its x, the x saved for the next reply, and what was drawn last. */
	public static int cursorOffset;
	public static int dragX;
	public static int dragXSaved;
	public static int lastCursorX;
	public static int lastInfoX;
	/** Alerts, funds, accounts and orders. */
	public static boolean alertTriggered;
	public static boolean skipFundCheck;
	public static boolean fundConfirmed;
	public static boolean selectable;
	public static boolean entryMode;
	public static boolean fetchPending;
	public static String resultName = "";
	public static int rankCode;
	public static String priceText = "";
	public static String currentCode;
	public static String[] decodedField;
	/** Paging totals of the table replies. */
	public static int pageTotal;
	public static int prevTotal;
	public static int baseCount;
	public static int baseLevel;
	public static int baseLimit;
	/** Masked password fields (UpdateTask actions 10 to 13): the shown text, its timer, the field last focused. */
	public static Timer maskTimer0;
	public static Timer maskTimer1;
	public static Timer maskTimer2;
	public static Timer maskTimer3;
	public static String maskedInput0 = "";
	public static String maskedInput1 = "";
	public static String maskedInput2 = "";
	public static String maskedInput3 = "";
	public static int lastFocusField;

	/** Whether the touch keyboard key (1020) has opened the menu; a rebuilt menu starts closed. */
	public static boolean menuExpanded;
	/** Whether button 16 of the fund canvas's button bar shows the cancel icon too. */
	public static boolean hasNoOption;

	/** The page shown while a request is under way: the whole screen, with a line to wait. */
	public final void drawWaiting(Graphics graphics) {
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId]);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
		graphics.drawString("正在处理，请稍候……", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
	}

	/** number as two digits at least: 7 gives "07", 12 gives "12". */
	public static String padNumber(int number) {
		return number < 10 ? new StringBuffer().append('0').append(number).toString() : String.valueOf(number);
	}

	/** The date daysBack days before year-month-day (month 1 to 12) as yyyymmdd. */
	public static String formatDate(int year, int month, int day, int daysBack) {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.set(java.util.Calendar.YEAR, year);
		calendar.set(java.util.Calendar.MONTH, month - 1);
		calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
		calendar.setTime(new java.util.Date(calendar.getTime().getTime() - daysBack * 86400000L));
		return new StringBuffer().append(calendar.get(java.util.Calendar.YEAR)).append(padNumber(calendar.get(java.util.Calendar.MONTH) + 1))
				.append(padNumber(calendar.get(java.util.Calendar.DAY_OF_MONTH))).toString();
	}

	/** Sets the screen font from the font-size setting: 0 small, 1 the system default, 2 large. */
	public static void applyFontSize(int size) {
		if (size == 0) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		} else if (size == 2) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		} else {
			font = Font.getDefaultFont();
		}
	}
	/** Form 409's fields as CRLF-separated name=value lines, for the page it re-requests. */
	public static String formParams;
	/** Whether form 401 shows the server address and port fields. */
	public static boolean showServerFields;
	/** The scroll offset UpdateTask action 7 advances. */
	public static int formOffset;
	/** Cleared by each periodic refresh (UpdateTask action 0). */
	public boolean alertShown;
	/** After a jump inside page 209 or 4, back refreshes the page in place once. */
	public boolean redirected;
	/** Whether the screen is on display, so that timer jobs act on it. */
	public static boolean isActive() {
		return canvas != null && canvas.isShown();
	}
	/**
	 * Page lifecycle steps of App.SetRequest and App.DisplayForward around initScreen. prepare: the
	 * page node changes (createState fills a new one, or back moves up the chain), so the screen
	 * is not drawn (initialized) until enter; a reply that opens a page runs beside the painting,
	 * so the frame being drawn is finished first (paint holds the screen, as buildLineIndex
	 * expects).
	 */
	public void prepare() {
		synchronized (canvas) {
			initialized = false;
		}
	}
	/**
	 * The node is ready, initScreen having built it: it is drawn (again, if a frame was left out
	 * meanwhile).
	 */
	public void enter() {
		initialized = true;
		refreshScreen();
	}
	/**
	 * Back: the page returned to asks for its data again where initScreen's rules say so (a chart
	 * whose pictures another chart replaced, a table not loaded, a directory table).
	 */
	public void update() {
		record.needsLoad = true;
	}
	/** The periodic refresh of a quote page (UpdateTask action 0). */
	public void refreshQuietly(boolean visible) {
		// The timed refresh asks for the page again quietly, as the timed trade query does: no
		// waiting message over the page every few seconds, no key held back, no error dialog.
		if (visible) {
			sendPageRequest(true);
		}
	}
	/** The periodic price-alert check (UpdateTask action 16): no alerts set, or check them. */
	public static void showNoAlerts(boolean visible) {
		// No alert lines: nothing to ask; page 813 lists none.
		if (record.count == 813) {
			record.tableText = AppConfig.stockTable;
			canvas.updateDisplay();
			canvas.refreshScreen();
		}
	}
	public static void checkAlerts(boolean visible) {
		// The codes of the alert lines are asked in their order (ResponseHandler); the -58 reply
		// is checked against their bounds on any page, and listed on 813. The check runs beside
		// whatever page is shown, so it is quiet: no waiting message, no key held back.
		ProtocolMessage message = new ProtocolMessage((byte) -58, record.selectedIndex, canvas);
		message.silent = true;
		message.setRequestTask(new ResponseHandler(), null);
		RequestSender.getInstance(false).sendRequest(message);
	}
}
