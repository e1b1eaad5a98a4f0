/*
 * Drives a full-screen, multi-page fund trading screen whose current page is the static pageId.
 * paint and drawBody draw that page, keyPressed routes keys to the matching FundTradeForm handler,
 * and pointer events become focus changes, keyboard pop-ups or synthetic key presses. Every page
 * change goes through setPageSize, which also rebuilds the bottom button bar and repaints.
 * Requests leave through sendRequest or sendPlainRequest, which first switch to the waiting page
 * 888; replies come back into shouldHandle, which stores table data in AppConfig2 through
 * cacheResponseData and picks the next page, while error text arrives through showError and ends
 * on dialog page 17. Pages, dialogs and the form share state through AppConfig2 statics such as
 * tabNames, pageEntries, appTitle and visibleRows, which is reset to 0 before each first-page
 * request.
 */
package unnamed;

import TZT.App;

import java.util.Calendar;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Subclasses StockAlertPage, from which it uses record, menuPanel, font, rowsPerPage, baseY,
 * rowHeight and the paging fields; it is also the listener of every bottom-bar button and is
 * passed into each TradeSession it creates.
 */
public final class FundTradeCanvas extends StockAlertPage {
  /**
   * Kept at rowsPerPage minus one, recomputed on every paint, and passed to drawButtons as the row
   * count for pages 0 and 39.
   */
  private int visibleRows;

  /**
   * Static, so the current page survives across instances; it is written only inside setPageSize.
   * 888 is the waiting page that paint draws alone, and 999 the message page showing
   * connectMessage.
   */
  public static int pageId = 0;
  /**
   * Besides setPageSize, handleListKey writes it directly to 6, 7 or 8 before opening page 22, and
   * those are the values the -106 reply switches on.
   */
  public int lastPageId;
  /**
   * Touch keyboard sized to the full screen; while visible it is painted over the body and takes
   * every pointer press and release.
   */
  public TouchKeyboard popupMenu;
  /**
   * Result of the last typeKey call on the keyboard during a pointer press.
   */
  public String pointerMessage = "";
  public String dialogTitle;
  private String[] dialogLabels;
  private String[] dialogValues;
  private String fundName;
  private String errorMessage;
  /**
   * Rows offered by the selector on pages 6 to 8; starts as two empty strings and is replaced by
   * the first column of each data row of a -106 reply.
   */
  private String[] detailValues = {"", ""};
  private String connectMessage;
  private String dialogButtonText;
  /**
   * Header row (row 0) of the first page of the last table reply; later pages of the same list get
   * it put back in front by cacheResponseData.
   */
  public String[] baseRows;
  /**
   * Both tables are parsed from bundled resources once, in loadTables, during construction.
   */
  public String[][] fundTable;
  public String[][] fundQueryTable;
  /**
   * Draws and navigates the main menu (page 0), the page 39 list and the stacked action buttons of
   * pages 26 to 33; its cursor and menuSelection are also set by the pointer and bar-button
   * handlers.
   */
  public ButtonBar listNavigator;
  // menuPanel, the button bar, is the base class's.
  public FundTradeForm pageRenderer;
  /**
   * Set when a -67 reply arrives, just before its risk text is shown as an error dialog.
   */
  public boolean riskNoticePending;
  /**
   * Set by a -68 reply while it raises its warning through showError, so that dialog gets a 确定
   * (OK) button; cleared again when the reply sends the order instead.
   */
  public boolean riskAccepted;

  /**
   * Static screen shown again when the user leaves the main menu, by menu value 13 or by the -7
   * key.
   */
  public static Displayable returnDisplayable;
  /**
   * Main-menu cursor saved on entering page 39 and restored when that list acts or is left, so the
   * main menu shows the same row again.
   */
  private int savedListIndex;
  public int orderDateIndex;
  /**
   * Column indexes read from reply header text by parseIndexValue; -1 when parsing failed.
   */
  public int mcIndex,wtNum;
  /**
   * Column positions of fund code and order number, taken from the width and depth fields of a
   * -122 reply.
   */
  public int orderFundCodeIndex;
  public int orderNumberIndex;
  /**
   * Hold column indexes parsed from the JJGSDM= and JJGSMC= keys of -111, -102 and -64 replies.
   */
  public int companyCode;
  public int companyName;
  /**
   * Column of the fund code, read from JJDMIndex=; page 38 uses it to copy the chosen row's code
   * into tabNames[0].
   */
  public int codeIndex;
  /**
   * fundCodeIndex and availableIndex come from a -119 reply before page 19 opens.
   */
  public int fundCodeIndex;
  public int availableIndex;
  /**
   * Set to 0, 1 or 2 just before each 137 request, depending on the menu item chosen.
   */
  public int queryType;
  /**
   * Text shown after the prompts on pages 3 and 35.
   */
  public String redeemableAmount;
  /**
   * 0 for page 1 and 1 for page 2; a -66 reply uses it to pick request 144 or 139.
   */
  public int buyMode;
  /**
   * Set with buyMode by setPageSize and to 0 by menu value 0; it decides whether a -124 reply or a
   * confirm on page 38 opens page 1 or page 2, and feeds the request choice of a -68 reply.
   */
  public int tradeMode;
  /**
   * Column of the usable amount, parsed from UsableIndex= in a -124 reply.
   */
  public int usableIndex;
  /**
   * Null means not yet fetched: entering page 1 or 2 with it null sends request 132, and switching
   * to any other page sets it back to null.
   */
  public String availableFunds;

  /**
   * Builds in a fixed order: loadTables first, then the list navigator and page renderer that take
   * this canvas, then the button bar and the keyboard.
   */
  public FundTradeCanvas(App application, Displayable returnTo) {
    setFullScreenMode(true);
    // loadTables also constructs ScreenLayout with this canvas, and runs before the layout fields
    // are read below.
    loadTables();
    this.listNavigator = new ButtonBar(this);
    this.pageRenderer = new FundTradeForm(this);

    // Stored statically so the main-menu exit paths can show it again later.
    FundTradeCanvas.returnDisplayable = returnTo;
    // The same three values are set again on every paint.
    this.visibleRows = rowsPerPage - 1;
    AppConfig2.itemGap = (rowsPerPage - 1);
    AppConfig2.scrollOffset = baseY;
    // Must exist before rebuildMenu, which clears it and installs the buttons.
    this.menuPanel = new MenuPanel(Display.getDisplay(App.GetIns()), "", this);
    rebuildMenu();
    // Created last; paint and the pointer handlers read its visible flag, so it must exist before
    // the first paint or event.
    this.popupMenu = new TouchKeyboard(ScreenLayout.screenWidth, ScreenLayout.screenHeight, bottomBarHeight);
  }

  /**
   * Apart from the waiting page, draws in layers: background, header, button bar, then either the
   * record dialog or the title image, centred title, page body and, on top, the touch keyboard.
   */
  public final void paint(Graphics graphics) {
    // Copies the base font into AppConfig2 so helpers that measure text, such as centerX, use the
    // font being drawn with.
    AppConfig2.font = font;
    graphics.setFont(font);

    // The waiting page replaces the whole screen and skips the layout updates below.
    if (pageId == 888) {
      drawWaiting(graphics);
      return;
    }

    this.visibleRows = rowsPerPage - 1;
    AppConfig2.itemGap = (rowsPerPage - 1);
    AppConfig2.scrollOffset = baseY;
    graphics.setColor(AppConfig2.colorTableE[0], AppConfig2.colorTableE[1], AppConfig2.colorTableE[2]);
    graphics.fillRect(0, 0, ScreenLayout.screenWidth, ScreenLayout.screenHeight);

    drawHeader(graphics, "", "");
    this.menuPanel.paint( graphics);
    // While a record dialog is enabled it is drawn instead of the page; keyPressed clears the flag
    // on -6 or -7.
    if (record.enabled) {
      drawDialog(graphics);
    } else {
      graphics.drawImage(GuiUtil.loadImage(ScreenLayout.infoImagePath), 0, 0, Graphics.TOP  |Graphics.LEFT);
      graphics.setColor(AppConfig2.colorTableA[0], AppConfig2.colorTableA[1], AppConfig2.colorTableA[2]);
      graphics.drawString(AppConfig2.appTitle, GuiUtil.centerX(AppConfig2.appTitle, AppConfig2.font, ScreenLayout.screenWidth), 0, Graphics.TOP  |Graphics.LEFT);
      drawBody(graphics);
      // Painted last so the keyboard lies over the page body.
      if (popupMenu.visible) {
          try {
              this.popupMenu.paint( graphics, 0, 0);
          } catch (Exception e) {
              System.out.println("MainCanvas:paint\r\n" + e.getMessage());

          }
      }
    }
  }

  /**
   * Draws the body of the current page; page ids not listed here draw nothing beyond header and
   * title.
   */
  private void drawBody(Graphics graphics) {
    switch (pageId) {
      case 0: {
        drawMainMenu(graphics);
        break;
      }
      case 1: {
        // Prompt rows begin at y 30, which pointerReleased subtracts when mapping taps to rows;
        // the funds line sits one row below the last prompt, for example 30 + 3 × 20 = 90 with
        // three pairs and a rowGap of 20.
        pageRenderer.drawEditableList(graphics, ScreenLayout.promptPairsA, 30);
        graphics.drawString("您的可用资金为" + this.availableFunds, 1,
                30 + ScreenLayout.promptPairsA.length * ScreenLayout.rowGap, Graphics.TOP  |Graphics.LEFT);
        break;
      }
      case 2: {
        pageRenderer.drawEditableList(graphics, ScreenLayout.promptPairsB, 30);
        graphics.drawString("您的可用资金为" + this.availableFunds, 1,
                30 + ScreenLayout.promptPairsB.length * ScreenLayout.rowGap, Graphics.TOP  |Graphics.LEFT);
        break;
      }
      case 3: {
        pageRenderer.drawEditableList(graphics, ScreenLayout.promptPairsC, 30);
        graphics.drawString("您的可赎回份额为" + this.redeemableAmount, 1,
                30 + ScreenLayout.promptPairsC.length * ScreenLayout.rowGap, Graphics.TOP  |Graphics.LEFT);
        break;
      }
      case 4: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 5: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 6: {
        pageRenderer.drawSelectorRows(graphics, ScreenLayout.accountTriplesA, detailValues);
        break;
      }
      case 7: {
        pageRenderer.drawSelectorRows(graphics, ScreenLayout.accountTriplesB, detailValues);
        break;
      }
      case 8: {
        pageRenderer.drawSelectorRows(graphics, ScreenLayout.accountTriplesC, detailValues);
        break;
      }
      case 37:
      case 9: {
        pageRenderer.drawEditableList(graphics, ScreenLayout.datePairs, 30);
        break;
      }
      case 10: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 11: {
        pageRenderer.drawFundQueryForm(graphics, "基金类型：", "基金代码：");
        break;
      }
      case 12: {
        // The second text tells the user that an empty code queries every open-end fund company.
        pageRenderer.drawTitledInput(graphics, "基金代码：", "注意：不输入则查询所有开放式基金公司。");
        break;
      }
      case 13: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 14: {
        pageRenderer.drawDetailPage(graphics, dialogTitle, dialogLabels, dialogValues, "确定", "返回");
        break;
      }
      case 15: {
        pageRenderer.drawDetailPage(graphics, dialogTitle, dialogLabels, dialogValues, "", "返回");
        break;
      }
      case 16: {
        pageRenderer.drawDetailPage(graphics, dialogTitle, dialogLabels, dialogValues, "开户", "返回");
        break;
      }
      case 17: {
        pageRenderer.drawDetailPage(graphics, dialogTitle, dialogLabels, dialogValues, dialogButtonText, "返回");
        break;
      }
      case 70: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 18: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 19: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 20: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 21: {
        pageRenderer.drawSelection(graphics);
        break;
      }
      case 22: {
        pageRenderer.drawEditableList(graphics, ScreenLayout.singleLabels, 30);
        break;
      }
      case 24: {
        // Page 24 rereads the notice resource on every paint and keeps it in
        // AppConfig2.noticeHeading, which page 32 draws without reloading.
        AppConfig2.noticeHeading = AppConfig.getInstance().readResourceUtf16("/code/fxts.code");
        pageRenderer.drawPagedList(graphics,  AppConfig2.noticeHeading);
        break;
      }
      case 25: {
        pageRenderer.drawOpenAccountForm(graphics);
        break;
      }
      case 26: {
        pageRenderer.drawSelection(graphics);
        // Stacks the buttons upward from contentBottomY: with five labels and a buttonHeight of 25
        // the block starts 125 pixels above it and is 125 high.
        listNavigator.drawButtons(graphics, ScreenLayout.fiveActionLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.fiveActionLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.fiveActionLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 27: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.fiveActionLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.fiveActionLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.fiveActionLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 28: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.threeActionLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.threeActionLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.threeActionLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 29: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.convertActionLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.convertActionLabels.length,
                ScreenLayout.nextButtonWidth, ScreenLayout.buttonHeight * ScreenLayout.convertActionLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 30: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.fiveTabLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.fiveTabLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.fiveTabLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 31: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.threeTabLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.threeTabLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.threeTabLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 32: {
        pageRenderer.drawPagedList(graphics,  AppConfig2.noticeHeading);
        listNavigator.drawButtons(graphics, ScreenLayout.navConfirmLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.navConfirmLabels.length,
                ScreenLayout.nextButtonWidth, ScreenLayout.buttonHeight * ScreenLayout.navConfirmLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 33: {
        pageRenderer.drawSelection(graphics);
        listNavigator.drawButtons(graphics, ScreenLayout.refreshNavLabels, 0,
                ScreenLayout.contentBottomY - ScreenLayout.buttonHeight * ScreenLayout.refreshNavLabels.length, ScreenLayout.nextButtonWidth,
                ScreenLayout.buttonHeight * ScreenLayout.refreshNavLabels.length, ScreenLayout.buttonHeight);
        break;
      }
      case 34: {
        pageRenderer.drawSelectableRows(graphics, ScreenLayout.dividendPairs, 30, 1);
        break;
      }
      case 35: {
        pageRenderer.drawSelectableRows(graphics, ScreenLayout.transferTriples, 30, -10);
        graphics.drawString(this.redeemableAmount, 1 + ScreenLayout.labelWidth,
                30 + ScreenLayout.transferTriples.length * ScreenLayout.rowGap, Graphics.TOP  |Graphics.LEFT);

        break;
      }
      case 38: {
        pageRenderer.drawSelection(graphics);

        break;
      }

      case 39: {
        // Rows per page come from the height left below the top spacing and a 20-pixel margin, the
        // same formula as drawMainMenu.
        this.listNavigator.rowsPerPage = (getHeight() - ScreenLayout.lineSpacing - 20) / ScreenLayout.rowHeight;
        this.listNavigator.drawButtons(graphics, ScreenLayout.listKeys, GuiUtil.centerX(ScreenLayout.listKeys[0], AppConfig2.font, ScreenLayout.screenWidth), ScreenLayout.lineSpacing, ScreenLayout.rowHeight, this.visibleRows);
        ButtonBar.draw(graphics, "确定");

        break;
      }
      case 999: {
        // Last case, so no break is needed.
        pageRenderer.drawNote(graphics, connectMessage);
        ButtonBar.draw(graphics, "");
      }
    }
  }

  /**
   * 处理按键事件
   */
  public final void keyPressed(int keyCode) {
    // 42 and -5 are folded into -6, and 35 into -7, before any check, so the handlers below see -6
    // and -7 in their place.
    if (keyCode == 42 || keyCode == -5) {
      keyCode = -6;
    }
    if (keyCode == 35) {
      keyCode = -7;
    }
    // An open dialog takes only -6 and -7, which close it; on page 24, -6 also sends request 153
    // for the first page. Nothing reaches the page handlers.
    if ((keyCode == -6 || keyCode == -7) && record.enabled) {
      record.enabled = false;
      if (pageId == 24 && keyCode == -6) {
        AppConfig2.visibleRows = 0;
        sendPlainRequest(153, AppConfig2.visibleRows);
      }
      refreshScreen();
      return;
    }
    // Toggles the expanded bar: expanding opens the touch keyboard through showPanel, collapsing
    // rebuilds the bar for the current page.
    if (keyCode == 1020) { // menuKey
      menuExpanded = !menuExpanded;
      if (menuExpanded) {
        showPanel();
      } else {
        rebuildMenu();
      }
      refreshScreen();
      return;
    }
    // 1003, the last bar button on every page, hands control back through app.SetRequest(0).
    if (keyCode == 1003) {
      app.SetRequest(0);
      refreshScreen();
      return;
    }
    switch (pageId) {

      case 0: {
        handleListKey(keyCode);
        break;
      }
      case 1:
      case 2:
      case 3: {
        pageRenderer.onKeyFormFields(keyCode);
        break;
      }
      case 4: {
        pageRenderer.onKeyFundList(keyCode);
        // Confirm on page 4 then runs the revoke handler with menuSelection 108, the same path as
        // the bar button whose hint is 108 in handleMessage.
        if (keyCode == -6) {
          listNavigator.menuSelection = 108;
          pageRenderer.onKeyRevokeList(-6, AppConfig2.pageEntries);
        }
        break;
      }
      case 5: {
        pageRenderer.onKeyFundList(keyCode);
        if (keyCode == -6) {
          // Confirm on page 5 opens the action list on page 26.
          setPageSize(26);
        }
        break;
      }
      case 6:
      case 7:
      case 8: {
        pageRenderer.onKeyAmountForm(keyCode, detailValues);
        break;
      }
      case 9: {
        pageRenderer.onKeySelectCode(keyCode, 136);
        break;
      }
      case 11: {
        pageRenderer.onKeyFundQueryForm(keyCode);
        break;
      }
      case 12: {
        pageRenderer.onKeyCompanyInput(keyCode);
        break;
      }
      case 13: {
        pageRenderer.onKeyFundList(keyCode);
        break;
      }
      case 14: {
        pageRenderer.onKeyTradeSubmit(keyCode);
        break;
      }
      case 70:
      case 18: {
        pageRenderer.onKeyFundList(keyCode);
        break;
      }
      case 19: {

        pageRenderer.onKeyFundList(keyCode);

        break;
      }
      case 20: {

        pageRenderer.onKeyFundList(keyCode);

        break;
      }
      case 21: {

        pageRenderer.onKeyFundList(keyCode);
        // Confirm on page 21 uses selection 105, matching its bar button hint.
        if (keyCode == -6) {
          listNavigator.menuSelection = 105;
          pageRenderer.onKeyCloseAccount(-6, AppConfig2.pageEntries);
        }
        break;
      }
      case 38: {

        pageRenderer.onKeyFundList(keyCode);
        if (keyCode == -6) {
          // Copies the code column of the chosen row into tabNames[0]; the +1 skips the header at
          // row 0 of pageEntries. tradeMode 0 opens page 1 (认购, subscription) and 1 opens page 2
          // (申购, purchase).
          if (tradeMode == 0) {
            AppConfig2.appTitle = "基金认购";
            AppConfig2.tabNames[0] =  AppConfig2.pageEntries[record.padding + 1][codeIndex];
            setPageSize(1);
          } else if (tradeMode == 1) {
            AppConfig2.appTitle = "基金申购";
            AppConfig2.tabNames[0] =  AppConfig2.pageEntries[record.padding + 1][codeIndex];
            setPageSize(2);
          }
        }
        break;
      }

      case 15: {
        pageRenderer.onKeyBackOnly(keyCode);
        break;
      }
      case 16: {
        pageRenderer.onKeyOpenAccount(keyCode);
        break;
      }
      case 17: {
        pageRenderer.onKeyPendingAction(keyCode);
        break;
      }
      case 22: {
        pageRenderer.onKeyCodeQuery(keyCode);
        break;
      }
      case 24: {
        pageRenderer.onKeyRiskNotice(keyCode);
        break;
      }
      case 25: {
        pageRenderer.onKeyOpenAccountForm(keyCode);
        break;
      }
      case 26: {
        pageRenderer.onKeyRevokeList(keyCode, AppConfig2.pageEntries);
        break;
      }
      case 27: {
        listNavigator.handleMenu(keyCode, ScreenLayout.fiveActionLabels);
        // Cancel on page 27 returns to page 5.
        if (keyCode == -7) {
          setPageSize(5);
        }
        break;
      }
      case 28: {
        pageRenderer.onKeyPurchaseList(keyCode);
        break;
      }
      case 29: {
        pageRenderer.onKeyBuyOrRedeem(keyCode, AppConfig2.pageEntries);
        break;
      }
      case 30: {
        pageRenderer.onKeyAccountList(keyCode, AppConfig2.pageEntries);
        break;
      }
      case 31: {
        pageRenderer.onKeyCloseAccount(keyCode, AppConfig2.pageEntries);
        break;
      }
      case 32: {
        pageRenderer.onKeyRiskMenu(keyCode);
        break;
      }
      case 33: {
        pageRenderer.onKeyRegisteredList(keyCode);
        break;
      }
      case 34: {
        // Pages 34 and 35 share the code-input handler with different row offsets and last-row
        // limits and the same request type 145.
        pageRenderer.onKeyCodeInput(keyCode, 1, ScreenLayout.dividendPairs.length - 1, 145);
        break;
      }
      case 35: {
        pageRenderer.onKeyCodeInput(keyCode, -10, ScreenLayout.transferTriples.length - 1, 145);
        break;
      }
      case 37: {
        pageRenderer.onKeySelectCode(keyCode, 135);
        break;
      }

      case 39: {

        handleFundListKey(keyCode);
        break;
      }
      case 999: {

        pageRenderer.onKeyClose(keyCode);
        break;
      }
    }
    // Every key that reaches the page switch ends with a repaint.
    refreshScreen();
  }

  public final void keyReleased(int keyCode) {}

  /**
   * Only the main menu reacts to held keys, so a held key keeps moving its cursor; the screen is
   * repainted for any page.
   */
  public final void keyRepeated(int keyCode) {
    int key = keyCode;
    switch (pageId) {
      case 0: {
        handleListKey(key);
      }
    }

    refreshScreen();
  }

  /**
   * Logs the tap position; while the keyboard is shown the press goes to it alone and the bar
   * never sees it.
   */
  public final void pointerPressed(int x, int y) {

    System.out.println(new StringBuffer().append("X：").append(x).append("  Y:").append(y).toString());
    if (popupMenu.visible) {
      pointerMessage = popupMenu.typeKey(x, y);
      refreshScreen();
      return;
    }
    menuPanel.pointerPressed( x, y);
  }

  /**
   * Maps a tap to the current page: the keyboard first, then a page-specific hit area whose rows
   * become focus, cursor moves or synthetic keys; taps outside the area go to the button bar.
   */
  public final void pointerReleased(int x, int y) {

    if (popupMenu.visible) {
      popupMenu.releaseKeys(x, y);
      String inputText;
      // Typed text of six or more characters on a page that owns no input field is taken as a
      // quick code: pages 1 to 3 are excluded here, and the pages listed below keep the text for
      // their own fields.
      if ((inputText = popupMenu.inputText) != null && inputText.length() >= 6 && pageId != 1 && pageId != 2
          && pageId != 3) {

        switch (pageId) {
          case 9:
          case 22:
          case 11:
          case 34:
          case 35:
          case 25:
          case 12:
          case 37:
            break;
          default:
            // Marks input mode and return screen 4 before handleQuickCode, then hides and empties
            // the keyboard so the code is not reused.
            record.inputMode = true;
            record.returnScreen = 4;
            handleQuickCode(inputText);
            popupMenu.setVisible(false);
            popupMenu.clearText(false);
            return;
        }

      }
      refreshScreen();
      return;
    }
    HitArea hitBox = null;
    int rowsUsed = 0;
    int scrollUnit = 0;

    // The button-list pages, except 29, hit-test against AppConfig2.buttonArea; a tap inside it
    // does nothing here (rowsUsed 1 returns early, without repaint), while a tap outside goes to
    // the bar.
    if (pageId == 26 || pageId == 27 || pageId == 28 || pageId == 30 || pageId == 31 || pageId == 32 || pageId == 33) {
      hitBox = new HitArea(AppConfig2.buttonArea[0], AppConfig2.buttonArea[1], AppConfig2.buttonArea[2], AppConfig2.buttonArea[3]);
      scrollUnit = 0;
      rowsUsed = 1;
    } else {

      // Other pages accept taps from below the title line down to baseY; rows are
      // ScreenLayout.rowHeight tall on pages 0 and 39, and the base class's rowHeight elsewhere.
      hitBox = new HitArea(0, ScreenLayout.fontHeight, ScreenLayout.screenWidth, baseY);
      scrollUnit = (pageId == 0 || pageId == 39) ? ScreenLayout.rowHeight : rowHeight;

    }
    if (hitBox.contains(x, y)) {
      if (rowsUsed != 0) {
        return;
      }
      int rowIndex = 0;
      switch (pageId) {
        case 0: {
          // With AppConfig2.loaded the menu is a 4×4 grid: on a 240-wide screen with scrollOffset
          // 320 the cells are 60×80, and a tap at x 130 and 90 below the title line falls in
          // column 3 of row 2, item (2-1)*4+3-1 = 6.
          if (AppConfig2.loaded) {
            int gridCols = 4;
            int gridRows = 4;
            int cellWidth = getWidth() / gridCols;
            int cellHeight = AppConfig2.scrollOffset / gridRows;
            for (int row = 1; row <= gridRows; row++) {
              for (int col = 1; col <= gridCols; col++) {
                HitArea cell = new HitArea((col - 1) * cellWidth, (row - 1) * cellHeight + ScreenLayout.fontHeight, cellWidth,
                    cellHeight);
                if (cell.contains(x, y)) {
                  rowIndex = (row - 1) * 4 + col - 1;
                  if (rowIndex <= ScreenLayout.menuKeys.length - 1) {
                    listNavigator.cursor = rowIndex;
                    // -5 becomes -6 in keyPressed, which selects the item through handleListKey.
                    keyPressed(-5);
                  }
                  return;
                }
              }
            }
          } else {
            // List layout: the tapped row counts from lineSpacing, and the cursor adds the rows of
            // earlier pages. With lineSpacing 20, row height 25 and y 80 the row is 2, and on page
            // 2 with 8 rows per page the cursor becomes 10. The bound tests only the on-screen
            // row; handleListKey rejects a cursor past the last item.
            rowIndex = (y - ScreenLayout.lineSpacing) / scrollUnit;
            if (rowIndex < ScreenLayout.menuKeys.length) {
              listNavigator.cursor = rowIndex + (ButtonBar.pageNumber - 1) * listNavigator.rowsPerPage;
              keyPressed(-5);
            }
          }
          break;
        }
        case 39: {
          rowIndex = (y - ScreenLayout.lineSpacing) / scrollUnit;
          if (rowIndex < ScreenLayout.listKeys.length) {
            listNavigator.cursor = rowIndex + (ButtonBar.pageNumber - 1) * listNavigator.rowsPerPage;
            keyPressed(-5);
          }
          break;
        }
        case 1 :
        case 2 :
        case 3 :
        case 9 :
          // Rows start at y 30 as drawn; rows 0 and 1 take focus and open the keyboard, and a tap
          // on any other row returns without a repaint.
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 0 :
              pageRenderer.focusIndex = 0;
              showPanel();
              break;
            case 1 :
              pageRenderer.focusIndex = 1;
              showPanel();
              break;
            default :
                return;
          }
          break;

        case 22 :
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 0 :
              pageRenderer.focusIndex = 0;
              showPanel();
              break;

            default :
                return;
          }
          break;
        case 6 :
        case 7 :
        case 8 :
          // Pages 6 to 8 accept only row 2, the field the keyboard edits.
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 2 :
              pageRenderer.focusIndex = 2;
              showPanel();
              break;
            default :
                return;
          }
          break;
        case 11:
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 0:
              pageRenderer.focusIndex = 0;
              // Row 0 of page 11 is not typed: it sends -4 to the form handler instead of opening
              // the keyboard.
              keyPressed(-4);
              return;
            case 1:
              pageRenderer.focusIndex = 1;
              showPanel();
              break;
            default :
                return;
          }
          break;
        case 34 :
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 0 :
              pageRenderer.focusIndex = 0;
              showPanel();
              break;
            case 1 :
              pageRenderer.focusIndex = 1;
              // On page 34, row 1 is likewise driven by -4 rather than by typing.
              keyPressed(-4);
              return;
            default :
                return;
          }
          break;
        case 35 :
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          // Focus moves only for rows inside transferTriples, but the keyboard opens for any tap
          // on page 35.
          if (rowIndex < ScreenLayout.transferTriples.length) {
            pageRenderer.focusIndex = rowIndex;
          }
          showPanel();
          break;
        case 25 :
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          // Page 25 scrolls, so the tapped row is made absolute by adding itemsPerPage ×
          // scrollOffset; the keyboard opens for any row, and only absolute row 1 moves focus, to
          // -1.
          rowIndex = pageRenderer.itemsPerPage * pageRenderer.scrollOffset + rowIndex;
          showPanel();
          switch (rowIndex) {

            case 1 :
              pageRenderer.focusIndex = -1;
              showPanel();
              break;

            default :
                return;
          }
          break;
        case 12 :
          rowIndex = (y - 30) / ScreenLayout.rowGap;
          switch (rowIndex) {
            case 0 :
              pageRenderer.focusIndex = 0;
              showPanel();
              break;

            default :
                return;
          }
          break;
        case 13 :
        case 4 :
        case 18 :
        case 19 :
        case 20 :
        case 21 :
        case 38 :
        case 70 :
          // List pages count rows below the header and title lines; the selection moves only up to
          // AppConfig2.lastRowIndex, which cacheResponseData set from the last filled row.
          rowIndex = (y - ScreenLayout.headerHeight - ScreenLayout.fontHeight) / scrollUnit;
          if (rowIndex <= AppConfig2.lastRowIndex) {
            pageRenderer.rowIndex = rowIndex;
          }
          break;
        case 37 :
          rowIndex = (y - ScreenLayout.headerHeight - ScreenLayout.fontHeight) / scrollUnit;
          switch (rowIndex) {
            case 0 :
              pageRenderer.focusIndex = 0;
              showPanel();
              break;
            case 1 :
              pageRenderer.focusIndex = 1;
              showPanel();
              break;
            default :
                return;
          }
          break;
        case 29 :
          // Page 29 rows 0 and 1 set menuSelection and call onKeyBuyOrRedeem with -6 directly, so
          // one tap chooses and confirms.
          rowIndex = (y - ScreenLayout.fontHeight) / scrollUnit;
          switch (rowIndex) {
            case 0 :
              listNavigator.menuSelection = 0;
              pageRenderer.onKeyBuyOrRedeem(-6, AppConfig2.pageEntries);
              break;
            case 1 :
              listNavigator.menuSelection = 1;
              pageRenderer.onKeyBuyOrRedeem(-6, AppConfig2.pageEntries);
              break;
            default :
                return;
          }
          break;
      }
    } else {
      // Taps outside the page area go to the bottom bar.
      menuPanel.pointerReleased(x, y);
    }
    refreshScreen();
  }

  // 功能函数

  public final void handleMessage(ImageButton widget) {
    // Called for bottom-bar buttons: a button without a hint is a soft key whose index goes
    // through mapSoftKey into keyPressed, and one with a hint is an action.
    if (widget.hint != null) {
      // Hints 1, 3, 4, 5, 7 and 10 are ignored on every page.
      if (widget.hint.equals("1") || widget.hint.equals("3") || widget.hint.equals("4") || widget.hint.equals("5") || widget.hint.equals("7") || widget.hint.equals("10")) {
        return;
      }

      // Three-character hints are page actions: 107 acts as the -7 key, and on pages 4, 20 and 21
      // the number becomes menuSelection for that page's list handler, run with -6. Elsewhere, and
      // for hints of one or two characters, the hint goes to handleQuickCode.
      if (widget.hint.length() > 2) {
        if (widget.hint.equals("107")) {
          keyPressed(-7);
          return;
        }
        switch (pageId) {

            case 4: {
                if (widget.hint != null) {
                    listNavigator.menuSelection = Integer.parseInt(widget.hint);
                    pageRenderer.onKeyRevokeList(-6, AppConfig2.pageEntries);
                } else {
                    keyPressed(widget.index);
                }
                return;
            }
            case 20: {
                if (widget.hint != null) {
                    listNavigator.menuSelection = Integer.parseInt(widget.hint);
                    pageRenderer.onKeyAccountList(-6, AppConfig2.pageEntries);
                } else {
                    keyPressed(widget.index);
                }
                return;
            }
            case 21: {

                if (widget.hint != null) {
                    listNavigator.menuSelection = Integer.parseInt(widget.hint);
                    pageRenderer.onKeyCloseAccount(-6, AppConfig2.pageEntries);
                } else {
                    keyPressed(widget.index);
                }
                return;
            }
            default :
                break;
        }
        handleQuickCode( widget.hint);
      } else {
        handleQuickCode( widget.hint);
      }
    } else {

      //软键盘事件
      keyPressed(mapSoftKey(widget.index));
    }
  }

  /**
   * 设置当前页面
   */
  public final void setPageSize(int pageSize) {
    // The argument is the id of the page to show. Only page 38 keeps hiddenColumn, which the -65
    // and -63 replies parse just before opening it.
    if (pageSize != 38) {
      this.hiddenColumn = -1;
    }
    // Back on the fund menu (page 0), the next list shows its columns from the second on.
    if (pageSize == 0) {
      startCol = 0;
    }
    // Pages 1 and 2 set both modes and fetch available funds once: the nested sendRequest switches
    // to 888, but this call then sets pageId to 1 or 2, so the form shows while the reply is
    // pending. The -124 reply calls back here with availableFunds set, so no second request is
    // sent.
    if (pageSize == 1){
      buyMode = 0;
      tradeMode = 0;
      if(this.availableFunds==null){
        AppConfig2.visibleRows = 0;
        sendRequest(132 ,  AppConfig2.visibleRows  );
      }
    }
    else if (pageSize == 2){
      buyMode = 1;
      tradeMode = 1;
      if(this.availableFunds==null) {
        AppConfig2.visibleRows = 0;
        sendRequest(132 ,  AppConfig2.visibleRows  );
      }
    }else{
      this.availableFunds = null;
    }

    pageId = pageSize;

    // lastPageId records only input pages 1 to 13 and 34 to 39. Dialog, list, waiting and error
    // pages leave it alone, so showConfirmDialog and the -106 reply still see the form the user came
    // from.
    if ((pageId <= 13 && pageId >= 1 ) || (pageId >= 34 && pageId <= 39 )) {
      lastPageId = pageSize;
    }

    //返回主列表页
    if (pageId == 0) {
      AppConfig2.appTitle = "开放式基金";
    }
    // The bar's labels and hints depend on pageId, so it is rebuilt on every switch, including to
    // the waiting page.
    rebuildMenu();
    refreshScreen();
  }

  /**
   * Draws the main menu from menuKeys, centred on the width of its first label, with a 确定 (OK)
   * button.
   */
  private void drawMainMenu(Graphics graphics) {
    // A 320 height, lineSpacing 20 and rowHeight 25 give (320-20-20)/25 = 11 rows per page.
    this.listNavigator.rowsPerPage = (getHeight() - ScreenLayout.lineSpacing - 20) / ScreenLayout.rowHeight;
    this.listNavigator.drawButtons(graphics, ScreenLayout.menuKeys, GuiUtil.centerX(ScreenLayout.menuKeys[0], AppConfig2.font, ScreenLayout.screenWidth), ScreenLayout.lineSpacing, ScreenLayout.rowHeight, this.visibleRows);
    ButtonBar.draw(graphics, "确定");

  }

  /**
   * Main-menu keys: the navigator moves the cursor first, then confirm runs the action chosen by
   * the parallel menuValues entry, and -7 leaves the fund screen.
   */
  private void handleListKey(int keyCode) {
    this.listNavigator.handleKey(keyCode, ScreenLayout.menuKeys);

    if (keyCode == -5 || keyCode == -6) {
      int itemCount = ScreenLayout.menuKeys.length;
      int selectedIndex = listNavigator.cursor;
      // The cursor may sit past the last label, for example after a tap on an empty row; then
      // confirm does nothing.
      if (selectedIndex >= itemCount) {
        return;
      }
      // The chosen label becomes the title before the action, so the waiting page and the next
      // page show it.
      AppConfig2.appTitle = ScreenLayout.menuKeys[selectedIndex];

      switch (Integer.parseInt(ScreenLayout.menuValues[listNavigator.cursor])) {
        case 9:
          // The holdings as for value 17: confirm on a row opens page 29 (申购 or 转换).
          queryType = 0;
          setPageSize(10);
          AppConfig2.visibleRows = 0;
          sendRequest(137, AppConfig2.visibleRows);
          break;
        case 14:
          setPageSize(34);
          break;
        // Values 5, 6 and 7 all open page 22 but record 6, 7 or 8 in lastPageId (value 6 gives 7,
        // 7 gives 8, 5 gives 6). Page 22 is outside the range setPageSize records, so the value
        // survives until the -106 reply picks page 6, 7 or 8.
        case 6:
          lastPageId = 7;
          setPageSize(22);
          break;
        case 7:
          lastPageId = 8;
          setPageSize(22);
          break;
        case 5:
          lastPageId = 6;
          setPageSize(22);
          break;
        case 10:
          // Clearing debugMode makes the next -111 reply open the company list on page 20 instead
          // of a confirmation.
          setPageSize(11);
          AppConfig2.debugMode = false;

          break;
        case 8:
          // Both date fields start with the current date string.
          setPageSize(9);
          AppConfig2.tabNames[0] = GuiUtil.currentDateString();
          AppConfig2.tabNames[1] = GuiUtil.currentDateString();

          break;
        case 16:
          sendPlainRequest(189 ,  0  );
          break;
        case 11:
          AppConfig2.visibleRows = 0;
          sendRequest(192, AppConfig2.visibleRows);
          break;
        case 12:
          AppConfig2.visibleRows = 0;
          sendRequest(149, AppConfig2.visibleRows);
          break;
        case 17:
          queryType = 0;
          AppConfig2.visibleRows = 0;
          sendRequest(137, AppConfig2.visibleRows);
          break;
        case 15:
          queryType = 1;
          AppConfig2.visibleRows = 0;
          sendRequest(137, AppConfig2.visibleRows);
          break;
        case 2:
          queryType = 2;
          AppConfig2.visibleRows = 0;
          sendRequest(137, AppConfig2.visibleRows);
          break;
        case 3:
          AppConfig2.visibleRows = 0;
          sendRequest(134, AppConfig2.visibleRows);
          break;
        case 4:
          AppConfig2.visibleRows = 0;
          sendRequest(134, AppConfig2.visibleRows);
          break;
        case 0:  //认购
          tradeMode = 0;
          // The list starts on its first page, whatever list was paged before.
          AppConfig2.visibleRows = 0;
          sendRequest(193, AppConfig2.visibleRows);
          break;
        case 1:
          setPageSize(2);
          break;

        case 18:
          // tabNames[1] gets the year followed by the padded month and day, and tabNames[0] the
          // result of formatDate with 7; then the date page 37 opens.
          int year = Calendar.getInstance().get(Calendar.YEAR);
          int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
          int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
          AppConfig2.tabNames[1] = String.valueOf(year) + this.padNumber(month) + this.padNumber(day);
          AppConfig2.tabNames[0] = this.formatDate(year, month, day, 7);
          setPageSize(37);
          break;
        case 13:
          // Leaving resets the navigator's cursor and ButtonBar's static selection and page,
          // restores the title and the screen stored at construction, and calls
          // app.SetRequest(500); the -7 branch below does the same.
          listNavigator.cursor = 0;
          ButtonBar.selectedIndex = 0;
          ButtonBar.pageNumber = 1;
          AppConfig2.appTitle = "开放式基金";
          App.GetIns().setDisplay(returnDisplayable);
          app.SetRequest(500);

          break;

        case 19:
          setPageSize(39);
          // The main-menu cursor is saved after the switch and reset to 0, so page 39 starts on
          // its first row.
          savedListIndex = this.listNavigator.cursor;
          this.listNavigator.cursor = 0;
          break;
      }
    }
    if (keyCode == -7) {

      this.listNavigator.cursor = 0;
      ButtonBar.selectedIndex = 0;
      ButtonBar.pageNumber = 1;
      AppConfig2.appTitle = "开放式基金";
      App.GetIns().setDisplay(returnDisplayable);
      app.SetRequest(500);

    }
  }

  /**
   * Same scheme as handleListKey for the page 39 list, using listKeys and listValues; only values
   * 12, 16, 17 and 18 start an action.
   */
  private void handleFundListKey(int keyCode) {
    this.listNavigator.handleKey(keyCode, ScreenLayout.listKeys);
    if (keyCode == -5 || keyCode == -6) {
      int itemCount = ScreenLayout.listKeys.length;
      int selectedIndex = listNavigator.cursor;
      if (selectedIndex >= itemCount) {
        return;
      }
      AppConfig2.appTitle = ScreenLayout.listKeys[selectedIndex];
      // The main-menu cursor is restored before the action, so a later return to page 0 lands on
      // the item that opened this list.
      listNavigator.cursor = this.savedListIndex;
      switch (Integer.parseInt(ScreenLayout.listValues[selectedIndex])) {
        case 16:
          sendPlainRequest(189 ,  0  );
          break;
        case 17:
          queryType = 0;
          AppConfig2.visibleRows = 0;
          sendRequest(137, AppConfig2.visibleRows);
          break;

        case 18:
          int year = Calendar.getInstance().get(Calendar.YEAR);
          int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
          int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
          AppConfig2.tabNames[1] = String.valueOf(year) + this.padNumber(month) + this.padNumber(day);
          AppConfig2.tabNames[0] = this.formatDate(year, month, day, 7);
          setPageSize(37);
          break;

        case 12: {
          AppConfig2.visibleRows = 0;
          sendRequest(149, AppConfig2.visibleRows);
          break;
        }

      }
    }
    // Cancel restores the main-menu cursor and returns to page 0.
    if (keyCode == -7) {
      listNavigator.cursor = this.savedListIndex;
      setPageSize(0);
    }
  }

  /**
   * Only stores the texts read by drawDetailPage; it does not change page.
   */
  public final void setDialogContent(String title, String[] labels, String[] values) {
    this.dialogTitle = title;
    this.dialogLabels = labels;
    this.dialogValues = values;
  }

  /**
   * Routes a failure text: connection-loss texts (中断, interrupted, or 重新登录, log in again) open
   * message page 999; all others become the error dialog on page 17, whose layout showErrorDialog
   * chooses.
   */
  public final void showError(String message) {
    System.out.println(message);
    if (message.indexOf("中断") != -1 || message.indexOf("重新登录") != -1) {
      AppConfig2.appTitle = "连接中断";
      connectMessage = message;
      setPageSize(999);
      return;
    }
    // A missing fund account (无此基金帐户) gives the dialog a 开户 (open account) button and sets
    // loggingEnabled; otherwise 确定 appears only when a -68 reply has just set riskAccepted, and
    // the button text is empty in any other case.
    if (message.indexOf("无此基金帐户") != -1) {
      AppConfig2.loggingEnabled = true;
      dialogButtonText = "开户";
    } else {
      AppConfig2.loggingEnabled = false;
      if (riskAccepted) {
        dialogButtonText = "确定";
      } else {
        dialogButtonText = "";
      }
    }
    errorMessage = message;
    showErrorDialog();
  }

  /**
   * Progress callback: stores the loading flag and status, hands control back on status 100 when
   * settings ask for it, and on request repaints the region from the top down to contentHeight(),
   * forced at once by serviceRepaints.
   */
  public final void onResult(boolean loading, boolean redraw, int arg) {
    record.focusable = loading;

    record.status = arg;
    if (arg == 100 && settings.returnAfterLogin) {
      app.SetRequest(0);
      return;
    }
    if (redraw) {
      repaint(0, 0, screenWidth, contentHeight());
      serviceRepaints();
    }
  }

  /**
   * Reply handler: casts every message to TradeSession, so only such messages may arrive here,
   * then caches data and opens a page by message type; it returns false on every path.
   */
  public final boolean shouldHandle(ProtocolMessage msg) {

    TradeSession session = (TradeSession) msg;
    record.focusable = false;

    // Unlisted types change nothing but still repaint.
    switch (msg.type) {
      case -124: {
        // Needs a header and at least one data row; available funds are read from row 1 at the
        // column named by UsableIndex=, then the page for tradeMode opens again, this time without
        // a request.
        if (msg.message != null && msg.rows != null && msg.rows.length > 1) {
          usableIndex = parseIndexValue(msg.message, "UsableIndex=");
          availableFunds = msg.rows[1][usableIndex];
          if (tradeMode == 0) {
            setPageSize(1);
            break;
          }
          if (tradeMode == 1) {
            setPageSize(2);
          }
        }
        break;
      }
      case -65:
      case -63: {
        cacheResponseData(msg);
        if (msg.message != null) {
          codeIndex = parseIndexValue(msg.message, "JJDMIndex=");
          mcIndex = parseIndexValue(msg.message, "JJMCIndex=");
          // hiddenColumn is parsed here and kept, because setPageSize(38) is the one switch that
          // does not reset it.
          hiddenColumn = parseIndexValue(msg.message, "DisVisibleIndex=");

        }
        setPageSize(38);
        break;
      }
      case -121: {
        cacheResponseData(msg);
        setPageSize(70);
        break;
      }
      case -120: {
        cacheResponseData(msg);
        setPageSize(18);
        break;
      }
      case -110:
      case -112:
      case -117:
      case -109: {
        // Success replies share showTradeResult, which picks its layout from AppConfig2.activeTab
        // rather than from this message type; riskLevelName becomes the dialog title.
        this.showTradeResult(session.riskLevelName);
        break;
      }
      case -116:
      case -108: {
        this.showTradeResult(session.riskLevelName);
        break;
      }
      case -115: {
        this.showTradeResult(session.riskLevelName);
        break;
      }
      case -111: {
        // With debugMode set, the first data row supplies fundName (column 2) and selectedRow
        // (column 0), and showConfirmDialog builds the confirmation. A header with a single column
        // counts as no records. Without debugMode, the reply becomes the list on page 20. Main
        // menu item 10 clears debugMode.
        if (AppConfig2.debugMode) {
          if (msg.rows[0].length == 1) {
            connectMessage = "查无记录！";
            this.setPageSize(999);
            break;
          } else {
            fundName = msg.rows[1][2];
            System.out.println(fundName);
            AppConfig2.pendingInput = msg.rows[1][0];
            this.showConfirmDialog();
          }
          break;
        }
        cacheResponseData(msg);
        if (msg.message != null) {
          companyCode = parseIndexValue(msg.message, "JJGSDM=");
          companyName = parseIndexValue(msg.message, "JJGSMC=");
          codeIndex = parseIndexValue(msg.message, "JJDMIndex=");
        }
        setPageSize(20);
        break;
      }
      case -122: {
        cacheResponseData(msg);
        // This reply carries the fund-code and order-number columns in its width and depth fields
        // rather than in its text.
        orderFundCodeIndex = msg.width;
        orderNumberIndex = msg.depth;
        if (msg.message != null) {
          mcIndex = parseIndexValue(msg.message, "JJMCIndex=");
          wtNum= parseIndexValue(msg.message, "JJWTNUM=");
          mcIndex = parseIndexValue(msg.message, "JJMCIndex=");
        }
        setPageSize(4);
        break;
      }

      case -119: {
        cacheResponseData(msg);
        if (msg.message != null) {
          fundCodeIndex = parseIndexValue(msg.message, "FundCodeIndex=");
          availableIndex = parseIndexValue(msg.message, "JJKYIndex=");
        }
        setPageSize(19);
        break;
      }

      case -106: {
        // No rows means no records (查无记录！) on the message page.
        if (msg.rows == null) {
          connectMessage = "查无记录！";
          this.setPageSize(999);
          break;
        } else {

          // fundName takes lastResult, and detailValues the first column of each data row: a reply
          // of 4 rows gives 3 names from rows 1 to 3. The full table goes to AppConfig2.menuTable.
          fundName = session.lastResult;
          int len; //基金名称列表
          String na[];
          int i;

          na = new String[len = msg.rows.length - 1];
          for (i = 0; i < len; i++) {
            na[i] = msg.rows[1 + i][0];
          }

          detailValues = na;
          AppConfig2.menuTable = msg.rows;
          // Opens the form recorded by handleListKey; any other lastPageId leaves the current
          // page.
          switch (lastPageId) {
            case 6: {
              this.setPageSize(6);
              break;
            }
            case 7: {
              this.setPageSize(7);
              break;
            }
            case 8: {
              this.setPageSize(8);
              break;
            }
            default :
                break;
          }

        }
        // Returns here after its own repaint, the same result as the common exit.
        refreshScreen();
        return false;
      }

      case -103: {
        showTradeResult(session.riskLevelName);
        break;
      }

      // -102 and -64 open the company list on page 21 with the title 基金开户 (open fund account).
      case -102:
      case -64: {
        cacheResponseData(msg);

        if (msg.message != null) {
          companyCode = parseIndexValue(msg.message, "JJGSDM=");
          companyName = parseIndexValue(msg.message, "JJGSMC=");
        }
        AppConfig2.appTitle = "基金开户";
        setPageSize(21);
        break;
      }
      case -107: {
        cacheResponseData(msg);
        setPageSize(13);
        break;
      }

      // Status 100 shows 登录成功 (login succeeded) on the message page.
      case 100: {
        connectMessage = "登录成功！";
        this.setPageSize(999);
        break;
      }
      case -68: {
        riskAccepted = true;
        // When scrollStep is below scrollMax the risk warning goes through showError with
        // riskAccepted set, so the dialog gets 确定. Otherwise the order is sent at once: 144 when
        // lastPageId is 1 or tradeMode is 0, else 139 when lastPageId is 2 or tradeMode is 1;
        // tradeMode 0 wins even when lastPageId is 2.
        if (AppConfig2.scrollStep - AppConfig2.scrollMax < 0){
          this.showError("本基金的风险等级超过了您的风险承受力，您确定要购买吗？（如需修改风险等级，可通过网上交易或到营业部柜台修改）");
        }else{
          riskAccepted = false;
          AppConfig2.visibleRows = 0;
          if (lastPageId == 1 || tradeMode == 0)
            sendPlainRequest(144, AppConfig2.visibleRows);
          else if (lastPageId == 2 || tradeMode == 1)
            sendPlainRequest(139, AppConfig2.visibleRows);
        }
        break;
      }
      case -67: {
        // The notice text arrives in riskLevelName and is shown through the error dialog.
        riskNoticePending = true;
        showError(session.riskLevelName);
        break;
      }
      case -66: {
        AppConfig2.visibleRows = 0;
        // Here the choice follows buyMode alone: 0 sends 144 and 1 sends 139; any other value
        // sends nothing and the waiting page is not entered.
        if (this.buyMode == 0){
          sendPlainRequest(144, AppConfig2.visibleRows);
        }else if (this.buyMode == 1){
          sendPlainRequest(139, AppConfig2.visibleRows);
        }
        break;
      }
      default:
        break;
    }
    refreshScreen();
    return false;
  }

  /**
   * Stores a table reply in AppConfig2.pageEntries and record.tableText, with the header restored
   * on later pages, nulls turned into empty strings and the selected row recomputed. It reads
   * AppConfig2.visibleRows as the current page index, so that must be set before the request.
   */
  private void cacheResponseData(ProtocolMessage msg) {
    AppConfig2.pageEntries = null;
    AppConfig2.pageEntries = msg.rows;
    // The page count rounds up: 25 records with an itemGap of 9 give (25 + 8) / 9 = 3 pages.
    AppConfig2.pageTotal = (msg.offset + AppConfig2.itemGap - 1) / AppConfig2.itemGap;
    // The first page keeps its own header; later pages get a copy one row longer with the saved
    // header at row 0, so 9 data rows of 5 columns become a 10 × 5 table. The width comes from the
    // first received row.
    if (AppConfig2.visibleRows == 0) {
      baseRows = msg.rows[0];
    } else {
      String tmp[][] = new String[AppConfig2.pageEntries.length + 1][AppConfig2.pageEntries[0].length];
      tmp[0] =  baseRows;
      for (int i = 1, len = tmp.length; i < len; i++) {
        for (int j = 0; j < tmp[i].length; j++) {
          tmp[i][j] = AppConfig2.pageEntries[i - 1][j];
        }
      }
      AppConfig2.pageEntries = tmp;
    }
    //去掉nill
    int row = -1;
    for (int i = 0, len = AppConfig2.pageEntries.length; i < len; i++) {
      for (int j = 0; j < AppConfig2.pageEntries[i].length; j++) {
        // Null cells become empty strings. A non-null cell sets lastRowIndex to its row minus one,
        // so a header plus 3 filled rows ends with lastRowIndex 2.
        if (AppConfig2.pageEntries[i][j] == null) {
          AppConfig2.pageEntries[i][j] = "";
          // row records the first row holding a null, but only when paging went backwards from
          // lastPage or wrapped from the first page to the last; a wrap from the last page to the
          // first is excluded.
          if (row == -1 && (AppConfig2.lastPage > AppConfig2.visibleRows || ((AppConfig2.lastPage == 0 )&& AppConfig2.visibleRows == AppConfig2.pageTotal - 1)) &&
                  !(AppConfig2.lastPage == AppConfig2.pageTotal - 1 && AppConfig2.visibleRows == 0) )
            row = i;
        } else {
          AppConfig2.lastRowIndex = i - 1;
        }
      }
    }
    // lastPage is updated only after the loop, so the test above compares with the previous page.
    AppConfig2.lastPage = AppConfig2.visibleRows;
    // The selection starts at row 0, or two rows above the first partly empty row found when
    // paging back.
    if (row == -1)
      pageRenderer.rowIndex = 0;
    else
      pageRenderer.rowIndex = row - 2;
    record.tableText = AppConfig2.pageEntries;
    record.counts = null;
    // The record's counts are cleared and the column layout is recomputed for the new table.
    layoutColumns(record.tableText);
  }

  /**
   * Switches to the waiting page before sending. A non-zero page parameter is raised by one, so 0
   * stays 0 and 2 becomes 3. The reply comes back to this canvas, which is passed into the
   * TradeSession.
   */
  public final void sendRequest(int type, int param) {
    this.setPageSize(888);
    if (param != 0) //话说第一页是param = 0
      param += 1;
    TradeSession msgRequest;
    msgRequest = new TradeSession((byte) type, param, this);
    msgRequest.sink = StockAlertPage.currentAccount;
    msgRequest.setRequestTask(null, null);
    RequestSender.getInstance(false).sendRequest(msgRequest);
  }

  /**
   * Same as sendRequest, but param is sent unchanged.
   */
  public final void sendPlainRequest(int requestType, int param) {
    this.setPageSize(888);
    TradeSession request = new TradeSession((byte) requestType, param, this);
    request.sink = StockAlertPage.currentAccount;
    request.setRequestTask(null, null);
    RequestSender.getInstance(false).sendRequest(request);
  }

  /**
   * Builds the confirmation from the form recorded in lastPageId, with values from tabNames and
   * fundName, then opens page 14. Page 14 is outside the recorded range, so lastPageId keeps the
   * form; unlisted forms keep the previous dialog texts.
   */
  public final void showConfirmDialog() {
    switch (lastPageId) {
      case 1: {
        AppConfig2.appTitle = "认购确认";
        dialogTitle = "您确定要认购下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "认购金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case 2: {
        AppConfig2.appTitle = "基金申购";
        dialogTitle = "您确定要申购下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "申购金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case 3: {
        AppConfig2.appTitle = "基金赎回确认";
        dialogTitle = "您确定要赎回下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "赎回份额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case 6: {
        AppConfig2.appTitle = "认购确认";
        dialogTitle = "您确定要认购下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1],
                 AppConfig2.tabNames[2]
        };
        break;
      }
      case 8: {
        AppConfig2.appTitle = "基金赎回确认";
        dialogTitle = "您确定要赎回下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "数量："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1],
                 AppConfig2.tabNames[2]
        };

        break;
      }
      case 7: {
        AppConfig2.appTitle = "基金申购";
        dialogTitle = "您确定要申购下述基金吗？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1],
                 AppConfig2.tabNames[2]
        };

        break;
      }

      case 34: {
        dialogTitle = "分红变更？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1],
        };

        break;
      }
      case 35: {
        dialogTitle = "基金转换？";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "转换代码：",
                "数量："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1],
                 AppConfig2.tabNames[2],
        };

        break;
      }
      default:
        break;
    }
    setPageSize(14);
  }

  /**
   * Result dialog chosen by AppConfig2.activeTab; an unlisted tab keeps the previous labels and
   * values. The title is the text passed in, and page 15 offers only 返回 (back).
   */
  private void showTradeResult(String riskLevelName) {
    switch (AppConfig2.activeTab) {

      case -112: {
        AppConfig2.appTitle = "认购成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "认购金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }

      case -110: {
        AppConfig2.appTitle = "认购成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case -117: {
        AppConfig2.appTitle = "申购成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "申购金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case -109: {
        AppConfig2.appTitle = "申购成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "金额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case -116: {
        AppConfig2.appTitle = "赎回成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "赎回份额："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }
      case -108: {
        AppConfig2.appTitle = "赎回成功";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "数量："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                 AppConfig2.tabNames[1]
        };

        break;
      }

      case -115: {
        AppConfig2.appTitle = "撤单成功";
        dialogLabels = new String[]{
                "基金名称：",
                "撤单份额："
        };
        // Revoke results take the fund name and amount held by the page renderer, not the shared
        // tabNames.
        dialogValues = new String[]{
                pageRenderer.fundName,
                pageRenderer.revokeAmount
        };

        break;
      }
      case -103: {
        AppConfig2.appTitle = "开户成功";
        dialogLabels = new String[]{""};
        dialogValues = new String[]{""};
        break;
      }
    }
    dialogTitle = riskLevelName;
    setPageSize(15);
  }

  /**
   * Error dialog chosen by AppConfig2.activeTab, with errorMessage as the last value; unlisted
   * tabs get a generic 提示信息 (notice) layout. Page 17 shows dialogButtonText, chosen by showError,
   * beside 返回.
   */
  private void showErrorDialog() {
    switch (AppConfig2.activeTab) {
      case -117:
      case -109: {

        AppConfig2.appTitle = "申购失败";
        dialogTitle = "抱歉，申购下述基金的请求受理失败！";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "错误信息："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                errorMessage
        };
        break;
      }
      case -116:
      case -108:{
        AppConfig2.appTitle = "赎回失败";
        dialogTitle = "抱歉，赎回下述基金的请求受理失败！";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "错误信息："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                errorMessage
        };
        break;
      }
      case -110:
      case -112: {
        AppConfig2.appTitle = "认购失败";
        dialogTitle = "抱歉，认购下述基金的请求受理失败！";
        dialogLabels = new String[]{
                "基金代码：",
                "基金名称：",
                "错误信息："
        };
        dialogValues = new String[]{
                 AppConfig2.tabNames[0],
                fundName,
                errorMessage
        };
        break;
      }

      case -115: {
        AppConfig2.appTitle = "撤单失败";
        dialogTitle = "抱歉，撤单请求受理失败！";
        dialogLabels = new String[]{
                "错误信息："
        };
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      case -103: {
        AppConfig2.appTitle = "开户失败";
        dialogTitle = "抱歉，基金公司开户失败！";
        dialogLabels = new String[]{
                "错误信息："
        };
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      case -102: {
        AppConfig2.appTitle = "开户失败";
        dialogTitle = "抱歉，查询基金公司失败！";
        dialogLabels = new String[]{
                "错误信息："
        };
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      case -67: {
        AppConfig2.appTitle = "风险提示";
        dialogTitle = "";
        dialogLabels = new String[]{
                "提示信息："};
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      case -111: {
        AppConfig2.appTitle = "查询失败";
        dialogTitle = "";
        dialogLabels = new String[]{
                "错误信息："};
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      case -120: {
        AppConfig2.appTitle = "查询失败";
        dialogTitle = "抱歉，查询历史成交失败！";
        dialogLabels = new String[]{
                "错误信息："};
        dialogValues = new String[]{
                errorMessage
        };
        break;
      }
      default: {
        AppConfig2.appTitle = "提示信息";
        dialogTitle = "";
        dialogLabels = new String[]{
                "信息："
        };
        dialogValues = new String[]{
                errorMessage
        };
      }
    }
    setPageSize(17);
  }

  /**
   * Requests an asynchronous repaint; paint runs later on the event thread.
   */
  public final void refreshScreen() {
    repaint();
  }

  /**
   * Rebuilds the 20-button bottom bar for the current page. Pages 4, 20 and 21 differ in a few
   * labels and in the hints that handleMessage reads; all other pages share one layout.
   */
  public final void rebuildMenu() {
    this.menuPanel.clear();
    String[] labels;

        switch (pageId) {
            case 4: {
                labels = new String[]{"确", "键", "行", "撤", "分", "申", "K", "刷", "细", "盘", "评", "资", "财", "加", "上", "下", "左", "右", "取", "首"};
                break;

            }
            case 20: {
                labels = new String[]{"确", "键", "行", "开", "分", "认", "K", "申", "细", "盘", "评", "资", "财", "加", "上", "下", "左", "右", "取", "首"};
                break;
            }
            case 21: {
                labels = new String[]{"确", "键", "行", "开", "分", "自", "K", "排", "细", "盘", "评", "资", "财", "加", "上", "下", "左", "右", "取", "首"};
                break;
            }
            default: {
                labels = new String[]{"确", "键", "行", "委", "分", "自", "K", "排", "细", "盘", "评", "资", "财", "加", "上", "下", "左", "右", "取", "首"};
            }

        }
    ImageButton[] buttons = new ImageButton[labels.length];
    // Two rows of ten: a 240-wide screen gives 24-pixel cells. Even indexes sit in the top row at
    // contentHeight() - bottomBarHeight and odd ones in the bottom row at contentHeight() -
    // bottomBarHeight / 2, both at x (i / 2) × cellWidth, so buttons 0 and 1 share the first
    // column.
    int cellWidth = screenWidth / (labels.length / 2);
    int cellHeight = bottomBarHeight / 2;
    int width = cellWidth;
    for (int i = 0; i < labels.length; i++) {
      // The last column takes the width left over by integer division: on a 245-wide screen the
      // cells are 24 and the last two buttons are 245 - 9 × 24 = 29 wide.
      if (i >= labels.length - 2) {
        // last two buttons span remaining space
        width = screenWidth - (i / 2) * cellWidth;
      }
      // Buttons 0, 1 and 18 (or 16 when hasNoOption) get image pairs; the others are text-only.
      if (i == 0) {
        buttons[i] = new ImageButton(i / 2 * cellWidth, contentHeight() - bottomBarHeight / (i % 2 + 1), width, cellHeight, "/res/ok.png", "/res/ok2.png");
      } else if (i == 18 || (hasNoOption && i == 16)) {
        buttons[i] = new ImageButton(i / 2 * cellWidth, contentHeight() - bottomBarHeight / (i % 2 + 1), width, cellHeight, "/res/no.png", "/res/no2.png");
      } else if (i == 1) {
        buttons[i] = new ImageButton(i / 2 * cellWidth, contentHeight() - bottomBarHeight / (i % 2 + 1), width, cellHeight, "/res/ch.png", "/res/ch2.png");
      } else
        buttons[i] = new ImageButton(i / 2 * cellWidth, contentHeight() - bottomBarHeight / (i % 2 + 1), width, cellHeight);
      buttons[i].text = labels[i];

      buttons[i].listener = this;
    }
    // An index makes a button a soft key for mapSoftKey; a hint makes it an action for
    // handleMessage. Button 19 is index 1003 on every page.
    switch (pageId) {
        case 0: {
            buttons[0].index = 1001;
            buttons[1].index = 1020;
            buttons[2].hint = "3";
            buttons[3].hint = "12";
            buttons[4].hint = "4";
            buttons[5].hint = "6";
            buttons[6].hint = "5";
            buttons[7].hint = "9";
            buttons[8].hint = "1";
            buttons[9].hint = "31";
            buttons[10].hint = "10";
            buttons[11].hint = "30";

            buttons[12].hint = "7";
            buttons[13].hint = "8";
            buttons[14].index = 1006;
            buttons[15].index = 1007;
            buttons[16].index = 1004;
            buttons[17].index = 1005;

            buttons[18].index = 1002;
            buttons[19].index = 1003;
            break;
        }
        case 4: {
            buttons[0].index = 1001;
            buttons[1].index = 1020;
            buttons[2].hint = "3";
            // Page 4 replaces some hints with three-digit actions such as 108, which handleMessage
            // turns into menuSelection; 107 on button 18 acts as back.
            buttons[3].hint = "108";
            buttons[4].hint = "4";
            buttons[5].hint = "104";
            buttons[6].hint = "5";
            buttons[7].hint = "102";
            buttons[8].hint = "1";
            buttons[9].hint = "31";
            buttons[10].hint = "10";
            buttons[11].hint = "30";

            buttons[12].hint = "7";
            buttons[13].hint = "8";
            buttons[14].hint = "100";
            buttons[15].hint = "101";
            buttons[16].index = 1004;
            buttons[17].index = 1005;

            buttons[18].hint = "107";
            buttons[19].index = 1003;
            break;
        }
        case 20: {
            buttons[0].index = 1001;
            buttons[1].index = 1020;
            buttons[2].hint = "3";
            buttons[3].hint = "105";
            buttons[4].hint = "4";
            buttons[5].hint = "106";
            buttons[6].hint = "5";
            buttons[7].hint = "104";
            buttons[8].hint = "1";
            buttons[9].hint = "31";
            buttons[10].hint = "10";
            buttons[11].hint = "30";

            buttons[12].hint = "7";
            buttons[13].hint = "8";
            buttons[14].hint = "100";
            buttons[15].hint = "101";
            buttons[16].index = 1004;
            buttons[17].index = 1005;

            buttons[18].hint = "107";
            buttons[19].index = 1003;
            break;
        }
        case 21: {
            buttons[0].index = 1001;
            buttons[1].index = 1020;
            buttons[2].hint = "3";
            buttons[3].hint = "105";
            buttons[4].hint = "4";
            buttons[5].hint = "6";
            buttons[6].hint = "5";
            buttons[7].hint = "9";
            buttons[8].hint = "1";
            buttons[9].hint = "31";
            buttons[10].hint = "10";
            buttons[11].hint = "30";

            buttons[12].hint = "7";
            buttons[13].hint = "8";
            buttons[14].hint = "100";
            buttons[15].hint = "101";
            buttons[16].index = 1004;
            buttons[17].index = 1005;

            buttons[18].hint = "107";
            buttons[19].index = 1003;
            break;
        }
        default: {
            buttons[0].index = 1001;
            buttons[1].index = 1020;
            buttons[2].hint = "3";
            buttons[3].hint = "12";
            buttons[4].hint = "4";
            buttons[5].hint = "6";
            buttons[6].hint = "5";
            buttons[7].hint = "9";
            buttons[8].hint = "1";
            buttons[9].hint = "31";
            buttons[10].hint = "10";
            buttons[11].hint = "30";

            buttons[12].hint = "7";
            buttons[13].hint = "8";
            buttons[14].index = 1006;
            buttons[15].index = 1007;
            buttons[16].index = 1004;
            buttons[17].index = 1005;

            buttons[18].hint = "107";
            buttons[19].index = 1003;
        }
        }

    // Installing the new buttons also collapses the expanded menu.
    menuExpanded = false;
    this.menuPanel.setButtons(buttons);
  }

  /**
   * Opens the touch keyboard for the focused field and collapses the menu.
   */
  public final void showPanel() {
    this.popupMenu.setVisible(true);
    this.menuExpanded = false;
  }

  /**
   * Reads the two fund tables through readResourceUtf16 and constructs ScreenLayout with this
   * canvas; called first in the constructor.
   */
  private void loadTables() {
    String text ;
    text = AppConfig.getInstance().readResourceUtf16("/code/jiJin.code");
    this.fundTable = AppConfig.parseTable(text);
    text = AppConfig.getInstance().readResourceUtf16("/code/jiJinQuery.code");
    this.fundQueryTable = AppConfig.parseTable(text);
    new ScreenLayout(this);
  }

  /**
   * Maps bar soft-key indexes to key codes: 1001 to -6, 1002 to -7, 1004 to -3, 1005 to -4, 1006
   * to -1, 1007 to -2. Any other code, such as 1003 or 1020, passes through to keyPressed's own
   * branches.
   */
  private static int mapSoftKey(int keyCode) {
    switch (keyCode) {
      case 1001:
        return -6; // OK
      case 1002:
        return -7; // Cancel
      case 1004:
        return -3;
      case 1005:
        return -4;
      case 1006:
        return -1;
      case 1007:
        return -2;
      case 42:
        return 42;
      case 35:
        return 35;
      default:
        return keyCode;
    }
  }

  /**
   * Reads the integer after key up to the next carriage return, so JJDMIndex=3 followed by a
   * carriage return gives 3. Any exception, such as no carriage return after the key or non-digit
   * text, yields -1.
   */
  private static int parseIndexValue(String text, String key) {
    try {
      int start = text.indexOf(key) + key.length();
      int end = text.indexOf('\r', start);
      return Integer.parseInt(text.substring(start, end));
    } catch (Exception e) {
      return -1;
    }
  }
}
