package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The screen base class of StockMenu, StockAlertPage and FundTradeCanvas: the state every screen
 * shares (the current page node, the MIDlet, the settings, the font and metrics, the key map) and
 * the drawing and dialog helpers they call.
 */
public class RequestCodes extends Canvas {

	/** The current page node. */
	public static DataRecord record;

	// Members named by StockMenu

	// Members named by StockAlertPage

	// Members named by FundTradeCanvas and FundTradeForm

	// Members named by App, TouchKeyboard, AppConfig, RequestSender and UpdateTask
}
