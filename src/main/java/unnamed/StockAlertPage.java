/*
 * A touch-screen page for quotes, trading and price alerts on a MIDP canvas. Taps, keys and
 * bottom-bar presses become row selections, field edits or actions. shouldHandle passes each reply
 * to the handler for the page's layout, and paint draws that layout through drawBody. State lives
 * in the static record, which createState replaces for each page id and applyPageType gives its
 * layout; the handlers fill its tables and lines for the draw methods. Typed text goes through
 * record.label, which is copied into inputA, inputB, inputC or passwordInput for the focused field
 * (record.scale). Alert lines live in AppConfig.stockLines and are checked against each -58 reply.
 */
package unnamed;

import TZT.App;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implementing MessageListener lets the bottom-bar buttons built in buildMenuPanel report presses
 * to handleMessage, because each button's listener is set to this page.
 */
public class StockAlertPage extends StockMenu implements MessageListener
{
  /**
   * Static, so it outlives the page instance. pointerReleased copies the keyboard text here before
   * releaseKeys runs, and uses the copy once the keyboard has closed. It is set back to null after
   * that use, and left as it is on pages that keep typed text for their own fields.
   */
  public static String pendingInput;

  /**
   * Bottom-bar presses arrive here. A button with a hint carries a page hot key or an alert
   * command and is read as text. A button without a hint carries an action number: numbers above
   * 1000 go to dispatchAction and the rest go to dealKey as key codes. While the waiting message
   * is up, every press except the two cancels is ignored.
   */
  public void handleMessage(ImageButton command)
  {
    // onResult sets record.focusable while a request is in flight. Actions 35 and 1002 (the back
    // button's number) clear it, shut the sender down, fetch its instance again and move forward
    // from this page. Any other press returns without effect.
    if (record.focusable) {
      if (command.index == 35 || command.index == 1002) {
        record.focusable = false;
        RequestSender.getInstance(false).shutdown();
        RequestSender.getInstance(false);
        app.DisplayForward(this);
      }
      return;
    }
    if (command.hint != null) {
      // On page 303 in speed 3, with an info code holding MARKET.7.62, hot keys 1, 3, 4, 5, 7 and
      // 10 only repaint, so those page jumps cannot be made from that list.
      if (record.count == 303 && record.speed == 3 && infoCode.indexOf("MARKET.7.62") >= 0 && (command.hint.equals("1")
          || command.hint.equals("3") || command.hint.equals("4") || command.hint.equals("5") || command.hint.equals("7")
          || command.hint.equals("10"))) {
        refreshScreen();
        return;
      }
      // Paging is reset before any hint is acted on, so the page opened next starts at its first
      // screen.
      resetPaging();
      Integer.parseInt(command.hint);
      // Hints 8150 to 8152 are the alert commands. 8150 starts a new alert with alarmEdit true, so
      // the type-32 reply in handleAccountResult appends a line. 8152 edits with alarmEdit false,
      // so that reply overwrites the line at alarmIndex.
      if (command.hint.compareTo("8150") == 0) {
        alarmEdit = true;
        app.gTitle = "\u9884\u8b66\u8bbe\u7f6e\u6761\u76ee";
        app.SetRequest(815);
        return;
      }
      if (command.hint.compareTo("8151") == 0) {
        if (AppConfig.stockLines.size() > 1) {
          AppConfig.stockLines.removeElementAt(record.version + record.padding);
          // stockData is the joined text form of stockLines. It has to be rebuilt after every
          // change to the vector and before storeAlerts saves the settings; request 814 then
          // redraws the list from it.
          AppConfig.stockData = AppConfig.joinLines(AppConfig.stockLines);
          storeAlerts(false);
          app.gTitle = "\u9884\u8b66\u8bbe\u7f6e";
          app.SetRequest(814);
          return;
        }
      } else {
        if (command.hint.compareTo("8152") == 0) {
          alarmEdit = false;
          // Captures the absolute line index now, while the selection is valid. The type-32 reply
          // in handleAccountResult writes the edited line back to this index.
          alarmIndex = record.version + record.padding;
          app.gTitle = "\u9884\u8b66\u8bbe\u7f6e\u6761\u76ee";
          app.SetRequest(815);
          return;
        }
        // 814 opens the alert list. 813 stays on the current page with its title reset, and resets
        // paging a second time before the repaint.
        if (command.hint.compareTo("814") == 0) {
          app.gTitle = "\u9884\u8b66\u8bbe\u7f6e";
          app.SetRequest(814);
          return;
        }
        if (command.hint.compareTo("813") == 0) {
          app.gTitle = "\u884c\u60c5\u9884\u8b66";
          resetPaging();
          refreshScreen();
          return;
        }
        // Any other hint is a quick code for handleQuickCode. On a table page (contentType 4)
        // whose info code holds FUND.5., the jump happens only once fundConfirmed or skipFundCheck
        // is set; otherwise the press does nothing.
        if (skipFundCheck || record.contentType != 4 || infoCode.indexOf("FUND.5.") < 0) {
          handleQuickCode(command.hint);
          return;
        }
        if (fundConfirmed) {
          handleQuickCode(command.hint);
          return;
        }
      }
    } else {
      // Without a hint, the button's index is the action. buildMenuPanel gives numbers from 1001
      // to 1020 to OK, the keyboard, the arrows, back and home, and those go to dispatchAction.
      if (command.index > 1000) {
        dispatchAction(command.index);
        return;
      }
      dealKey(command.index);
    }
  }

  /**
   * A press starts a new timing round. startTime is taken and t1, t2 and endTime are cleared, so
   * paint's debug line measures from this touch to the end of the next frame.
   */
  public void pointerPressed(int x, int y)
  {
    startTime = System.currentTimeMillis();
    t1 = 0L;
    t2 = 0L;
    endTime = 0L;
    // With the touch keyboard up, the press belongs to the keyboard alone. record.label gets the
    // key that was hit, or an empty string for a miss. The confirm key replaces it with the whole
    // typed text, which is empty if nothing was typed.
    if (keyboard.visible) {
      record.label = keyboard.hitKey(x, y);
      if (record.label == null) {
        record.label = "";
      }
      if (record.label.equals("confirm")) {
        if (keyboard.inputText == null || keyboard.inputText.equals("")) {
          keyboard.inputText = "";
        }
        record.label = keyboard.inputText;
      }
      refreshScreen();
      return;
    }
    menuPanel.pointerPressed(x, y);
  }

  public void pointerDragged(int x, int y)
  {
    menuPanel.pointerDragged(x, y);
  }

  /**
   * Releases drive almost all tap handling. The keyboard comes first. A tap on the body area is
   * read as a row number and mapped by page id (record.count) to a field to edit, a row to select
   * or an action. Taps below the body go to the bottom bar.
   */
  public void pointerReleased(int x, int y)
  {
    // pendingInput keeps the typed text across releaseKeys, because that call can hide the
    // keyboard and clear its text when a key such as confirm is released.
    if (keyboard.visible) {
      if (keyboard.inputText != null && keyboard.inputText.length() > 0) {
        pendingInput = keyboard.inputText;
      }
      keyboard.releaseKeys(x, y);
      String typed;
      // Six or more typed characters are taken as a stock code at once. inputMode is set with
      // return screen 4 and handleQuickCode opens the code; then the keyboard is hidden and
      // cleared. Forms with their own fields (layouts 50 and 55, and pages 550, 606 to 608 and
      // 194) keep the text instead.
      if ((typed = keyboard.inputText) != null && typed.length() >= 6 && record.layout != 50 && record.layout != 55
          && record.count != 550 && record.count != 606 && record.count != 607 && record.count != 608
          && record.count != 194) {
        record.inputMode = true;
        record.returnScreen = 4;
        handleQuickCode(typed);
        keyboard.setVisible(false);
        keyboard.clearText(false);
        return;
      }
      // Shorter text is acted on only after the keyboard has closed, through the copy in
      // pendingInput. Page 519 is excluded here as well. The copy is cleared after use so the same
      // text is not sent twice.
      if (pendingInput != null && pendingInput.length() > 0 && !keyboard.visible && record.layout != 50
          && record.layout != 55 && record.count != 550 && record.count != 606 && record.count != 607
          && record.count != 608 && record.count != 194 && record.count != 519) {
        record.inputMode = true;
        record.returnScreen = 4;
        handleQuickCode(pendingInput);
        keyboard.setVisible(false);
        keyboard.clearText(false);
        pendingInput = null;
        return;
      }
      // A closed keyboard resets lastKeyTime, so the next key press is not joined to earlier
      // typing.
      if (!keyboard.visible) {
        lastKeyTime = 0L;
      }
      refreshScreen();
      return;
    }
    // Tap inside the body area between header and bottom bar
    if (new HitArea(0, baseX, screenWidth, baseY).contains(x, y)) {
      // Taps on the body are ignored while the waiting message is shown; only the bottom bar's
      // cancel acts then.
      if (record.focusable) {
        return;
      }
      int row;
      // The row number comes from the tap height. Most pages count rows from the top of the body:
      // with rowHeight 20, y 65 gives 65 / 20 - 1 = 2. The pages listed here count one row lower:
      // (65 - 20) / 20 - 1 = 1.
      if (record.count != 610 && record.count != 813 && record.count != 517
          && (record.count < 503 || record.count > 506) && record.count != 902 && record.count != 508
          && record.count != 510 && record.count != 548 && record.count != 516 && record.count != 6
          && record.count != 212 && (record.count != 303 || record.speed != 3)) {
        row = y / rowHeight - 1;
      } else {
        row = (y - rowHeight) / rowHeight - 1;
      }
      // For lists, the row wraps over the item count: on a menu of 5 items, a tap on row 6 selects
      // row 1. Table pages clamp the row below their visible rows instead.
      if (record.count != 6 && record.count != 212 && record.count != 902 && record.count != 517
          && (record.count < 503 || record.count > 506) && record.count != 508 && record.count != 510
          && record.count != 548 && record.count != 516 && (record.count != 303 || record.speed != 3)) {
        if (record.count == 500) {
          if (record.columns > 0) {
            row %= record.menuItems.length - record.columns * rowsPerPage;
          }
        } else if (record.count != 122 && record.count != 120 && record.count != 106 && record.count != 104
            && record.count != 101 && record.layout != 0) {
          if (record.count == 518 || record.count == 522) {
            row %= record.dataTable.length;
          }
        } else {
          row %= record.menuItems.length;
        }
      } else {
        // A tap above the first table row of page 303 in speed 3 gives a negative row and is
        // dropped.
        if (record.count == 303 && record.speed == 3 && row < 0) {
          return;
        }
        // visibleRows is the length of tableText, capped at rowsPerPage. Rows at visibleRows - 1
        // or beyond move to visibleRows - 2: with a tableText of length 4, a tap on row 5 selects
        // row 2.
        int visibleRows = 0;
        if (record != null && record.tableText != null && record.tableText.length >= rowsPerPage) {
          visibleRows = rowsPerPage;
        } else if (record.tableText != null) {
          visibleRows = record.tableText.length;
        }
        if (row >= visibleRows - 1) {
          row = visibleRows - 2;
        }
      }
      // record.enabled means paint draws the dialog in place of the page. A tap on the dialog's
      // last row, right of the centre, is back (1002); any other tap on it is OK (1001).
      if (record.enabled) {
        if (row == rowsPerPage - 1 && x > screenWidth / 2) {
          dispatchAction(1002);
        } else {
          dispatchAction(1001);
        }
      } else if (record.inputMode && !record.scrollable) {
        int centerY = contentHeight() / 2;
        int centerX = screenWidth / 2;
        if (new HitArea(centerX - 30, centerY - 11, 60, 22).contains(x, y)) {
          record.label = "";
          record.inputMode = false;
          app.SetRequest(407);
          return;
        }
        dispatchAction(1001);
      } else {
        // Every page except the main menu's icon grid (page 0 with menuReady) is handled in this
        // branch and returns at its end.
        if (record.count != 0 || !menuReady) {
          if (record.count == 551) {
            // The absolute index is the row plus the screen number times rowsPerPage: with 8 rows,
            // screen 1 and row 2 give 10. The tap flips that entry's checked flag when the entry
            // exists.
            if (entryList != null && row + record.columns * rowsPerPage < entryList.size()) {
              record.padding = row + record.columns * rowsPerPage;
              ((SettingEntry) entryList.elementAt(record.padding)).checked = !((SettingEntry) entryList.elementAt(record.padding)).checked;
              refreshScreen();
              return;
            }
          } else {
            // These forms show two fields, each a label row above an input row, as drawInputPair
            // draws them. Rows 0 and 1 edit the first field and rows 2 and 3 the second.
            // record.scale marks the focused field, and record.label is loaded with its stored
            // text before beginInput. Lower rows confirm.
            if (record.count == 509 || record.count == 433 || record.count == 507 || record.count == 519
                || record.count == 523 || record.count == 508 || record.count == 606 || record.count == 609) {
              switch (row) {
              case 0:
              case 1:
                record.scale = 1;
                record.label = inputA;
                beginInput();
                break;
              case 2:
              case 3:
                record.scale = 2;
                record.label = inputB;
                beginInput();
                break;
              default:
                dispatchAction(1001);
                return;
              }
              refreshScreen();
              return;
            }
            // Page 608 has one input per row, so row r edits slot r + 1 with optionValues[r] as
            // its text. drawForm writes the typed text back into that slot.
            if (record.count == 608) {
              if (row + 1 <= rowsPerPage) {
                record.scale = row + 1;
                record.label = optionValues[row];
                beginInput();
                refreshScreen();
                return;
              }
              dispatchAction(1001);
              return;
            }
            // Rows 0 to 4 focus fields 1 to 5 in order. Rows 0 and 1 only move the focus; rows 2
            // to 4 also open typing with the field's stored text.
            if (record.count == 159 || record.count == 160) {
              switch (row) {
              case 0:
                record.scale = 1;
                break;
              case 1:
                record.scale = 2;
                break;
              case 2:
                record.scale = 3;
                record.label = inputA;
                beginInput();
                break;
              case 3:
                record.scale = 4;
                record.label = inputB;
                beginInput();
                break;
              case 4:
                record.scale = 5;
                record.label = inputC;
                beginInput();
                break;
              default:
                dispatchAction(1001);
                return;
              }
              refreshScreen();
              return;
            }
            // Page 161: row 0 focuses the first row without typing; rows 1 to 3 edit the fields
            // drawn from inputB, inputC and passwordInput.
            if (record.count == 161) {
              switch (row) {
              case 0:
                record.scale = 1;
                break;
              case 1:
                record.scale = 2;
                record.label = inputB;
                beginInput();
                break;
              case 2:
                record.scale = 3;
                record.label = inputC;
                beginInput();
                break;
              case 3:
                record.scale = 4;
                record.label = passwordInput;
                beginInput();
                break;
              default:
                dispatchAction(1001);
                return;
              }
              refreshScreen();
              return;
            }
            // Three-field forms with a label row and an input row per field give two rows to each
            // field: rows 0 to 5 map to fields 1 to 3.
            if (record.count == 451 || record.count == 511 || record.count == 565 || record.count == 514
                || record.count == 700 || record.count == 555) {
              switch (row) {
              case 0:
              case 1:
                record.scale = 1;
                record.label = inputA;
                beginInput();
                break;
              case 2:
              case 3:
                record.scale = 2;
                record.label = inputB;
                beginInput();
                break;
              case 4:
              case 5:
                record.scale = 3;
                record.label = inputC;
                beginInput();
                break;
              default:
                dispatchAction(1001);
                return;
              }
              refreshScreen();
              return;
            }
            // The alert form has one row per field: the code on row 0, the upper price on row 2
            // and the lower price on row 3. Row 1 shows the stock name that the lookup reply fills
            // in, and a tap on it only repaints.
            if (record.count == 815) {
              switch (row) {
              case 0:
                record.scale = 1;
                record.label = inputA;
                beginInput();
                break;
              case 2:
                record.scale = 2;
                record.label = inputB;
                beginInput();
                break;
              case 3:
                record.scale = 3;
                record.label = inputC;
                beginInput();
                break;
              default:
                break;
              }
              refreshScreen();
              return;
            }
            // Page 526 ticks orders: the tap flips checked for the order at the row plus the
            // screen number times rowsPerPage, when that order exists.
            if (record.count == 526) {
              if (record.checked != null && row + record.columns * rowsPerPage < record.checked.length) {
                record.padding = row + record.columns * rowsPerPage;
                record.checked[record.padding] = !record.checked[record.padding];
                refreshScreen();
                return;
              }
            } else if (record.count == 4) {
              // The tap's x becomes a point index on the intraday chart and then an x again, so
              // the cursor snaps to a point. With chartLeft 10, chartRight 210 and 241 points, x
              // 110 gives 100 * 241 / 200 = 120, then 120 * 200 / 241 = 99, so dragX is 109. An
              // index outside the loaded points hides the cursor.
              if (ProtocolMessage.pointCount > 0) {
                chartIndex = (x - ProtocolMessage.chartLeft) * ProtocolMessage.pointCount
                    / (ProtocolMessage.chartRight - ProtocolMessage.chartLeft);
                if (chartIndex < ProtocolMessage.chartDataCount && chartIndex >= 0) {
                  cursorOffset = chartIndex * (ProtocolMessage.chartRight - ProtocolMessage.chartLeft)
                      / ProtocolMessage.pointCount;
                  dragX = ProtocolMessage.chartLeft + cursorOffset;
                  dragXSaved = dragX;
                  cursorShown = true;
                } else {
                  cursorShown = false;
                }
                // Only the strips that change are repainted: the old and new cursor lines, and the
                // info box at its new and old x. lastCursorX and lastInfoX keep the positions for
                // the next tap. A hidden cursor resets lastCursorX and repaints the whole screen.
                if (cursorShown && ProtocolMessage.pointCount > 0) {
                  if (lastCursorX > 0) {
                    repaint(lastCursorX, ProtocolMessage.chartTop + baseX, lastCursorX, ProtocolMessage.chartBottom + baseX);
                  }
                  repaint(dragX, ProtocolMessage.chartTop + baseX, dragX, ProtocolMessage.chartBottom + baseX);
                  repaint(infoPanelX(), baseX + 1, infoWidth, font.getHeight() * itemCount * 2);
                  if (lastInfoX > 0) {
                    repaint(lastInfoX, baseX + 1, infoWidth, font.getHeight() * itemCount * 2);
                  }
                  lastInfoX = infoPanelX();
                  lastCursorX = dragX;
                  return;
                }
                lastCursorX = 0;
                refreshScreen();
                return;
              }
            } else if (record.count == 209) {
              // On the K-line page, the tap picks a point by its x through findPriceIndex.
              if (ProtocolMessage.pointCount > 0) {
                cursorShown = true;
                chartIndex = findPriceIndex(x);
                refreshScreen();
                return;
              }
            } else {
              // Any other list selects the absolute row. The pages listed fit one row less per
              // screen: with 8 rows, screen 2 and row 3 give 19, or 2 * 7 + 3 = 17 on those pages.
              int previousIndex = record.padding;
              if (record.count != 517 && (record.count < 503 || record.count > 506) && record.count != 508
                  && record.count != 510 && record.count != 548 && record.count != 516 && record.count != 6
                  && record.count != 212) {
                record.padding = row + record.columns * rowsPerPage;
              } else {
                record.padding = row + record.columns * (rowsPerPage - 1);
              }
              // On page 610 tableText includes its header, so the last row has index length - 2. A
              // tap past it keeps the previous selection, and a negative index becomes 0.
              if (record.count == 610) {
                if (record.tableText != null && record.padding > record.tableText.length - 2) {
                  record.padding = previousIndex;
                }
                if (record.padding < 0) {
                  record.padding = 0;
                }
              }
              // selectedIndex 0 counts as 1, so record.cursor is padding plus at least 1.
              if (record.selectedIndex == 0) {
                record.selectedIndex = 1;
              }
              record.cursor = record.selectedIndex + record.padding;
              // Page 902 ignores rows past record.height, the quantity from the last deal reply.
              if (record.count == 902 && record.cursor > record.height) {
                return;
              }
              if (record.count == 8) {
                dispatchAction(1004);
                return;
              }
              // The first input row of these pages opens typing instead of confirming: row 0 on
              // 194, 501 and 502, and row 1 on 557 and 607.
              if (record.count == 194 && record.padding == 0 || record.count == 557 && record.padding == 1
                  || record.count == 501 && record.padding == 0 || record.count == 502 && record.padding == 0
                  || record.count == 607 && record.padding == 1) {
                beginInput();
                refreshScreen();
                return;
              }
              if (record.count == 303 && record.speed == 3 && infoCode.indexOf("MARKET.7.62") >= 0) {
                refreshScreen();
                return;
              }
              dispatchAction(1001);
            }
          }
          return;
        }
        // Nine-cell icon grid on the main menu
        int cellWidth = getWidth() / 3;
        int cellHeight = baseY / 3;
        for (int gridRow = 1; gridRow <= 3; gridRow++) {
          for (int gridCol = 1; gridCol <= 3; gridCol++) {
            if (new HitArea((gridCol - 1) * cellWidth, (gridRow - 1) * cellHeight + baseX, cellWidth, cellHeight).contains(x, y)) {
              // Cells are a third of the width and a third of the body height, and they are
              // numbered row by row from 0: a tap in the middle row, right column gives 3 + 3 - 1
              // = 5.
              record.padding = (gridRow - 1) * 3 + gridCol - 1;
              dispatchAction(1001);
              return;
            }
          }
        }
      }
    } else {
      // Outside the body area, releases go to the bottom bar, whose buttons report to
      // handleMessage.
      menuPanel.pointerReleased(x, y);
    }
  }

  /**
   * The shared canvas field points at this page, the latest one constructed. Metrics are computed
   * here only for the first page (baseX still 0); paint recomputes them on every frame, after
   * bottomBarHeight is known. The keyboard covers the full height and the bar takes two rows plus
   * a pixel each. buildMenuPanel needs bottomBarHeight already set, because it places the buttons
   * from it.
   */
  public StockAlertPage()
  {
    canvas = this;
    hasRepeatEvents();
    initialWidth = screenWidth;
    setFullScreenMode(true);
    if (baseX == 0) {
      layoutMetrics();
    }
    keyboardHeight = getHeight();
    keyboard = new TouchKeyboard(screenWidth, keyboardHeight, 23);
    bottomBarHeight = (rowHeight + 1) * 2;
    menuPanel = new MenuPanel(Display.getDisplay(app), "", this);
    buildMenuPanel();
  }

  /**
   * The bottom bar of the quote pages, two rows of ten buttons: 确 (OK), 键 (the touch keyboard),
   * the arrows, 取 (back) and 首 (home) give their actions; the others open a page by its hot key,
   * as handleQuickCode reads it.
   */
  private void buildMenuPanel()
  {
    String[] labels = { "确", "键", "行", "委", "分", "自", "K", "排", "细", "盘", "评", "资",
        "财", "加", "上", "下", "左", "右", "取", "首" };
    // A button with a hot key has action 0. handleMessage reads the hint first and never looks at
    // the index then; the buttons without hot keys carry actions instead.
    String[] hotKeys = { null, null, "3", "12", "4", "6", "5", "9", "1", "31", "10", "30", "7", "8", null, null, null, null, null,
        null };
    int[] actions = { 1001, 1020, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1006, 1007, 1004, 1005, 1002, 1003 };
    ImageButton[] buttons = new ImageButton[labels.length];
    int cellWidth = screenWidth / (labels.length / 2);
    for (int i = 0; i < labels.length; i++) {
      // Upper row at even i, lower row at odd i; the last column takes the rounding remainder.
      int width = i >= labels.length - 2 ? screenWidth - (i / 2) * cellWidth : cellWidth;
      // With screenWidth 240, each of the 10 columns is 24 wide. With a bar 42 high, the upper
      // button sits at contentHeight - 42 and the lower at contentHeight - 21, both 21 high. At
      // width 245 the last column is 245 - 9 * 24 = 29 wide.
      buttons[i] = new ImageButton(i / 2 * cellWidth, contentHeight() - bottomBarHeight / (i % 2 + 1), width, bottomBarHeight / 2);
      buttons[i].text = labels[i];
      buttons[i].hint = hotKeys[i];
      buttons[i].index = actions[i];
      buttons[i].listener = this;
    }
    menuPanel.setButtons(buttons);
  }

  /**
   * Replaces the static record with a fresh one for page pageId and returns it. Defaults come
   * first; applyPageType then sets the layout and title, and the switch adds what each layout
   * needs. padding 0 and lastIndex -1 put the selection on the first row. version 1 makes list
   * numbering and alert line indices start at 1.
   */
  public final DataRecord createState(int pageId)
  {
    record = new DataRecord();
    record.menuEnabled = false;
    record.inputType = 4;
    record.inputMode = false;
    record.label = "";
    // A table of the new page shows the columns from the second on (layoutColumns).
    startCol = 0;
    // Page 611 opens with the query date already typed when a chart has points loaded.
    if (pageId == 611 && ProtocolMessage.pointCount > 0) {
      record.label = queryDate;
    }
    record.enabled = false;
    record.returnScreen = 3;
    record.count = pageId;
    record.padding = 0;
    lastIndex = -1;
    updateDisplay();
    record.dirty = false;
    record.leftAligned = true;
    record.active = true;
    record.columnCount = 2;
    record.columnPage = 0;
    record.highlightRow = true;
    record.contentType = 0;
    record.direction = -1;
    record.version = 1;
    record.rows = 0;
    applyPageType(pageId);
    switch (record.layout) {
    case 0:
      {
        record.inputType = 1;
        if (record.count != 873 && record.count != 874) {
          record.menuEnabled = true;
        }
        int i = 0;
        // Menu pages take their items from the table row whose id matches the page. Entry 23 is a
        // two-item menu whose first item depends on editMode.
        while (i < QuoteConfig.menuIds.length) {
          if (record.count != QuoteConfig.menuIds[i]) {
            i++;
            continue;
          }
          if (i == 23) {
            if (editMode) {
              record.menuItems = new String[] { "\u6682\u505c", "\u8bbe\u7f6e" };
            } else {
              record.menuItems = new String[] { "\u5f00\u542f", "\u8bbe\u7f6e" };
            }
          } else {
            record.menuItems = QuoteConfig.menuItemTable[i];
          }
          // Page 5 adds one item for each chart period that is set. With a 6-item table and both
          // periods above 0 there are 8 labels: the day period at index 6 and the minute period at
          // index 7. With only the minute period there are 7 labels, with that period at index 6.
          if (record.count == 5) {
            int extra = 0;
            if (settings.dayLinePeriod > 0) {
              extra++;
            }
            if (settings.minuteLinePeriod > 0) {
              extra++;
            }
            dynamicLabels = new String[QuoteConfig.menuItemTable[i].length + extra];
            for (int m = 0; m < dynamicLabels.length; m++) {
              if (m == QuoteConfig.menuItemTable[i].length) {
                if (settings.dayLinePeriod > 0) {
                  dynamicLabels[m] = new StringBuffer().append(settings.dayLinePeriod).append("\u65e5\u7ebf").toString();
                } else {
                  dynamicLabels[m] = new StringBuffer().append(settings.minuteLinePeriod).append("\u5206\u949fK\u7ebf")
                      .toString();
                }
              } else if (m == QuoteConfig.menuItemTable[i].length + 1) {
                dynamicLabels[m] = new StringBuffer().append(settings.minuteLinePeriod).append("\u5206\u949fK\u7ebf").toString();
              } else {
                dynamicLabels[m] = QuoteConfig.menuItemTable[i][m];
              }
            }
            record.menuItems = dynamicLabels;
          }
          if (i == 0) {
            record.title = AppConfig.titleText;
          } else {
            record.title = QuoteConfig.mainMenuTitles[i];
          }
          break;
        }
        // Page 110 reopens at the saved menuChoice, on the screen that holds it: choice 10 with 8
        // rows per screen shows screen 1.
        if (pageId == 110) {
          record.menuEnabled = true;
          record.padding = menuChoice;
          record.columns = record.padding / rowsPerPage;
        }
        break;
      }
    case 10:
      initPageFlags();
      break;
    // Both charts start at position 120. The K-line page also takes its page size from the stored
    // index and gets a two-by-two matrix.
    case 11:
      record.startPos = 120;
      break;
    case 12:
      record.startPos = 120;
      setPageSize(settings.pageSizeIndex);
      record.matrix = new int[2][];
      record.matrix[0] = new int[2];
      record.matrix[1] = new int[2];
      break;
    case 20:
      record.version = 1;
      // Only these text lists get a menu, and page 11 also returns to itself.
      if (record.count != 301 && record.count != 302 && record.count != 11 && record.count != 303
          && record.count != 450) {
        break;
      }
      record.menuEnabled = true;
      if (record.count == 11) {
        record.returnScreen = record.count;
      }
      break;
    case 50:
    case 55:
      // Pages of layouts 50 and 55 get a menu, except the alert form 815.
      if (record.count != 815) {
        record.menuEnabled = true;
      }
      break;
    default:
      break;
    }
    return record;
  }

  /**
   * The header height baseX is one font line plus 2, and the body height baseY is what the header
   * and the bottom bar leave. rowHeight stretches the rows to fill the body: a font height of 16
   * gives baseX 18 and, with 320 of content and a bar of 42, a body of 260, which holds 260 / 18 =
   * 14 rows of 260 / 14 = 18 pixels. lineSpacing becomes two font heights when the font is taller
   * than half of it.
   */
  private void layoutMetrics()
  {
    int height;
    baseX = (height = font.getHeight()) + 2;
    baseY = contentHeight() - baseX - bottomBarHeight;
    rowsPerPage = baseY / (height + 2);
    rowHeight = baseY / rowsPerPage;
    if (height > lineSpacing / 2) {
      lineSpacing = height * 2;
    }
  }

  /**
   * Splits the chart reply into imageCount byte blocks at the ends applyPayload stored in
   * blockSizes, keeps them in DataRecord.palette and decodes each into images. The split stops
   * when fewer than 3 bytes remain, and in that case the images decoded before stay as they are.
   */
  private void loadImages(byte[] data)
  {
    DataRecord.palette = new byte[imageCount][];
    int block = 0;
    for (int pos = 0; pos < data.length; pos++) {
      if (data.length - pos < 3) {
        return;
      }
      pos = copyBytes(data, pos, blockSizes[block] - pos) + 3;
      DataRecord.palette[block] = byteBuffer;
      block++;
    }
    images = null;
    images = new Image[imageCount];
    for (int j = 0; j < imageCount; j++) {
      images[j] = Image.createImage(DataRecord.palette[j], 0, DataRecord.palette[j].length);
    }
  }

  /**
   * Picks the drawing for record.layout. Layout 56 draws the service phone page for page 56 and
   * the info text for its other pages. Layouts with no case draw no body.
   */
  private void drawBody(Graphics graphics)
  {
    switch (record.layout) {
    case -56:
      drawInitializing(graphics);
      break;
    case 0:
      drawMenu(graphics);
      return;
    case 10:
      drawForm(graphics);
      return;
    case 11:
    case 12:
      drawChart(graphics, ProtocolMessage.pointCount);
      return;
    case 20:
      drawTextList(graphics);
      return;
    case 30:
      drawStockList(graphics);
      return;
    case 50:
      drawTransferForm(graphics);
      return;
    case 55:
      drawWarningForm(graphics);
      return;
    case 56:
      if (record.count == 56) {
        drawServerPhone(graphics);
        return;
      }
      drawInfoPage(graphics);
      return;
    default:
      break;
    }
  }

  private void drawInitializing(Graphics graphics)
  {
    graphics.drawString("\u6b63\u5728\u521d\u59cb\u5316\u7f51\u7edc", screenWidth / 2, keyboardHeight / 2, 17);
  }

  public boolean shouldHandle(ProtocolMessage message)
  {
    System.currentTimeMillis();
    // The reply text becomes the ticker. tickerText joins the first two wrapped lines, the second
    // empty for a text of one line.
    if (message.responseText.length() > 0 && message.responseText != null) {
      tickerOffset = 0;
      tickerOn = true;
      tickerLines = wrapText(message.responseText, screenWidth);
      tickerCount = 0;
      // tickerCount counts the non-empty wrapped lines.
      for (int i = 0; i < tickerLines.size(); i++) {
        String line;
        if ((line = (String) tickerLines.elementAt(i)).length() > 0 && line != null) {
          tickerCount++;
        }
      }
      if (tickerLines.size() < 2) {
        tickerLines.addElement("");
      }
      tickerText = new StringBuffer().append((String) tickerLines.elementAt(0)).append((String) tickerLines.elementAt(1)).toString();
    }
    // Any reply ends the waiting message and records the reply counter in record.kind.
    record.focusable = false;
    record.kind = ProtocolMessage.counter;
    // The -58 reply carries the quotes of the alert lines and goes to handleStockResult whatever
    // the page's layout.
    if (message.type == -58) {
      return handleStockResult(message);
    }
    boolean handled;
    // Otherwise the handler follows the page's layout. Layouts without a handler only get the
    // stock-choice check of checkError. The K-line page marks its data loaded after the reply is
    // handled.
    switch (record.layout) {
    case 10:
      handled = handleStockResult(message);
      break;
    case 11:
      handled = handleQuoteResult(message);
      break;
    case 12:
      handled = handleQuoteResult(message);
      record.loaded = true;
      break;
    case 20:
      handled = handleTextResult(message);
      break;
    case 30:
      handled = handleStockListResult(message);
      break;
    case 50:
      handled = handleDealResult(message);
      break;
    case 55:
      handled = handleAccountResult(message);
      break;
    default:
      handled = checkError(message);
      break;
    }
    return handled;
  }

  private void drawMenu(Graphics graphics)
  {
    int textX;
    // The text column starts where a sample label would sit centred, and the selection arrow sits
    // to its left with a 4-pixel gap, so every row shares one x.
    int arrowX = (textX = screenWidth / 2 - font.stringWidth("1. \u676d\u5dde")) - 4 - App.ImageArrows[AppConfig.styleId].getWidth();
    int y = baseX;
    try {
      graphics.drawImage(Image.createImage("/res/hsinfo16.png"), 2, baseX / 2, 6);
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Draw:DrawMenu\r\n").append(e.getMessage()).toString());
    }
    // The main menu draws the nine-cell icon grid when menuReady is set. If drawing it throws,
    // menuReady is cleared and the same frame falls through to the text list, which later frames
    // use too.
    if (record.count == 0 && menuReady) {
      try {
        graphics.drawImage(menuBackground, 0, baseX, 0);
        int cellWidth = getWidth() / 3;
        int cellHeight = baseY / 3;
        for (int gridRow = 1; gridRow <= 3; gridRow++) {
          for (int gridCol = 1; gridCol <= 3; gridCol++) {
            int index = (gridRow - 1) * 3 + gridCol - 1;
            int centerX = gridCol * cellWidth - cellWidth / 2;
            int iconY;
            // Icons are centred in their cells and raised half a row. With picture labels they
            // move down by half the label's height, so the icon and its label stay centred
            // together.
            if (textMenu) {
              iconY = gridRow * cellHeight - cellHeight / 2 + baseX - rowHeight / 2;
            } else {
              iconY = gridRow * cellHeight - cellHeight / 2 + baseX - rowHeight / 2 + App.MenuFont[index].getHeight() / 2;
            }
            graphics.drawImage(App.ImageMenu[index], centerX - 18, iconY, 6);
            if (record.padding == index) {
              if (textMenu) {
                graphics.setColor(0);
                graphics.drawRoundRect(centerX - 18, iconY - 18, 36, 36, 10, 10);
              } else {
                graphics.drawImage(selectImage, centerX - selectImage.getWidth() / 2, iconY + App.MenuFont[index].getHeight() / 2,
                    6);
              }
              graphics.setColor(QuoteConfig.yellowRedColors[1]);
            } else {
              graphics.setColor(QuoteConfig.whiteZeroColors[0]);
            }
            if (textMenu) {
              graphics.drawString(record.menuItems[index].substring(0, 2), centerX, iconY + 18, 17);
            } else {
              graphics.drawImage(App.MenuFont[index], centerX, iconY + 18 + 3, 17);
            }
          }
        }
        return;
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("Draw:DrawMenu\r\n").append(e.getMessage()).toString());
        menuReady = false;
      }
    }
    // Text list: row r of screen c shows item c * rowsPerPage + r with its number counted from 1.
    // Each item is drawn bottom-left (anchor 36) on the row's bottom line, and the list ends at
    // the last item.
    for (int row = 0; row < rowsPerPage; row++) {
      y += rowHeight;
      int index;
      if ((index = record.columns * rowsPerPage + row) >= record.menuItems.length) {
        return;
      }
      if (record.padding == index) {
        graphics.setColor(QuoteConfig.yellowRedColors[AppConfig.styleId]);
        graphics.drawImage(App.ImageArrows[AppConfig.styleId], arrowX, y - rowHeight / 2, 6);
      } else {
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      }
      graphics.drawString(new StringBuffer().append(Integer.toString(index + 1)).append(". ").append(record.menuItems[index])
          .toString(), textX, y, 36);
    }
  }

  private void drawServerPhone(Graphics graphics)
  {
    int left;
    // The column is centred for a sample number text plus the arrow and a 4-pixel gap; the text
    // starts right of where the arrow would be.
    int textX = (left = (screenWidth - font.stringWidth("1\u30010000-00000000") - 4 - App.ImageArrows[AppConfig.styleId].getWidth()) / 2) + 4
        + App.ImageArrows[AppConfig.styleId].getWidth();
    int y = baseX;
    try {
      graphics.drawImage(Image.createImage("/res/hsinfo16.png"), 2, baseX / 2, 6);
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("Draw:DrawServerPhone\r\n").append(e.getMessage()).toString());
    }
    y += rowHeight;
    graphics.drawString("\u793a\u4f8b\u516c\u53f8\u5ba2\u670d\u4e2d\u5fc3", textX, y, 36);
    String[] phones = { "400-000-0000" };
    for (int n = 0; n < phones.length; n++) {
      y += rowHeight;
      int index = record.columns * rowsPerPage + n;
      graphics.setColor(QuoteConfig.yellowRedColors[AppConfig.styleId]);
      graphics.drawString(new StringBuffer().append(Integer.toString(index + 1)).append(". ").append(phones[n])
          .toString(), textX, y, 36);
    }
  }

  /**
   * Draws the pages of layout 10 by page id. Pages 6, 212, 813 and 814 are tables drawn by
   * drawTable, page 10 is a plain list, several pages are input forms, and the rest get the quote
   * table.
   */
  private void drawForm(Graphics graphics)
  {
    if (record.count == 6 && app.busy) {
      refreshGrid();
    }
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    if (record.count == 10) {
      drawList(graphics);
      return;
    }
    if (record.count != 6 && record.count != 212 && record.count != 813 && record.count != 814) {
      if (record.count != 606 && record.count != 607 && record.count != 609 && record.count != 611
          && record.count != 433 && record.count != 451) {
        if (record.count == 608) {
          record.scrollable = true;
          int y = baseX + 1;
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          // There is one slot per row, as many as fit on a screen; each slot is a label and a box
          // 16 digits wide. The focused slot takes the typed text into optionValues and shows a |
          // cursor.
          for (int slot = 0; slot < rowsPerPage; slot++) {
            inputA = record.label;
            graphics.drawString(new StringBuffer().append("\u80a1\u7968").append(slot + 1).append(":")
                .toString(), 1, y, 0);
            graphics.drawRect(font.stringWidth(new StringBuffer().append("\u80a1\u7968").append(slot + 1)
                .append(":").toString()) + 1, y, font.charWidth('4') * 16, rowHeight);
            y += rowHeight;
            if (record.scale == slot + 1) {
              optionValues[slot] = record.label;
              graphics.drawString(new StringBuffer().append(optionValues[slot]).append("|").toString(),
                  font.stringWidth(new StringBuffer().append("\u80a1\u7968").append(slot + 1).append(":")
                  .toString()) + 2, y + 1, 36);
            } else {
              graphics.drawString(optionValues[slot],
                  font.stringWidth(new StringBuffer().append("\u80a1\u7968").append(slot + 1).append(":")
                  .toString()) + 2, y + 1, 36);
            }
          }
          return;
        }
        // Page 194: one input, then the lines of record.lines below it, up to the first null.
        if (record.count == 194) {
          record.scrollable = true;
          int y = baseX + 1 + rowHeight;
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          int labelWidth = font.stringWidth("\u597d\u53cb\u624b\u673a\u53f7\u7801:") + 2;
          if (record.scale == 1) {
            graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
            graphics.drawRect(0, y - baseX, 3 * labelWidth, rowHeight);
            inputA = record.label;
            graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
            graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), labelWidth, y + 1, 36);
          } else {
            graphics.drawString(inputA, labelWidth, y + 1, 36);
          }
          graphics.drawString("\u597d\u53cb\u624b\u673a\u53f7\u7801:", 1, y, 36);
          graphics.drawLine(labelWidth, y, labelWidth * 3, y);
          int lineY = y + rowHeight;
          for (int m = 0; m < record.lines.size(); m++) {
            if (record.lines.elementAt(m) == null) {
              return;
            }
            graphics.drawString((String) record.lines.elementAt(m), 1, lineY, 36);
            lineY += rowHeight;
          }
          return;
        }
        drawQuoteTable(graphics);
      } else {
        // Pages 606 and 433 are two-field forms drawn by drawInputPair, with labels that differ by
        // page.
        if (record.count == 606 || record.count == 433) {
          String firstLabel;
          String secondLabel;
          if (record.count == 606) {
            firstLabel = "\u80a1\u7968\u4ee3\u7801";
            secondLabel = "\u5b58\u50a8\u4f4d\u7f6e";
          } else {
            firstLabel = "\u65e5\u7ebf\u5468\u671f";
            secondLabel = "\u5206\u949fK\u7ebf\u5468\u671f";
          }
          drawInputPair(graphics, baseX, firstLabel, secondLabel);
          return;
        }
        // Page 451: three labelled inputs. The focused one takes record.label and shows the |
        // cursor; the others show their stored text.
        if (record.count == 451) {
          record.scrollable = true;
          int y = baseX + rowHeight;
          drawLabelRow(graphics, "\u81ea\u5b9a\u4e49\u5747\u7ebf\u4e00", y);
          y += rowHeight;
          if (record.scale == 1) {
            inputA = record.label;
            graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, y + 1, 36);
          } else {
            graphics.drawString(inputA, 2, y + 1, 36);
          }
          y += rowHeight;
          drawLabelRow(graphics, "\u81ea\u5b9a\u4e49\u5747\u7ebf\u4e8c", y);
          y += rowHeight;
          if (record.scale == 2) {
            inputB = record.label;
            graphics.drawString(new StringBuffer().append(inputB).append("|").toString(), 2, y + 1, 36);
          } else {
            graphics.drawString(inputB, 2, y + 1, 36);
          }
          y += rowHeight;
          drawLabelRow(graphics, "\u81ea\u5b9a\u4e49\u5747\u7ebf\u4e09", y);
          if (record.scale != 3) {
            y += rowHeight;
            graphics.drawString(inputC, 2, y + 1, 36);
            return;
          }
          inputC = record.label;
          y += rowHeight;
          graphics.drawString(new StringBuffer().append(inputC).append("|").toString(), 2, y + 1, 36);
        } else {
          if (record.count == 609) {
            drawInputPair(graphics, baseX, "\u80a1\u7968\u4ee3\u7801", "\u76ee\u6807\u4f4d\u7f6e");
            return;
          }
          // Page 611: a single query date field that is never null and always shows the cursor.
          if (record.count == 611) {
            if (record.label == null || record.label.compareTo("") == 0) {
              record.label = "";
            }
            inputA = record.label;
            record.scrollable = true;
            int y = baseX + rowHeight;
            graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
            drawLabelRow(graphics, "\u65f6\u95f4(\u683c\u5f0f\uff1a20090101)", y);
            y += rowHeight;
            graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, y + 1, 36);
            return;
          }
          if (record.count == 607) {
            record.scrollable = true;
            int y = baseX;
            graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
            y += rowHeight;
            drawLabelRow(graphics, "\u80a1\u7968\u4ee3\u7801", y);
            y += rowHeight;
            inputA = record.label;
            graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, y + 1, 36);
            return;
          }
        }
      }
      return;
    }
    drawTable(graphics);
  }

  /**
   * The quote table. Column 0 of tableText holds the labels, and one or two value columns follow,
   * chosen by record.columnPage. Labels are aligned left or right by leftAligned; values are drawn
   * right-aligned (anchor 40) at midX and rightX.
   */
  private void drawQuoteTable(Graphics graphics)
  {
    int y = baseX;
    int labelX = record.leftAligned ? 0 : font.stringWidth("9999.99");
    int midX;
    int rightX = midX = screenWidth;
    byte anchor = (byte) (record.leftAligned ? 4 : 8);
    // Three-column pages 3 and 1 move the middle column right of the centre by a fixed text width.
    // Page 1 also keeps 11 pixels on the right for its up or down arrow.
    if (record.columnCount > 2) {
      if (record.count == 3) {
        midX = screenWidth / 2 + font.stringWidth("\u5356");
      } else if (record.count == 1) {
        midX = screenWidth / 2 + font.stringWidth("99:");
        rightX = screenWidth - 11;
      }
    }
    // Value columns advance by columnCount - 1 per column page: with 3 columns, page 1 shows
    // arrays 3 and 4. When the second is past the last array, the last two are shown instead, so
    // with 4 arrays, 3 and 4 become 2 and 3.
    int firstColumn = record.columnPage * (record.columnCount - 1) + 1;
    int secondColumn = record.columnPage * (record.columnCount - 1) + 2;
    int lastColumn = record.tableText.length - 1;
    if (record.columnCount == 3 && secondColumn > lastColumn) {
      firstColumn = lastColumn - 1;
      secondColumn = lastColumn;
    }
    // The row count comes from the length of the label column, and screen c shows rows from c *
    // rowsPerPage onward.
    int rowCount = record.tableText[0] != null ? record.tableText[0].length : 0;
    for (int row = 0; row < rowsPerPage; row++) {
      int index = record.columns * rowsPerPage + row;
      y += rowHeight;
      if (index >= rowCount) {
        return;
      }
      if (record.layout == 10 && record.count == 3 && (record.tableText[0][index] == "\u5356\u4e94" || record.tableText[0][index] == "\u4e70\u4e00")) {
        graphics.setColor(QuoteConfig.smallGreyBlueColors[AppConfig.styleId]);
        graphics.drawLine(0, y - rowHeight, screenWidth, y - rowHeight);
      }
      if (record.highlightRow && record.padding == index) {
        drawHighlight(graphics, rowHeight * row + baseX, 1);
      }
      if (record.tableText[0][index] != null) {
        graphics.setColor(record.tableColors[0][index]);
        graphics.drawString(record.tableText[0][index], labelX, y, anchor | 0x20);
      }
      if (record.columnCount > 1) {
        if (record.tableText.length > 1 && record.tableText[firstColumn][index] != null) {
          graphics.setColor(record.tableColors[firstColumn][index]);
          graphics.drawString(record.tableText[firstColumn][index], midX, y, 40);
        }
        if (record.columnCount > 2 && record.tableText.length > 1 && record.tableText[secondColumn][index] != null) {
          if (record.count == 1) {
            graphics.setColor(QuoteConfig.yellowGreyColors[AppConfig.styleId]);
            graphics.drawString(record.tableText[secondColumn][index], rightX, y, 40);
            // Colour values 0 to 2 pick an arrow image from App.ImageUpDown; entries with market
            // code 16 or 32 get none.
            if (record.tableColors[secondColumn][index] >= 0 && record.tableColors[secondColumn][index] <= 2
                && priceFormatter.marketCode != 16 && priceFormatter.marketCode != 32) {
              graphics.drawImage(App.ImageUpDown[AppConfig.styleId][record.tableColors[secondColumn][index]], screenWidth,
                  y - rowHeight / 2, 10);
            }
          } else {
            graphics.setColor(record.tableColors[secondColumn][index]);
            graphics.drawString(record.tableText[secondColumn][index], rightX, y, 40);
          }
        }
      }
    }
  }

  private static void drawList(Graphics graphics)
  {
    // Plain text page: screen c shows lines from c * rowsPerPage onward, drawn top-left (anchor
    // 20) from the top of the body.
    int size = record.lines != null ? record.lines.size() : 0;
    for (int k = 0; k < rowsPerPage; k++) {
      int index;
      if ((index = rowsPerPage * record.columns + k) >= size) {
        return;
      }
      graphics.drawString((String) record.lines.elementAt(index), 0, k * rowHeight + baseX, 20);
    }
  }

  /**
   * Handles quote and list replies and returns true when the reply was taken. checkError comes
   * first, and a reply it consumes ends here. Each case stores its data; the cases that break then
   * rebuild the display rows, repaint and restart the refresh timer.
   */
  private boolean handleStockResult(ProtocolMessage message)
  {
    if (checkError(message)) {
      return true;
    }
    switch (message.type) {
    case -58:
      {
        // On page 813 the reply is itself the table of alert quotes.
        if (record.count == 813) {
          pageTotal = message.pageTotal;
          prevTotal = baseCount;
          baseLevel = baseLimit;
          record.tableText = message.rows;
          if (record.tableText.length > 1 && record.tableText[1] != null) {
            resetPaging();
          }
          break;
        }
        int length = message.rows.length;
        AppConfig.stockTable = AppConfig.parseTable(AppConfig.stockData);
        for (int i = 1; i < length; i++) {
          // A line whose column 4 already holds the marker written below is passed over, so an
          // alert fires only once.
          if (AppConfig.stockTable[i][4].equals("\u5df2\u62a5")) {
            length = message.rows.length;
          } else {
            // A stored row whose value in column 2 is not greater than the current price fires the
            // rising alert. Column 3 works as the lower bound in the next check. Only the first
            // triggered row per message is handled, because each branch breaks out of the loop.
            // A line with only a lower bound (column 2 empty) has no rising alert.
            if (AppConfig.stockTable[i][2].length() > 0 && !AppConfig.greaterThan(AppConfig.stockTable[i][2], message.rows[i][3])) {
              alertTriggered = true;
              showAlert("\u9884\u8b66\u4fe1\u606f",
                  new StringBuffer().append(message.rows[i][1]).append(" \u4e0a\u7834")
                  .append(message.rows[i][3]).append("\u8bf7\u5173\u6ce8\uff01").toString(), (byte) 0,
                  (byte) 0);
              // The fired line is rewritten with the code minus its first two characters, the
              // name, both bounds and the marker, then joined and saved so the mark is kept.
              AppConfig.stockLines.setElementAt(new StringBuffer().append(message.rows[i][0].substring(2)).append("|")
                  .append(message.rows[i][1]).append("|").append(AppConfig.stockTable[i][2]).append("|")
                  .append(AppConfig.stockTable[i][3]).append("|\u5df2\u62a5|").toString(), i);
              AppConfig.stockData = AppConfig.joinLines(AppConfig.stockLines);
              storeAlerts(false);
              break;
            }
            // For the falling alert, greaterThan gets the reply price first and the lower bound
            // second.
            if (!AppConfig.greaterThan(message.rows[i][3], AppConfig.stockTable[i][3])) {
              alertTriggered = true;
              showAlert("\u9884\u8b66\u4fe1\u606f",
                  new StringBuffer().append(message.rows[i][1]).append(" \u4e0b\u7834")
                  .append(message.rows[i][3]).append("\u8bf7\u5173\u6ce8\uff01").toString(), (byte) 0,
                  (byte) 0);
              AppConfig.stockLines.setElementAt(new StringBuffer().append(message.rows[i][0].substring(2)).append("|")
                  .append(message.rows[i][1]).append("|").append(AppConfig.stockTable[i][2]).append("|")
                  .append(AppConfig.stockTable[i][3]).append("|\u5df2\u62a5|").toString(), i);
              AppConfig.stockData = AppConfig.joinLines(AppConfig.stockLines);
              storeAlerts(false);
              break;
            }
          }
        }
        break;
      }
    case 32:
    case 40:
      {
        handleStockListResult(message);
        // Types 32 and 40 are handed to the stock list handler, and false is returned without the
        // refresh below.
        return false;
      }
    // Quote replies 35, 37 and 43 update the shared priceFormatter with the stock's code, name and
    // precision, and currentValue follows its code.
    case 35:
      priceFormatter.startIndex = message.length;
      priceFormatter.endIndex = message.flags;
      priceFormatter.previousValues = message.quoteValues;
      priceFormatter.marketCode = ProtocolMessage.mode;
      priceFormatter.text = message.version;
      priceFormatter.suffix = message.extra;
      priceFormatter.marketCode = ProtocolMessage.mode;
      priceFormatter.precision = message.items[0].precision;
      currentValue = priceFormatter.text;
      break;
    case 37:
      priceFormatter.label = message.financeText;
      priceFormatter.text = message.version;
      priceFormatter.suffix = message.extra;
      priceFormatter.precision = message.items[0].precision;
      currentValue = priceFormatter.text;
      break;
    // The own-stock and ranking lists are kept on app, with their colours and totals, for the list
    // pages.
    case 38:
      pageTotal = message.pageTotal;
      prevTotal = baseCount;
      baseLevel = baseLimit;
      app.SelfTotle = ProtocolMessage.counter;
      app.SelfStock = message.rows;
      app.SelfStockColor = message.ids;
      break;
    case 39:
      pageTotal = message.pageTotal;
      prevTotal = baseCount;
      baseLevel = baseLimit;
      app.RankTotle = ProtocolMessage.counter;
      app.RankStock = message.rows;
      app.RankStockColor = message.ids;
      break;
    case -62: // 好友推荐 (194): the result, as for my stocks changed off pages 8 and 9
    case 41:
      if (record.count != 8 && record.count != 9) {
        showError(ProtocolMessage.lastError);
      } else if (multiSelect) {
        app.SetRequest(8);
      } else {
        showError(ProtocolMessage.lastError);
      }
      return false;
    case 43:
      priceFormatter.values = message.quoteValues;
      priceFormatter.marketCode = ProtocolMessage.mode;
      priceFormatter.text = message.version;
      priceFormatter.suffix = message.extra;
      priceFormatter.precision = message.items[0].precision;
      currentValue = priceFormatter.text;
      break;
    // Type 44 carries flags new detail rows. A reply without rows changes nothing here but still
    // repaints. retries is compared with the offset held to decide whether the new rows go after
    // or before the rows kept.
    case 44:
      {
        if (message.flags <= 0) {
          break;
        }
        int previousCount = priceFormatter.endPos;
        priceFormatter.startIndex = message.length;
        priceFormatter.marketCode = ProtocolMessage.mode;
        priceFormatter.text = message.version;
        priceFormatter.suffix = message.extra;
        priceFormatter.precision = message.items[0].precision;
        currentValue = priceFormatter.text;
        priceFormatter.endPos = message.flags;
        if (record.mode == 1) {
          priceFormatter.endPos = message.flags;
        }
        record.mode = 0;
        int[][] merged = new int[priceFormatter.endPos][];
        if (message.retries > priceFormatter.offset) {
          int shift = previousCount - priceFormatter.endPos + message.flags;
          priceFormatter.offset = priceFormatter.offset + shift + message.flags;
          if (previousCount > 0) {
            System.arraycopy(priceFormatter.ranges, shift, merged, 0, priceFormatter.endPos - message.flags);
          }
          System.arraycopy(message.values, 0, merged, priceFormatter.endPos - message.flags, message.flags);
        } else {
          priceFormatter.offset = message.retries;
          System.arraycopy(message.values, 0, merged, 0, message.flags);
          if (previousCount > 0) {
            System.arraycopy(priceFormatter.ranges, 0, merged, message.flags, priceFormatter.endPos - message.flags);
          }
        }
        priceFormatter.ranges = merged;
        break;
      }
    default:
      return false;
    }
    // updateTotals has no body; updateDisplay builds the rows and refreshScreen repaints.
    updateTotals();
    updateDisplay();
    refreshScreen();
    // The page that has its data refreshes from now on.
    startRefresh();
    return true;
  }

  /**
   * Chart replies for the intraday and K-line pages. applyPayload scans the reply's pictures
   * before loadImages decodes them, because loadImages splits the data at the ends that
   * applyPayload stores.
   */
  private boolean handleQuoteResult(ProtocolMessage message)
  {
    if (checkError(message)) {
      return true;
    }
    record.speed = ProtocolMessage.flagByte;
    priceFormatter.marketCode = ProtocolMessage.mode;
    priceFormatter.text = message.version;
    priceFormatter.suffix = message.extra;
    currentValue = priceFormatter.text;
    record.imageData = message.getPayloadBlock();
    record.dataTable = message.rows;
    currentCode = message.code;
    applyPayload(record.imageData);
    loadImages(record.imageData);
    // On type 83 the cursor goes back to its saved x, or to the chart's left edge when the saved x
    // is not right of it.
    if (message.type == 83) {
      if (dragXSaved > ProtocolMessage.chartLeft) {
        dragX = dragXSaved;
      } else {
        dragX = ProtocolMessage.chartLeft;
      }
    }
    // Speeds 11 and 12 with points loaded colour their rows with the reply's ids.
    if ((record.speed == 11 || record.speed == 12) && ProtocolMessage.pointCount > 0) {
      applyIds(message.ids);
    }
    updateDisplay();
    refreshScreen();
    // The chart that has its data refreshes from now on (form 403's trend interval).
    startRefresh();
    return true;
  }

  private static void setPageSize(int sizeIndex)
  {
    // Index 0 to 4 selects 3, 5, 7, 9 or 11 rows; index 2 gives 7. An index outside that range
    // leaves both the setting and the page size unchanged.
    int[] sizes = { 3, 5, 7, 9, 11 };
    if (sizeIndex >= 0 && sizeIndex <= sizes.length - 1) {
      settings.pageSizeIndex = sizeIndex;
      record.pageSize = sizes[sizeIndex];
    }
  }

  /**
   * Text and info list replies. checkError comes first, as elsewhere. record.contentType then
   * tells the drawing what arrived: 1 a list of entries, 2 wrapped text, 3 nothing, 4 a table.
   */
  private boolean handleTextResult(ProtocolMessage message)
  {
    if (checkError(message)) {
      refreshScreen();
      return true;
    }
    if (message.type == 16) {
      if (record.count == 11 && message.count == 1) {
        // 个股资料: the stock it is of (checkError took a typed one) is the current one, under its name.
        currentValue = priceFormatter.text;
        record.title = priceFormatter.suffix;
      }
      if (message.remark != null) {
        // The remark is split at character 124, the | separator, into decodedField.
        decodedField = ProtocolMessage.splitFields(message.remark, 124);
      } else {
        decodedField = null;
      }
      record.speed = ProtocolMessage.flagByte;
      record.rows = message.entryCount;
      record.payload = message.payload;
      record.labels = message.labels;
      if (record.speed == 0 || record.speed == 1) {
        record.texts = message.infoIds;
        record.infoEntries = message.entries;
      }
      // Speeds 0 and 1 are entry lists and speed 2 is a text. Any other speed is a table, which is
      // laid out and shown at once with its own refresh.
      if (record.rows > 0) {
        if (record.speed != 0 && record.speed != 1) {
          if (record.speed != 2) {
            startRefresh();
            record.contentType = 4;
            pageTotal = message.pageTotal;
            record.kind = ProtocolMessage.counter;
            record.tableText = message.rows;
            applyIds(message.ids);
            layoutColumns(record.tableText);
            updateDisplay();
            refreshScreen();
            return true;
          }
          if (record.labels != null && record.labels.length > 0) {
            record.lines = wrapText(record.labels[0], screenWidth);
          }
          record.contentType = 2;
        } else {
          loadStockSet();
          record.contentType = 1;
          record.kind = ProtocolMessage.counter;
        }
      } else {
        record.contentType = 3;
      }
    } else if (message.type == 81) {
      record.speed = ProtocolMessage.flagByte;
      record.rows = message.entryCount;
      record.payload = message.payload;
      record.labels = message.labels;
      record.texts = message.infoIds;
      record.infoEntries = message.entries;
      record.kind = ProtocolMessage.counter;
      priceFormatter.suffix = message.extra;
      if (record.rows > 0 && (record.speed == 0 || record.speed == 1)) {
        loadStockSet();
        record.contentType = 1;
      }
    } else if (message.type == 82) {
      record.speed = ProtocolMessage.flagByte;
      record.rows = message.entryCount;
      record.payload = message.payload;
      record.labels = message.labels;
      if (record.rows > 0 && record.speed == 2) {
        if (record.labels != null && record.labels.length > 0) {
          record.lines = wrapText(record.labels[0], screenWidth);
        }
        record.contentType = 2;
      }
    } else if (message.type == -1) {
      settings.notices[1] = message.notice;
      record.contentType = 2;
      record.rows = 1;
      record.lines = wrapText(settings.notices[1], screenWidth);
    }
    // The page goes back to its first screen. minCount is the screen count of a text: 20 lines
    // with 8 rows per screen give (20 + 7) / 8 = 3; entry lists use 0.
    record.columns = 0;
    record.minCount = record.contentType == 1 ? 0
        : record.lines != null ? (record.lines.size() + rowsPerPage - 1) / rowsPerPage : 0;
    updateDisplay();
    refreshScreen();
    return true;
  }

  /**
   * Trade replies. 112 and 110 only show the reply's text. -51, -52, -50 and -123 save
   * credentials, restore the saved page or set the account's password. 113 and -104 set the column
   * indices of the holdings. The order types build order tables, -106 and -105 build accounts with
   * their lines, and 99 keeps a price.
   */
  private boolean handleDealResult(ProtocolMessage message)
  {
    if (checkError(message)) {
      return true;
    }
    record.height = message.quantity;
    if (message.type != 112 && message.type != 110) {
      if (message.type == -51) {
        // -51: the typed inputB is stored with the credentials before the server's text is shown;
        // a failed save is only printed.
        AppConfig.password = inputB;
        try {
          AppConfig.saveCredentials();
        } catch (Exception e) {
          System.out.println(new StringBuffer().append("Draw:getDealInfo\r\n").append(e.getMessage())
              .toString());
        }
        showError(ProtocolMessage.lastError);
        return true;
      }
      if (message.type == -52) {
        try {
          AppConfig.saveCredentials();
        } catch (Exception e) {
          System.out.println(new StringBuffer().append("Draw:getDealInfo2\r\n").append(e.getMessage())
              .toString());
        }
        // -52 saves the credentials, switches showTrend off and saves the settings, marks the
        // password checked and restores the page kept in savedRecord.
        AppConfig.getInstance().showTrend = false;
        try {
          AppConfig.getInstance().saveSettings();
        } catch (Exception e) {
          System.out.println(new StringBuffer().append("Draw:getDealInfo3\r\n").append(e.getMessage())
              .toString());
        }
        record.version = 1;
        App.isPWChecked = true;
        codeChanged = true;
        // savedRecord must be non-null here. It is marked active, reattached as the parent of the
        // session and then released, so a second reply of this kind would dereference null.
        savedRecord.active = true;
        record.setParent(savedRecord);
        savedRecord = null;
        if (ProtocolMessage.lastError != null) {
          showError(ProtocolMessage.lastError);
        } else {
          app.DisplayForward(this);
        }
        return true;
      }
      if (message.type == -123) {
        // A changed trade password is the one the account's requests send from now on.
        if (record.count == 515) {
          currentAccount.prefix = inputB;
        }
        if (ProtocolMessage.lastError != null) {
          showError(ProtocolMessage.lastError);
        } else {
          app.DisplayForward(this);
        }
        return true;
      }
      if (message.type != 113 && message.type != -104) {
        // Types 125, -122, 123, 122, 114 to 116 and 120 go to the last branch; the test excludes
        // 114 to 116 as a range.
        if (message.type != 125 && message.type != -122 && message.type != 123 && message.type != 122
            && (message.type > 116 || message.type < 114) && message.type != 120) {
          if (message.type == 117) {
            record.dataTable = null;
            // A table that starts with a header row (selectedIndex 0) is split: row 0 becomes
            // record.header and the rest becomes dataTable.
            if (record.selectedIndex == 0 && message.rows != null && record.count == 529) {
              record.header = message.rows[0];
              record.dataTable = new String[message.rows.length - 1][record.header.length];
              System.arraycopy(message.rows, 1, record.dataTable, 0, message.rows.length - 1);
            }
            record.codeColumn = message.width;
            accountColumn = message.height;
            // Type 117 keeps the code and account columns; page 504 lays out its rows, and page
            // 529 selects the cell at those columns.
            if (record.count == 504) {
              applyRows(message);
            } else if (record.count == 529) {
              selectCell(message.height, message.width);
            }
            message.rows = null;
          } else if (message.type != -106 && message.type != -105) {
            if (message.type == 99) {
              priceText = message.price;
              record.subtitle = ProtocolMessage.stockName;
            } else if (message.type == -50) {
              record.version = 1;
              App.isPWChecked = true;
              codeChanged = true;
              savedRecord.active = true;
              record.setParent(savedRecord);
              savedRecord = null;
              app.DisplayForward(this);
              return true;
            }
          } else {
            // Types -106 and -105: the header is split off as above, the price and code are kept,
            // and buildAccountLines turns the rows into one line each.
            record.dataTable = null;
            if (record.selectedIndex == 0 && message.rows != null) {
              record.header = message.rows[0];
              record.dataTable = new String[message.rows.length - 1][record.header.length];
              System.arraycopy(message.rows, 1, record.dataTable, 0, message.rows.length - 1);
            } else {
              record.dataTable = message.rows;
            }
            message.rows = null;
            app.price = message.price;
            currentValue = message.version;
            record.contentType = 1;
            buildAccountLines();
          }
        } else {
          record.dataTable = null;
          // Type 120 with a header builds its table through rebuildStockRows; the others go
          // through applyRows, which handles headers itself.
          if (record.selectedIndex == 0 && message.rows != null && message.type == 120) {
            record.header = message.rows[0];
            record.dataTable = new String[message.rows.length - 1][record.header.length];
            System.arraycopy(message.rows, 1, record.dataTable, 0, message.rows.length - 1);
            rebuildStockRows();
          } else {
            applyRows(message);
          }
        }
      } else {
        // The reply gives the columns of the code, account and contract, and for 113 one more
        // index; applyRows then lays out the table.
        app.stockIndex = message.width;
        app.accountIndex = message.height;
        app.contractIndex = message.depth;
        if (message.type != -104) {
          app.drawIndex = message.weight;
        }
        record.dataTable = null;
        applyRows(message);
        message.rows = null;
      }
      // The middle branches end by rebuilding the rows and repainting. message.rows is dropped
      // where the page keeps its own copy.
      updateDisplay();
      refreshScreen();
      return true;
    }
    showError(ProtocolMessage.lastError);
    return true;
  }

  /**
   * Lays out a reply table as the page's tableText and dataTable. A reply whose first row holds
   * one cell is a header plus rows and goes to rebuildStockRows instead. The rows are copied into
   * new outer arrays, while the inner row arrays are shared with the reply.
   */
  public final void applyRows(ProtocolMessage message)
  {
    if (message.rows.length == 0) {
      return;
    }
    if (message.rows[0].length == 1) {
      record.header = message.rows[0];
      record.dataTable = new String[message.rows.length - 1][message.rows[0].length];
      System.arraycopy(message.rows, 1, record.dataTable, 0, message.rows.length - 1);
      rebuildStockRows();
      return;
    }
    record.header = message.rows[0];
    record.dataTable = new String[message.rows.length][message.rows[0].length];
    System.arraycopy(message.rows, 0, record.dataTable, 0, message.rows.length);
    // The first column keeps its width from record.counts, and the rest of the screen becomes the
    // text range, set when either value is still 0.
    if (record.counts != null) {
      firstColWidth = record.counts[0];
    }
    if (textRange == 0 || rightLimit == 0) {
      rightLimit = textRange = screenWidth - firstColWidth;
    }
    // The first page of a reply (retries 0) starts with the header, which is kept in
    // app.lableName. Later pages come without it, so it is put back in front: 5 rows become a
    // table of 6. message.rows is pointed at that table so that updatePaging counts the header
    // too.
    if (message.retries == 0) {
      app.lableName = message.rows[0];
      record.tableText = message.rows;
    } else {
      record.tableText = new String[message.rows.length + 1][message.rows[0].length];
      for (int i = 0; i < record.tableText.length; i++) {
        for (int j = 0; j < record.tableText[0].length; j++) {
          if (i == 0) {
            record.tableText[i][j] = app.lableName[j];
          } else {
            record.tableText[i][j] = message.rows[i - 1][j];
          }
        }
      }
      message.rows = record.tableText;
    }
    record.dataTable = record.tableText;
    updatePaging(message.rows.length, message);
    layoutColumns(record.tableText);
  }

  /**
   * Account and broker replies, and the alert stock lookup. Every branch returns true; the broker
   * lists fall through to a repaint at the end.
   */
  private boolean handleAccountResult(ProtocolMessage message)
  {
    if (message.type == -53) {
      entryList = message.entryList;
      record.contentType = 1;
      // With no accounts the page goes into add mode (entryMode). When the bundled broker code
      // list is not empty it is parsed and request 553 follows; otherwise request 552 is sent.
      if (entryList == null) {
        entryMode = true;
        accountColumn = -1;
        app.gTitle = "\u6dfb\u52a0\u5e10\u53f7";
        String code;
        if ((code = settings.readResourceUtf16("/code/qs.code")).length() > 0) {
          parseBrokerList(code);
          app.InfoId = record.texts;
          app.appendIndex = record.padding;
          app.SetRequest(553);
        } else {
          app.SetRequest(552);
        }
        return true;
      }
      // Screens needed for the accounts: 9 accounts with 8 rows per screen give 2. anchor holds
      // the account count.
      record.totalPages = record.minCount = entryList != null ? (entryList.size() + rowsPerPage - 1) / rowsPerPage : 0;
      record.anchor = entryList != null ? entryList.size() : 0;
      record.columns = 0;
      record.scrollOffset = 0;
      record.loaded = true;
      // In add mode the first entry returned takes the typed tradePassword, and commPassword as
      // well if the entry asks for one; request 558 follows.
      if (entryMode) {
        currentAccount = (SettingEntry) entryList.elementAt(0);
        currentAccount.prefix = tradePassword;
        if (currentAccount.commPasswordRequired) {
          currentAccount.suffix = commPassword;
        } else {
          currentAccount.suffix = "";
        }
        app.SetRequest(558);
        return true;
      }
    } else {
      if (message.type == -54) {
        entryList = message.entryList;
        if (entryList != null) {
          for (int i = entryList.size() - 1; i >= 0; i--) {
            entryList.elementAt(i);
          }
        }
        app.DisplayForward(this);
        return true;
      }
      // After -48 or -46, an account being added goes on to list 550. Otherwise the server's error
      // is shown, or the page moves forward.
      if (message.type == -48 || message.type == -46) {
        if (entryMode) {
          fetchPending = false;
          app.gTitle = QuoteConfig.menuItemTable[0][5];
          app.SetRequest(550);
        } else if (ProtocolMessage.lastError != null) {
          showError(ProtocolMessage.lastError);
        } else {
          app.DisplayForward(this);
        }
        return true;
      }
      // 100 sets App.Jylogin, ends add mode and requests page 500.
      if (message.type == 100) {
        App.Jylogin = true;
        entryMode = false;
        app.SetRequest(500);
      } else if (message.type == 32) {
        // The type-32 reply of the alert form needs exactly one matching stock. Its name goes to
        // passwordInput, which the form's name row shows, and the line is built from the code,
        // name, upper and lower price and the unreported marker, separated by |.
        if (message.count == 1) {
          resultName = message.items[0].suffix;
          passwordInput = resultName;
          AppConfig.parseStockRows(AppConfig.stockData);
          // An edit (alarmEdit false) replaces line alarmIndex, but only while stockData holds
          // more than one character 13; otherwise the line is appended. Any other number of
          // matches shows the not-found alert and leaves the lines as they are.
          if (!alarmEdit && ProtocolMessage.countChar(AppConfig.stockData, 13) > 1) {
            AppConfig.stockLines.setElementAt(new StringBuffer().append(inputA).append("|").append(passwordInput).append("|")
                .append(inputB).append("|").append(inputC).append("|\u672a\u62a5|").toString(), alarmIndex);
          } else {
            AppConfig.stockLines.addElement(new StringBuffer().append(inputA).append("|").append(passwordInput).append("|").append(inputB)
                .append("|").append(inputC).append("|\u672a\u62a5|").toString());
          }
          AppConfig.stockData = AppConfig.joinLines(AppConfig.stockLines);
          storeAlerts(false);
          app.gTitle = "\u9884\u8b66\u8bbe\u7f6e";
          app.SetRequest(814);
          return true;
        }
        showAlert("\u63d0\u793a\u4fe1\u606f", "\u6ca1\u6709\u627e\u5230\u5339\u914d\u7684\u80a1\u7968", (byte) 0,
            (byte) 0);
      } else {
        // Broker and branch lists: the labels become the captions that drawWarningForm draws,
        // along with their ids and account types. No captions means an empty list, which is shown
        // as an alert for -56 and -55.
        record.captions = message.labels;
        app.InfoId = message.infoIds;
        record.contentType = 1;
        record.texts = message.infoIds;
        record.typeNames = message.choices;
        record.typeIds = message.options;
        record.caption = message.commFlag;
        // The code of each branch on 553.
        record.codes = message.names;
        applyCaptions(record.captions);
        if (record.captions == null) {
          if (message.type == -56) {
            showAlert("\u63d0\u793a\u4fe1\u606f", "\u76ee\u524d\u6ca1\u6709\u53ef\u7528\u7684\u5238\u5546\u3002",
                (byte) 0, (byte) 0);
          } else if (message.type == -55) {
            showAlert("\u63d0\u793a\u4fe1\u606f",
                "\u6b64\u5238\u5546\u76ee\u524d\u6ca1\u6709\u53ef\u7528\u7684\u8425\u4e1a\u90e8\u3002",
                (byte) 0, (byte) 0);
          }
          return true;
        }
      }
    }
    updateDisplay();
    refreshScreen();
    return true;
  }

  /**
   * Stock picker replies. 32 is a search, 40 the full list with the stocks already picked marked,
   * and 41 the answer to adding them.
   */
  private boolean handleStockListResult(ProtocolMessage message)
  {
    if (message.type == 32) {
      if (message.count <= 0) {
        showAlert("\u63d0\u793a\u4fe1\u606f", "\u6ca1\u6709\u627e\u5230\u5339\u914d\u7684\u80a1\u7968", (byte) 0,
            (byte) 0);
      } else {
        // padding is first the list size, the row a new stock would take.
        record.padding = stockList != null ? stockList.size() : 0;
        if (message.count > 1) {
          record.returnScreen = 8;
          checkError(message);
          return true;
        }
        // A new picker list starts with two index entries, codes 1A0001 and 2A01 with market codes
        // 16 and 32, ahead of any search result.
        if (stockList == null) {
          stockList = new Vector();
          PriceFormatter shanghaiIndex = new PriceFormatter();
          shanghaiIndex.marketCode = 16;
          shanghaiIndex.text = "1A0001";
          shanghaiIndex.suffix = "\u4e0a\u8bc1\u6307\u6570";
          stockList.addElement(shanghaiIndex);
          PriceFormatter shenzhenIndex = new PriceFormatter();
          shenzhenIndex.marketCode = 32;
          shenzhenIndex.text = "2A01";
          shenzhenIndex.suffix = "\u6df1\u8bc1\u6210\u6307";
          stockList.addElement(shenzhenIndex);
        }
        int added = 0;
        // Each match is added to the settings, and to the list when it is absent. added keeps the
        // value addIfAbsent returned for the last match, and that value becomes the selection.
        for (int j = 0; j < message.count; j++) {
          settings.addStock(message.items[j]);
          added = AppConfig.addIfAbsent(stockList, message.items[j]);
        }
        PriceFormatter[] items = message.items;
        ProtocolMessage request;
        (request = new ProtocolMessage((byte) 41, 0, this)).flags = settings.listGap;
        request.items = items;
        request.rank = rankCode;
        request.count = request.items.length;
        request.setRequestTask(new ResponseHandler(), null);
        RequestSender.getInstance(false).sendRequest(request);
        record.padding = added;
        scrollToSelected();
        updateDisplay();
        refreshScreen();
      }
    } else if (message.type == 40) {
      // The full list replaces stockList, and markSelected flags the entries that are in myStocks.
      if (message.items != null) {
        record.height = message.count;
        record.rows = message.count;
        record.kind = ProtocolMessage.counter;
        stockList = new Vector();
        for (int i = 0; i < message.items.length; i++) {
          stockList.addElement(message.items[i]);
        }
        markSelected(myStocks, stockList);
        updateDisplay();
        refreshScreen();
      }
    } else if (message.type == 41) {
      // On pages 8 and 9 in multi-select mode the picker reopens (request 8) for more stocks;
      // otherwise the page moves forward.
      if (record.count != 8 && record.count != 9) {
        app.DisplayForward(this);
      } else if (multiSelect) {
        app.SetRequest(8);
      } else {
        app.DisplayForward(this);
      }
    }
    return true;
  }

  /**
   * Draws the pages of layout 50 by page id. A focused field takes record.label and shows a |
   * cursor, and on most forms a box. Password fields show masked text that a 100-ms timer per
   * field keeps; each timer is created once, when its field is first drawn. Pages without a case
   * draw no body.
   */
  private void drawTransferForm(Graphics graphics)
  {
    int y = baseX;
    if (record.count != 511 && record.count != 565 && record.count != 514 && record.count != 700) {
      if (record.count == 161) {
        record.scrollable = true;
        lastFocusField = record.scale;
        int labelWidth = font.stringWidth("\u8f6c\u5e10\u5e01\u79cd:") + 2;
        int bankY = y + rowHeight;
        if (record.scale == 1) {
          graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
          graphics.drawRect(0, bankY - rowHeight, 3 * labelWidth, rowHeight);
        }
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(QuoteConfig.tabPageTitles[inputPosition], labelWidth, bankY, 36);
        graphics.drawString("\u8f6c\u5e10\u94f6\u884c:", 1, bankY, 36);
        graphics.drawLine(labelWidth, bankY, labelWidth * 3, bankY);
        // The dates the list covers (yyyymmdd): the first in inputB, the last in inputC.
        for (int field = 2; field <= 3; field++) {
          bankY += rowHeight;
          if (record.scale == field) {
            if (field == 2) {
              inputB = record.label;
            } else {
              inputC = record.label;
            }
            graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
            graphics.drawRect(0, bankY - rowHeight, 3 * labelWidth, rowHeight);
            graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          }
          graphics.drawString(new StringBuffer().append(field == 2 ? inputB : inputC).append(record.scale == field ? "|" : "").toString(),
              labelWidth, bankY + 1, 36);
          graphics.drawString(field == 2 ? "起始日期:" : "结束日期:", 1, bankY, 36);
          graphics.drawLine(labelWidth, bankY, labelWidth * 3, bankY);
        }
        // The password row shows maskedInput0, kept by the timer of action 13, while the typed
        // text itself goes to passwordInput.
        int passwordY = bankY + rowHeight;
        if (record.scale == 4) {
          passwordInput = record.label;
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
          graphics.drawRect(0, passwordY - rowHeight, 3 * labelWidth, rowHeight);
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          graphics.drawString(new StringBuffer().append(maskedInput0).append("|").toString(), labelWidth, passwordY + 1, 36);
        } else {
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.drawString(maskedInput0, labelWidth, passwordY + 1, 36);
        }
        graphics.drawString("\u8d44\u91d1\u5bc6\u7801:", 1, passwordY, 36);
        graphics.drawLine(labelWidth, passwordY, labelWidth * 3, passwordY);
        return;
      }
      if (record.count != 159 && record.count != 160) {
        if (record.count != 509 && record.count != 507 && record.count != 508) {
          if (record.count != 501 && record.count != 502) {
            if (record.count != 519 && record.count != 523) {
              // Pages 520, 524 and 527 show record.lines one screen at a time, as plain text.
              if (record.count == 520 || record.count == 524 || record.count == 527) {
                if (record.lines != null && record.lines.size() >= 1 && record.columns >= 0) {
                  graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                  for (int row = 0; row < rowsPerPage; row++) {
                    int index = record.columns * rowsPerPage + row;
                    y += rowHeight;
                    if (index >= record.lines.size()) {
                      return;
                    }
                    graphics.drawString((String) record.lines.elementAt(index), 0, y, 36);
                  }
                  return;
                }
                return;
              }
              // These pages show their table while they have no lines, and the lines once they do.
              if (record.count == 517 || record.count == 902 || record.count >= 503 && record.count <= 506
                  || record.count == 508 || record.count == 510 || record.count == 548 || record.count == 516
                  || record.count == 610) {
                if (record.lines == null) {
                  drawTable(graphics);
                  return;
                }
                graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                for (int row = 0; row < rowsPerPage; row++) {
                  int index = record.columns * rowsPerPage + row;
                  y += rowHeight;
                  if (index >= record.lines.size()) {
                    return;
                  }
                  graphics.drawString((String) record.lines.elementAt(index), 0, y, 36);
                }
                return;
              }
              // Row lists with the selected row highlighted. Page 560 adds the bundled connection
              // text below the list, one font line per line.
              if (record.count == 518 || record.count == 522 || record.count == 528 || record.count == 529
                  || record.count == 560) {
                if (record.lines != null && record.lines.size() >= 1 && record.columns >= 0) {
                  graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                  for (int row = 0; row < rowsPerPage; row++) {
                    int index = record.columns * rowsPerPage + row;
                    if (record.padding == index) {
                      drawHighlight(graphics, y, 1);
                    }
                    y += rowHeight;
                    if (index >= record.lines.size()) {
                      break;
                    }
                    graphics.drawString((String) record.lines.elementAt(index), 0, y, 36);
                  }
                  if (record.count == 560) {
                    y += 10;
                    Vector connectLines;
                    if ((connectLines = wrapText(settings.readResourceUtf16("/code/connect.code"), screenWidth)) == null) {
                      return;
                    }
                    for (int i = 0; i < connectLines.size(); i++) {
                      connectLines.elementAt(i);
                      graphics.drawString((String) connectLines.elementAt(i), 0, y, 36);
                      y += font.getHeight();
                    }
                    return;
                  }
                  return;
                }
                return;
              }
              // Order ticking: each line gets a ticked or unticked image by record.checked, and
              // its text starts right of the image.
              if (record.count == 526) {
                if (record.lines != null && record.lines.size() >= 1 && record.columns >= 0) {
                  int textX = App.ImageSelect.getWidth() + 8;
                  int half = rowHeight / 2;
                  graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                  for (int row = 0; row < rowsPerPage; row++) {
                    int index = record.columns * rowsPerPage + row;
                    if (record.padding == index) {
                      drawHighlight(graphics, y, 1);
                    }
                    y += rowHeight;
                    if (index >= record.lines.size()) {
                      return;
                    }
                    graphics.drawImage(record.checked[index] ? App.ImageSelect : App.ImageUnSelect, 4,
                        y - half, 6);
                    graphics.drawString((String) record.lines.elementAt(index), textX, y, 36);
                  }
                  return;
                }
                return;
              }
              // Page 513 lists QuoteConfig.passwordLabels with the selected one highlighted.
              if (record.count == 513) {
                graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                for (int k = 0; k < QuoteConfig.passwordLabels.length; k++) {
                  if (record.padding == k) {
                    drawHighlight(graphics, y, 1);
                  }
                  y += rowHeight;
                  graphics.drawString(QuoteConfig.passwordLabels[k], 2, y + 1, 36);
                }
                return;
              }
              if (record.count == 555) {
                lastFocusField = record.scale;
                int pairBottom = drawInputPair(graphics, y, "\u4ea4\u6613\u5e10\u53f7", "\u4ea4\u6613\u5bc6\u7801");
                // When the account being edited has commPasswordRequired set, a third masked field
                // is drawn, kept by the timer of action 12.
                if (editAccount.commPasswordRequired) {
                  int labelY = pairBottom + rowHeight;
                  drawLabelRow(graphics, "\u901a\u8baf\u5bc6\u7801", labelY);
                  int inputY = labelY + rowHeight;
                  if (record.scale == 3) {
                    inputC = record.label;
                    if (maskTimer3 == null) {
                      maskTimer3 = new Timer();
                      UpdateTask task = new UpdateTask(this, 12, 0);
                      maskTimer3.schedule(task, 100L, 100L);
                    }
                    graphics.drawString(new StringBuffer().append(maskedInput3).append("|").toString(), 2,
                        inputY + 1, 36);
                    return;
                  }
                  if (maskTimer3 == null) {
                    maskTimer3 = new Timer();
                    UpdateTask task = new UpdateTask(this, 12, 0);
                    maskTimer3.schedule(task, 100L, 100L);
                  }
                  graphics.drawString(maskedInput3, 2, inputY + 1, 36);
                  return;
                }
              } else if (record.count == 557) {
                record.scrollable = true;
                graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
                // Page 557 shows one masked field when currentAccount needs no communication
                // password, and two fields otherwise.
                if (!currentAccount.commPasswordRequired) {
                  int labelY = y + rowHeight;
                  drawLabelRow(graphics, "\u4ea4\u6613\u5bc6\u7801", labelY);
                  int inputY = labelY + rowHeight;
                  inputA = record.label;
                  lastFocusField = record.scale;
                  if (maskTimer2 == null) {
                    maskTimer2 = new Timer();
                    UpdateTask task = new UpdateTask(this, 10, 0);
                    maskTimer2.schedule(task, 100L, 100L);
                  }
                  graphics.drawString(new StringBuffer().append(maskedInput2).append("|").toString(), 2,
                      inputY + 1, 36);
                  return;
                }
                drawInputPair(graphics, y, "\u4ea4\u6613\u5bc6\u7801", "\u901a\u8baf\u5bc6\u7801");
              } else if ((record.count == 515 || record.count == 546 || record.count == 566 || record.count == 521
                  || record.count == 525) && record.returnOnClose) {
                app.DisplayForward(this);
              }
              return;
            }
            // Pages 519 and 523: two boxes side by side, the typed inputA (shown cut to 10
            // characters) and priceText, then inputB, the code and app.availableNum, whose label
            // differs for 519.
            record.scrollable = true;
            graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
            int labelY = y + rowHeight;
            graphics.drawString("\u4ef7\u683c", 1, labelY, 36);
            graphics.drawString("\u6700\u65b0\u4ef7", screenWidth / 2, labelY, 36);
            graphics.drawRect(1, labelY, screenWidth / 2, rowHeight);
            graphics.drawRect(screenWidth / 2, labelY, screenWidth / 2 - 5, rowHeight);
            int priceY = labelY + rowHeight;
            graphics.drawString(priceText, screenWidth / 2 + 3, priceY, 36);
            if (record.scale == 1) {
              inputA = record.label;
              // The price shown is cut to 10 characters; record.label itself keeps the full
              // text.
              if (inputA.length() > 10) {
                inputA = inputA.substring(0, 10);
              }
              graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, priceY + 1, 36);
            } else {
              graphics.drawString(inputA, 2, priceY + 1, 36);
            }
            int quantityLabelY = priceY + rowHeight;
            drawLabelRow(graphics, "\u6570\u91cf", quantityLabelY);
            int quantityY = quantityLabelY + rowHeight;
            if (record.scale == 2) {
              inputB = record.label;
              graphics.drawString(new StringBuffer().append(inputB).append("|").toString(), 2, quantityY + 1, 36);
            } else {
              graphics.drawString(inputB, 2, quantityY + 1, 36);
            }
            int codeY = quantityY + rowHeight;
            graphics.drawString(new StringBuffer().append("\u80a1\u7968\u4ee3\u7801:").append(currentValue)
                .toString(), 0, codeY + 1, 36);
            int availableY = codeY + rowHeight;
            if (record.count == 519) {
              graphics.drawString(new StringBuffer().append("\u53ef\u4e70\u6570\u91cf:")
                  .append(app.availableNum).toString(), 0, availableY + 1, 36);
              return;
            }
            graphics.drawString(new StringBuffer().append("\u53ef\u5356\u6570\u91cf:")
                .append(app.availableNum).toString(), 0, availableY + 1, 36);
            return;
          }
          // Pages 501 and 502: the typed text is cut to 6 characters in record.label itself, and
          // it is drawn in the red colour on 501 and the green colour on 502.
          record.scrollable = true;
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          graphics.drawRect(1, y + 1, screenWidth - 3, rowHeight);
          int inputY = y + rowHeight;
          if (record.count == 501) {
            graphics.setColor(QuoteConfig.redColors[AppConfig.styleId]);
          } else {
            graphics.setColor(QuoteConfig.greenColors[AppConfig.styleId]);
          }
          if (record.scale == 1) {
            if (record.label.length() > 6) {
              record.label = record.label.substring(0, 6);
            }
            inputA = record.label;
            graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, inputY + 1, 36);
            return;
          }
          graphics.drawString(inputA, 2, inputY + 1, 36);
          return;
        }
        // Pages 509, 507 and 508 use two plain inputs from drawInputPair.
        drawInputPair(graphics, y, "\u8d77\u59cb\u65e5\u671f", "\u7ed3\u675f\u65e5\u671f");
        return;
      }
      // Pages 159 and 160: the bankY and currencyY rows show choices, amountY shows the amount in
      // inputA, and passwordY shows a masked field whose label differs between 159, 160 and the
      // other page ids.
      record.scrollable = true;
      int labelWidth = font.stringWidth("\u8f6c\u5e10\u5e01\u79cd:") + 2;
      int bankY = y + rowHeight;
      lastFocusField = record.scale;
      if (record.scale == 1) {
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, bankY - rowHeight, 3 * labelWidth, rowHeight);
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString(QuoteConfig.tabPageTitles[inputPosition], labelWidth, bankY, 36);
      graphics.drawString("\u8f6c\u5e10\u94f6\u884c:", 1, bankY, 36);
      graphics.drawLine(labelWidth, bankY, labelWidth * 3, bankY);
      int currencyY = bankY + rowHeight;
      if (record.scale == 2) {
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, currencyY - rowHeight, 3 * labelWidth, rowHeight);
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString(QuoteConfig.tradeTitles[moneyIndex], labelWidth, currencyY, 36);
      graphics.drawString("\u8f6c\u5e10\u5e01\u79cd:", 1, currencyY, 36);
      graphics.drawLine(labelWidth, currencyY, labelWidth * 3, currencyY);
      int amountY = currencyY + rowHeight;
      if (record.scale == 3) {
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, amountY - rowHeight, 3 * labelWidth, rowHeight);
        inputA = record.label;
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), labelWidth, amountY + 1, 36);
      } else {
        graphics.drawString(inputA, labelWidth, amountY + 1, 36);
      }
      graphics.drawString("\u8f6c\u8d26\u91d1\u989d:", 1, amountY, 36);
      graphics.drawLine(labelWidth, amountY, labelWidth * 3, amountY);
      int passwordY;
      if (record.count == 159) {
        passwordY = amountY + rowHeight;
        if (record.scale == 4) {
          passwordInput = record.label;
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
          graphics.drawRect(0, passwordY - rowHeight, 3 * labelWidth, rowHeight);
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          graphics.drawString(new StringBuffer().append(maskedInput0).append("|").toString(), labelWidth, passwordY + 1, 36);
        } else {
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.drawString(maskedInput0, labelWidth, passwordY + 1, 36);
        }
        graphics.drawString("\u94f6\u884c\u5bc6\u7801:", 1, passwordY, 36);
      } else {
        passwordY = amountY + rowHeight;
        if (record.scale == 4) {
          passwordInput = record.label;
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
          graphics.drawRect(0, passwordY - rowHeight, 3 * labelWidth, rowHeight);
          graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
          graphics.drawString(new StringBuffer().append(maskedInput0).append("|").toString(), labelWidth, passwordY + 1, 36);
        } else {
          if (maskTimer0 == null) {
            maskTimer0 = new Timer();
            UpdateTask task = new UpdateTask(this, 13, 0);
            maskTimer0.schedule(task, 100L, 100L);
          }
          graphics.drawString(maskedInput0, labelWidth, passwordY + 1, 36);
        }
        if (record.count == 160) {
          graphics.drawString("\u8d44\u91d1\u5bc6\u7801:", 1, passwordY, 36);
        } else {
          graphics.drawString("\u8f6c\u8d26\u5bc6\u7801:", 1, passwordY, 36);
        }
      }
      graphics.drawLine(labelWidth, passwordY, labelWidth * 3, passwordY);
      return;
    }
    // Pages 511, 565, 514 and 700: two masked fields from drawInputPair, then a third masked field
    // below them.
    record.scrollable = true;
    lastFocusField = record.scale;
    int labelY = drawInputPair(graphics, y, "\u65e7\u5bc6\u7801", "\u65b0\u5bc6\u7801") + rowHeight;
    drawLabelRow(graphics, "\u786e\u8ba4\u5bc6\u7801", labelY);
    int inputY = labelY + rowHeight;
    if (record.scale == 3) {
      inputC = record.label;
      if (maskTimer3 == null) {
        maskTimer3 = new Timer();
        UpdateTask task = new UpdateTask(this, 12, 0);
        maskTimer3.schedule(task, 100L, 100L);
      }
      graphics.drawString(new StringBuffer().append(maskedInput3).append("|").toString(), 2, inputY + 1, 36);
      return;
    }
    if (maskTimer3 == null) {
      maskTimer3 = new Timer();
      UpdateTask task = new UpdateTask(this, 12, 0);
      maskTimer3.schedule(task, 100L, 100L);
    }
    graphics.drawString(maskedInput3, 2, inputY + 1, 36);
  }

  /**
   * Draws the pages of layout 55 by page id.
   */
  private void drawWarningForm(Graphics graphics)
  {
    int y = baseX;
    // Lists 550 and 551 show each entry's extra and hint. In selectable mode each entry also gets
    // a tick image, like the order list.
    if (record.count == 550 || record.count == 551) {
      if (entryList == null) {
        return;
      }
      int textX = App.ImageSelect.getWidth() + 8;
      int half = rowHeight / 2;
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      for (int row = 0; row < rowsPerPage; row++) {
        int index;
        if ((index = record.columns * rowsPerPage + row) >= entryList.size()) {
          return;
        }
        if (record.padding == index) {
          drawHighlight(graphics, y, 1);
        }
        y += rowHeight;
        if (selectable) {
          graphics.drawImage(((SettingEntry) entryList.elementAt(index)).checked ? App.ImageSelect : App.ImageUnSelect, 4, y - half, 6);
          graphics.drawString(new StringBuffer().append(((SettingEntry) entryList.elementAt(index)).extra).append("-")
              .append(((SettingEntry) entryList.elementAt(index)).hint).toString(), textX, y, 36);
        } else {
          graphics.drawString(new StringBuffer().append(((SettingEntry) entryList.elementAt(index)).extra).append("-")
              .append(((SettingEntry) entryList.elementAt(index)).hint).toString(), 1, y, 36);
        }
      }
      return;
    }
    // The alert form 815: code, stock name, upper and lower price, one row each, with the label on
    // the left, the value right of the label and a line under it. The focused row is boxed, and
    // the rows match those that pointerReleased maps.
    if (record.count == 815) {
      record.scrollable = true;
      lastFocusField = record.scale;
      int labelWidth = font.stringWidth("\u9884\u8b66\u4ee3\u7801:") + 2;
      int codeY = y + rowHeight;
      if (record.scale == 1) {
        inputA = record.label;
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, codeY - rowHeight, screenWidth - 1, rowHeight);
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), labelWidth + 2, codeY + 1, 36);
      } else {
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(inputA, labelWidth + 2, codeY + 1, 36);
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString("\u9884\u8b66\u4ee3\u7801:", 1, codeY, 36);
      graphics.drawLine(labelWidth, codeY, screenWidth - 1, codeY);
      int nameY = codeY + rowHeight;
      graphics.drawString(passwordInput, labelWidth + 2, nameY + 1, 36);
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString("\u9884\u8b66\u80a1\u7968:", 1, nameY, 36);
      graphics.drawLine(labelWidth, nameY, screenWidth - 1, nameY);
      int upperY = nameY + rowHeight;
      if (record.scale == 2) {
        inputB = record.label;
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, upperY - rowHeight, screenWidth - 1, rowHeight);
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(new StringBuffer().append(inputB).append("|").toString(), labelWidth + 2, upperY + 1, 36);
      } else {
        graphics.drawString(inputB, labelWidth + 2, upperY + 1, 36);
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString("\u4e0a\u9884\u8b66\u4ef7:", 1, upperY, 36);
      graphics.drawLine(labelWidth, upperY, screenWidth - 1, upperY);
      int lowerY = upperY + rowHeight;
      if (record.scale == 3) {
        inputC = record.label;
        graphics.setColor(QuoteConfig.priceDarkColors[AppConfig.styleId]);
        graphics.drawRect(0, lowerY - rowHeight, screenWidth - 1, rowHeight);
        graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
        graphics.drawString(new StringBuffer().append(inputC).append("|").toString(), labelWidth + 2, lowerY + 1, 36);
      } else {
        graphics.drawString(inputC, labelWidth + 2, lowerY + 1, 36);
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      graphics.drawString("\u4e0b\u9884\u8b66\u4ef7:", 1, lowerY, 36);
      graphics.drawLine(labelWidth, lowerY, screenWidth - 1, lowerY);
      return;
    }
    // Page 554 lists record.typeNames, one per row.
    if (record.count == 554) {
      if (record.typeNames == null) {
        return;
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      for (int row = 0; row < rowsPerPage; row++) {
        int index;
        if ((index = record.columns * rowsPerPage + row) >= record.typeNames.length) {
          return;
        }
        if (record.padding == index) {
          drawHighlight(graphics, y, 1);
        }
        y += rowHeight;
        graphics.drawString(record.typeNames[index], 1, y, 36);
      }
      return;
    }
    // Page 558 draws nothing and goes back when returnOnClose is set. The other pages number their
    // captions from 1.
    if (record.count == 558) {
      if (record.returnOnClose) {
        app.DisplayForward(this);
        return;
      }
    } else {
      if (record.captions == null) {
        return;
      }
      graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
      for (int row = 0; row < rowsPerPage; row++) {
        int index;
        if ((index = record.columns * rowsPerPage + row) >= record.captions.length) {
          return;
        }
        if (record.padding == index) {
          drawHighlight(graphics, y, 1);
        }
        y += rowHeight;
        graphics.drawString(new StringBuffer().append(index + 1).append(".").append(record.captions[index]).toString(), 1, y,
            36);
      }
    }
  }

  /**
   * The stock picker: each row shows a tick image by flagged, then the name and the code. Screen c
   * starts at row c * rowsPerPage, and an empty list draws nothing.
   */
  private void drawStockList(Graphics graphics)
  {
    int textX = App.ImageSelect.getWidth() + 8;
    int half = rowHeight / 2;
    int y = baseX;
    int first = record.columns * rowsPerPage;
    int size;
    if ((size = stockList == null ? 0 : stockList.size()) <= 0) {
      return;
    }
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    for (int row = 0; row < rowsPerPage; row++) {
      int index;
      if ((index = first + row) >= size) {
        return;
      }
      PriceFormatter item = (PriceFormatter) stockList.elementAt(index);
      if (record.padding == index) {
        drawHighlight(graphics, y, 1);
      }
      y += rowHeight;
      graphics.drawImage(item.flagged ? App.ImageSelect : App.ImageUnSelect, 4, y - half, 6);
      graphics.drawString(new StringBuffer().append(item.suffix).append("-").append(item.text).toString(), textX, y, 36);
    }
  }

  public final void drawDialog(Graphics graphics)
  {
    int pages = (record.dialog.size() + (rowsPerPage - 1) - 1) / (rowsPerPage - 1);
    String pageLabel = "";
    if (pages > 1) {
      pageLabel = new StringBuffer().append(record.messagePage).append("/").append(pages).toString();
    }
    drawHeader(graphics, record.messageTitle, pageLabel);
    if (record.dialog != null && record.dialog.size() > 0) {
      int y = baseX;
      for (int row = 0; row < rowsPerPage - 1; row++) {
        y += rowHeight;
        int index;
        if ((index = (rowsPerPage - 1) * (record.messagePage - 1) + row) >= record.dialog.size()) {
          return;
        }
        graphics.drawString((String) record.dialog.elementAt(index), 0, y, 36);
      }
    }
  }

  public void keyReleased(int keyCode)
  {
  }

  /**
   * Held keys repeat their action through dealKey.
   */
  public void keyRepeated(int keyCode)
  {
    dealKey(keyCode);
  }

  /**
   * Like a tap, a key press starts a timing round for the debug line.
   */
  public void keyPressed(int keyCode)
  {
    startTime = System.currentTimeMillis();
    t1 = 0L;
    t2 = 0L;
    endTime = 0L;
    System.currentTimeMillis();
    dealKey(keyCode);
  }

  /**
   * Hiding stops the refresh timer and showing starts it again, so no periodic refresh runs while
   * the page is hidden.
   */
  public void hideNotify()
  {
    stopRefresh();
    super.hideNotify();
  }

  public void showNotify()
  {
    startRefresh();
    super.showNotify();
  }

  public final boolean checkError(ProtocolMessage message)
  {
    // A quote or chart reply about no stock or several answers a typed text (the current code is
    // always one stock's), even when a refresh's reply took the typed code's turn.
    if (message.count != 1 && (message.type == 43 || message.type == 35 || message.type == 37 || message.type == 44
        || message.type == 83 || message.type == 84)) {
      codeChanged = true;
    }
    // Works only while pendingLoginCheck is set. The flag is cleared first, so exactly one reply
    // is checked per request, besides the replies above.
    if (!codeChanged) {
      return false;
    }
    codeChanged = false;
    // No match: for quote and chart types the not-found alert appears. Lists and info types (and
    // 16, except on page 11) pass with false.
    if (message.count <= 0) {
      if (message.type != -58 && message.type != 38 && message.type != 39 && message.type != 41 && (message.type != 16 || record.count == 11)
          && message.type != -106 && message.type != -105 && message.type != -1) {
        showAlert("\u63d0\u793a\u4fe1\u606f", "\u6ca1\u6709\u627e\u5230\u8be5\u80a1\u7968", (byte) 0, (byte) 0);
        // The stock before is the current one again, and the page asks for it anew (a chart's
        // pictures and a company text belong to the page, which the typed code opened afresh).
        if (!priceFormatter.text.equals(currentValue)) {
          currentValue = priceFormatter.text;
          switchPage(false);
        }
        return true;
      }
      return false;
    }
    // A single match becomes the current stock. Several matches open the choice page 9, which
    // returns to record.returnScreen; meanwhile the first match's code is the current one.
    app.quotes = message.items;
    if (message.count == 1) {
      priceFormatter = app.quotes[0];
      return false;
    }
    if (app.quotes[0].text.length() > 0) {
      currentValue = app.quotes[0].text;
    }
    app.ShowType = record.returnScreen;
    app.SetRequest(9);
    refreshScreen();
    return true;
  }

  /**
   * The draw order matters: the bottom bar first, then the dialog, the waiting message, the code
   * box or the page; the ticker over the row at baseY; and the keyboard last, so that it covers
   * everything. Full-screen mode and layoutMetrics are applied again on every frame.
   */
  public synchronized void paint(Graphics graphics)
  {
    // Not while the page node changes (prepare to enter); prepare waits for a frame being drawn.
    if (!initialized) {
      return;
    }
    System.currentTimeMillis();
    setFullScreenMode(true);
    layoutMetrics();
    graphics.setFont(font);
    menuPanel.paint(graphics);
    if (record.enabled) {
      // Page 813 lays out and draws its alert table under the dialog.
      if (record.count == 813 && record.tableText[0] != null) {
        layoutColumns(record.tableText);
        drawTable(graphics);
      }
      drawDialog(graphics);
    } else if (record.focusable) {
      prepareMessage();
      drawMessagePage(graphics);
    } else if (record.inputMode && !record.scrollable) {
      drawPlaceholder(graphics);
    } else {
      drawHeader(graphics, record.title, record.subtitle);
      try {
        drawBody(graphics);
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("Draw:paint\r\n").append(e.getMessage()).toString());
      }
    }
    // The ticker row is drawn only with sound enabled. The waiting message is drawn again so it
    // stays above the ticker.
    if (tickerOn && tickerText.length() > 0 && AppConfig.getInstance().soundEnabled) {
      graphics.setColor(14610157);
      int tickerY = baseY;
      graphics.fillRect(0, tickerY, screenWidth, rowHeight);
      graphics.setColor(0);
      drawTicker(graphics, tickerY);
      if (record.focusable && !record.enabled) {
        drawMessagePage(graphics);
      }
    }
    if (keyboard.visible) {
      try {
        keyboard.paint(graphics, 0, 0);
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("Draw:paint2\r\n").append(e.getMessage()).toString());
      }
    }
    endTime = System.currentTimeMillis();
    // The debug line shows the total time since the touch or key, the part not spent between t1
    // and t2, the part between them, and that part's percentage: a total of 500 with 300 between
    // gives 200, 300 and 60%.
    if (debugMode) {
      try {
        graphics.setColor(0);
        graphics.fillRect(0, getHeight() - 60, getWidth(), 23);
        graphics.setColor(16711680);
        long networkTime = t2 - t1;
        long totalTime;
        if ((totalTime = endTime - startTime) != 0L) {
          graphics.drawString(new StringBuffer().append("\u603b:").append(totalTime).append("|\u64cd:")
              .append(totalTime - networkTime).append("|\u7f51:").append(networkTime).append("|").append(networkTime * 100L / totalTime)
              .append("%").toString(), 1, getHeight() - 60, 20);
        }
        return;
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("Draw:paint3\r\n").append(e.getMessage()).toString());
        return;
      }
    }
  }

  /**
   * Finds the K-line point nearest position. Column 0 of dataTable holds each point's x from row 1
   * on, and step is the gap between the first two points. The first point within half a step wins:
   * with x values 10, 14 and 18, position 17 matches row 3 (a distance of 1, within 2), returned
   * as 2 because row 1 is point 0. No match returns 0. Needs at least 3 rows of numeric text.
   */
  public static int findPriceIndex(int position)
  {
    int step = Integer.parseInt(record.dataTable[2][0]) - Integer.parseInt(record.dataTable[1][0]);
    for (int k = 1; k < record.dataTable.length; k++) {
      if (Math.abs(position - Integer.parseInt(record.dataTable[k][0])) <= step / 2) {
        return k - 1;
      }
    }
    return 0;
  }

  /**
   * Draws two labelled inputs from top and returns the y of the second input row: top 18 with
   * rowHeight 18 gives rows at 36, 54, 72 and 90, so it returns 90. Pages 511, 565, 514 and 700
   * mask both fields, and page 555 masks only the second.
   */
  public final int drawInputPair(Graphics graphics, int top, String firstLabel, String secondLabel)
  {
    record.scrollable = true;
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    int firstLabelY = top + rowHeight;
    drawLabelRow(graphics, firstLabel, firstLabelY);
    int firstY = firstLabelY + rowHeight;
    if (record.scale == 1) {
      inputA = record.label;
      if (record.count != 511 && record.count != 565 && record.count != 514 && record.count != 700) {
        graphics.drawString(new StringBuffer().append(inputA).append("|").toString(), 2, firstY + 1, 36);
      } else {
        if (maskTimer2 == null) {
          maskTimer2 = new Timer();
          UpdateTask task = new UpdateTask(this, 10, 0);
          maskTimer2.schedule(task, 100L, 100L);
        }
        graphics.drawString(new StringBuffer().append(maskedInput2).append("|").toString(), 2, firstY + 1, 36);
      }
    } else if (record.count != 511 && record.count != 565 && record.count != 514 && record.count != 700) {
      graphics.drawString(inputA, 2, firstY + 1, 36);
    } else {
      if (maskTimer2 == null) {
        maskTimer2 = new Timer();
        UpdateTask task = new UpdateTask(this, 10, 0);
        maskTimer2.schedule(task, 100L, 100L);
      }
      graphics.drawString(maskedInput2, 2, firstY + 1, 36);
    }
    int secondLabelY = firstY + rowHeight;
    drawLabelRow(graphics, secondLabel, secondLabelY);
    int secondY = secondLabelY + rowHeight;
    if (record.scale == 2) {
      inputB = record.label;
      if (record.count != 555 && record.count != 511 && record.count != 565 && record.count != 514 && record.count != 700) {
        graphics.drawString(new StringBuffer().append(inputB).append("|").toString(), 2, secondY + 1, 36);
      } else {
        if (maskTimer1 == null) {
          maskTimer1 = new Timer();
          UpdateTask task = new UpdateTask(this, 11, 0);
          maskTimer1.schedule(task, 100L, 100L);
        }
        graphics.drawString(new StringBuffer().append(maskedInput1).append("|").toString(), 2, secondY + 1, 36);
      }
    } else if (record.count != 555 && record.count != 511 && record.count != 565 && record.count != 514 && record.count != 700) {
      graphics.drawString(inputB, 2, secondY + 1, 36);
    } else {
      if (maskTimer1 == null) {
        maskTimer1 = new Timer();
        UpdateTask task = new UpdateTask(this, 11, 0);
        maskTimer1.schedule(task, 100L, 100L);
      }
      graphics.drawString(maskedInput1, 2, secondY + 1, 36);
    }
    return secondY;
  }

  /** Progress of a request (RequestSender): the page is drawn again. */
  public void onResult(boolean loading, boolean redraw, int progress)
  {
    // As on the fund canvas: a request under way (0 queued, 20 to 80 on its way) shows the waiting
    // message, where # cancels it (dealKey, handleMessage); its reply or error clears it.
    record.focusable = loading;
    record.status = progress;
    refreshScreen();
  }

  /** A failed request or an error reply: the text is shown in the dialog. */
  public void showError(String text)
  {
    record.focusable = false;
    // A rejected communication password (-19992) left the page to come back to in savedRecord:
    // the server's message is shown, then form 408 asks for phone and password.
    if (savedRecord != null && !App.isPWChecked) {
      // The refused request's search is not checked: the login's reply comes next.
      codeChanged = false;
      app.SetRequest(408);
      app.showMessage("错误信息", text);
      return;
    }
    // Set together against a paint: one that found a sending page with no message but returning on
    // close would go back before the message was shown.
    synchronized (this) {
      showAlert("提示信息", text, (byte) 0, (byte) 0);
      // The pages that only send (a login, an order, a cancel, a transfer, a change, an account added
      // or deleted) draw nothing: closing their result or error goes back. So do the accounts of a
      // code to buy or sell (518, 522) that the server refused: back to the code form.
      record.returnOnClose = record.count == 558 || record.count == 521 || record.count == 525 || record.count == 901
          || record.count == 515 || record.count == 566 || record.count == 546 || record.count == 208
          || record.count == 527 || record.count == 210 || record.count == 518 || record.count == 522;
    }
  }

  /**
   * Sets the kind of page pageId (record.layout), which picks how the page is drawn, keyed and
   * answered: 0 menus, 10 tables and forms, 11 intraday chart, 12 K-line chart, 20 text lists, 30
   * the stock picker, 50 trade forms, 55 accounts and the alert form, 56 info pages, -1 any other
   * page. The title is app.gTitle (menus set their own in createState); lists move row by row and
   * the page loads its data when it is refreshed.
   */
  public final void applyPageType(int pageId)
  {
    // A page listed as a menu id is a menu whatever its number; the switch applies only to the
    // others. For example, 813 and 814 are tables (10) and 815 belongs to layout 55.
    int layout = -1;
    for (int i = 0; i < QuoteConfig.menuIds.length; i++) {
      if (QuoteConfig.menuIds[i] == pageId) {
        layout = 0;
      }
    }
    if (layout != 0) {
      switch (pageId) {
      case 1:
      case 2:
      case 3:
      case 6:
      case 9:
      case 10:
      case 194:
      case 212:
      case 433:
      case 451:
      case 606:
      case 607:
      case 608:
      case 609:
      case 611:
      case 813:
      case 814:
        layout = 10;
        break;
      case 4:
        layout = 11;
        break;
      case 209:
        layout = 12;
        break;
      case 11:
      case 301:
      case 302:
      case 303:
      case 450:
        layout = 20;
        break;
      case 8:
        layout = 30;
        break;
      case 208:
      case 210:
      case 550:
      case 551:
      case 552:
      case 553:
      case 554:
      case 558:
      case 815:
        layout = 55;
        break;
      case 56:
      case 59:
      case 601:
      case 602:
      case 603:
      case 604:
        layout = 56;
        break;
      default:
        if (pageId == 159 || pageId == 160 || pageId == 161 || pageId >= 501 && pageId <= 529 || pageId == 546
            || pageId == 548 || pageId == 555 || pageId == 557 || pageId == 560 || pageId == 565 || pageId == 566
            || pageId == 610 || pageId == 700 || pageId == 901 || pageId == 902) {
          layout = 50;
        }
        break;
      }
    }
    record.layout = layout;
    record.title = app.gTitle;
    record.repeat = true;
    record.needsLoad = true;
  }

  /** Keeps the selected row on the page shown: the page is the one that holds padding. */
  public final void scrollToSelected()
  {
    // A padding of 17 with 8 rows per screen gives screen 2.
    record.columns = record.padding / rowsPerPage;
  }

  /** Draws a field's label at y (bottom left); the field's input row follows below it. */
  public final void drawLabelRow(Graphics graphics, String label, int y)
  {
    graphics.drawString(label, 1, y, 36);
  }

  /**
   * While a code is typed on the keypad (search mode), the typed text in the 60 x 22 box at the
   * screen centre that a tap opens form 407 with.
   */
  public final void drawPlaceholder(Graphics graphics)
  {
    // pointerReleased tests its tap against this same 60 by 22 box at the centre.
    int centerX = screenWidth / 2;
    int centerY = contentHeight() / 2;
    graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId]);
    graphics.fillRect(centerX - 30, centerY - 11, 60, 22);
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    graphics.drawRect(centerX - 30, centerY - 11, 60, 22);
    graphics.drawString(record.label, centerX, centerY - font.getHeight() / 2, 17);
  }

  /** The message shown while a request is under way (record.focusable). */
  public final void prepareMessage()
  {
    // Stays empty: the message has nothing to prepare. drawMessagePage draws it from record.status
    // as it stands, in place of the page and again over the ticker row.
  }

  public final void drawMessagePage(Graphics graphics)
  {
    // The page above the bottom bar (whose 取 cancels too) gives way to the waiting message: the
    // page's title, how far the request has come on the right, the message in the middle.
    drawHeader(graphics, record.title, new StringBuffer().append(record.status).append("%").toString());
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    graphics.drawString("正在处理，请稍候……", screenWidth / 2, (contentHeight() - bottomBarHeight) / 2, 17);
  }

  /** The help and statistics pages (info type 56 other than page 56). */
  public final void drawInfoPage(Graphics graphics)
  {
    // The text is read once a page: the traffic totals for 59 (AppConfig.loadFlow: the date they
    // count from, sent, received, total), else /code/<page>.code, 604 being the disclaimer.
    if (record.lines == null) {
      String text;
      if (record.count == 59) {
        try {
          Vector flow = AppConfig.loadFlow();
          long[] bytes = (long[]) flow.elementAt(1);
          text = new StringBuffer().append("\u7edf\u8ba1\u8d77\u59cb\uff1a").append(flow.elementAt(0)).append("\n\u53d1\u9001\uff1a")
              .append(bytes[0]).append(" B\n\u63a5\u6536\uff1a").append(bytes[1]).append(" B\n\u5408\u8ba1\uff1a").append(bytes[2])
              .append(" B").toString();
        } catch (Exception e) {
          System.out.println(new StringBuffer().append("Draw:drawInfoPage\r\n").append(e.getMessage()).toString());
          text = "";
        }
      } else {
        text = settings.readResourceUtf16(record.count == 604 ? "/code/duty.code" : "/code/" + record.count + ".code");
      }
      record.lines = wrapText(text, screenWidth);
    }
    graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
    int y = baseX;
    // Screen c draws lines from c * rowsPerPage up to the first line of the next screen.
    for (int i = record.columns * rowsPerPage; i < record.lines.size() && i < (record.columns + 1) * rowsPerPage; i++) {
      y += rowHeight;
      graphics.drawString((String) record.lines.elementAt(i), 0, y, 36);
    }
  }

  /** Reply data turned into what the pages draw. */
  public final void applyPayload(byte[] payload)
  {
    // A chart reply (11 intraday, 12 K-line): record 14 holds its pictures, PNG files each
    // followed by 4 bytes; a picture ends 8 bytes after its IEND chunk type (the type, then its
    // CRC). blockSizes are those ends for loadImages.
    Vector ends = new Vector();
    for (int i = 4; i + 8 <= payload.length; i++) {
      if (payload[i - 4] == 0 && payload[i] == 'I' && payload[i + 1] == 'E' && payload[i + 2] == 'N' && payload[i + 3] == 'D') {
        // An IEND found at offset 100 gives an end of 108.
        ends.addElement(new Integer(i + 8));
      }
    }
    imageCount = ends.size();
    blockSizes = new int[imageCount];
    for (int i = 0; i < imageCount; i++) {
      blockSizes[i] = ((Integer) ends.elementAt(i)).intValue();
    }
    // The rows the cursor reads: applyIds colours them as a table; the info box is as wide as the
    // widest label or value and as tall as the chart.
    record.tableText = record.dataTable;
    infoWidth = 0;
    for (int row = 0; record.dataTable != null && row < record.dataTable.length; row++) {
      // K-line rows (speed 12) are measured from column 2 and the others from column 0, each width
      // with 4 pixels of margin.
      for (int col = record.speed == 12 ? 2 : 0; col < record.dataTable[row].length; col++) {
        infoWidth = Math.max(infoWidth, font.stringWidth(record.dataTable[row][col]) + 4);
      }
    }
    chartAreaHeight = ProtocolMessage.chartBottom;
    // The K-line points held for page 209; an intraday chart replaces the pictures, so the K-line
    // is asked for again.
    priceFormatter.dataCount = record.speed == 12 && record.dataTable != null ? record.dataTable.length - 1 : 0;
  }

  public final void loadStockSet()
  {
    // The entries of a list page (titles with their attributes, the third one "1" for a page that
    // asks form 409 first); pageNumbers is each entry's place in texts, lineStarts the first
    // wrapped line of each title as drawTextList numbers them.
    int count = record.infoEntries.size();
    record.titles = new String[count];
    record.pageNumbers = new byte[count];
    record.attributes = new String[count][];
    record.lineStarts = new int[count];
    int line = 0;
    for (int i = 0; i < count; i++) {
      record.attributes[i] = (String[]) record.infoEntries.elementAt(i);
      record.titles[i] = record.attributes[i][0];
      record.pageNumbers[i] = (byte) i;
      record.lineStarts[i] = line;
      // lineStarts: titles that wrap to 1, 2 and 1 lines start at 0, 1 and 3. The number printed
      // is i + record.version, which starts from 1 by default.
      line += wrapText(new StringBuffer().append(i + record.version).append(". ").append(record.titles[i]).toString(), screenWidth).size();
    }
  }

  public final void refreshGrid()
  {
    // Stays empty: drawForm calls it on page 6 only while app.busy, and nothing sets app.busy.
  }

  public final void updateTotals()
  {
    // Stays empty: its one caller, handleStockResult, keeps each reply's totals in its cases
    // (pageTotal, app.SelfTotle, app.RankTotle; record.kind in shouldHandle), and updateDisplay,
    // called next, builds the rows from them.
  }

  /** The periodic refresh of the quote pages, stopped while the screen is hidden. */
  public final void startRefresh()
  {
    // Form 403: quotes every refreshInterval seconds when autoLogin (定时刷新) is ticked, the
    // charts every timeout seconds when fullScreen is. UpdateTask action 0 refreshes the pages
    // that refresh and cancels itself on any other. Replies on both RequestSender threads and
    // showNotify start it: one at a time, so that no timer is left running unseen.
    synchronized (StockAlertPage.class) {
      // Any previous timer is cancelled first, so at most one runs. With a 5-second interval the
      // task first runs 5000 ms after the start and then every 5000 ms. An interval of 0 or an
      // unticked option leaves no timer.
      stopRefresh();
      boolean chart = record.layout == 11 || record.layout == 12;
      int seconds = chart ? settings.timeout : settings.refreshInterval;
      if ((chart ? settings.fullScreen : settings.autoLogin) && seconds > 0) {
        refreshTimer = new Timer();
        refreshTimer.schedule(new UpdateTask(this, 0, 0), seconds * 1000L, seconds * 1000L);
      }
    }
  }

  public final void stopRefresh()
  {
    synchronized (StockAlertPage.class) {
      if (refreshTimer != null) {
        refreshTimer.cancel();
        refreshTimer = null;
      }
    }
  }

  /** The timer of startRefresh. */
  public static Timer refreshTimer;

  public final void applyCaptions(String[] captions)
  {
    // The branches of page 553 (-55) come with what the broker asks of its accounts: the
    // communication password or not (caption "1"), and the account types it offers, names
    // (typeNames) and codes (typeIds), which OK hands on to page 554.
    record.commFlag = record.caption;
    record.accountNames = record.typeNames;
    record.accountTypes = record.typeIds;
  }

  public final void rebuildStockRows()
  {
    // The orders of pages 503, 610 and 526 (type 120): the table with its header again, and the
    // date and number of each order (its first two columns) for the cancel of page 526.
    record.tableText = new String[record.dataTable.length + 1][];
    // The header goes back in front of the data rows: 4 orders give a table of 5 arrays.
    record.tableText[0] = record.header;
    System.arraycopy(record.dataTable, 0, record.tableText, 1, record.dataTable.length);
    record.entrustDates = new String[record.dataTable.length];
    record.entrustIds = new String[record.dataTable.length];
    for (int i = 0; i < record.dataTable.length; i++) {
      record.entrustDates[i] = record.dataTable[i][0];
      record.entrustIds[i] = record.dataTable[i][1];
    }
    layoutColumns(record.tableText);
    // The row count, which Down stops at.
    record.anchor = record.dataTable.length;
    if (record.count == 526) {
      // Page 526 ticks orders in a list: a line each, code, name, side, price and quantity.
      record.lines = new Vector();
      record.checked = new boolean[record.dataTable.length];
      for (int i = 0; i < record.dataTable.length; i++) {
        record.lines.addElement(new StringBuffer().append(record.dataTable[i][2]).append(" ").append(record.dataTable[i][3])
            .append(" ").append(record.dataTable[i][4]).append(" ").append(record.dataTable[i][5]).append(" ")
            .append(record.dataTable[i][6]).toString());
      }
    }
  }

  public final void buildAccountLines()
  {
    // The accounts of page 518/522, a line each: account, its type, what it can buy or sell.
    record.lines = new Vector();
    for (int i = 0; record.dataTable != null && i < record.dataTable.length; i++) {
      record.lines.addElement(new StringBuffer().append(record.dataTable[i][0]).append(" ").append(record.dataTable[i][1])
          .append(" ").append(record.dataTable[i][2]).toString());
    }
    // anchor is the line count, where Down stops.
    record.anchor = record.lines.size();
  }

  public final void selectCell(int row, int column)
  {
    // Stays empty: only the 117 reply of page 529 calls it, and nothing opens page 529.
  }

  /** Stores the alert lines (AppConfig.stockData). */
  public final void storeAlerts(boolean all)
  {
    // Saves the settings, which hold stockData. A failed save is only printed.
    try {
      settings.saveSettings();
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("StockAlertPage:storeAlerts\r\n").append(e.getMessage()).toString());
    }
  }
}
