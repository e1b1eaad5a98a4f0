/*
 * Holds the screen geometry, image resource paths and form label sets in static fields. The
 * defaults fit a 240 x 320 screen. Constructing the class with the canvas recomputes the sizes
 * from the canvas dimensions and FundTradeCanvas.font. It also copies the two columns of the
 * canvas's fundTable and fundQueryTable into key and value arrays. AppConfig2 sizes iconImages
 * from menuValues.length when it loads, so this constructor must run before AppConfig2 is first
 * used.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;

public final class ScreenLayout {
    // Positional/size fields — all mutable, updated by the constructor.
    public static int screenWidth  = 240;
    public static int screenHeight = 320;

    public static int fontHeight   = 16;
    /**
     * Only a starting value: the constructor sets lineSpacing to the font height plus 3, which is
     * 19 for a 16-pixel font.
     */
    public static int lineSpacing  = 35;
    public static int rowHeight    = 18;

    public static int labelWidth             = 80;
    public static int row1Y = 60;
    public static int row2Y = 90;
    public static int row3Y = 120;
    public static int rowGap = 30;
    public static int valueX                 = 130;
    public static int headerHeight           = 20;
    public static int footerFontHeight       = 20;
    public static int contentWidth           = 230;
    public static int valueColumnWidth       = 160;
    public static int nextButtonWidth        = 70;
    public static int buttonHeight           = 21;
    public static int contentBottomY         = 302;

    static {
        new Alert("", "", null, AlertType.ERROR);
    }
    
    public static String resourcePath = "/res/";
    public static String touchResourcePath = "/touch/";
    /**
     * Built once during class initialisation from the current resourcePath, giving "/res/arrow1".
     * Since the field is final, later changes to resourcePath do not reach it, and the same holds
     * for the other image paths.
     */
    public static final String arrowImagePath   = new StringBuffer().append(resourcePath).append("arrow1").toString();
	public static final String infoImagePath  = new StringBuffer().append(resourcePath).append("hsinfo16").toString();

    static {
        new StringBuffer().append(resourcePath).append("title").toString();
    }

    public static final String bot1008ImagePath  = new StringBuffer().append(touchResourcePath).append("bot1008").toString();

    static {
        new StringBuffer().append(touchResourcePath).append("bo1002").toString();
    }

    public static final String openImagePath  = new StringBuffer().append(touchResourcePath).append("open").toString();
    public static final String bot230ImagePath  = new StringBuffer().append(touchResourcePath).append("bot230").toString();
    
    // Filled from the canvas tables by the constructor.
    public static String[] menuKeys;
    public static String[] menuValues;
    public static String[] listKeys;
    public static String[] listValues;

    // -------------------------------------------------------------------------
    // Form field labels.
    // -------------------------------------------------------------------------
    public static final String[] promptPairsA    = {"基金代码：", "认购金额："};
    public static final String[] promptPairsB    = {"基金代码：", "申购金额："};
    public static final String[] promptPairsC    = {"基金代码：", "赎回份额："};

    /**
     * accountTriplesA and accountTriplesB hold the same three labels; only accountTriplesC asks
     * for a quantity instead of an amount.
     */
    public static final String[] accountTriplesA  = {"股东账号：", "基金代码：", "金额："};
    public static final String[] accountTriplesB  = {"股东账号：", "基金代码：", "金额："};
    public static final String[] accountTriplesC  = {"股东账号：", "基金代码：", "数量："};

    public static final String[] datePairs       = {"开始日期：", "结束日期:"};

    public static final String[] singleLabels    = {"基金代码："};

    public static final String[] contactLabels   = {"联系地址：", "邮政编码：", "手机号码：", "电子邮件："};

    // Navigation / action button sets
    public static final String[] fiveActionLabels    = {"刷新", "申购", "撤单", "下一页", "上一页"};
    public static final String[] threeActionLabels   = {"刷新", "下一页", "上一页"};
    public static final String[] convertActionLabels = {"转换", "申购"};

    public static final String[] fiveTabLabels   = {"申购", "认购", "开户", "下一页", "上一页"};
    public static final String[] threeTabLabels  = {"开户", "下一页", "上一页"};
    public static final String[] refreshNavLabels = {"刷新", "下一页", "上一页"};

    public static final String[] navConfirmLabels  = {"下一页", "上一页", "确定"};

    public static final String[] dividendPairs   = {"基金代码：", "分红方式:"};
    public static final String[] transferTriples = {"转出代码：", "转入代码:", "转换份额："};

    /**
     * Writes only static fields, so each construction overwrites the geometry that every screen
     * reads; the instance itself carries no state.
     */
    public ScreenLayout(FundTradeCanvas canvas) {
        screenWidth      = canvas.getWidth();
        screenHeight     = canvas.getHeight();
        footerFontHeight = FundTradeCanvas.font.getHeight();
        contentWidth     = screenWidth - 10;
        // labelWidth still holds its previous value here (80 on the first construction), because
        // it is recomputed only further down.
        valueColumnWidth = screenWidth - labelWidth;
        contentBottomY   = screenHeight - footerFontHeight - 2;
        
        // The label column is the measured width of a five-character label. If it measures 80 on a
        // 240-wide screen, valueX = 240 - 80 - 10 = 150 and boxWidth = 240 - 150 - 2 = 88, which
        // are the declared defaults.
        labelWidth       = FundTradeCanvas.font.stringWidth("基金公司：");
        valueX           = screenWidth - labelWidth - 10;
        boxWidth         = screenWidth - valueX - 2;
        headerHeight     = FundTradeCanvas.font.getHeight() + 3;
        rowGap           = headerHeight + 2;
        // Rows start 30 pixels down and step by rowGap. With a 16-pixel font, headerHeight is 19
        // and rowGap is 21, so the rows sit at 51, 72 and 93.
        row1Y            = 30 + rowGap;
        row2Y            = row1Y + rowGap;
        row3Y            = row2Y + rowGap;
        rowHeight        = FundTradeCanvas.font.getHeight() + 3;
        
        nextButtonWidth  = FundTradeCanvas.font.stringWidth("下一页") + 10;
        buttonHeight     = FundTradeCanvas.font.getHeight() + 5;
        fontHeight       = FundTradeCanvas.font.getHeight();
        boxHeight        = fontHeight + 2;
        lineSpacing      = fontHeight + 3;
        
        // Column 0 of each fundTable row becomes a key and column 1 its value, so every row needs
        // at least two entries. An empty table leaves both arrays empty, and
        // AppConfig2.iconImages, sized from menuValues, then has length zero.
        menuKeys = new String[canvas.fundTable.length];
        menuValues = new String[canvas.fundTable.length];
        for (int i = 0; i < menuKeys.length; i++) {
            menuKeys[i] = canvas.fundTable[i][0];
            menuValues[i] = canvas.fundTable[i][1];
        }
        
        // The same split for fundQueryTable, keeping listKeys and listValues index-aligned.
        listKeys = new String[canvas.fundQueryTable.length];
        listValues = new String[canvas.fundQueryTable.length];
        for (int i = 0; i < listKeys.length; i++) {
            listKeys[i] = canvas.fundQueryTable[i][0];
            listValues[i] = canvas.fundQueryTable[i][1];
        }
    }
   

    // -------------------------------------------------------------------------
    // Requests the small and large monospace fonts; the results are unused.
    // -------------------------------------------------------------------------
    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }
	/**
	 * Size of the input boxes the forms draw at valueX: from there to 2 pixels short of the right
	 * edge, one font line plus 2 high. The defaults fit 240 x 320 (valueX 150, font height 16); the
	 * constructor sets them for the canvas.
	 */
	public static int boxWidth = 88;
	public static int boxHeight = 18;
}
