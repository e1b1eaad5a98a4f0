/*
 * Draws the fund trading screens on a MIDP Graphics and turns key codes into field edits, page
 * changes and server requests through the owning FundTradeCanvas. Draw methods and key handlers
 * come in pairs that share state: focusIndex, optionIndex and the paging fields on this object,
 * plus the static AppConfig2.tabNames array, which holds form values between draws and is read
 * back when a request is sent. Text left in canvas.pointerMessage is copied into a field during
 * the next draw while no popup menu is visible, then cleared. List handlers first let
 * listNavigator.handleMenu update menuSelection, then act on it and set it back to 0. scrollPage
 * drives those same handlers with codes 100 and 101 when row navigation runs past the loaded page.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the fund trading forms and lists and handles their keys. Field values live in
 * AppConfig2.tabNames, so a form expects that array to be long enough for its highest index. Key -6
 * confirms and -7 resets to page 0.
 */
public final class FundTradeForm {

	/**
	 * The owning canvas. Every request, alert, page change and text edit made by this class goes
	 * through it.
	 */
	private FundTradeCanvas canvas;

	/**
	 * Row that has the text cursor. Most forms clamp it to 0..1 or 0..2. The open-account form
	 * uses -1 for its fundAccount box, and drawEditableList and drawSelectableRows draw no cursor
	 * while it is negative.
	 */
	public int focusIndex = 0;
	/**
	 * Selected table row within the loaded page. Row data for it is read from row rowIndex + 1 of
	 * the entry arrays, so displayed row 0 is entry row 1.
	 */
	public int rowIndex = 0;
	/**
	 * Position in whichever option list the current selector shows: fundTypes, dividendModes or an
	 * options argument. After selector keys it is copied into AppConfig2.selectedIndex.
	 */
	private int optionIndex = 0;
	/**
	 * Text of the single box in drawTitledInput. It reaches tabNames[0] only when
	 * onKeyCompanyInput confirms.
	 */
	private String firstInput = "";
	/**
	 * Text of the second row of the fund query form. It is copied to tabNames[0] on confirm.
	 */
	private String secondInput = "";
	public String fundAccount = "";
	/**
	 * fundName and revokeAmount hold the chosen order's values for the revoke confirmation dialog
	 * built in onKeyRevokeList.
	 */
	public String fundName = "";
	public String revokeAmount = "";
	/**
	 * Company name shown read-only in the open-account form. It is set from the selected row of an
	 * account list.
	 */
	private String fundCompany = "";

	/**
	 * pageCount and currentPage page the wrapped risk text. currentPage is 1-based, and pageCount
	 * is recomputed on each drawPagedList.
	 */
	private int pageCount = 1;
	/**
	 * 1-based page of the row forms. scrollOffset is kept at itemsPerPage * (pageIndex - 1), the
	 * first row drawn.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per page for the row forms. Every drawOpenAccountForm overwrites it with a value
	 * computed from the screen height.
	 */
	public int itemsPerPage = 3;
	public int scrollOffset = 0;
	private int currentPage = 1;

	/**
	 * The array position becomes AppConfig2.selectedIndex, so reordering these labels changes the
	 * stored index for the same label.
	 */
	private String[] fundTypes = { "全部", "股票", "债券", "货币", "混合" };
	/**
	 * There are two entries, so left or right in onKeyCodeInput toggles between them.
	 */
	private String[] dividendModes = { "份额分红", "现金分红" };

	public FundTradeForm(FundTradeCanvas canvas) {
		this.canvas = canvas;
	}

	// 绘制可编辑的输入行
	public final void drawEditableList(Graphics g, String[] labels, int startY) {
		// Worked example: itemsPerPage 3, pageIndex 2 and 5 labels give 6, capped to 5. Rows 3 and
		// 4 are then drawn, at startY and startY + rowGap.
		int count = labels.length;
		int endIndex = itemsPerPage * pageIndex;
		if (endIndex > count) {
			endIndex = count;
		}
		// Pointer text is applied only while no popup menu shows. It is stored at focusIndex +
		// scrollOffset, then nulled so it is written once.
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")) {
			AppConfig2.tabNames[focusIndex + scrollOffset] = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		// Each row's y is its distance from scrollOffset, so row scrollOffset sits at startY.
		for (int i = scrollOffset; i < endIndex; i++) {
			g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
			g.drawString(labels[i], 0, startY + (i - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
			g.drawRect(ScreenLayout.valueX, startY + (i - scrollOffset) * ScreenLayout.rowGap, ScreenLayout.boxWidth,
					ScreenLayout.boxHeight);
			g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
			g.drawString(AppConfig2.tabNames[i], ScreenLayout.valueX + 1, startY + (i - scrollOffset) * ScreenLayout.rowGap,
					Graphics.TOP | Graphics.LEFT);
		}
		// The cursor bar goes just past the focused value's text, measured with AppConfig2.font,
		// on row focusIndex - scrollOffset.
		if (focusIndex > -1) {
			g.drawString("|", AppConfig2.font.stringWidth(AppConfig2.tabNames[focusIndex]) + ScreenLayout.valueX + 1,
					startY + (focusIndex - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
		}
		ButtonBar.draw(g, "确定");
	}

	// 处理输入页面按键
	public final void onKeyFormFields(int key) {
		// Navigation and soft keys adjust state first. Every key, including -6 and -7, is then
		// also passed to editText for whichever field is focused afterwards.
		switch (key) {
		case -1:
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			// Moving above the first row of page pageIndex turns back a page. Example:
			// itemsPerPage 3 and pageIndex 2 with focus 2, which equals 3 * 1 - 1, sets pageIndex
			// 1 and scrollOffset 0.
			if (focusIndex == itemsPerPage * (pageIndex - 1) - 1) {
				pageIndex--;
				scrollOffset = itemsPerPage * (pageIndex - 1);
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > 1) {
				focusIndex = 1;
			}
			// Moving past the last row of the page turns forward. Example: itemsPerPage 3,
			// pageIndex 1 and focus 3 set scrollOffset 3 and pageIndex 2.
			if (focusIndex == itemsPerPage * pageIndex) {
				scrollOffset = itemsPerPage * pageIndex;
				pageIndex++;
			}
			break;
		case -6:
			// Both tabNames[0] and tabNames[1] must be non-empty. Otherwise an alert is shown and
			// no request is sent.
			if (AppConfig2.tabNames[0].equals("") || AppConfig2.tabNames[1].equals("")) {
				canvas.showAlert("提示信息", "输入内容不能为空!", (byte) 0, (byte) 0);
				canvas.refreshScreen();
			} else {
				// Confirm sets debugMode, restarts paging at row 0 and sends request 145 with
				// offset 0. Focus returns to the first field, which then receives the same -6
				// through editText.
				AppConfig2.debugMode = true;
				AppConfig2.visibleRows = 0;
				canvas.sendRequest(145, AppConfig2.visibleRows);
				focusIndex = 0;
			}
			break;
		case -7:
			reset();
			break;
		}
		switch (focusIndex) {
		case 0:
			AppConfig2.tabNames[0] = canvas.listNavigator.editText(key, AppConfig2.tabNames[0], false);
			break;
		case 1:
			// The flag passed to editText is false on pageId 1, 2 and 3 and true on every other
			// page. The first field always gets false.
			AppConfig2.tabNames[1] = canvas.listNavigator.editText(key, AppConfig2.tabNames[1],
					FundTradeCanvas.pageId != 1 && FundTradeCanvas.pageId != 2 && FundTradeCanvas.pageId != 3);
			break;
		}
	}

	// 绘制交易信息确认页面
	public final void drawDetailPage(Graphics g, String infoText, String[] fieldNames, String[] fieldValues,
			String buttonLabel, String confirmText) {
		Vector wrappedLines = new Vector();
		// The info text is wrapped to contentWidth and drawn from y 30, one font height per line.
		wrappedLines = wrapText(infoText, ScreenLayout.contentWidth);
		int lineCount = wrappedLines.size();
		int fieldCount = fieldNames.length;
		g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
		for (int i = 0; i < lineCount; i++) {
			g.drawString((String) wrappedLines.elementAt(i), 0, 30 + AppConfig2.font.getHeight() * i,
					Graphics.TOP | Graphics.LEFT);
		}
		// Field rows start just below the info text. Example: 2 wrapped lines at font height 16
		// give startY 30 + 32 = 62.
		int startY = 30 + AppConfig2.font.getHeight() * lineCount;
		for (int i = 0; i < fieldCount; i++) {
			g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
			g.drawString(fieldNames[i], 0, startY + i * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			// Only the last value is wrapped, to the width right of valueX. Its extra lines step
			// by font height, not rowGap. Earlier values are drawn as one string.
			if (i == fieldCount - 1) {
				g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
				Vector valueLines = wrapText(fieldValues[i], ScreenLayout.screenWidth - ScreenLayout.valueX);
				int valueLineCount = valueLines.size();
				for (int j = 0; j < valueLineCount; j++) {
					g.drawString((String) valueLines.elementAt(j), ScreenLayout.valueX, startY + i * ScreenLayout.rowGap + AppConfig2.font.getHeight() * j, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
				g.drawString(fieldValues[i], ScreenLayout.valueX, startY + i * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			}
		}
		ButtonBar.draw(g, buttonLabel);
	}

	// 处理交易信息确认按键
	public final void onKeyTradeSubmit(int key) {
		// Only the two soft keys act here. Other keys are ignored.
		switch (key) {
		case -7:
			reset();
			break;
		case -6:
			// The request code comes from the page the user came from: lastPageId 1 or 2 gives
			// 188, 3 gives 140, 4 gives 141, 6 gives 146, 7 gives 147, 8 gives 148, 34 gives 142
			// and 35 gives 143. Any other lastPageId sends nothing. Each branch resets visibleRows
			// to 0 and uses sendPlainRequest.
			switch (canvas.lastPageId) {
			case 1:
			case 2:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(188, AppConfig2.visibleRows);
				break;
			case 3:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(140, AppConfig2.visibleRows);
				break;
			case 4:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(141, AppConfig2.visibleRows);
				break;
			case 6:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(146, AppConfig2.visibleRows);
				break;
			case 7:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(147, AppConfig2.visibleRows);
				break;
			case 8:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(148, AppConfig2.visibleRows);
				break;
			case 34:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(142, AppConfig2.visibleRows);
				break;
			case 35:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(143, AppConfig2.visibleRows);
				break;
			}
			break;
		}
	}

	// 确认或返回键都回到首页
	public final void onKeyBackOnly(int key) {
		switch (key) {
		case -6:
		case -7:
			reset();
			break;
		}
	}

	// 处理基金开户确认页面按键
	public final void onKeyOpenAccount(int key) {
		// Confirm sets the title and calls setPageSize(12) without clearing the entered fields.
		// Back resets.
		switch (key) {
		case -6:
			AppConfig2.appTitle = "基金开户";
			canvas.setPageSize(12);
			break;
		case -7:
			reset();
			break;
		}
	}

	// 处理提示页面按键
	public final void onKeyPendingAction(int p) {
		// The flags are checked in order, and each step sees flags the earlier steps cleared.
		// loggingEnabled returns early, so riskAccepted is left untouched on that path.
		if (AppConfig2.loggingEnabled && p == -6) {
			AppConfig2.appTitle = "基金开户";
			canvas.setPageSize(12);
			// The 开户 button leads on to page 12: neither the notice nor the reset below runs.
			canvas.riskNoticePending = false;
			return;
		}
		// With riskNoticePending set, -6 resets the form and clears the flag. Processing then
		// continues, so an accepted risk can still send its order below.
		if (canvas.riskNoticePending && p == -6) {
			reset();
			canvas.riskNoticePending = false;
		}
		// riskAccepted is cleared before the request, so a second -6 does not resend. buyMode 0
		// sends 144 and buyMode 1 sends 139; any other value sends nothing.
		if (canvas.riskAccepted && p == -6) {
			canvas.riskAccepted = false;
			AppConfig2.visibleRows = 0;
			if (canvas.buyMode == 0) {
				canvas.sendPlainRequest(144, AppConfig2.visibleRows);
			} else if (canvas.buyMode == 1) {
				canvas.sendPlainRequest(139, AppConfig2.visibleRows);
			}
		} else {
			// Declining the risk warning withdraws it: a later dialog's confirm sends no order.
			if (p == -7) {
				canvas.riskAccepted = false;
			}
			// Without an accepted risk, either soft key resets the form.
			switch (p) {
			case -6:
			case -7:
				reset();
				break;
			}
		}
	}

	// 绘制选项行页面
	public final void drawSelectorRows(Graphics g, String[] labels, String[] options) {
		int itemCount = labels.length;
		// Focus 0 is the selector row here, so pointer text can only fill the two text rows.
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")) {
			// The -1 maps focus positions 1 and 2, which sit below the selector row, to
			// tabNames[0] and tabNames[1].
			// Text typed on the selector row itself (focus 0) is dropped.
			if (focusIndex + scrollOffset > 0)
			AppConfig2.tabNames[focusIndex + scrollOffset - 1] = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		// Every label gets a box. Only the first box, at y 30, is filled with a selector below.
		for (int i = 0; i < itemCount; i++) {
			g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
			g.drawString(labels[i], 0, 30 + i * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
			g.drawRect(ScreenLayout.valueX, 30 + i * ScreenLayout.rowGap, ScreenLayout.boxWidth, ScreenLayout.boxHeight);
		}
		// The arrows sit inside the first box, with divider lines cursorWidth in from each side.
		// The option text starts one pixel past the left divider.
		g.drawString("<", ScreenLayout.valueX + 1, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString(">", ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth, 30, Graphics.TOP | Graphics.LEFT);
		g.drawLine(ScreenLayout.valueX + 1 + AppConfig2.cursorWidth, 30, ScreenLayout.valueX + 1 + AppConfig2.cursorWidth,
				30 + ScreenLayout.boxHeight);
		g.drawLine(ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1, 30,
				ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1, 30 + ScreenLayout.boxHeight);
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		g.drawString(options[optionIndex], ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1, 30,
				Graphics.TOP | Graphics.LEFT);
		// Rows 1 and 2 show tabNames[0] and tabNames[1], one index below their row number. This
		// matches how onKeyAmountForm edits them.
		g.drawString(AppConfig2.tabNames[0], ScreenLayout.valueX + 1, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
		g.drawString(AppConfig2.tabNames[1], ScreenLayout.valueX + 1, ScreenLayout.row2Y, Graphics.TOP | Graphics.LEFT);
		// The cursor follows the selector text on row 0, or the field text on rows 1 and 2. Other
		// focus values draw none.
		switch (focusIndex) {
		case 0:
			g.drawString("|",
					AppConfig2.font.stringWidth(options[optionIndex]) + ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1, 30,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawString("|", AppConfig2.font.stringWidth(AppConfig2.tabNames[0]) + ScreenLayout.valueX + 1, ScreenLayout.row1Y,
					Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawString("|", AppConfig2.font.stringWidth(AppConfig2.tabNames[1]) + ScreenLayout.valueX + 1, ScreenLayout.row2Y,
					Graphics.TOP | Graphics.LEFT);
			break;
		}
		ButtonBar.draw(g, "确定");
	}

	public final void onKeyAmountForm(int key, String[] options) {
		// Focus 0 is the selector, and focus 1 and 2 edit tabNames[0] and tabNames[1]. Up and down
		// clamp focus to 0..2. maxOption is the last valid index into options.
		int maxOption = options.length - 1;
		switch (key) {
		case -1:
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > 2) {
				focusIndex = 2;
			}
			break;
		case -6:
			// Both fields must be non-empty before showConfirmDialog is called.
			if (AppConfig2.tabNames[0].equals("") || AppConfig2.tabNames[1].equals("")) {
				canvas.showAlert("提示信息", "输入内容不能为空!", (byte) 0, (byte) 0);
				canvas.refreshScreen();
			} else {
				canvas.showConfirmDialog();
			}
			break;
		case -7:
			reset();
			break;
		}
		// On the selector row, left and right keys stop at the ends of options. onKeyFundQueryForm
		// and onKeyCodeInput wrap instead.
		if (focusIndex == 0 && key == -3) {
			optionIndex--;
			if (optionIndex < 0) {
				optionIndex = 0;
			}
		} else if (focusIndex == 0 && key == -4) {
			optionIndex++;
			if (optionIndex > maxOption) {
				optionIndex = maxOption;
			}
		}
		// selectedIndex is refreshed on every key, not only on left and right.
		AppConfig2.selectedIndex = optionIndex;
		switch (focusIndex) {
		case 1:
			AppConfig2.tabNames[0] = canvas.listNavigator.editText(key, AppConfig2.tabNames[0], false);
			break;
		case 2:
			// The second field's editText flag is true only on pageId 8.
			AppConfig2.tabNames[1] = canvas.listNavigator.editText(key, AppConfig2.tabNames[1], FundTradeCanvas.pageId == 8);
			break;
		case 3:
			AppConfig2.tabNames[2] = canvas.listNavigator.editText(key, AppConfig2.tabNames[2], true);
			break;
		}
	}

	public final void drawTitledInput(Graphics g, String label, String content) {
		// The screen has one box, so pointer text always goes to firstInput, whatever the focus.
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")) {
			firstInput = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
		g.drawString(label, 0, 30, Graphics.TOP | Graphics.LEFT);
		g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
		g.drawRect(ScreenLayout.valueX, 30, ScreenLayout.boxWidth, ScreenLayout.boxHeight);
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		g.drawString(firstInput, ScreenLayout.valueX + 1, 30, Graphics.TOP | Graphics.LEFT);
		// The cursor is drawn on every call, because the single box is the only editable field.
		g.drawString("|", AppConfig2.font.stringWidth(firstInput) + ScreenLayout.valueX + 1, 30, Graphics.TOP | Graphics.LEFT);
		Vector wrappedLines = new Vector();
		// The explanatory content is wrapped to contentWidth and drawn from row1Y in colorTableF,
		// below the box.
		wrappedLines = wrapText(content, ScreenLayout.contentWidth);
		int lineCount = wrappedLines.size();
		g.setColor(AppConfig2.colorTableF[0], AppConfig2.colorTableF[1], AppConfig2.colorTableF[2]);
		for (int i = 0; i < lineCount; i++) {
			g.drawString((String) wrappedLines.elementAt(i), 0, ScreenLayout.row1Y + AppConfig2.font.getHeight() * i,
					Graphics.TOP | Graphics.LEFT);
		}
		ButtonBar.draw(g, "确定");
	}

	public final void onKeyCompanyInput(int key) {
		switch (key) {
		case -7:
			reset();
			break;
		case -6:
			// firstInput is copied into tabNames[0] before sendRequest(192) runs, so the entered
			// text is in the shared array at that point.
			AppConfig2.tabNames[0] = firstInput;
			AppConfig2.visibleRows = 0;
			canvas.sendRequest(192, AppConfig2.visibleRows);
			break;
		}
		// Every key, confirm included, then goes to editText. After -7 the reset has already
		// emptied firstInput.
		firstInput = canvas.listNavigator.editText(key, firstInput, false);
	}

	public final void drawOpenAccountForm(Graphics g) {
		// Pointer text is taken only while focus is -1, the account box. At other focus values it
		// stays in pointerMessage.
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")
				&& focusIndex == -1) {
			fundAccount = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
		g.drawString("基金公司：", 0, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString("基金账号：", 0, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
		g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
		g.drawRect(ScreenLayout.valueX, ScreenLayout.row1Y, ScreenLayout.boxWidth, ScreenLayout.boxHeight);
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		// The company name is drawn at valueX with no box, unlike the editable account number.
		g.drawString(fundCompany, ScreenLayout.valueX, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString(fundAccount, ScreenLayout.valueX + 1, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
		Vector wrappedLines = new Vector();
		wrappedLines = wrapText("[若您已在该机构登记过账号,请输入;若无则请忽略此项.若果您需修改客户资料，请至柜台办理.]", ScreenLayout.contentWidth);
		int lineCount = wrappedLines.size();
		g.setColor(AppConfig2.colorTableF[0], AppConfig2.colorTableF[1], AppConfig2.colorTableF[2]);
		for (int i = 0; i < lineCount; i++) {
			g.drawString((String) wrappedLines.elementAt(i), 0, ScreenLayout.row2Y + AppConfig2.font.getHeight() * i,
					Graphics.TOP | Graphics.LEFT);
		}
		// textBottom is the y just below the last hint line.
		int textBottom = ScreenLayout.row2Y + AppConfig2.font.getHeight() * wrappedLines.size();
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		if (focusIndex == -1) {
			g.drawString("|", AppConfig2.font.stringWidth(fundAccount) + ScreenLayout.valueX + 1, ScreenLayout.row1Y,
					Graphics.TOP | Graphics.LEFT);
		}
		// Example: screenHeight 320, textBottom 120 and rowGap 25 give (320 - 120 - 20) / 25 = 7,
		// truncated. The result replaces the shared itemsPerPage used by the row forms' paging.
		itemsPerPage = (ScreenLayout.screenHeight - textBottom - 20) / ScreenLayout.rowGap;
		ButtonBar.draw(g, "确定");
	}

	public final void onKeyOpenAccountForm(int key) {
		switch (key) {
		// Up and down both clamp to -1, so while focus is -1 they leave it there. The page checks,
		// guarded by != -1, then do not run.
		case -1:
			focusIndex--;
			if (focusIndex < -1) {
				focusIndex = -1;
			}
			if (focusIndex == itemsPerPage * (pageIndex - 1) - 1 && focusIndex != -1) {
				pageIndex--;
				scrollOffset = itemsPerPage * (pageIndex - 1);
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > -1) {
				focusIndex = -1;
			}
			if (focusIndex == itemsPerPage * pageIndex && focusIndex != -1) {
				scrollOffset = itemsPerPage * pageIndex;
				pageIndex++;
			}
			break;
		// Confirm sets the title 风险提示, calls setPageSize(24) and sets focus 0. The switch below
		// then passes the same -6 to editText on tabNames[0].
		case -6:
			AppConfig2.appTitle = "风险提示";
			canvas.setPageSize(24);
			focusIndex = 0;
			break;
		case -7:
			reset();
			break;
		}
		// Focus -1 edits fundAccount. Focus 0 to 3 edit tabNames[0] to tabNames[3], with editText
		// flag true for 1 and 2.
		switch (focusIndex) {
		case -1:
			fundAccount = canvas.listNavigator.editText(key, fundAccount, false);
			break;
		case 0:
			AppConfig2.tabNames[0] = canvas.listNavigator.editText(key, AppConfig2.tabNames[0], false);
			break;
		case 1:
			AppConfig2.tabNames[1] = canvas.listNavigator.editText(key, AppConfig2.tabNames[1], true);
			break;
		case 2:
			AppConfig2.tabNames[2] = canvas.listNavigator.editText(key, AppConfig2.tabNames[2], true);
			break;
		case 3:
			AppConfig2.tabNames[3] = canvas.listNavigator.editText(key, AppConfig2.tabNames[3], false);
			break;
		}
	}

	public final void drawFundQueryForm(Graphics g, String label1, String label2) {
		// Pointer text goes to secondInput whatever the focus, because the selector row takes no
		// text.
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")) {
			secondInput = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
		g.drawString(label1, 0, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString(label2, 0, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
		g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
		g.drawRect(ScreenLayout.valueX, 30, ScreenLayout.boxWidth, ScreenLayout.boxHeight);
		g.drawRect(ScreenLayout.valueX, ScreenLayout.row1Y, ScreenLayout.boxWidth, ScreenLayout.boxHeight);
		// Both rows get boxes. The first box holds a fundTypes selector with arrows and divider
		// lines cursorWidth in from each edge.
		g.drawString("<", ScreenLayout.valueX + 1, 30, Graphics.TOP | Graphics.LEFT);
		g.drawString(">", ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth, 30, Graphics.TOP | Graphics.LEFT);
		g.drawLine(ScreenLayout.valueX + 1 + AppConfig2.cursorWidth, 30, ScreenLayout.valueX + 1 + AppConfig2.cursorWidth,
				30 + ScreenLayout.boxHeight);
		g.drawLine(ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1, 30,
				ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1, 30 + ScreenLayout.boxHeight);
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		g.drawString(fundTypes[optionIndex], ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1, 30,
				Graphics.TOP | Graphics.LEFT);
		g.drawString(secondInput, ScreenLayout.valueX + 1, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
		// Focus 0 puts the cursor after the fund type text, and focus 1 after secondInput.
		switch (focusIndex) {
		case 0:
			g.drawString("|", AppConfig2.font.stringWidth(fundTypes[optionIndex]) + ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1, 30, Graphics.TOP | Graphics.LEFT);
			break;
		case 1:
			g.drawString("|", AppConfig2.font.stringWidth(secondInput) + ScreenLayout.valueX + 1, ScreenLayout.row1Y, Graphics.TOP | Graphics.LEFT);
			break;
		}
		ButtonBar.draw(g, "确定");
	}

	public final void onKeyFundQueryForm(int key) {
		// Focus 0 is the type selector and focus 1 the text row. Up and down clamp focus to 0..1.
		int maxOption = fundTypes.length - 1;
		switch (key) {
		case -1:
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > 1) {
				focusIndex = 1;
			}
			break;
		case -6:
			// Confirm copies secondInput into tabNames[0] and sends request 145 with offset 0. It
			// then returns focus to the selector.
			AppConfig2.tabNames[0] = secondInput;
			// The type shown goes with the query (buildFundCodeRequest), whatever key came last.
			AppConfig2.selectedIndex = optionIndex;
			AppConfig2.visibleRows = 0;
			canvas.sendRequest(145, AppConfig2.visibleRows);
			focusIndex = 0;
			break;
		case -7:
			reset();
			break;
		}
		// Left and right wrap around the five types. Example: from index 0, left gives 4; from 4,
		// right gives 0.
		if (focusIndex == 0 && key == -3) {
			optionIndex--;
			if (optionIndex < 0) {
				optionIndex = maxOption;
			}
		} else if (focusIndex == 0 && key == -4) {
			optionIndex++;
			if (optionIndex > maxOption) {
				optionIndex = 0;
			}
		}
		AppConfig2.selectedIndex = optionIndex;
		switch (focusIndex) {
		case 1:
			// Only the text row takes typed input. Keys on the selector row are not passed to
			// editText.
			secondInput = canvas.listNavigator.editText(key, secondInput, false);
			break;
		}
	}

	// 绘制基金选择页面
	public final void drawSelection(Graphics g) {
		// drawTable takes only g, so the selected row is handed over in the shared static record
		// before it runs.
		FundTradeCanvas.record.padding = rowIndex;
		canvas.drawTable(g);
		ButtonBar.draw(g, "确定");
	}

	// 处理基金选择页面按键
	public final void onKeyFundList(int key) {
		switch (key) {
		case -1:
			// Moving above row 0 or past AppConfig2.lastRowIndex becomes a page request through
			// scrollPage. rowIndex is then copied to record.padding as it stands after that call.
			rowIndex--;
			if (rowIndex < 0) {
				scrollPage(true);
			}
			FundTradeCanvas.record.padding = rowIndex;
			break;
		case -2:
			rowIndex++;
			// AppConfig2.lastRowIndex is the last row of the loaded page.
			if (rowIndex > AppConfig2.lastRowIndex) {
				scrollPage(false);
			}
			FundTradeCanvas.record.padding = rowIndex;
			break;
		case -3:
			canvas.previousColumn();
			break;
		case -4:
			canvas.nextColumn();
			break;
		case -6:
			// Confirm acts only on pageId 19. Other pages ignore -6 here.
			switch (FundTradeCanvas.pageId) {
			case 19:
				// queryType chooses the next step. 1 takes the fund code and available amount and
				// calls setPageSize(35). 2 does the same with setPageSize(3). Any other value
				// takes only the amount and calls setPageSize(29).
				if (canvas.queryType == 1) {
					AppConfig2.tabNames[0] = AppConfig2.pageEntries[rowIndex + 1][canvas.fundCodeIndex];
					canvas.redeemableAmount = AppConfig2.pageEntries[rowIndex + 1][canvas.availableIndex];
					canvas.setPageSize(35);
				} else if (canvas.queryType == 2) {
					AppConfig2.tabNames[0] = AppConfig2.pageEntries[rowIndex + 1][canvas.fundCodeIndex];
					canvas.redeemableAmount = AppConfig2.pageEntries[rowIndex + 1][canvas.availableIndex];
					canvas.setPageSize(3);
				} else {
					canvas.redeemableAmount = AppConfig2.pageEntries[rowIndex + 1][canvas.availableIndex];
					canvas.setPageSize(29);
				}
			}
			break;
		case -7:
			reset();
			break;
		}
	}

	// 处理委托列表页面按键
	public final void onKeyRevokeList(int p, String[][] leafData) {
		// handleMenu runs before the key is read, so it can set menuSelection before -6 dispatches
		// on it.
		canvas.listNavigator.handleMenu(p, ScreenLayout.fiveActionLabels);
		if (p == -7) {
			canvas.setPageSize(4);
			canvas.listNavigator.menuSelection = 0;
		}
		// A choice arrives either as a menu position (0 to 4) or as a code (100, 101, 108, 104,
		// 102). scrollPage supplies 100 and 101 directly. After any -6, menuSelection goes back to
		// 0.
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				// Paging back wraps. Example: pageTotal 5 and itemGap 10 with visibleRows 0 give
				// visibleRows 4, and request 134 is sent with offset 40.
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(134, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				// Paging forward past pageTotal - 1 wraps to 0, which requests offset 0.
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(134, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 108:
				// The chosen order's fields come from row rowIndex + 1. tabNames[0] to tabNames[2]
				// get its order number, order date and fund code for the revoke request; then the
				// dialog is built and setPageSize(14) is called.
				fundName = leafData[rowIndex + 1][canvas.mcIndex];
				revokeAmount = leafData[rowIndex + 1][canvas.wtNum];
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.orderNumberIndex];
				AppConfig2.tabNames[1] = leafData[rowIndex + 1][canvas.orderDateIndex];
				AppConfig2.tabNames[2] = leafData[rowIndex + 1][canvas.orderFundCodeIndex];
				AppConfig2.debugMode = true;
				AppConfig2.appTitle = "撤单委托";
				String confirmText = "您确定要撤销该笔委托吗？";
				String[] confirmLabels = { "基金名称：", "撤单份额：" };
				String[] confirmValues = { fundName, revokeAmount };
				canvas.setDialogContent(confirmText, confirmLabels, confirmValues);
				canvas.setPageSize(14);
				break;
			case 3:
			case 104:
				// The order's fund code is placed in tabNames[0] before setPageSize(2), so the
				// next form opens with it filled in.
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.orderFundCodeIndex];
				canvas.setPageSize(2);
				AppConfig2.appTitle = ScreenLayout.menuKeys[1];
				break;
			case 4:
			case 102:
				// Refresh re-requests the current page at the same offset without changing
				// visibleRows.
				canvas.sendRequest(134, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 处理代码输入页面通用按键
	public final void onKeySelectCode(int key, int queryType) {
		// Two-field form shared by several query pages. Focus 0..1 edits tabNames[0] or
		// tabNames[1].
		switch (key) {
		case -1:
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > 1) {
				focusIndex = 1;
			}
			break;
		case -6:
			focusIndex = 0;
			AppConfig2.visibleRows = 0;
			// Confirm sends the caller's queryType with offset 0 and does not check the fields
			// first.
			canvas.sendRequest(queryType, AppConfig2.visibleRows);
			break;
		case -7:
			reset();
			break;
		}
		switch (focusIndex) {
		case 0:
			AppConfig2.tabNames[0] = canvas.listNavigator.editText(key, AppConfig2.tabNames[0], false);
			break;
		case 1:
			AppConfig2.tabNames[1] = canvas.listNavigator.editText(key, AppConfig2.tabNames[1], true);
			break;
		}
	}

	// 处理认购委托列表页面按键
	public final void onKeyPurchaseList(int p) {
		// Same paging scheme as onKeyRevokeList, using request 136. Back calls setPageSize(18).
		canvas.listNavigator.handleMenu(p, ScreenLayout.threeActionLabels);
		if (p == -7) {
			canvas.setPageSize(18);
			canvas.listNavigator.menuSelection = 0;
		}
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(136, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(136, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 102:
				canvas.sendRequest(136, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	public final void onKeyBuyOrRedeem(int p, String[][] leafData) {
		// Here positions 0 and 1 open subscription and conversion, so paging is reached only
		// through the codes 100 to 102.
		canvas.listNavigator.handleMenu(p, ScreenLayout.convertActionLabels);
		if (p == -7) {
			canvas.setPageSize(19);
			canvas.listNavigator.menuSelection = 0;
		}
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 104:
				AppConfig2.appTitle = "基金申购";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(2);
				break;
			case 1:
			case 111:
				AppConfig2.appTitle = "基金转换";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(35);
				break;
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(137, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(137, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 102:
				canvas.sendRequest(137, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 103:
				AppConfig2.appTitle = "基金赎回";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(3);
				break;
			// Codes 109 and 110 are fed back through canvas.keyPressed as the left and right keys.
			case 109:
				canvas.keyPressed(-3);
				break;
			case 110:
				canvas.keyPressed(-4);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 处理可赎回/申购的列表页面按键
	private void onKeyFundQueryList(int p, String[][] leafData) {
		// Paging uses request 193. Positions 3 and 4 open redemption and subscription with the
		// row's fund code.
		canvas.listNavigator.handleMenu(p, ScreenLayout.convertActionLabels);
		if (p == -7) {
			canvas.setPageSize(19);
			canvas.listNavigator.menuSelection = 0;
		}
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(193, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(193, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 102:
				canvas.sendRequest(193, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 3:
			case 103:
				AppConfig2.appTitle = "基金赎回";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(3);
				break;
			case 4:
			case 104:
				AppConfig2.appTitle = "基金申购";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(2);
				break;
			case 109:
				canvas.keyPressed(-3);
				break;
			case 110:
				canvas.keyPressed(-4);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	/**
	 * Same as onKeyFundQueryList, except the paging request code is the caller's requestType.
	 * scrollPage passes 135 for pageId 70.
	 */
	private void onKeyPagedFundList(int p, String[][] leafData, int requestType) {
		canvas.listNavigator.handleMenu(p, ScreenLayout.convertActionLabels);
		if (p == -7) {
			canvas.setPageSize(19);
			canvas.listNavigator.menuSelection = 0;
		}
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(requestType, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(requestType, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 102:
				canvas.sendRequest(requestType, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 3:
			case 103:
				AppConfig2.appTitle = "基金赎回";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(3);
				break;
			case 4:
			case 104:
				AppConfig2.appTitle = "基金申购";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.fundCodeIndex];
				canvas.setPageSize(2);
				break;
			case 109:
				canvas.keyPressed(-3);
				break;
			case 110:
				canvas.keyPressed(-4);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 处理基金认购/开户按键
	public final void onKeyAccountList(int pressed, String[][] leafData) {
		// Paging uses request 145. Back calls setPageSize(20).
		canvas.listNavigator.handleMenu(pressed, ScreenLayout.fiveTabLabels);
		if (pressed == -7) {
			canvas.setPageSize(20);
			canvas.listNavigator.menuSelection = 0;
		}
		if (pressed == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(145, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(145, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			// Opening an account copies the row's company name and code. The code goes into
			// tabNames[4], so the array needs at least five entries. tabNames[0] is cleared, and
			// focus -1 puts the cursor in the account box before setPageSize(25).
			case 105:
				AppConfig2.appTitle = "基金开户";
				fundCompany = leafData[rowIndex + 1][canvas.companyName];
				AppConfig2.tabNames[4] = leafData[rowIndex + 1][canvas.companyCode];
				AppConfig2.tabNames[0] = "";
				focusIndex = -1;
				canvas.setPageSize(25);
				break;
			case 3:
			case 106:
				AppConfig2.appTitle = "基金认购";
				// This list reads the fund code from codeIndex, not fundCodeIndex as the buy and
				// redeem lists do.
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.codeIndex];
				canvas.setPageSize(1);
				break;
			case 4:
			case 104:
				AppConfig2.appTitle = "基金申购";
				AppConfig2.tabNames[0] = leafData[rowIndex + 1][canvas.codeIndex];
				canvas.setPageSize(2);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 处理基金开户/关户按键
	public final void onKeyCloseAccount(int pressed, String[][] leafData) {
		// Paging uses request 192. Back calls setPageSize(21).
		canvas.listNavigator.handleMenu(pressed, ScreenLayout.threeTabLabels);
		if (pressed == -7) {
			canvas.setPageSize(21);
			canvas.listNavigator.menuSelection = 0;
		}
		if (pressed == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(192, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(192, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 105:
				fundCompany = leafData[rowIndex + 1][canvas.companyName];
				AppConfig2.tabNames[4] = leafData[rowIndex + 1][canvas.companyCode];
				AppConfig2.tabNames[0] = "";
				focusIndex = -1;
				canvas.setPageSize(25);
				break;
			// Case 3 has only the position value and no code alias. Its dialog values are fixed
			// strings, not read from leafData. tabNames[0] is cleared before setPageSize(14).
			case 3:
				AppConfig2.appTitle = "基金关户";
				String confirmText = "您确定撤销您在下述机构登记的账号吗？";
				String[] confirmLabels = { "登记机构：", "基金账号：" };
				String[] confirmValues = { "登记机构", "基金账号" };
				AppConfig2.tabNames[0] = "";
				canvas.setDialogContent(confirmText, confirmLabels, confirmValues);
				canvas.setPageSize(14);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 处理基金登记页面按键
	public final void onKeyRegisteredList(int pressed) {
		// Paging uses request 149. Back calls setPageSize(13).
		canvas.listNavigator.handleMenu(pressed, ScreenLayout.refreshNavLabels);
		if (pressed == -7) {
			canvas.setPageSize(13);
			canvas.listNavigator.menuSelection = 0;
		}
		if (pressed == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			case 100:
				AppConfig2.visibleRows--;
				if (AppConfig2.visibleRows < 0) {
					AppConfig2.visibleRows = AppConfig2.pageTotal - 1;
				}
				canvas.sendRequest(149, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 1:
			case 101:
				AppConfig2.visibleRows++;
				if (AppConfig2.visibleRows > AppConfig2.pageTotal - 1) {
					AppConfig2.visibleRows = 0;
				}
				canvas.sendRequest(149, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			case 2:
			case 102:
				canvas.sendRequest(149, AppConfig2.visibleRows * AppConfig2.itemGap);
				break;
			// This closing dialog matches onKeyCloseAccount's, except that tabNames[0] is left as
			// it is.
			case 3:
				AppConfig2.appTitle = "基金关户";
				String confirmText = "您确定撤销您在下述机构登记的账号吗？";
				String[] confirmLabels = { "登记机构：", "基金账号：" };
				String[] confirmValues = { "登记机构", "基金账号" };
				canvas.setDialogContent(confirmText, confirmLabels, confirmValues);
				canvas.setPageSize(14);
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 分页绘制长文本
	public final void drawPagedList(Graphics g, String text) {
		Vector wrappedLines = new Vector();
		wrappedLines = wrapText(text, ScreenLayout.contentWidth);
		int lineCount = wrappedLines.size();
		g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
		// pageCount is lineCount / rowsPerPage rounded up, plus one. Example: 10 lines with
		// rowsPerPage 4 give (10 + 3) / 4 = 3, then 4. The "n/m" indicator is drawn top right only
		// when pageCount is not 1.
		pageCount = (lineCount + FundTradeCanvas.rowsPerPage - 1) / FundTradeCanvas.rowsPerPage;
		pageCount += 1;
		if (pageCount != 1) {
			String pageInfo = new StringBuffer().append(currentPage).append("/").append(pageCount).toString();
			g.drawString(pageInfo, ScreenLayout.screenWidth - AppConfig2.font.stringWidth(pageInfo), 0, Graphics.TOP | Graphics.LEFT);
		}
		int lineY = ScreenLayout.fontHeight;
		for (int i = 0; i < FundTradeCanvas.rowsPerPage - 1; i++) {
			int lineIndex = (FundTradeCanvas.rowsPerPage - 1) * (currentPage - 1) + i;
			// An index beyond lineCount, or below zero, sets currentPage back to 1, draws the
			// button bar and asks the canvas to repaint.
			if (lineIndex > lineCount) {
				currentPage = 1;
				ButtonBar.draw(g, "确定");
				canvas.refreshScreen();
				break;
			} else if (lineIndex < 0) {
				currentPage = 1;
				ButtonBar.draw(g, "确定");
				canvas.refreshScreen();
				break;
			}
			// The text ends on this page: the rest of it stays empty.
			if (lineIndex >= lineCount) {
				break;
			}
			g.drawString((String) wrappedLines.elementAt(lineIndex), 0, lineY, Graphics.TOP | Graphics.LEFT);
			lineY += FundTradeCanvas.lineSpacing;
		}
		// The button bar is drawn here for the normal end of the loop.
		ButtonBar.draw(g, "确定");
	}

	// 处理风险提示页面按键
	public final void onKeyRiskNotice(int key) {
		// Confirm only shows the acknowledgement alert and does not change the page. Back resets.
		if (key == -6) {
			canvas.showAlert("提示信息", "我已阅读以上风险揭示!", (byte) 0, (byte) 0);
		} else {
			if (key == -7) {
				reset();
				return;
			}
			// Down past pageCount wraps to 1 and returns. Up below 1 wraps to pageCount. Example:
			// with pageCount 4, down from page 4 gives page 1.
			if (key == -2) {
				currentPage++;
				if (currentPage > pageCount) {
					currentPage = 1;
					return;
				}
			} else if (key == -1) {
				currentPage--;
				if (currentPage < 1) {
					currentPage = pageCount;
				}
			}
		}
	}

	// 处理风险提示导航按键
	public final void onKeyRiskMenu(int p) {
		// Back calls setPageSize(24).
		canvas.listNavigator.handleMenu(p, ScreenLayout.navConfirmLabels);
		if (p == -7) {
			canvas.setPageSize(24);
			canvas.listNavigator.menuSelection = 0;
		}
		if (p == -6) {
			switch (canvas.listNavigator.menuSelection) {
			case 0:
			// Accept sends request 153 through sendPlainRequest with offset 0.
			case 1008:
				AppConfig2.visibleRows = 0;
				canvas.sendPlainRequest(153, AppConfig2.visibleRows);
				break;
			case 1:
			case 100:
				// The menu's previous and next pages wrap the same way as the up and down keys in
				// onKeyRiskNotice.
				currentPage--;
				if (currentPage < 1) {
					currentPage = pageCount;
				}
				break;
			case 2:
			case 101:
				currentPage++;
				if (currentPage > pageCount) {
					currentPage = 1;
				}
				break;
			}
			canvas.listNavigator.menuSelection = 0;
		}
	}

	// 绘制带选项列表页面
	public final void drawSelectableRows(Graphics g, String[] labels, int startY, int selectedIndex) {
		int count = labels.length;
		// Paging is the same as in drawEditableList: rows scrollOffset to endIndex - 1, with
		// endIndex capped at labels.length.
		int endIndex = itemsPerPage * pageIndex;
		if (endIndex > count) {
			endIndex = count;
		}
		if (!canvas.popupMenu.visible && canvas.pointerMessage != null && !canvas.pointerMessage.equals("")) {
			AppConfig2.tabNames[focusIndex + scrollOffset] = canvas.pointerMessage;
			canvas.pointerMessage = null;
		}
		for (int i = scrollOffset; i < endIndex; i++) {
			g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
			g.drawString(labels[i], 0, startY + (i - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			g.setColor(AppConfig2.colorTableD[0], AppConfig2.colorTableD[1], AppConfig2.colorTableD[2]);
			g.drawRect(ScreenLayout.valueX, startY + (i - scrollOffset) * ScreenLayout.rowGap, ScreenLayout.boxWidth,
					ScreenLayout.boxHeight);
			// Row selectedIndex shows a dividendModes selector instead of its tabNames entry. That
			// entry is not drawn.
			if (i != selectedIndex) {
				g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
				g.drawString(AppConfig2.tabNames[i], ScreenLayout.valueX + 1, startY + (i - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("<", ScreenLayout.valueX + 1, startY + (i - scrollOffset) * ScreenLayout.rowGap,
						Graphics.TOP | Graphics.LEFT);
				g.drawString(">", ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth,
						startY + (i - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
				g.drawLine(ScreenLayout.valueX + 1 + AppConfig2.cursorWidth, startY + (i - scrollOffset) * ScreenLayout.rowGap,
						ScreenLayout.valueX + 1 + AppConfig2.cursorWidth,
						startY + (i - scrollOffset) * ScreenLayout.rowGap + ScreenLayout.boxHeight);
				g.drawLine(ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1,
						startY + (i - scrollOffset) * ScreenLayout.rowGap,
						ScreenLayout.valueX + ScreenLayout.boxWidth - AppConfig2.cursorWidth - 1,
						startY + (i - scrollOffset) * ScreenLayout.rowGap + ScreenLayout.boxHeight);
				g.setColor(AppConfig2.colorTableC[0], AppConfig2.colorTableC[1], AppConfig2.colorTableC[2]);
				g.drawString(dividendModes[optionIndex], ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1,
						startY + (i - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			}
		}
		// On the selector row the cursor follows the option text; on other rows it follows the
		// field text.
		if (focusIndex > -1) {
			if (focusIndex == selectedIndex) {
				g.drawString("|",
						AppConfig2.font.stringWidth(dividendModes[optionIndex]) + ScreenLayout.valueX + 1 + AppConfig2.cursorWidth + 1,
						startY + (focusIndex - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString("|", AppConfig2.font.stringWidth(AppConfig2.tabNames[focusIndex]) + ScreenLayout.valueX + 1,
						startY + (focusIndex - scrollOffset) * ScreenLayout.rowGap, Graphics.TOP | Graphics.LEFT);
			}
		}
		ButtonBar.draw(g, "确定");
	}

	// 处理基金代码输入按键
	public final void onKeyCodeInput(int key, int selectableIndex, int maxFocus, int queryId) {
		// maxOption is 1 for the two dividend modes.
		int maxOption = dividendModes.length - 1;
		switch (key) {
		case -1:
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = 0;
			}
			break;
		case -2:
			focusIndex++;
			if (focusIndex > maxFocus) {
				focusIndex = maxFocus;
			}
			break;
		case -6:
			// Only tabNames[0], the fund code, must be non-empty. Otherwise showError runs and no
			// request is sent.
			if (AppConfig2.tabNames[0].length() < 1) {
				canvas.showError("请输入基金代码");
			} else {
				AppConfig2.visibleRows = 0;
				AppConfig2.debugMode = true;
				canvas.sendRequest(queryId, AppConfig2.visibleRows);
				focusIndex = 0;
			}
			break;
		case -7:
			reset();
			break;
		}
		// With two modes, left from 0 gives 1 and right from 1 gives 0, so either key toggles the
		// mode.
		if (focusIndex == selectableIndex && key == -3) {
			optionIndex--;
			if (optionIndex < 0) {
				optionIndex = maxOption;
			}
		} else if (focusIndex == selectableIndex && key == -4) {
			optionIndex++;
			if (optionIndex > maxOption) {
				optionIndex = 0;
			}
		}
		AppConfig2.selectedIndex = optionIndex;
		// Other rows edit tabNames at the focus index itself, with no scrollOffset added. The
		// selector row receives no text edits.
		if (focusIndex != selectableIndex) {
			AppConfig2.tabNames[focusIndex] = canvas.listNavigator.editText(key, AppConfig2.tabNames[focusIndex], false);
		}
	}

	// 重置表单状态
	private void reset() {
		// Goes back to page 0 and clears all tabNames, the two local inputs and fundAccount.
		// fundCompany, fundName, revokeAmount, the paging fields and currentPage keep their
		// values.
		canvas.setPageSize(0);
		focusIndex = 0;
		rowIndex = 0;
		optionIndex = 0;
		int count = AppConfig2.tabNames.length;
		for (int i = 0; i < count; i++) {
			AppConfig2.tabNames[i] = "";
		}
		secondInput = "";
		firstInput = "";
		fundAccount = "";
	}

	// 绘制备注信息页面
	public final void drawNote(Graphics g, String text) {
		// Uses a fixed width of 200 px, drawn from x 10, y 35. In MIDP an anchor of 0 means TOP |
		// LEFT. No button bar is drawn.
		g.setColor(AppConfig2.colorNoteText);
		Vector wrappedLines = new Vector();
		wrappedLines = wrapText(text, 200);
		int lineCount = wrappedLines.size();
		for (int i = 0; i < lineCount; i++) {
			g.drawString((String) wrappedLines.elementAt(i), 10, 35 + AppConfig2.font.getHeight() * i, 0);
		}
	}

	public final void onKeyClose(int key) {
		if (key == -7 || key == -6) {
			reset();
		}
	}

	public final void onKeyCodeQuery(int key) {
		// An empty field returns before editText, so that -6 is not passed on. This confirm clears
		// debugMode, where other confirm paths set it, and sends request 150.
		if (key == -6) {
			if (AppConfig2.tabNames[0].equals("")) {
				canvas.showAlert("提示信息", "输入内容不能为空!", (byte) 0, (byte) 0);
				canvas.refreshScreen();
				return;
			}
			AppConfig2.debugMode = false;
			AppConfig2.visibleRows = 0;
			canvas.sendRequest(150, AppConfig2.visibleRows);
		}
		if (key == -7) {
			reset();
		}
		switch (focusIndex) {
		case 0:
			AppConfig2.tabNames[0] = canvas.listNavigator.editText(key, AppConfig2.tabNames[0], false);
			break;
		}
	}

	/**
	 * Splits text into lines no wider than maxWidth pixels, measured with AppConfig2.font. A null
	 * text gives an empty Vector. Each '\n' ends a line, so "a\n\nb" yields "a", "", "b". A
	 * trailing '\n' adds no empty last line.
	 */
	private static Vector wrapText(String text, int maxWidth) {
		// Widths accumulate per character, and '\r' is skipped when measuring.
		Vector lines = new Vector();
		if (text == null)
			return lines;
		int currentWidth = 0;
		int lineStart = 0;
		int lineLength = 0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\r')
				continue;
			// A newline emits the current line even when it is empty; the next line starts after
			// the newline.
			if (ch == '\n') {
				lines.addElement(text.substring(lineStart, lineStart + lineLength));
				lineStart = i + 1;
				currentWidth = 0;
				lineLength = 0;
				continue;
			}
			int charWidth = AppConfig2.font.charWidth(ch);
			currentWidth += charWidth;
			// Example: maxWidth 20 with 6 px characters on "abcd" gives 6, 12, 18, then 24 > 20.
			// "abc" is emitted, and 'd' starts the next line with width 6.
			if (currentWidth > maxWidth) {
				lines.addElement(text.substring(lineStart, lineStart + lineLength));
				lineStart = i;
				currentWidth = charWidth;
				lineLength = 0;
			}
			lineLength++;
		}
		// A line is added after the loop only if characters remain, which is why a trailing
		// newline adds nothing.
		if (lineLength > 0)
			lines.addElement(text.substring(lineStart, lineStart + lineLength));
		return lines;
	}

	private void scrollPage(boolean direction) {
		// true maps to code 100 (previous page) and false to 101 (next page), the codes the list
		// handlers page with.
		int navKey = 100;
		if (!direction) {
			navKey = 101;
		}
		// pageIds 4, 13, 18, 19, 20, 21, 38 and 70 call their list's handler as if confirm were
		// pressed. Any other pageId does nothing.
		switch (FundTradeCanvas.pageId) {
		case 4:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyRevokeList(-6, AppConfig2.pageEntries);
			break;
		case 13:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyRegisteredList(-6);
			break;
		case 18:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyPurchaseList(-6);
			break;
		case 19:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyBuyOrRedeem(-6, AppConfig2.pageEntries);
			break;
		case 20:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyAccountList(-6, AppConfig2.pageEntries);
			break;
		case 21:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyCloseAccount(-6, AppConfig2.pageEntries);
			break;
		case 38:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyFundQueryList(-6, AppConfig2.pageEntries);
			break;
		case 70:
			canvas.listNavigator.menuSelection = navKey;
			this.onKeyPagedFundList(-6, AppConfig2.pageEntries, 135);
			break;
		}
	}
}
