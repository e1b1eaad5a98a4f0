package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Application-wide settings, colours and screen state.
 */
public final class AppConfig2 {
    // Debug
    public static boolean debugMode     = false;
    public static boolean loggingEnabled = false;

    // App title
    public static String appTitle        = "开放式基金";
    public static String pendingInput    = "";
    public static String noticeHeading   = "风险提示";
    public static String[][] menuTable     = null;

    // Colours and list state
    public static int colorNoteText      = 0xffffff;
    /**
     * Colours are packed as 0xRRGGBB.
     */
    public static int colorHighlight    = 0xDDEE00;
    public static int selectedIndex        = 0;
    public static int visibleRows            = 0;
    public static int firstVisibleRow             = 0;
    public static int focusedItem          = 0;
    public static int itemGap        = 10;
    public static int lastRowIndex           = 0;
    // Font
    public static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    // Cursor indent (width of ">" glyph prefix before list items)
    public static final int cursorWidth;

    public static String[] tabNames = {"", "", "", "", ""};

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // font is initialised above this block, so the cursor indent is measured in the large
        // monospace font.
        cursorWidth = font.stringWidth(">");
        // Unused default login values.
        String[] defaultLogin = {"13800000000", "PASSWORD_PLACEHOLDER", "ZJACCOUNT", "4", "20755"};
    }

    // -------------------------------------------------------------------------
    // Colour table — RGB triples for each palette slot
    // -------------------------------------------------------------------------
    public static int[] colorTableA   = {0xFE, 0xFE, 0x03};
    public static int[] colorTableB   = {0xEE, 0xEE, 0xEE};
    public static int[] colorTableC   = {0xFE, 0xFE, 0x03};
    public static int[] colorTableD   = {0x8A, 0xB1, 0xD0};
    public static int[] colorTableE   = {0x00, 0x00, 0x00};
    public static int[] colorTableH   = {0xC2, 0xC1, 0xC1};

    // Unused palette triples.
    static {
        // colorTableF, the forms' hint colour, is the field declared below; the rest are unused.
        colorTableF   = new int[] {0xCE, 0xE7, 0xEF};
        int[] colorTableG   = {0x00, 0x00, 0x00};
        int[] colorTableI   = {0x57, 0x73, 0xBF};
        int[] colorTableJ   = {0x20, 0x20, 0xF7};
        int[] colorTableK   = {0x20, 0x33, 0x77};
        int[] colorTableL   = {0xF7, 0xFB, 0xF7};
        int[] colorTableM   = {0x97, 0xDB, 0xF7};
    }

    public static byte activeTab;


	public static String[][] pageEntries;

	
	/**
	 * Fixed at five slots; an index of 5 or more throws.
	 */
	public static int[] rowBottomPads = new int[5];

	static {
		new Vector();
	}
	
	/**
	 * Loading this class reads ScreenLayout.menuValues, which stays null until a ScreenLayout is
	 * constructed, so touching AppConfig2 earlier fails class initialisation. The length is set
	 * once here and does not follow later constructions.
	 */
	public static Image[] iconImages = new Image[ScreenLayout.menuValues.length];

	public static boolean loaded;
	public static boolean ready      = false;
	public static int scrollOffset       = 0;
	public static int scrollMax;
	public static int scrollStep;


	/** Hint text colour of the forms. */
	public static int[] colorTableF;
	/** Pages of the last list reply: its total row count over itemGap, rounded up. */
	public static int pageTotal;
	/** The page (visibleRows) of the last list reply; cacheResponseData compares the next one with it. */
	public static int lastPage;
	/** The box of the button stack last drawn: x, y, width, height. */
	public static int[] buttonArea = new int[4];
}
