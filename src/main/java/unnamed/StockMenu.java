/*
 * Handles key input and drawing for the quote, chart, news, stock-list, trade and account screens.
 * Which branch runs is chosen by record.layout and, within a layout, by record.count. dealKey
 * turns raw key codes into action codes, such as 1001 for OK and 1002 for back, and 1004 to 1007
 * for the four directions. dispatchAction first serves any open dialog, the ticker or text input.
 * It then sends directions through handleDirection to a per-layout mover, and other actions
 * through handleAction to a per-layout handler that ends in defaultAction. All of these share the
 * current `record` and static paging fields. In `record`, padding is the selected row, columns the
 * screen page and version the first item number of the server page. initScreen resets that state
 * when a screen is entered and decides whether it must load data first.
 */
package unnamed;

import TZT.App;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *    @description Stock And Prices /  股票及行情
 */
public class StockMenu extends RequestCodes {

		/**
		 * Turns a raw key code into typed text or an action code. Only digits and printable ASCII
		 * edit record.label. Every other key ends in dispatchAction or opens the key-assignment
		 * form, and returns before the length cap below.
		 */
		public final void dealKey(int tagKey) {
			if (keyTest) {
				showAlert("\u6309\u952e\u6d4b\u8bd5", "\u6309\u952e\u952e\u503c\uff1a" + tagKey, (byte) 2, (byte) 0);
				return;
			}
			// While record.focusable is set, all keys are swallowed except '#' or a key that
			// mapKeyCode maps to 1002. That key shuts the shared RequestSender down, creates a
			// fresh instance and returns to the canvas.
			if (record.focusable) {
				if (tagKey == 35 || mapKeyCode(tagKey) == 1002) {
					record.focusable = false;
					RequestSender.getInstance(false).shutdown();
					RequestSender.getInstance(false);
					app.DisplayForward(canvas);
				}
				return;
			}
			String s = record.label;
			char keyChar = '\0';
			switch (tagKey) {
			case 35: // '#'
				dispatchAction(1002);
				return;

			case 42: // '*'
				dispatchAction(1001);
				return;

			case 48: // '0'
			case 49: // '1'
			case 50: // '2'
			case 51: // '3'
			case 52: // '4'
			case 53: // '5'
			case 54: // '6'
			case 55: // '7'
			case 56: // '8'
			case 57: // '9'
				// Digits are ignored while record.enabled is set, which is the same flag
				// dispatchAction treats as an open dialog.
				if (record.enabled) {
					return;
				}
				// A digit is typed into the label, like the printable keys below.
				keyChar = keyToChar(tagKey);
				record.label += keyChar;
				lastKeyTime = System.currentTimeMillis();
				break;

			default:
				if (tagKey >= 33 && tagKey <= 126) { // !到~
					record.label += (char) tagKey;
					break;
				}
				// getGameAction may throw IllegalArgumentException for a code that is not a valid
				// key. The failure is only logged and act stays 0, which falls through to
				// mapKeyCode.
				int act = 0;
				try {
					act = getGameAction(tagKey);
				} catch (Exception exception) {
					System.out.println("DrawToBase:DealKey\r\n"
							+ exception.getMessage());
				}
				int action;
				switch (act) {
				case 1: // UP
					action = 1006;
					break;

				case 2: // LEFT
					action = 1004;
					break;

				case 5: // RIGHT
					action = 1005;
					break;

				case 6: // DOWN
					action = 1007;
					break;

				case 8: // FIRE
				case 9: // GAME_A
					action = 1001;
					break;

				case 10: // GAME_B
					action = 1002;
					break;

				default:
					action = mapKeyCode(tagKey);
					break;
				}
				// -1 and -1000 mean no mapping was found. Soft keys with code ±21 or -6 are
				// proposed as 1001, and ±22 or -7 as 1002. keyStates then looks the code up in
				// priceTable[0], stores the proposal in priceTable[1] and returns it, or returns
				// -1 if the code is not listed.
				if (action == -1 || action == -1000) {
					int keyItem = 0;
					if (Math.abs(tagKey) == 21 || tagKey == -6) {
						keyItem = 1001;
					} else if (Math.abs(tagKey) == 22 || tagKey == -7) {
						keyItem = 1002;
					} else {
						Math.abs(tagKey);
					}
					action = keyStates(keyItem, tagKey);
					// A key the map does not hold takes its first free slot, and form 404 asks
					// which function it gets (form 402 frees every slot).
					for (int n = 0; action == -1 && n < 8; n++) {
						if (priceTable[0][n] == -1000) {
							priceTable[0][n] = tagKey;
							app.SetRequest(404);
							return;
						}
					}
				}
				if (action > 0) {
					dispatchAction(action);
					return;
				}
				// Any other non-positive result except -1001 is treated as OK. For example, an
				// unlisted key when all 8 slots are taken stays at -1 and dispatches 1001.
				if (action != -1001) {
					dispatchAction(1001);
				}
				return;
			}
			// Caps the typed label at 16 characters in scrollable mode and 6 otherwise. A seventh
			// digit typed onto "123456" is cut off again, so the label equals s and no update is
			// made.
			int maxInputLen = record.scrollable ? 16 : 6;
			if (record.label.length() > maxInputLen)
				record.label = record.label.substring(0, maxInputLen);
			// separator keeps '\0' for printable keys, because only the digit branch sets keyChar.
			record.separator = keyChar;
			if (!record.label.equals(s))
				updateInput(record.label.length() > 0 || record.scrollable);
		}

	/**
	 * Moves the selection on a layout-10 screen. The direction codes are the MIDP game actions UP
	 * 1, LEFT 2, RIGHT 5 and DOWN 6. Padding, columns and frame are saved first, so the screen
	 * repaints only if one of them changed.
	 */
	public final void moveSelection(int type) {
		int tmpPadding = record.padding;
		int tmpColumns = record.columns;
		int tmpFrame = record.frame;

		// 清理滚动相关定时器
		if (rowMarqueeTimer != null) {
			rowMarqueeTimer.cancel();
			rowMarqueeTimer = null;
		}
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer = null;
		}

		if (record.counts != null) {
			firstColWidth = record.counts[0];
		}
		// textRange restarts at the width right of the first column; drawTable uses it as the
		// marquee offset.
		textRange = screenWidth - firstColWidth;

		// 根据移动类型执行操作
		switch (type) {
		case 1: // 向上移动
			rightLimit = screenWidth - firstColWidth;
			if (record.repeat) {
				// Screens with fixed rows step the row up here. The paging block after the switch
				// resolves a negative padding into the previous page.
				if (record.count == 450
						|| record.count == 814
						|| record.count == 813
						|| record.count == 212
						|| record.count == 6
						|| record.count == 9
						|| ((record.count == 301 || record.count == 11 || record.count == 303) && 
							(record.speed == 0 || record.speed == 1 || record.speed == 3))) {
					// 固定布局行导航
					record.padding--;
				} else if (record.count == 1) {
					// 滚动详情文字
					priceFormatter.position = priceFormatter.position - 2 * rowsPerPage;
					// On the detail screen the text moves back by two screens of rows. A negative
					// position returns without a repaint.
					if (priceFormatter.position < 0) {
						return;
					}
				} else if (record.count == 814 || record.count == 813
						|| (record.count == 301 || record.count == 11
								|| record.count == 303) && record.speed == 2) {
					// The first test already takes 814, 813 and speeds 0, 1 and 3, so this branch
					// runs for 301, 11 or 303 at speed 2. On page 0 it moves back one server page
					// of pageJump items, and stops if the result would not stay above 0. For
					// example, version 21 with pageJump 20 becomes 1, while version 20 returns.
					if (record.columns == 0
							&& (record.count == 814 || record.count == 813
									|| record.count == 301 || record.count == 302
									|| record.count == 11 || record.count == 303)) {
						// 翻到上一页
						if (record.version - settings.pageJump <= 0) {
							return;
						}
						record.version = record.version - settings.pageJump;
						record.counts = null;
						if (record.count != 814 && record.count != 813) {
							switchPage(false);
						} else {
							loadPageData(true);
						}
					} else {
						// A step back with wrap: for columns 2 with minCount 3 the result is 1.
						// Columns 0 never gets here for the paged counts.
						record.columns = (record.columns - 1 + record.minCount)
								% record.minCount;
					}
					resetSelection();
					refreshScreen();
					return;
				}
				
				// 边界检查
				if (record.count == 9 && record.padding < 0) {
					// Moving above the top row of screen 9 wraps to tableText[0].length - 1.
					record.padding = record.tableText[0].length - 1;
				}
			} else if (record.minCount > 1) {
				// Lists that are not repeating step back one screen page, wrapping from 0 to
				// minCount - 1.
				record.columns = (record.columns + record.minCount - 1)
						% record.minCount;
			}
			// 特殊控件处理
			if (record.count == 608) {
				// 选项循环切换
				record.scale = (record.scale + optionValues.length)
						% (optionValues.length + 1);
				// The options of form 608 cycle backward through 1..n. With 3 options, scale 1
				// gives (1+3)%4 = 0, which is replaced by 3, and scale 3 gives 6%4 = 2. The label
				// is then set to optionValues[scale-1].
				if (record.scale == 0)
					record.scale = optionValues.length;
				record.label = optionValues[record.scale - 1];
				refreshScreen();
				return;
			}
			if (record.count == 609 || 
				record.count == 606 ||
				record.count == 433) {
				// Two-field forms: up always selects the first field and loads its buffer into the
				// label.
				record.label = inputA;
				record.scale = 1;
				refreshScreen();
				return;
			}
			if (record.count == 451) {
				// Form 451 has three fields, so up moves from field 3 to 2 or from 2 to 1; field 1
				// stays.
				switch (record.scale) {
				case 2:
					record.scale = 1;
					record.label = inputA;
					break;

				case 3:
					record.scale = 2;
					record.label = inputB;
					break;

				default:
					break;
				}
				refreshScreen();
				return;
			}
			break;

		case 2: // 向左移动
			// On the detail screen, left scrolls the text back by one step and never below 0. A
			// step of 0 or less resets it to 0.
			if (record.count == 1) {
				if (priceFormatter.step <= 0) {
					detailScroll = 0;
				} else {
					detailScroll -= priceFormatter.step;
				}
				if (detailScroll < 0) {
					detailScroll = 0;
				}
			}
			// 可编辑控件：删除一个字符
			if (record.count == 606 || record.count == 607 ||
					record.count == 608 || record.count == 609 || record.count == 611
					|| record.count == 433 || record.count == 451 || record.count == 194) {
				
				// On editable forms, left works as backspace on the label.
				if (record.label.length() > 0) {
					record.label = record.label.substring(0,
							record.label.length() - 1);
				}
				resetSelection();
				refreshScreen();
				break;
			}
			
			// 固定布局控件
			if (record.count == 450
					|| record.count == 6
					|| record.count == 813
					|| record.count == 814
					|| record.count == 212
					|| (record.count == 303 && record.speed == 3)) {
				previousColumn();
			} else if (record.count == 9) {
				// Screen 9 moves back a whole screen of rows only when at least rowsPerPage rows
				// lie above.
				if (record.padding - rowsPerPage >= 0) {
					record.padding -= rowsPerPage;
					record.columns--;
				}
			} else if (record.count == 303 && record.speed != 3
					|| record.count == 301) {
				handleAction(1002);
			} else {
				// Other screens go back to the parent's page. mode becomes 1, the parent's texts
				// are restored and ProtocolMessage.revision is set to this record's version before
				// switchPage(false).
				record.mode = 1;
				record.texts = record.parent.texts;
				ProtocolMessage.revision = record.version;
				switchPage(false);
				return;
			}
			break;

		case 5: // 向右移动
			if (record.count == 1) {
				// Right on the detail screen keeps the current text position (or 0 without a
				// step), then calls switchPage(false).
				if (priceFormatter.step <= 0) {
					detailScroll = 0;
				} else {
					detailScroll = priceFormatter.position;
				}
				switchPage(false);
				return;
			}
			// 固定布局控件
			if (record.count == 450
					|| record.count == 6
					|| record.count == 212
					|| (record.count == 303 && record.speed == 3)
					|| record.count == 813 || record.count == 814) {
				nextColumn();
			} else if (record.count == 9) {
				// Screen 9 moves forward a screen of rows only while the new first row stays
				// inside app.quotes.
				if (record.padding + rowsPerPage < app.quotes.length) {
					record.padding += rowsPerPage;
					record.columns++;
				}
			} else if (record.count == 303 && record.speed != 3
					|| record.count == 301) {
				handleAction(1001);
			}
			resetSelection();
			refreshScreen();
			break;

		case 6: // 向下移动
			rightLimit = screenWidth - firstColWidth;
			if (record.speed == 2
					&& (record.count == 301 || record.count == 11)) {
				// At speed 2 on 301 or 11, down on the last screen page moves to the next server
				// page. It stops if version + pageJump passes ProtocolMessage.counter. For
				// example, version 1, pageJump 20 and counter 35 give 21, and the next down from
				// 21 returns.
				if (record.columns + 1 == record.minCount
						&& (record.count == 301 || record.count == 302
								|| record.count == 11 || record.count == 303)) {
					// 翻到下一页
					if (record.version + settings.pageJump > ProtocolMessage.counter) {
						return;
					}
					record.columns = 0;
					record.version = record.version + settings.pageJump;
					record.counts = null;
					switchPage(false);
				} else {
					record.columns = (record.columns + 1) % record.minCount;
				}
				resetSelection();
				refreshScreen();
				return;
			}
			// 特殊控件处理
			if (record.count == 608) {
				// 选项循环切换
				record.scale = (record.scale + 1) % (optionValues.length + 1);
				if (record.scale == 0)
					record.scale = 1;
				record.label = optionValues[record.scale - 1];
				refreshScreen();
				return;
			}
			if (record.count == 609 || 
				record.count == 606 ||
				record.count == 433) {
				// Down always selects the second field of the two-field forms.
				record.label = inputB;
				record.scale = 2;
				refreshScreen();
				return;
			}
			if (record.count == 451) {
				switch (record.scale) {
				case 1:
					record.scale = 2;
					record.label = inputB;
					break;

				case 2:
					record.scale = 3;
					record.label = inputC;
					break;

				default:
					break;
				}
				refreshScreen();
				return;
			}
			if (record.repeat) {
				record.padding++;
			} else if (record.minCount > 1) {
				record.columns = (record.columns + 1) % record.minCount;
			}
			break;

		default:
			break;
		}
		// 列表的翻页逻辑
		if (record.repeat) {
			// Paging shared by the repeating lists, run after each move. For 814 the item count
			// kind is the number of character-13 line ends in AppConfig.stockData, minus one.
			if (record.count == 814) {
				record.kind = ProtocolMessage.countChar(AppConfig.stockData, 13) - 1;
			}
			
			// 计算每页显示的行数
			if (record.speed != 3 && record.count != 212
					&& record.count != 6 && record.count != 813
					&& record.count != 814) {
				// Table-like screens keep one row for the header, so one fewer data row fits on a
				// page.
				settings.pageSize = rowsPerPage;
			} else {
				settings.pageSize = rowsPerPage - 1;
			}

			// 边界处理
			if (record.count == 212 || record.count == 6
					|| record.count == 303 || record.count == 450
					|| record.count == 301 || record.count == 11
					|| record.count == 813 || record.count == 814) {
				// The row moved above the top of the page. On the first server page it wraps to
				// the last item. On later pages it moves to the last row of the previous page.
				if (record.padding < 0) {
					// 从当前页顶部切换到上一页底部
					if (record.version < settings.pageSize) {
						// If all kind items fit on one page, the selection simply goes to the last
						// one and nothing is reloaded.
						if (record.kind <= settings.pageSize) {
							// 只有一页数据
							record.padding = record.kind - 1;
							clampRow();
							resetSelection();
							refreshScreen();
							return;
						}
						// 循环到最后一页
						record.padding = record.kind % settings.pageSize - 1;
						// Wrap from the first page to the last one. With kind 23 and pageSize 10,
						// padding is 23%10-1 = 2 and version 23-2 = 21, so rows 21 to 23 are shown
						// and the third is selected. With kind 20, padding -1 becomes 9 and
						// version 11.
						if (record.padding < 0) {
							record.padding = settings.pageSize - 1;
						}
						clampRow();
						record.version = record.kind - record.padding;
						if (record.version <= 0) {
							record.version = 1;
							resetSelection();
							refreshScreen();
							return;
						}
					} else {
						// From a later page, the selection lands on the bottom row of the page
						// before it.
						record.padding = settings.pageSize - 1;
						clampRow();
						record.version -= settings.pageSize;
					}
					// These four counts are asked again by page number through
					// ProtocolMessage.revision; the others rebuild through reloadList. cacheText
					// is set on both paths.
					if (record.parent.texts != null) {
						record.texts = record.parent.texts;
					}
					// 需要重新加载数据
					if (record.count == 11 || record.count == 301
							|| record.count == 303 || record.count == 450) {
						ProtocolMessage.revision = record.version;
						cacheText = true;
						switchPage(false);
					} else {
						cacheText = true;
						reloadList(false);
					}
					return;
				}
				// The row moved below the page, or past the last item (kind 0 means no count is
				// known yet).
				if (record.padding >= settings.pageSize
						|| record.version + record.padding > record.kind && record.kind != 0) {
					if (record.count == 814) {
						record.kind = ProtocolMessage.countChar(AppConfig.stockData, 13) - 1;
					}

					ProtocolMessage.counter = record.kind;

					// A single page just returns to row 0.
					if (record.kind <= settings.pageSize) {
						record.padding = 0;
						clampRow();
						resetSelection();
						refreshScreen();
						return;
					}
					
					// 从当前页底部切换到下一页顶部
					if (record.version + record.padding > record.kind) {
						// 当前页是最后一页，循环到第一页
						record.version = 1;
					} else {
						// From the last page the list wraps to item 1. For example, kind 23,
						// pageSize 10, version 21 and padding 3 give 24 > 23, so the version
						// becomes 1.
						record.version += settings.pageSize;
					}
					
					record.padding = 0;
					record.columns = 0;
					
					if (record.parent.texts != null) {
						record.texts = record.parent.texts;
					}
					
					if (record.count == 11 || record.count == 301
							|| record.count == 303 || record.count == 450) {
						ProtocolMessage.revision = record.version;
						cacheText = true;
						switchPage(false);
					} else {
						cacheText = true;
						reloadList(false);
					}
					return;
				}
			}
			// 通用边界检查
			int listLength = 0;
			// Fixed-layout screens wrap the row over record.rows; other screens wrap it over
			// tableText[0].length. A list of one pins the row at 0; a length of 0 leaves the row
			// as it is.
			if (record.count == 6
					|| record.count == 212
					|| record.count == 303
					|| record.count == 301
					|| record.count == 11
					|| record.count == 813
					|| record.count == 814) {
				if (record.count == 303 && record.speed == 0
						|| record.count == 301
						|| record.count == 11
						|| record.count == 813
						|| record.count == 814) {
					listLength = record.rows;
				}
			} else if (record.tableText != null) {
				listLength = record.tableText[0] != null ? record.tableText[0].length
						: 0;
			}
			
			if (listLength == 1) {
				record.padding = 0;
			} else if (listLength > 1) {
				record.padding = record.padding % listLength;
			}
			
			// 列位置计算
			if (record.count != 6 && record.count != 212
					&& record.count != 303 && record.count != 813
					&& record.count != 814) {
				// For plain lists the screen page follows from the row; for example, row 9 with 4
				// rows per page is page 2.
				record.columns = record.padding / rowsPerPage;
			} else {
				clampRow();
			}
			
			// 更新当前选中的代码
			if ((record.count == 212 || record.count == 6 || (record.count == 303 && record.speed == 3))
					&& record.tableText != null) {
				// The last column of the selected table row holds the code that OK later opens.
				currentValue = record.tableText[record.padding][record.tableText[0].length - 1];
			}
		}

		// Repaints only when the row, page or frame changed, so moves at a boundary cost nothing.
		if (record.padding != tmpPadding || record.columns != tmpColumns
				|| record.frame != tmpFrame) {
			resetSelection();
			refreshScreen();
		}
	}

	/**
	 * Moves within the layout-50 trade and account forms. Up and down step between input fields
	 * (scale), list rows or server pages. Left and right edit, toggle or pick. The block after the
	 * switch fetches the previous or next server page when columns leaves 0..minCount-1.
	 */
	public final void navigateList(int tagAction) {
		if (record.counts != null) {
			firstColWidth = record.counts[0];
		}
		textRange = screenWidth - firstColWidth;
		switch (tagAction) {
		case 1:
			// Forms with up to three text fields. Each field switch loads that field's buffer
			// (inputA, inputB or inputC) into the label being edited.
			if (record.count == 511 || record.count == 565
					|| record.count == 514 || record.count == 700
					|| record.count == 555
					|| record.count == 555 && editAccount.commPasswordRequired) {
				switch (record.scale) {
				case 2:
					record.label = inputA;
					record.scale = 1;
					break;

				case 3:
					record.label = inputB;
					record.scale = 2;
					break;

				default:
					break;
				}
			} else if (record.count == 509 || record.count == 507
					|| record.count == 519 || record.count == 523
					|| record.count == 557 || record.count == 508
					|| record.count == 555 && !editAccount.commPasswordRequired) {
				record.label = inputA;
				record.scale = 1;
			} else if (record.count == 513) {
				// Cycles back through the password-choice rows. With 3 labels, row 0 wraps to 2.
				record.padding = (record.padding + QuoteConfig.passwordLabels.length - 1)
						% QuoteConfig.passwordLabels.length;
			} else if (record.count == 517
					|| (record.count >= 503 && record.count <= 506)
					|| record.count == 902 || record.count == 508
					|| record.count == 510 || record.count == 548
					|| record.count == 516 || record.count == 610) {
				// Lists with a header row show rowsPerPage - 1 data rows per screen page. Moving
				// above row 0 sets columns to -1, which the block below turns into a request for
				// the previous server page.
				record.padding--;
				record.cursor--;
				record.columns = record.padding / (rowsPerPage - 1);
				if (record.padding < 0) {
					record.padding = 0;
					record.columns = -1;
				}
				if (record.cursor <= 0) {
					record.cursor = 1;
				}
			} else if (record.count == 518 || record.count == 522
					|| record.count == 526 || record.count == 528
					|| record.count == 529 || record.count == 560) {
				// These lists have no header row, so a screen page holds rowsPerPage rows.
				record.padding--;
				record.cursor--;
				record.columns = record.padding / rowsPerPage;
				if (record.padding < 0) {
					record.padding = 0;
					record.columns = -1;
				}
				if (record.cursor <= 0) {
					record.cursor = 1;
				}
			} else if (record.count == 521 || record.count == 525) {
				return;
			} else if (record.count == 159 || record.count == 160) {
				switch (record.scale) {
				case 2:
					record.scale = 1;
					break;

				case 3:
					record.scale = 2;
					break;

				case 4:
					record.label = inputA;
					record.scale = 3;
					break;

				default:
					break;
				}
			} else if (record.count == 161) {
				switch (record.scale) {
				case 2:
					record.label = inputA;
					record.scale = 1;
					break;

				case 3:
					record.label = inputB;
					record.scale = 2;
					break;

				case 4:
					record.label = inputC;
					record.scale = 3;
					break;

				default:
					break;
				}
			} else {
				// Stops at the first screen page of the first server page.
				if (record.selected && record.columns + record.selectedIndex <= 0) {
					break;
				}
				record.columns--;
			}
			break;

		case 2:
			if (record.count == 526) {
				if (record.checked == null || record.checked.length == 0) {
					return;
				}
				// On 526, left toggles the check mark of the current entry, which the batch cancel
				// later collects.
				record.checked[record.padding] = !record.checked[record.padding];
			} else if (record.count == 560) {
				dispatchAction(1002);
				return;
			} else if (record.count == 159 || record.count == 160) {
				if (record.scale == 1) {
					// On 159/160, field 1 picks the entry in QuoteConfig.tabPageTitles and field 2
					// the one in QuoteConfig.tradeTitles, wrapping backward. Further fields take
					// left as backspace.
					inputPosition = (inputPosition + QuoteConfig.tabPageTitles.length - 1)
							% QuoteConfig.tabPageTitles.length;
				} else if (record.scale == 2) {
					moneyIndex = (moneyIndex + QuoteConfig.tradeTitles.length - 1)
							% QuoteConfig.tradeTitles.length;
				} else if (record.label.length() > 0) {
					record.label = record.label.substring(0,
							record.label.length() - 1);
				}
			} else if (record.count == 161) {
				if (record.scale == 1) {
					inputPosition = (inputPosition + QuoteConfig.tabPageTitles.length - 1)
							% QuoteConfig.tabPageTitles.length;
				} else if (record.label.length() > 0) {
					record.label = record.label.substring(0,
							record.label.length() - 1);
				}
			} else if (record.count == 517
					|| (record.count >= 503 && record.count <= 506)
					|| record.count == 902 || record.count == 510
					|| record.count == 548 || record.count == 516
					|| record.count == 610) {
				previousColumn();
			} else {
				if (record.label.length() > 0) {
					record.label = record.label.substring(0,
							record.label.length() - 1);
				}
			}
			resetSelection();
			refreshScreen();
			return;

		case 5:
			if (record.count == 560) {
				dispatchAction(1001);
				return;
			}
			if (record.count == 517
					|| (record.count >= 503 && record.count <= 506)
					|| record.count == 902 || record.count == 510
					|| record.count == 548 || record.count == 516
					|| record.count == 610) {
				nextColumn();
			} else if (record.count == 159 || record.count == 160) {
				if (record.scale == 1) {
					inputPosition = (inputPosition + 1)
							% QuoteConfig.tabPageTitles.length;
				} else if (record.scale == 2) {
					moneyIndex = (moneyIndex + 1) % QuoteConfig.tradeTitles.length;
				}
			} else if (record.count == 161 && record.scale == 1) {
				inputPosition = (inputPosition + 1)
						% QuoteConfig.tabPageTitles.length;
			}
			break;

		case 6:
			if (record.count == 511 || record.count == 565
					|| record.count == 514 || record.count == 700
					|| record.count == 555 && editAccount.commPasswordRequired) {
				switch (record.scale) {
				case 1:
					record.label = inputB;
					record.scale = 2;
					break;

				case 2:
					record.label = inputC;
					record.scale = 3;
					break;

				default:
					break;
				}
			} else if (record.count == 161) {
				switch (record.scale) {
				case 1:
					record.label = inputB;
					record.scale = 2;
					break;

				// The end date, then the password.
				case 2:
					record.label = inputC;
					record.scale = 3;
					break;

				case 3:
					record.label = passwordInput;
					record.scale = 4;
					break;

				default:
					break;
				}
			} else if (record.count == 509 || record.count == 507
					|| record.count == 519 || record.count == 523
					|| record.count == 557 || record.count == 508
					|| record.count == 555 && !editAccount.commPasswordRequired) {
				record.label = inputB;
				record.scale = 2;
			} else if (record.count == 513) {
				record.padding = (record.padding + 1)
						% QuoteConfig.passwordLabels.length;
			} else if (record.count == 518 || record.count == 522
					|| record.count == 526 || record.count == 528
					|| record.count == 529 || record.count == 560
					|| record.count == 902) {
				// Moving past the last row (anchor rows in all) pins the row at anchor - 1 and
				// sets columns to minCount. That asks the block below for the next server page.
				record.padding++;
				record.cursor++;
				record.columns = record.padding / rowsPerPage;
				if (record.padding >= record.anchor) {
					record.padding = record.anchor - 1;
					record.columns = record.minCount;
				}
			} else if (record.count == 517
					|| (record.count >= 503 && record.count <= 506)
					|| record.count == 508
					|| record.count == 510 || record.count == 548
					|| record.count == 516 || record.count == 610) {
				record.padding++;
				record.cursor++;
				record.columns = record.padding / (rowsPerPage - 1);
				if (record.padding >= record.anchor) {
					record.padding = record.anchor - 1;
					record.columns = record.minCount;
				}
			} else if (record.count == 521 || record.count == 525) {
				return;
			} else if (record.count == 159 || record.count == 160) {
				switch (record.scale) {
				case 1:
					record.scale = 2;
					break;

				case 2:
					record.label = inputA;
					record.scale = 3;
					break;

				case 3:
					// The fourth field edits the password, and inputB is reset to the password
					// buffer as well.
					record.label = inputB = passwordInput;
					record.scale = 4;
					break;

				default:
					break;
				}
			} else {
				// Stops at the last screen page once the list end has been reached (selected).
				if (record.selected && record.columns - record.selectedIndex >= record.minCount - 1) {
					break;
				}
				record.columns++;
			}
			break;

		default:
			break;
		}
		// With no server paging state (offset and anchor both below 1), the move is only
		// repainted.
		if (record.selected && record.offset < 1 && record.anchor < 1) {
			resetSelection();
			refreshScreen();
			return;
		}
		// Above the first row: on the first server page the row stays. Otherwise selectedIndex
		// moves back ProtocolMessage.maxRetries items, and highlighted makes updatePaging select
		// the last row of the page that arrives.
		if (record.columns < 0) {
			if (record.selectedIndex <= 1) {
				record.columns = 0;
				return;
			}
			record.highlighted = true;
			record.selectedIndex = record.selectedIndex - ProtocolMessage.maxRetries;
			switchPage(false);
			return;
		}
		// Below the last row: at the known end (selected, the furthest page reached and cursor
		// past height) the cursor is clamped and the page kept.
		if (record.columns >= record.minCount && record.columns != 0) {
			if (record.selected && record.columns + record.scrollOffset >= record.offset && record.cursor > record.height) {
				if (record.cursor >= record.height) {
					record.cursor = record.height;
				}
				record.columns = record.minCount - 1;
				return;
			}
			record.highlighted = false;
			// Moves selectedIndex forward ProtocolMessage.maxRetries items. A start of 0 is bumped
			// by one more, so with 20 the index goes from 0 to 21, while 1 goes to 21 as well.
			record.selectedIndex = record.selectedIndex + ProtocolMessage.maxRetries;
			if (record.selectedIndex == ProtocolMessage.maxRetries) {
				record.selectedIndex = record.selectedIndex + 1;
			}
			record.scrollOffset = record.scrollOffset + record.minCount;
			switchPage(false);
			return;
		}
		resetSelection();
		refreshScreen();
	}
	
	/**
	 * Moves on a menu. The icon grid is three items wide, so up and down jump by three, wrapping
	 * over all items. The text menu steps by one, and left and right act as back and OK.
	 */
	public final void moveMenuSelection(int type) {
		int oldPadding = record.padding;

		if (record.count == 0 && menuReady) {
			// 九宫格菜单：上下按行移动
			wrapStep = 3;
			switch (type) {
			case 1:
				// Grid up with 9 items: item 1 gives (1+9-3)%9 = 7, the same column in the bottom
				// row.
				record.padding = (record.padding + record.menuItems.length - wrapStep) % record.menuItems.length;
				break;

			case 2:
				record.padding = (record.padding + record.menuItems.length - 1) % record.menuItems.length;
				break;

			case 5:
				record.padding = (record.padding + 1) % record.menuItems.length;
				break;

			case 6:
				record.padding = (record.padding + wrapStep) % record.menuItems.length;
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 1:
				record.padding = (record.padding + record.menuItems.length - 1) % record.menuItems.length;
				break;

			case 2:
				// In the text menu, left and right do not move; they run the menu's back or OK
				// action.
				handleAction(1002);
				return;

			case 5:
				handleAction(1001);
				return;

			case 6:
				record.padding = (record.padding + 1) % record.menuItems.length;
				break;

			default:
				break;
			}
		}
		// The screen page follows from the selected item, and a repaint happens only if the item
		// changed.
		record.columns = record.padding / rowsPerPage;
		if (record.padding != oldPadding) {
			resetSelection();
			refreshScreen();
		}
	}

	/**
	 * Handles directions on the K-line chart (layout 12). Up and down change zoom between 1 and 6
	 * and request the chart again. Left and right move the cursor over the data points and fetch
	 * older or newer pages past the edges.
	 */
	public final void moveChartIndex(int type) {
		if (priceFormatter == null) {
			return;
		}
		switch (type) {
		case 1:
			if (record.zoom < 6) {
				zoomChanged = true;
				record.zoom++;
				cursorShown = false;
				requestChart(2);
				return;
			}
			break;

		case 2:
			record.columns = 0;
			// With no points, left asks for the next older page (chartPage + 1). When endFlag is
			// "1", no older data exists, and only chartIndex is increased.
			if (ProtocolMessage.pointCount <= 0) {
				chartPage++;
				if (endFlag.compareTo("1") == 0) {
					chartIndex++;
					return;
				}
				requestChart(2);
				return;
			}
			// The first left press puts the cursor on point pointCount - 2, the last one with a
			// row in dataTable (row 0 is the header). Later presses step back.
			if (!cursorShown) {
				chartIndex = ProtocolMessage.pointCount - 2;
			} else {
				chartIndex--;
			}
			restartChartTimer();
			// Past the left edge the cursor is hidden. With endFlag "1" it stays at point 0;
			// otherwise the next older page is requested.
			if (chartIndex < 0) {
				cursorShown = false;
				if (endFlag.compareTo("1") == 0) {
					chartIndex++;
					return;
				}
				chartPage++;
				requestChart(2);
				return;
			}
			if (!cursorShown) {
				chartIndex = ProtocolMessage.pointCount - 2;
				if (ProtocolMessage.pointCount > 0) {
					cursorShown = true;
				}
			}
			refreshScreen();
			return;

		case 5: {
			record.columns = 0;
			if (!cursorShown) {
				chartIndex = 0;
			} else {
				chartIndex++;
			}
			restartChartTimer();
			// Past the right edge: if a newer page exists (chartPage > 1) it is requested;
			// otherwise the cursor stays on the last point.
			if (chartIndex > ProtocolMessage.pointCount - 2) {
				if (chartPage > 1) {
					chartPage--;
					cursorShown = false;
					requestChart(2);
					return;
				}
				chartIndex--;
				if (!cursorShown) {
					if (ProtocolMessage.pointCount > 0) {
						cursorShown = true;
					}
					chartIndex = 0;
				}
				refreshScreen();
				return;
			}
			if (!cursorShown) {
				chartIndex = 0;
				if (ProtocolMessage.pointCount > 0) {
					cursorShown = true;
				}
			}
			// Column 1 of a data row holds the cursor point's y pixel, offset by baseX. Only the
			// chart area and the info panel are repainted, not the whole screen.
			int lineY = Integer.parseInt(record.dataTable[chartIndex + 1][1]) + baseX;
			canvas.repaint(ProtocolMessage.chartLeft, lineY, ProtocolMessage.chartRight, lineY);
			// The vertical line left and the one drawn now both lie in the chart's area.
			canvas.repaint(ProtocolMessage.chartLeft, ProtocolMessage.chartTop + baseX, ProtocolMessage.chartRight, ProtocolMessage.chartBottom + baseX);
			// Only the info panel is repainted unless the cursor is on the last row of dataTable.
			if (chartIndex < record.dataTable.length - 1) {
				canvas.repaint(infoPanelX() - 1, baseX + 1, infoWidth, font.getHeight() * itemCount * 2);
				return;
			}
			refreshScreen();
			break;
		}

		case 6:
			// Down zooms out, to 1 at least, and hides the cursor because the points move.
			if (record.zoom > 1) {
				record.zoom--;
				cursorShown = false;
				requestChart(2);
				return;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Draws the selection bar across the screen width, rows rows high.
	 */
	public final void drawHighlight(Graphics graphics, int y, int rows) {
		graphics.setColor(QuoteConfig.priceLightColors[AppConfig.styleId]);
		graphics.fillRoundRect(0, y, screenWidth - 1, rows * rowHeight, 10, 10);
		graphics.setColor(QuoteConfig.cyanColors[AppConfig.styleId]);
		graphics.drawRoundRect(0, y, screenWidth - 1, rows * rowHeight, 10, 10);
		// Leaves the normal text color set for the text drawn over the bar.
		graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
	}

	/**
	 * Draws a table screen page. Row 0 of tableText is the header and record.counts holds the
	 * column widths. Only columns startCol to endCol-1 (skipping hiddenColumn) are drawn after the
	 * fixed first column.
	 */
	public final void drawTable(Graphics graphics) {
		if (record.tableText == null) {
			return;
		}
		try {
			// The icons load once; a failure is logged and the icons stay null.
			if (headerIcon == null) {
				headerIcon = Image.createImage("/res/24.png");
			}
			if (tailIcon == null) {
				tailIcon = Image.createImage("/res/25.png");
			}
		} catch (Exception e) {
			System.out.println("DrawToBase:DrawSelf\r\n" + e.getMessage());
		}
		int y = baseX + 2;
		// currentValue takes the code of the selected data row, which is padding + 1 because of
		// the header. Most screens keep the code in the last column, 701 in column 1, and 813/814
		// in column 0, of which only the text after the first '.' is kept; for example "A.B" gives
		// "B".
		if (record.layout != 50) {
			if (record.count != 813 && record.count != 814) {
				if (record.count == 701) {
					if (record.tableText[0].length > 1) {
						currentValue = record.tableText[record.padding + 1][1];
					}
				} else {
					currentValue = record.tableText[record.padding + 1][record.tableText[0].length - 1];
				}
			} else {
				if (record.padding + 1 < record.tableText.length) {
					currentValue = record.tableText[record.padding + 1][0];
				}
				if (currentValue.indexOf(".") != -1) {
					currentValue = currentValue.substring(currentValue.indexOf(".") + 1);
				}
			}
		}
		// On 303, typeCodes holds one numeric type per row.
		if (record.count == 303 && typeCodes != null) {
			currentType = Integer.parseInt(typeCodes[record.padding]);
		}
		graphics.setColor(12894916);
		graphics.fillRect(0, baseX, screenWidth, rowHeight);
		for (int row = 0; row < rowsPerPage; row++) {
			// A screen page advances by rowsPerPage - 1 rows. With 8 rows per page, page 0 draws
			// rows 0 to 7 and page 1 starts at row 7.
			int index = record.columns * (rowsPerPage - 1) + row;
			if (index >= record.tableText.length) {
				return;
			}
			if (record.padding == index) {
				drawHighlight(graphics, y + rowHeight - 2, 1);
			}
			// Colors are stored per cell in flat arrays, row by row. With 5 columns, row 2 column
			// 0 is entry 10 and column 3 is entry 13.
			int colorIndex = index * record.tableText[0].length;
			if (record.layout != 50 && record.count != 813 && record.count != 814 && record.count != 701) {
				graphics.setColor(record.reds[colorIndex], record.greens[colorIndex], record.blues[colorIndex]);
			} else if (row == 0) {
				graphics.setColor(0);
			} else {
				graphics.setColor(16777215);
			}
			graphics.drawString(record.tableText[index][0], 0, y, 0);
			// x starts after the first column and columnGap, and grows by each drawn column's
			// width.
			int x = record.counts[0] + columnGap;
			for (int col = startCol; col < endCol; col++) {
				// 跳过隐藏列
				if (col == hiddenColumn) {
					// A hidden column is skipped by advancing col once; a hidden last column ends
					// the row.
					col++;
					if (col >= endCol) {
						break;
					}
				}
				int cellIndex = index * record.tableText[0].length + col;
				if (record.layout != 50 && record.count != 813 && record.count != 814 && record.count != 701) {
					graphics.setColor(record.reds[cellIndex], record.greens[cellIndex], record.blues[cellIndex]);
				} else {
					graphics.setColor(0);
				}
				if (row == 0) {
					// 表头
					if (col != 1) {
						if (record.columnFlags[record.columnIndex][0] == 1) {}
						graphics.drawImage(headerIcon, record.counts[index] - headerIcon.getWidth(),
								y - 2 + (rowHeight - headerIcon.getHeight()) / 2, 0);
						if (col != endCol - 1) {
							graphics.drawString(record.tableText[index][col], x, y, 20);
						}
					}
					if (col == endCol - 1) {
						graphics.drawString(record.tableText[index][col], x, y, 20);
						graphics.drawImage(tailIcon, x + font.stringWidth(record.tableText[index][col]),
								y - 2 + (rowHeight - headerIcon.getHeight()) / 2, 0);
					} else {
						graphics.drawString(record.tableText[index][col], x, y, 20);
					}
				} else {
					if (record.layout == 50 || record.count == 813 || record.count == 814 || record.count == 701) {
						graphics.setColor(16777215);
					}
					if (col == endCol - 1) {
						// The last column of the selected data row (index - 1 equals padding,
						// because of the header) scrolls when it does not fit.
						if (record.padding == index - 1 && x + font.stringWidth(record.tableText[index][col]) > screenWidth) {
							if (record.padding == index - 1) {
								// 选中行的末列过长时滚动显示
								if (rowMarqueeTimer == null) {
									// A 100 ms UpdateTask of type 6 is started once and drives the
									// scrolling. The text is clipped to its row and drawn at
									// screenWidth - textRange % the column width.
									rowMarqueeTimer = new Timer();
									UpdateTask task = new UpdateTask(canvas, 6, 0);
									rowMarqueeTimer.schedule(task, 0L, 100L);
								}
								graphics.setClip(x, y, screenWidth, rowHeight);
								graphics.drawString(record.tableText[index][col], screenWidth - textRange % record.counts[col], y, 20);
								marqueeY = y;
							} else {
								graphics.drawString(record.tableText[index][col], x, y, 20);
							}
						} else if (record.columnFlags[record.columnIndex][0] != 1 || record.padding != index - 1
								|| firstColWidth + record.counts[col] > screenWidth) {
							graphics.drawString(record.tableText[index][col], x, y, 20);
						} else {
							graphics.drawString(record.tableText[index][col], x, y, 20);
						}
					} else {
						graphics.drawString(record.tableText[index][col], x, y, 20);
					}
				}
				x += record.counts[col];
			}
			y += rowHeight;
			// Each row may narrow the clip for the marquee, so the clip is reset to the content
			// area after every row.
			graphics.setClip(0, 0, screenWidth, contentHeight());
		}
	}

	/**
	 * Draws a text-list screen. contentType 1 shows numbered titles wrapped to the screen width,
	 * with the selected one marked. Other content types show record.lines as they are. speed 3 is
	 * drawn as a table.
	 */
	public final void drawTextList(Graphics graphics) {
		graphics.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		if (record.contentType == 0) {
			return;
		}
		// The centered message at the end is drawn when 301, 302, 11 or 303 has contentType 3 or
		// no rows.
		if (record.contentType != 3 && record.rows > 0 || record.count != 301 && record.count != 302
				&& record.count != 11 && record.count != 303) {
			if (record.speed == 3) {
				drawTable(graphics);
				return;
			}
			if (record.speed != 2 && (record.count == 301 || record.count == 302 || record.count == 11 || record.count == 303)) {
				record.columns = record.padding / rowsPerPage;
			}
			int first = record.columns * rowsPerPage;
			int y = baseX;
			// Text is anchored at BOTTOM|LEFT (36), so y moves down one row before each line is
			// drawn.
			if (record.contentType != 1) {
				graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
				for (int row = 0; row < rowsPerPage; row++) {
					int index = first + row;
					y += rowHeight;
					if (index >= record.lines.size()) {
						return;
					}
					record.lines.elementAt(index);
					graphics.drawString((String) record.lines.elementAt(index), 0, y, 36);
				}
				return;
			}
			// lineStarts comes from buildLineIndex and gives each title's first wrapped line. The
			// loop finds the title that holds line top.
			if (record.lineStarts != null && record.titles != null) {
				int top = first;
				int bottom = first + rowsPerPage - 1;
				if (record.rows <= 0) {
					return;
				}
				// 找到当前页第一行所属的条目
				int startItem = 0;
				for (int item = 1; item < record.rows; item++) {
					if (top < record.lineStarts[item]) {
						startItem = item - 1;
						break;
					}
				}
				// The visible lines are rebuilt on each paint and dropped after it.
				record.lines = new Vector<>();
				if (record.count != 303 && record.count != 301 && record.count != 11) {
					int line = record.lineStarts[startItem];
					for (int item = startItem; item < record.rows; item++) {
						Vector wrapped;
						// Only 450 reaches the else part here, and it numbers titles from
						// record.version instead of 1.
						if (record.count != 450 && record.count != 303 && record.count != 301 && record.count != 11) {
							wrapped = wrapText((item + 1) + ". " + record.titles[item], screenWidth);
						} else {
							wrapped = wrapText((item + record.version) + ". " + record.titles[item], screenWidth);
						}
						if (wrapped != null && wrapped.size() > 0) {
							for (int part = 0; part < wrapped.size(); part++) {
								if (line >= top && line <= bottom) {
									record.lines.addElement(wrapped.elementAt(part));
								}
								if (++line > bottom) {
									break;
								}
							}
							wrapped.removeAllElements();
						}
						if (line > bottom) {
							break;
						}
					}
				} else {
					// 303, 301 and 11 get one unwrapped line per title from index first on.
					for (int item = first; item < record.rows; item++) {
						record.lines.addElement((item + record.version) + ". " + record.titles[item]);
					}
				}
				graphics.setColor(QuoteConfig.whiteZeroColors[AppConfig.styleId]);
				for (int row = 0; row < rowsPerPage && row < record.lines.size(); row++) {
					int index = first + row;
					// padding is compared with first + row, the screen's line number.
					if (record.padding == index) {
						drawHighlight(graphics, y, 1);
					}
					y += rowHeight;
					String text = (String) record.lines.elementAt(row);
					// A selected line wider than the screen scrolls through a 100 ms UpdateTask of
					// type 5. Its x, screenWidth - lineScroll % (width + screenWidth), lets the
					// text leave fully on the left before it comes back from the right.
					if (font.stringWidth(text) > screenWidth && record.padding == index) {
						if (lineMarqueeTimer == null) {
							lineMarqueeTimer = new Timer();
							UpdateTask task = new UpdateTask(canvas, 5, 0);
							lineMarqueeTimer.schedule(task, 50L, 100L);
						}
						graphics.drawString(text, canvas.screenWidth - lineScroll % (font.stringWidth(text) + canvas.screenWidth), y, 36);
						marqueeY = y - rowHeight;
					} else {
						graphics.drawString(text, 0, y, 36);
					}
				}
				record.lines.removeAllElements();
				record.lines = null;
				return;
			}
			return;
		}
		graphics.drawString("\u6ca1\u6709\u5185\u5bb9", screenWidth / 2, contentHeight() / 2 - rowHeight, 17);
	}

	/**
	 * Moves on a text-list screen (layout 20). Titles (contentType 1) move by title and then by
	 * screen page. Other contents move by screen page and, on the numbered lists, by server page
	 * of ProtocolMessage.pageStep. List-like cases go to moveSelection.
	 */
	public final void moveTextSelection(int type) {
		if (record.contentType == 0) {
			return;
		}
		// Resets the marquee, so the newly selected line first shows from its left edge.
		lineScroll = screenWidth;
		// speed 3, speed 0 on 303 or 450, and screens 301 and 11 are handled by moveSelection
		// instead.
		if (record.speed != 3 && (record.speed != 0 || record.count != 303 && record.count != 450)
				&& record.count != 301 && record.count != 11) {
			int count = record.rows;
			int oldColumns = record.columns;
			int oldPadding = record.padding;
			switch (type) {
			case 1:
				// Titles move with wrap: with 4 titles, title 0 goes up to 3.
				if (record.contentType == 1) {
					if (count > 1) {
						record.padding = (record.padding - 1 + count) % count;
					}
					break;
				}
				// Page 0 goes back one server page, but not to 0 or below.
				if (record.columns == 0 && (record.count == 301 || record.count == 302 || record.count == 11 || record.count == 303)) {
					if (record.version - ProtocolMessage.pageStep <= 0) {
						return;
					}
					record.version = record.version - ProtocolMessage.pageStep;
					switchPage(false);
					return;
				}
				record.columns = (record.columns - 1 + record.minCount) % record.minCount;
				break;

			case 2:
				if (record.contentType == 1) {
					if (record.minCount > 1) {
						record.columns = (record.columns - 1 + record.minCount) % record.minCount;
					}
				} else if (record.minCount > 1) {
					// Left and right jump to the first or last screen page when the content is not
					// titles.
					record.columns = 0;
				}
				if (record.count == 302) {
					handleAction(1002);
				}
				break;

			case 5:
				if (record.contentType == 1) {
					if (record.minCount > 1) {
						record.columns = (record.columns + 1) % record.minCount;
					}
				} else if (record.minCount > 1) {
					record.columns = record.minCount - 1;
				}
				if (record.count == 302) {
					handleAction(1001);
				}
				break;

			case 6:
				if (record.contentType == 1) {
					if (count > 1) {
						record.padding = (record.padding + 1) % count;
					}
					break;
				}
				if (record.columns + 1 == record.minCount && (record.count == 301 || record.count == 302 || record.count == 11 || record.count == 303)) {
					if (record.version + ProtocolMessage.pageStep > ProtocolMessage.counter) {
						return;
					}
					record.columns = 0;
					record.version = record.version + ProtocolMessage.pageStep;
					switchPage(false);
					return;
				}
				record.columns = (record.columns + 1) % record.minCount;
				break;

			default:
				break;
			}
			if (record.contentType == 1) {
				if (oldColumns == record.columns) {
					if (oldPadding != record.padding) {
						// 翻到包含选中条目的那一页
						while (true) {
							if (record.minCount <= 1) {
								resetSelection();
								refreshScreen();
								return;
							}
							int firstLine = record.columns * rowsPerPage;
							int lastLine = record.columns * rowsPerPage + rowsPerPage - 1;
							if (record.lineStarts[record.padding] < firstLine) {
								if (record.columns == 0) {
									record.columns = record.minCount - 1;
									continue;
								}
								record.columns--;
								continue;
							}
							if (record.lineStarts[record.padding] <= lastLine) {
								resetSelection();
								refreshScreen();
								return;
							}
							if (record.columns == record.minCount - 1) {
								record.columns = 0;
								continue;
							}
							record.columns++;
						}
					}
					return;
				}
				// After a page change, the selection goes to the first title starting on or after
				// the page's first line.
				int firstLine = record.columns * rowsPerPage;
				for (int item = 0; item < count; item++) {
					if (record.lineStarts[item] >= firstLine) {
						record.padding = item;
						break;
					}
				}
			} else if (oldColumns == record.columns) {
				return;
			}
			resetSelection();
			refreshScreen();
			return;
		}
		moveSelection(type);
	}

	/**
	 * Moves on the stock pick list (layout 30) and toggles whether a stock is chosen. The list is
	 * fetched in server pages of settings.pageSize, and mergeSelected keeps choices across page
	 * changes.
	 */
	public final void moveStockSelection(int type) {
		int oldPadding = record.padding;
		int count = stockList != null ? stockList.size() : 0;
		if (count == 0) {
			return;
		}
		switch (type) {
		case 1:
			record.padding--;
			break;

		case 2: {
			PriceFormatter item = (PriceFormatter) stockList.elementAt(record.padding);
			// At most 60 stocks may be chosen. Only choosing a new one is refused at the limit;
			// unchoosing is always allowed.
			if (!item.flagged && AppConfig.filterItems(stockList, true).length >= 60) {
				showAlert("\u9519\u8bef\u4fe1\u606f",
						"\u5df2\u670960\u4e2a\u81ea\u9009\u80a1,\u65e0\u6cd5\u518d\u8bbe\u65b0\u81ea\u9009\u80a1!!",
						(byte) 0, (byte) 0);
				return;
			}
			item.flagged = !item.flagged;
			refreshScreen();
			app.stocksChanged = true;
			// app.stock receives the list from AppConfig.filterItems(stockList, false) after each
			// toggle.
			app.stock = AppConfig.filterItems(stockList, false);
			return;
		}

		case 5:
			if (record.minCount > 1) {
				// Right jumps to the first row of the next screen page, wrapping. For columns 2
				// with minCount 3 it gives 0.
				record.padding = (record.columns + 1) % record.minCount * rowsPerPage;
			}
			break;

		case 6:
			record.padding++;
			break;

		default:
			break;
		}
		if (record.padding < 0) {
			// Above row 0 on the first server page, the selection wraps to the last loaded stock.
			if (record.version < settings.pageSize) {
				record.padding = stockList != null ? stockList.size() - 1 : 0;
				record.columns = record.padding / rowsPerPage;
				resetSelection();
				refreshScreen();
				return;
			}
			// Above row 0 on a later page, the previous server page is loaded with its last row
			// selected. The choices are merged into myStocks first.
			record.padding = stockList != null ? stockList.size() - 1 : 0;
			record.columns = record.padding / rowsPerPage;
			record.version -= settings.pageSize;
			mergeSelected(myStocks, stockList);
			reloadList(false);
			return;
		}
		if (record.padding >= settings.pageSize) {
			// Past the last stock (ProtocolMessage.counter), the row steps back and nothing is
			// repainted.
			if (record.version + record.padding > ProtocolMessage.counter) {
				record.padding--;
				return;
			}
			record.padding = 0;
			record.columns = 0;
			record.version += settings.pageSize;
			mergeSelected(myStocks, stockList);
			reloadList(false);
			return;
		}
		// The row wraps within the loaded stocks, and the screen page follows from it.
		if (count == 1) {
			record.padding = 0;
		} else if (count > 1) {
			record.padding = record.padding % count;
		}
		record.columns = record.padding / rowsPerPage;
		resetSelection();
		if (record.padding != oldPadding) {
			refreshScreen();
		}
	}

	/**
	 * Sends a direction code (1 up, 2 left, 5 right, 6 down) to the mover of the current layout.
	 * Unknown layouts ignore it.
	 */
	public final void handleDirection(int type) {
		System.currentTimeMillis();
		switch (record.layout) {
		case 0:
			moveMenuSelection(type);
			return;

		case 10:
			moveSelection(type);
			return;

		case 11:
			moveChartCursor(type);
			return;

		case 12:
			moveChartIndex(type);
			return;

		case 20:
			moveTextSelection(type);
			return;

		case 30:
			moveStockSelection(type);
			return;

		case 50:
			navigateList(type);
			return;

		case 55:
			moveAccountSelection(type);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills the cursor info panel of a chart: for each value, its header label on one line and its
	 * value right-aligned below. At speed 12 the first two columns hold the cursor's pixel
	 * position and are skipped.
	 */
	public final void drawChartInfo(Graphics graphics) {
		if (record.speed == 12) {
			itemCount = record.dataTable[chartIndex].length - 2;
		} else {
			itemCount = record.dataTable[chartIndex].length;
		}
		int rows = drawChartFrame(graphics, 0, itemCount);
		int y = baseX + 1;
		for (int row = 0; row < rows; row++) {
			// drawChartFrame returns the number of values per panel page, and columns picks the
			// page.
			int index = record.columns * rows + row;
			if (index >= itemCount) {
				return;
			}
			graphics.setColor(record.reds[index], record.greens[index], record.blues[index]);
			String value;
			if (record.speed == 12) {
				graphics.drawString(record.dataTable[0][index + 2], chartX + 1, y, 0);
				value = record.dataTable[chartIndex + 1][index + 2];
			} else {
				graphics.drawString(record.dataTable[0][index], chartX + 1, y, 0);
				value = record.dataTable[chartIndex + 1][index];
			}
			int valueY = y + font.getHeight();
			// The color arrays are flat over dataTable, row by row. The value for point chartIndex
			// is in row chartIndex + 1, shifted by 2 at speed 12.
			int colorIndex = (chartIndex + 1) * record.dataTable[0].length + index + (record.speed == 12 ? 2 : 0);
			graphics.setColor(record.reds[colorIndex], record.greens[colorIndex], record.blues[colorIndex]);
			// Anchor 24 is TOP|RIGHT, so values line up on the panel's right edge.
			graphics.drawString(value, chartX + infoWidth, valueY - 3, 24);
			y = valueY + font.getHeight();
		}
	}

	/**
	 * The info panel is drawn only while the cursor is shown and mode is positive.
	 */
	public final void drawChart(Graphics graphics, int mode) {
		drawImages(graphics);
		if (cursorShown && mode > 0) {
			drawChartInfo(graphics);
		}
	}

	public final void drawImages(Graphics graphics) {
		if (record.imageData == null) {
			return;
		}
		int x = 0;
		try {
			// Parts are drawn left to right, touching. Any failure shows a message instead. A reply
			// decodes its pictures while the screen may paint: a part not decoded yet is left for the
			// repaint that follows. The set is read once: a reply puts a new one, still empty, in its place.
			Image[] parts = images;
			for (int part = 0; DataRecord.palette != null && parts != null && part < parts.length && parts[part] != null; part++) {
				graphics.drawImage(parts[part], x, baseX, 20);
				x += parts[part].getWidth();
			}
			return;
		} catch (Exception e) {
			System.out.println("DrawToBase:DrawImage\r\n" + e.getMessage());
			showMessage("\u6ca1\u6709\u6536\u5230\u56fe\u7247\u6570\u636e\uff01");
			return;
		}
	}

	/**
	 * Routes an action code in a fixed order: a pending dialog, the menu of 813, the ticker, an
	 * open dialog, then normal keys or direction keys. Each step that handles the key returns.
	 */
	public final void dispatchAction(int action) {
		// fromInfo records whether the action started on a type-filtered 303 list.
		if (record.count == 303 && record.speed == 3 && typeCodes != null) {
			fromInfo = true;
		} else {
			fromInfo = false;
		}
		// A dialog opened while editing: any key closes it and restores edit mode and input state.
		if (record.enabled && dialogPending) {
			setEditMode(editMode);
			canvas.resetInputState();
			record.enabled = false;
			dialogPending = false;
			record.dialog = null;
			if (record.returnOnClose) {
				app.DisplayForward(canvas);
				return;
			}
			showSoftKeys(false);
			refreshScreen();
			return;
		}
		// On screen 813, OK opens its menu 873 (开启/暂停, 设置), where the alerts are toggled.
		if (action == 1001 && record.count == 813) {
			app.SetRequest(873);
			return;
		}
		// Not reached since: 1001 on 813 toggled edit mode here and never reached handleAction.
		if (action == 1001 && record.count == 813) {
			if (editMode) {
				editMode = false;
			} else {
				editMode = true;
			}
			setEditMode(editMode);
			canvas.resetInputState();
			refreshScreen();
			return;
		}
		// Only a ticker that is drawn (实时播报 on) takes these keys.
		if (tickerOn && settings.soundEnabled) {
			// In input mode, back clears the typed code and OK submits it as a quick code; other
			// keys are ignored.
			if (record.inputMode && !record.scrollable) {
				if (action == 1002) {
					record.label = "";
					updateInput(false);
					return;
				}
				if (action == 1001) {
					handleQuickCode(record.label);
				}
				return;
			}
			if (action == 1002) {
				tickerOn = false;
				if (tickerTimer != null) {
					tickerTimer.cancel();
					tickerTimer = null;
				}
				tickerOffset = 0;
				refreshScreen();
				return;
			}
		}
		// Keys while a dialog is open. Back and OK close it, and directions scroll its text.
		if (record.enabled) {
			// 对话框打开时的按键
			if (record.count == 800) {
				// Any key on dialog 800 closes it and opens request 0.
				record.enabled = false;
				record.scrollable = false;
				record.dialog = null;
				app.SetRequest(0);
				refreshScreen();
				return;
			}
			if (action == 1002) {
				record.enabled = false;
				record.scrollable = false;
				record.dialog = null;
				record.inputMode = false;
				// A cancelled 流量清零 clears nothing later either.
				confirmReset = false;
				if (record.returnOnClose) {
					app.DisplayForward(canvas);
					return;
				}
				showSoftKeys(false);
				refreshScreen();
				return;
			}
			if (action == 1001) {
				record.enabled = false;
				record.dialog = null;
				// OK on the exit confirmation, the one type 1 dialog, records the traffic and
				// closes the MIDlet.
				if (alertType == 1) {
					App.DoExit();
					return;
				}
				if (record.returnOnClose) {
					app.DisplayForward(canvas);
					return;
				}
				// confirmReset is set by the traffic reset entry of menu 104, so OK here clears
				// the stored traffic figures.
				if (confirmReset && record.count == 104) {
					confirmReset = false;
					AppConfig.getInstance().resetStore();
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u64cd\u4f5c\u6210\u529f\uff0c\u672c\u7edf\u8ba1\u4ec5\u4f9b\u53c2\u8003\uff0c\u5b9e\u9645\u6d41\u91cf\u8bf7\u4ee5\u901a\u8baf\u8fd0\u8425\u5546\u51fa\u8d26\u8d26\u5355\u4e3a\u51c6\u3002",
							(byte) 0, (byte) 0);
					return;
				}
				// Closing a dialog on the main menu sets menuReady and rebuilds the icon grid.
				if (record.count == 0) {
					menuReady = true;
					loadMenuImages();
				}
				showSoftKeys(true);
				refreshScreen();
				return;
			}
			if (action == 1004 || action == 1005 || action == 1007 || action == 1006) {
				scrollDialog(action);
				return;
			}
		} else if (action != 1004 && action != 1005 && action != 1007 && action != 1006) {
			// 1010 drops the typed code and opens 407.
			if (action == 1010) {
				record.label = "";
				record.inputMode = false;
				app.SetRequest(407);
				return;
			}
			if (!record.inputMode || record.scrollable) {
				// 1020 shows or hides the on-screen keyboard; panelToggled holds the state that
				// was asked for.
				if (action == 1020) {
					panelToggled = !keyboard.visible;
					if (panelToggled) {
						beginInput();
					} else {
						resetInputState();
					}
					refreshScreen();
					return;
				}
				if (action == 1003) {
					app.SetRequest(0);
					refreshScreen();
					return;
				}
				// Exceptions from the screen handlers are logged and end the key press.
				try {
					handleAction(action);
					return;
				} catch (Exception e) {
					System.out.println("DrawToBase:DealActionKey\r\n" + e.getMessage());
					return;
				}
			}
			// In input mode, back clears the typed code and OK submits it.
			if (action == 1002) {
				record.label = "";
				updateInput(false);
				return;
			}
			if (action == 1001) {
				handleQuickCode(record.label);
				return;
			}
		} else {
			if (!record.inputMode || record.scrollable) {
				// Action codes 1004 to 1007 become the direction codes the movers use. In input
				// mode, left instead deletes the last typed character.
				int direction = 0;
				switch (action) {
				case 1004:
					direction = 2;
					break;

				case 1005:
					direction = 5;
					break;

				case 1006:
					direction = 1;
					break;

				case 1007:
					direction = 6;
					break;

				default:
					break;
				}
				handleDirection(direction);
				return;
			}
			if (action == 1004) {
				deleteLastChar();
				return;
			}
		}
	}

	/**
	 * Removes the last typed character. It expects a non-empty label. An empty result clears
	 * hasInput and tells updateInput whether input stays shown.
	 */
	public final void deleteLastChar() {
		record.label = record.label.substring(0, record.label.length() - 1);
		if (record.label.length() == 0) {
			hasInput = false;
		}
		updateInput(record.label.length() > 0 || record.scrollable);
	}

	/** 处理快捷输入：数字快捷码或股票代码 */
	public final void handleQuickCode(String code) {
		// Every quick code clears the form buffers and the query state first, whatever it ends up
		// doing.
		App.temppm = 0;
		inputA = "";
		inputB = "";
		inputC = "";
		record.label = "";
		queryFlag = 0;
		queryDate = "";
		record.inputMode = false;
		int parseInt;
		try {
			// Non-numeric codes parse as -1, so they can match no numeric shortcut.
			parseInt = Integer.parseInt(code);
		} catch (Exception e) {
			parseInt = -1;
		}
		// These numbers switch key test, debug mode and traffic logging on or off, and open
		// nothing.
		if (parseInt == 781117) {
			keyTest = true;
			canvas.refreshScreen();
			return;
		}
		if (parseInt == 841024) {
			debugMode = true;
			canvas.refreshScreen();
			return;
		}
		if (parseInt == 841025) {
			trafficLog = true;
			canvas.refreshScreen();
			return;
		}
		if (parseInt == 841026) {
			trafficLog = false;
			canvas.refreshScreen();
			return;
		}
		// Codes of one or two characters are shortcuts. "03" and "04" open a fixed code at once.
		// Other codes are turned into a request number that the range checks below act on.
		if (code.length() <= 2) {
			if (code.compareTo("03") == 0) {
				openStock("1A0001", true);
				return;
			}
			if (code.compareTo("04") == 0) {
				openStock("2A01", true);
				return;
			}
			if (code.compareTo("30") == 0) {
				app.InfoPage = -1;
				app.gTitle = "\u8d44\u8baf\u4fe1\u606f";
				record.version = 1;
				app.infoID = "";
				app.SetRequest(301);
				return;
			}
			// "05" opens 209 from other screens. On 209 itself it becomes 4.
			if (code.compareTo("05") == 0) {
				if (record.count != 209) {
					app.SetRequest(209);
					return;
				}
				parseInt = 4;
			} else if (code.compareTo("08") == 0) {
				parseInt = 5;
			} else if (code.compareTo("09") == 0) {
				parseInt = 3;
			} else {
				if (code.compareTo("00") == 0) {
					app.gTitle = QuoteConfig.menuItemTable[3][0];
					app.SetRequest(603);
					canvas.refreshScreen();
					return;
				}
				if (code.compareTo("11") == 0) {
					app.gTitle = QuoteConfig.menuItemTable[20][1];
					app.SetRequest(607);
					canvas.refreshScreen();
					return;
				}
				if (code.compareTo("31") == 0) {
					app.SetRequest(201);
					canvas.refreshScreen();
					return;
				}
				// Remaps two-digit shortcuts to request numbers. 7 gives 10, 9 gives 7, 10 gives
				// 11, 12 gives 500 and 97 gives 512. 90 to 96 become 500 to 506, and 98 becomes
				// 610.
				if (parseInt == 7) {
					parseInt = 10;
				} else if (parseInt == 12) {
					parseInt = 500;
				} else if (parseInt == 97) {
					deleteMode = false;
					parseInt = 512;
				} else {
					if (parseInt == 8) {
						multiSelect = false;
						app.gTitle = QuoteConfig.menuItemTable[20][0];
						app.SetRequest(606);
						canvas.refreshScreen();
						return;
					}
					if (parseInt == 9) {
						parseInt = 7;
					} else if (parseInt == 10) {
						app.InfoPage = -1;
						parseInt = 11;
					} else if (parseInt <= 96 && parseInt >= 90) {
						parseInt += 410;
					} else if (parseInt == 98) {
						parseInt = 610;
					}
				}
			}
			// Results 0 to 11 are opened directly, and 6 also selects type 39.
			if (parseInt >= 0 && parseInt <= 11) {
				if (parseInt == 6) {
					if (record.count == 303) {
						record.version = 1;
					}
					typeIndex = 39;
					app.gTitle = QuoteConfig.menuItemTable[0][4];
				}
				if (record.count == 303 && typeCodes != null) {
					fromInfo = true;
				} else {
					fromInfo = false;
				}
				app.SetRequest(parseInt);
				canvas.refreshScreen();
			} else if (parseInt > 60 && parseInt < 75) {
				if (record.count == 303) {
					record.version = 1;
				}
				sortColumn = 0;
				typeIndex = parseInt - 61;
				app.gTitle = QuoteConfig.menuItemTable[9][typeIndex];
				app.SetRequest(212);
			} else if (parseInt > 80 && parseInt < 90) {
				typeIndex = parseInt - 81;
				app.gTitle = QuoteConfig.menuItemTable[9][typeIndex];
				app.SetRequest(204);
				canvas.refreshScreen();
			} else if (parseInt >= 500 && parseInt <= 512 || parseInt == 610) {
				// Trade screens need a login. Without one, or for 512, the account list 550 opens
				// instead.
				if (App.Jylogin && parseInt != 512) {
					if (parseInt > 500 && parseInt < 504) {
						app.gTitle = QuoteConfig.menuItemTable[4][parseInt - 501];
					} else if (parseInt >= 504 && parseInt != 610) {
						app.gTitle = QuoteConfig.menuItemTable[4][parseInt - 500];
					} else if (parseInt == 610) {
						app.gTitle = QuoteConfig.menuItemTable[4][3];
					}
					RequestCodes.record.selectedIndex = 0;
					app.SetRequest(parseInt);
					canvas.refreshScreen();
				} else {
					app.gTitle = QuoteConfig.menuItemTable[0][5];
					// The accounts to log in with, also after a 删除帐号 list left without deleting.
					deleteMode = false;
					app.SetRequest(550);
				}
			}
		}
		// Codes of up to 6 characters hide the keyboard. Numeric codes shorter than 3 end here,
		// whether or not they matched. For example, "50" matches nothing and does nothing.
		// Everything else, such as "ab" or "600", goes to openStock.
		if (code.length() <= 6) {
			keyboard.setVisible(false);
			if (parseInt >= 0 && code.length() < 3) {
				return;
			}
			openStock(code, false);
		}
	}

	/**
	 * Opens a quote for code and makes it the current code. A null or empty code does nothing.
	 */
	public final void openStock(String code, boolean direct) {
		if (code != null && code.length() > 0) {
			currentValue = code;
			codeChanged = true;
			if (direct) {
				app.SetRequest(4);
				return;
			}
			// On screen 8 with the keyboard hidden, the code is sent at once as a type-32 request.
			// Otherwise the screen in record.returnScreen is opened.
			if (record.count == 8 && !keyboard.visible) {
				ProtocolMessage message = new ProtocolMessage((byte) 32, record.selectedIndex, canvas);
				message.code = code;
				message.setRequestTask(new ResponseHandler(), null);
				RequestSender.getInstance(false).sendRequest(message);
				return;
			}
			app.SetRequest(record.returnScreen);
			return;
		}
	}

	public final void handleChartKey(int action) {
		defaultAction(action);
	}

	public final void handleKlineKey(int action) {
		defaultAction(action);
	}

	/**
	 * Runs the menu item at item on the current menu screen (record.count). It sets titles and
	 * request parameters, then opens the next screen through app.SetRequest.
	 */
	public final void selectMenuItem(int item) {
		showDetail = true;
		queryDate = "";
		inputA = "";
		inputB = "";
		inputC = "";
		passwordInput = "";
		// mapMenuIndex can shift the index on the main menu, so the tables are read at the shifted
		// index.
		int index = mapMenuIndex(item);
		switch (record.count) {
		case 0:
			app.gTitle = QuoteConfig.menuItemTable[0][index];
			if (index == 4) {
				typeIndex = index + 28;
				sortColumn = 17;
			} else if (index == 7) {
				app.infoID = null;
				app.InfoId = null;
				// 资讯 opens at its root, whatever entry was chosen last.
				app.InfoPage = -1;
				app.gTitle = QuoteConfig.menuItemTable[0][index];
			} else if (index != 0 && index != 1 && index != 2) {
				if (index == 5 && !App.Jylogin) {
					deleteMode = false;
					app.SetRequest(550);
					return;
				}
				// The last main-menu item asks for confirmation through an alert of type 1, which
				// dispatchAction takes as exit on OK.
				if (index == QuoteConfig.menuItemTable[0].length - 1) {
					showAlert("\u786e\u8ba4\u4fe1\u606f", "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u7cfb\u7edf\u5417\uff1f",
							(byte) 1, (byte) 0);
					return;
				}
			} else {
				if (index == 1) {
					showDetail = false;
					app.infoID = QuoteConfig.marketKeys[2];
				} else if (index == 2) {
					// platformRequest returns true when the MIDlet must exit before the request is
					// handled. The screen is repainted only when it returns false.
					try {
						if (App.mobileCode == null) {
							App.mobileCode = "";
						}
						AppConfig.getInstance();
						String url = "http://" + AppConfig.urlText + App.mobileCode;
						if (!app.platformRequest(url)) {
							refreshScreen();
						}
						return;
					} catch (Exception e) {
						System.out.println("DrawToBase:MenuToRequest\r\n" + e.getMessage());
					}
				} else {
					app.infoID = "MARKET.9.";
				}
				record.version = 1;
				app.InfoPage = -1;
				app.gTitle = QuoteConfig.menuItemTable[0][index];
			}
			// Main-menu items open their screen from QuoteConfig.pageGroupIds[0].
			app.SetRequest(QuoteConfig.pageGroupIds[0][index]);
			return;

		case 5:
			settings.marketType = index;
			app.SetRequest(203);
			return;

		case 7:
			app.gTitle = QuoteConfig.menuItemTable[9][index];
			if (index == 16) {
				typeIndex = 28;
			} else {
				typeIndex = index;
			}
			app.SetRequest(204);
			return;

		case 101:
			switch (index) {
			case 1:
				app.infoID = "MARKET.6.";
				break;

			case 2:
				app.infoID = "MARKET.8.";
				break;

			case 3:
				app.infoID = "MARKET.7.";
				break;

			case 7:
				app.infoID = "MARKET.10.";
				break;

			default:
				break;
			}
			if (QuoteConfig.pageGroupIds[1][index] == 450) {
				app.infoID = "block";
			}
			app.InfoPage = -1;
			app.gTitle = QuoteConfig.menuItemTable[1][index];
			app.SetRequest(QuoteConfig.pageGroupIds[1][index]);
			return;

		case 104: {
			AppConfig config = AppConfig.getInstance();
			app.gTitle = QuoteConfig.menuItemTable[2][index];
			// Entries of menu 104 are chosen by their target in pageGroupIds[2]. 56 dials the
			// number read from a resource, 750 asks to confirm a traffic reset, and 59 checks the
			// month first.
			if (QuoteConfig.pageGroupIds[2][index] == 302) {
				record.version = 1;
				app.InfoPage = -1;
				app.gTitle = QuoteConfig.menuItemTable[2][index];
			} else if (index != 7 && index != 8) {
				if (QuoteConfig.pageGroupIds[2][index] == 56) {
					dialNumber(AppConfig.getInstance().readResourceText("/code/telNum.code"));
					return;
				}
				if (QuoteConfig.pageGroupIds[2][index] == 813) {
					resetInputState();
				} else {
					if (QuoteConfig.pageGroupIds[2][index] == 750) {
						confirmReset = true;
						showAlert("\u63d0\u793a\u4fe1\u606f", "\u662f\u5426\u6e05\u96f6\uff01", (byte) 0, (byte) 0);
						return;
					}
					if (QuoteConfig.pageGroupIds[2][index] == 59) {
						// 月份变化时清零流量统计
						TimeZone.getTimeZone("GMT+08:00");
						Calendar instance = Calendar.getInstance(TimeZone.getDefault());
						// Calendar field 2 is the month counted from 0, so adding 1 gives 1 to 12.
						// A missing or unreadable saved month counts as the current month and
						// clears nothing.
						String month = (instance.get(2) + 1) + "";
						String savedMonth;
						try {
							savedMonth = AppConfig.readDate();
						} catch (Exception e) {
							savedMonth = month;
						}
						if (savedMonth.equals("")) {
							savedMonth = month;
						}
						if (!savedMonth.equals(month)) {
							config.resetStore();
						}
					}
				}
			} else {
				inputA = "";
				inputB = "";
			}
			app.SetRequest(QuoteConfig.pageGroupIds[2][index]);
			return;
		}

		case 106:
			app.gTitle = QuoteConfig.menuItemTable[3][index];
			app.SetRequest(QuoteConfig.pageGroupIds[3][index]);
			return;

		case 110:
			app.gTitle = QuoteConfig.menuItemTable[17][index];
			menuChoice = index;
			queryFlag = 0;
			// Entries of menu 110 prepare the screen they open. 10 starts from page 1, 8 and 11
			// pick requestMode, and 13 sets queryFlag.
			if (index == 10) {
				record.version = 1;
				app.InfoPage = -1;
				ProtocolMessage.pageStart = record.version;
			} else if (index == 8) {
				requestMode = 0;
				inputB = "";
			} else if (index == 11) {
				requestMode = 1;
			} else if (index == 12) {
				inputB = "";
			} else if (index == 13) {
				queryFlag = 1;
			} else if (index == 14 && settings.marketType == 0 && cursorShown && record.parent.count == 209) {
				// The day under the cursor of the day K-line: the rows are the K-line node's, this
				// menu's parent; a cursor of another page gives no date.
				queryDate = record.parent.dataTable[chartIndex + 1][2];
			} else if (index == 14 && settings.marketType == 0 && cursorShown) {
				if (record.dataTable != null) {
					queryDate = record.dataTable[chartIndex + 1][2];
				} else {
					queryDate = "";
				}
			}
			multiSelect = false;
			// For one AppConfig.fromText value, targets come from QuoteConfig.pageIds instead of
			// pageGroupIds[5].
			if (AppConfig.fromText.compareTo("4fld") == 0) {
				if (index == 1) {
					settings.marketType = 1;
					settings.sortIndex = 7;
				}
				app.InfoPage = -1;
				app.SetRequest(QuoteConfig.pageIds[index]);
				return;
			}
			app.SetRequest(QuoteConfig.pageGroupIds[5][index]);
			return;

		case 120:
			app.gTitle = QuoteConfig.menuItemTable[18][index];
			app.SetRequest(565 + index);
			return;

		case 121:
			if (index == 0) {
				// Up to 10 entryList are allowed.
				if (entryList != null && entryList.size() == 10) {
					showAlert("\u9519\u8bef\u4fe1\u606f",
							"\u6700\u591a\u53ea\u80fd\u670910\u4e2a\u9884\u8bbe\u5e10\u53f7\u3002\u8bf7\u5148\u5220\u9664\u90e8\u5206\u5e10\u53f7\u5728\u505a\u6dfb\u52a0\uff01",
							(byte) 0, (byte) 0);
					return;
				}
				accountColumn = -1;
				app.gTitle = "\u6dfb\u52a0\u5e10\u53f7";
				String brokers;
				// When the resource lists entries, they are parsed and the branch list 553 opens
				// directly. Otherwise 552 opens first.
				if ((brokers = settings.readResourceUtf16("/code/qs.code")).length() > 0) {
					parseBrokerList(brokers);
					app.InfoId = record.texts;
					app.appendIndex = record.padding;
					app.SetRequest(553);
					return;
				}
				app.SetRequest(552);
				return;
			}
			app.gTitle = "\u5220\u9664\u5e10\u53f7";
			deleteMode = true;
			app.SetRequest(550);
			return;

		case 122:
			app.gTitle = QuoteConfig.menuItemTable[20][index];
			if (index == 0) {
				multiSelect = false;
				inputB = "";
				app.SetRequest(606);
				requestMode = 0;
			} else if (index == 1) {
				multiSelect = false;
				app.SetRequest(607);
				requestMode = 1;
			} else if (index == 2) {
				multiSelect = false;
				// Form 608 starts with rowsPerPage empty options.
				optionValues = new String[rowsPerPage];
				for (int n = 0; n < rowsPerPage; n++) {
					optionValues[n] = "";
				}
				app.SetRequest(608);
				requestMode = 0;
			} else {
				requestMode = 0;
				multiSelect = true;
				myStocks = new Vector<>();
				ProtocolMessage.pageStart = 1;
				app.SetRequest(8);
			}
			return;

		case 201: {
			PriceFormatter stock = new PriceFormatter();
			// The first four presets and 沪深300 (1A0300) use market 16. The rest use market 32.
			if (index / 4 == 0 || index == 11) {
				// The index decides the market code stored on the new PriceFormatter. It is 16 for
				// indexes 0 to 3 and 11, and 32 for the rest.
				stock.marketCode = 16;
			} else {
				stock.marketCode = 32;
			}
			stock.text = QuoteConfig.indexCodeTable[0][index];
			stock.suffix = QuoteConfig.indexCodeTable[1][index];
			currentValue = stock.text;
			priceFormatter = stock;
			app.SetRequest(250);
			return;
		}

		case 203:
			settings.sortIndex = index;
			chartIndex = 0;
			app.SetRequest(209);
			return;

		case 204:
			sortColumn = index;
			// The rows of the ranking before are not this one's (a message may come instead).
			app.RankStock = null;
			app.SetRequest(212);
			return;

		case 250:
			chartKind = index;
			// Chart kinds 0, 1 and 2 open requests 3, 4 and 5; other kinds open nothing.
			if (chartKind == 0) {
				app.SetRequest(3);
				return;
			}
			if (chartKind == 1) {
				app.SetRequest(4);
				return;
			}
			if (chartKind == 2) {
				app.SetRequest(5);
				return;
			}
			break;

		case 304:
			// The type repeats every four entries: index 5 gives 4 + 1 = 5.
			typeIndex = 4 + index % 4;
			app.gTitle = QuoteConfig.menuItemTable[21][index];
			app.SetRequest(212);
			return;

		case 500:
			if (index == QuoteConfig.menuItemTable[4].length - 1) {
				// 退出交易登录
				currentAccount = new SettingEntry();
				App.Jylogin = false;
				app.gTitle = QuoteConfig.menuItemTable[4][index];
				// The accounts to log in with, also after a 删除帐号 list left without deleting.
				deleteMode = false;
				app.SetRequest(550);
				return;
			}
			// Other trade entries reset the visible column range, and some also reset server
			// paging.
			startCol = 0;
			endCol = 0;
			if (index == 7 || index == 9 || index == 2 || index == 3 || index == 4 || index == 5) {
				resetPaging();
			}
			app.gTitle = QuoteConfig.menuItemTable[4][index];
			app.SetRequest(QuoteConfig.pageGroupIds[4][index]);
			return;

		case 580:
			app.gTitle = QuoteConfig.menuItemTable[22][index];
			app.SetRequest(QuoteConfig.pageGroupIds[6][index]);
			break;

		case 873:
			if (index == 0) {
				// The first entry of 873 flips edit mode and reopens 813.
				setEditMode(!editMode);
				app.gTitle = QuoteConfig.menuItemTable[2][12];
				app.SetRequest(813);
				return;
			}
			if (index == 1) {
				app.gTitle = "\u9884\u8b66\u8bbe\u7f6e";
				app.SetRequest(814);
				return;
			}
			break;

		case 874:
			if (index == 0) {
				alarmEdit = true;
				app.gTitle = "\u9884\u8b66\u8bbe\u7f6e\u6761\u76ee";
				app.SetRequest(815);
				return;
			}
			if (index == 1) {
				alarmEdit = false;
				// Editing and deleting act on the line chosen on 814 (version + row), stored by
				// defaultAction.
				alarmIndex = alarmTop + alarmOffset;
				app.gTitle = "\u9884\u8b66\u8bbe\u7f6e\u6761\u76ee";
				app.SetRequest(815);
				return;
			}
			// The last line is never deleted. The rest are joined back into AppConfig.stockData
			// and stored.
			if (index == 2 && AppConfig.stockLines.size() > 1) {
				AppConfig.stockLines.removeElementAt(alarmTop + alarmOffset);
				AppConfig.stockData = AppConfig.joinLines(AppConfig.stockLines);
				canvas.storeAlerts(false);
				app.gTitle = "\u9884\u8b66\u8bbe\u7f6e";
				app.SetRequest(814);
				return;
			}
			break;

		case 1020:
			app.SetRequest(1021 + index);
			return;

		case 1021:
		case 1022:
		case 1023:
		case 1024:
			// Each ranking menu adds its own offset: 1021 starts at 0, 1022 at 10, 1023 at 13 and
			// 1024 at 16. Item 2 of 1023 gives type 15.
			if (record.count == 1021) {
				typeIndex = index;
			} else if (record.count == 1022) {
				typeIndex = 10 + index;
			} else if (record.count == 1023) {
				typeIndex = 13 + index;
			} else if (record.count == 1024) {
				typeIndex = 16 + index;
			}
			sortColumn = 14;
			app.gTitle = record.menuItems[index];
			app.SetRequest(212);
			return;

		default:
			break;
		}
	}

	/**
	 * OK runs the selected menu item. Back on the main menu runs the last item, the exit
	 * confirmation. Back elsewhere goes to defaultAction.
	 */
	public final void handleMenuAction(int action) {
		if (action == 1002) {
			if (record.count == 0) {
				selectMenuItem(record.menuItems.length - 1);
				return;
			}
		} else if (action == 1001) {
			selectMenuItem(record.padding);
			return;
		}
		defaultAction(action);
	}

	/**
	 * OK on a list of titles opens the selected item's page with the list's texts, its title and
	 * its page number. Other actions on non-table screens return to the previous screen, except on
	 * 11, which uses defaultAction.
	 */
	public final void handleTextAction(int action) {
		if (action == 1001 && record.contentType == 1 && record.padding >= 0 && record.texts != null
				&& record.padding < record.texts.length) {
			lineScroll = screenWidth;
			inputA = "";
			app.InfoId = record.texts;
			app.gTitle = record.titles[record.padding];
			app.InfoPage = record.pageNumbers[record.padding];
			String flag;
			// Column 2 of the item's attributes equal to "1" opens 409 instead of the list's own
			// count.
			if ((flag = record.attributes[record.padding][2]) != null && flag.compareTo("1") == 0) {
				app.SetRequest(409);
				return;
			}
			app.SetRequest(record.count);
			return;
		}
		// 450, and 303 at speed 3 or with contentType 4, are tables and go to handleTableAction.
		if (record.count != 450 && (record.count != 303 || record.speed != 3 && record.contentType != 4)) {
			if (record.count != 11) {
				app.DisplayForward(canvas);
				return;
			}
			defaultAction(action);
			return;
		}
		handleTableAction(action);
	}

	/**
	 * OK on layout-10 screens checks and submits forms or opens the selected row. Form checks run
	 * whether or not a row is selected. Every action that does not return ends in defaultAction.
	 */
	public final void handleTableAction(int action) {
		if (action == 1001) {
			if (record.count == 194) {
				reloadList(false);
				return;
			}
			if (record.padding >= 0 && record.tableText != null && record.tableText[0] != null && (record.padding < record.tableText.length || record.count == 9)) {
				if (record.count == 6 || record.count == 212 || record.count == 303 || record.count == 450) {
					// The selected code comes from the last column of data row padding + 1.
					// Whether the detail or the menu opens depends on settings.menuMode and on
					// infoCode.
					currentValue = record.tableText[record.padding + 1][record.tableText[0].length - 1];
					codeChanged = true;
					if (record.contentType == 4 && (infoCode.indexOf("FUND.5.") >= 0 || infoCode.indexOf("MARKET.7.62") >= 0)) {
						showDetail = false;
					} else {
						showDetail = true;
					}
					if (settings.menuMode) {
						if (showDetail) {
							app.SetRequest(110);
							return;
						}
					} else {
						if (showDetail) {
							app.SetRequest(4);
							return;
						}
						refreshScreen();
					}
					return;
				}
				if (record.count == 9) {
					selectSearchResult();
					return;
				}
				// An empty position is sent as "0".
				if (record.count == 606 || record.count == 609) {
					codeChanged = true;
					if (inputB.compareTo("") == 0) {
						inputB = "0";
					}
					sendStockRequest(0);
					return;
				}
				if (record.count == 607) {
					codeChanged = true;
					sendStockRequest(1);
					return;
				}
				if (record.count == 608) {
					inputA = "";
					for (int n = 0; n < optionValues.length; n++) {
						if (optionValues[n].compareTo("") != 0) {
							inputA = inputA + optionValues[n] + ",";
						}
					}
					codeChanged = false;
					// Only a list longer than 6 characters, such as "123456," for a six-digit
					// code, is sent. An empty list does nothing here and shows a message in the
					// branch below.
					if (inputA.length() >= 0 && inputA.length() <= 6) {
						return;
					}
					inputB = "0";
					sendStockRequest(0);
				}
			} else {
				if (record.count == 606 || record.count == 609) {
					codeChanged = true;
					if (inputB.compareTo("") == 0) {
						inputB = "0";
					}
					sendStockRequest(0);
					return;
				}
				if (record.count == 607) {
					codeChanged = true;
					sendStockRequest(1);
					return;
				}
				if (record.count == 608) {
					inputA = "";
					for (int n = 0; n < optionValues.length; n++) {
						if (optionValues[n].compareTo("") != 0) {
							inputA = inputA + optionValues[n] + ",";
						}
					}
					codeChanged = false;
					if (inputA.length() >= 0 && inputA.length() <= 6) {
						showMessage("\u60a8\u8f93\u5165\u7684\u6570\u5b57\u957f\u5ea6\u4e0d\u5bf9");
						return;
					}
					inputB = "0";
					sendStockRequest(0);
				} else {
					if (record.count == 9) {
						selectSearchResult();
						return;
					}
					if (record.count == 611) {
						// 查询起始日期，格式 yyyyMMdd
						try {
							queryDate = inputA;
							// The start date must be exactly 8 digits, read as four for the year,
							// two for the month and two for the day.
							if (inputA.length() != 8) {
								showMessage("\u60a8\u8f93\u5165\u7684\u6570\u5b57\u957f\u5ea6\u4e0d\u5bf9");
								return;
							}
							// Letters among the eight characters are told here.
							Integer.parseInt(inputA);
						} catch (Exception e) {
							System.out.println("DrawToBase:KeyPressSelectItem\r\n" + e.getMessage());
							showMessage("\u60a8\u8f93\u5165\u7684\u662f\u5b57\u6bcd\u6216\u8005\u5176\u4ed6\u5b57\u7b26\uff0c\u8bf7\u8f93\u5165\u6570\u5b57\uff01");
							return;
						}
						// Calendar fields 1, 2 and 5 are the year, month (from 0) and day of
						// month.
						int year = Calendar.getInstance().get(1);
						int month = Calendar.getInstance().get(2) + 1;
						int day = Calendar.getInstance().get(5);
						int currentDays = day;
						int startYear = Integer.parseInt(inputA.substring(0, 4));
						int startMonth = Integer.parseInt(inputA.substring(4, 6));
						int startDay = Integer.parseInt(inputA.substring(6, 8));
						int restDays = daysInMonth(startYear, startMonth) - startDay;
						int months = (year - startYear) * 12 + (month - startMonth + 1);
						// Within one month the span is the day difference. Otherwise it is the
						// rest of the start month plus the days of the current month, and the loop
						// adds each month between.
						int totalDays = months == 1 ? day - startDay : restDays + currentDays;
						// For example, a start on the 20th of a 31-day month with today the 10th
						// two months later gives months 3. The total is then 11 + 10 plus the
						// middle month's days.
						for (int n = 1; n < months - 1; n++) {
							if (++startMonth > 12) {
								startYear++;
								startMonth = 1;
							}
							totalDays += daysInMonth(startYear, startMonth);
						}
						// Spans over 100 days are refused, as are start dates after today.
						if (totalDays > 100) {
							showMessage("\u60a8\u8f93\u5165\u7684\u65f6\u95f4\u592a\u957f,\u8303\u56f4\u5728\u4e4b\u524d100\u5929\u5185!");
							return;
						}
						if (!isNotAfter(year, month, day, startYear, startMonth, startDay)) {
							showMessage("\u60a8\u8f93\u5165\u7684\u65f6\u95f4\u8d85\u8fc7\u5f53\u524d\u65e5\u671f,\u8bf7\u91cd\u65b0\u8f93\u5165!");
							return;
						}
						app.SetRequest(4);
						return;
					}
					if (record.count == 451) {
						// 均线参数
						// A value refused below leaves the settings as they were.
						int avgLine1 = settings.avgLine1, avgLine2 = settings.avgLine2, avgLine3 = settings.avgLine3;
						try {
							if (inputA.length() > 0) {
								settings.avgLine1 = Integer.parseInt(inputA);
							}
							if (inputB.length() > 0) {
								settings.avgLine2 = Integer.parseInt(inputB);
							}
							if (inputC.length() > 0) {
								settings.avgLine3 = Integer.parseInt(inputC);
							}
						} catch (Exception e) {
							showMessage("\u8bf7\u8f93\u5165\u6570\u5b57\uff01");
							return;
						}
						if (settings.avgLine1 <= 100 && settings.avgLine2 <= 100 && settings.avgLine3 <= 100) {
							// Accepted values are also written into ProtocolMessage.deviceId as
							// AvgLine1=..., AvgLine2=... and AvgLine3=... lines, each ended by
							// "\r\n".
							ProtocolMessage.deviceId = "\r\nAvgLine1=" + settings.avgLine1 + "\r\n" + "AvgLine2=" + settings.avgLine2
									+ "\r\n" + "AvgLine3=" + settings.avgLine3 + "\r\n";
							app.DisplayForward(canvas);
							return;
						}
						settings.avgLine1 = avgLine1;
						settings.avgLine2 = avgLine2;
						settings.avgLine3 = avgLine3;
						showMessage("\u8bf7\u8f93\u5165\u5c0f\u4e8e100\u7684\u6570\uff01");
						return;
					}
					if (record.count == 433) {
						// K线周期
						try {
							// Empty fields keep their period. Each field reports its own parse
							// error and stops before saving.
							if (inputA.length() > 0) {
								settings.dayLinePeriod = Integer.parseInt(inputA);
							}
						} catch (Exception e) {
							showMessage("\u65e5\u7ebf\u5468\u671f\u4e2d\u60a8\u8f93\u5165\u7684\u662f\u5b57\u6bcd\u6216\u8005\u5176\u4ed6\u5b57\u7b26\uff0c\u8bf7\u8f93\u5165\u6570\u5b57\uff01");
							return;
						}
						try {
							if (inputB.length() > 0) {
								settings.minuteLinePeriod = Integer.parseInt(inputB);
							}
						} catch (Exception e) {
							showMessage("\u5206\u949fK\u7ebf\u5468\u671f\u4e2d\u60a8\u8f93\u5165\u7684\u662f\u5b57\u6bcd\u6216\u8005\u5176\u4ed6\u5b57\u7b26\uff0c\u8bf7\u8f93\u5165\u6570\u5b57\uff01");
							return;
						}
						try {
							settings.saveSettings();
						} catch (Exception e) {
							System.out.println("DrawToBase:none2\r\n" + e.getMessage());
						}
						app.DisplayForward(canvas);
						return;
					}
				}
			}
		}
		defaultAction(action);
	}

	/**
	 * OK on the account and alert forms (layout 55) checks the fields and moves to the next step.
	 * Every action then also goes to defaultAction, so back returns to the previous screen.
	 */
	public final void handleAccountAction(int action) {
		if (action == 1001) {
			if (record.count == 815) {
				// An alert needs a code and at least one of the two prices.
				if (inputA.equals("") || inputB.equals("") && inputC.equals("")) {
					showAlert("\u9519\u8bef\u4fe1\u606f", "\u8f93\u5165\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a\uff01", (byte) 0,
							(byte) 0);
					return;
				}
				// When both prices are given, AppConfig.greaterThan(inputC, inputB) rejects the
				// pair.
				if (!inputB.equals("") && !inputC.equals("") && AppConfig.greaterThan(inputC, inputB)) {
					showAlert("\u9519\u8bef\u4fe1\u606f",
							"\u60a8\u8bbe\u7f6e\u7684\u4e0a\u7834\u4ef7\u5c0f\u4e8e\u4e0b\u7834\u4ef7!", (byte) 0,
							(byte) 0);
					return;
				}
				saveAlert();
			} else if (record.count == 550) {
				if (!deleteMode) {
					if (entryList == null) {
						return;
					}
					if (entryList.isEmpty()) {
						return;
					}
					// The row is wrapped over the list size before the account is taken for login.
					record.padding = record.padding % entryList.size();
					currentAccount = (SettingEntry) entryList.elementAt(record.padding);
					app.SetRequest(557);
				} else if (entryList != null && !entryList.isEmpty() && record.count == 550) {
					editAccount = (SettingEntry) entryList.elementAt(record.padding);
					app.SetRequest(210);
				} else {
					showAlert("\u63d0\u793a\u4fe1\u606f", "\u76ee\u524d\u6ca1\u6709\u81ea\u9009\u80a1\uff01", (byte) 0,
							(byte) 0);
				}
			} else if (record.count == 552) {
				app.InfoId = record.texts;
				app.appendIndex = record.padding;
				app.SetRequest(553);
			} else if (record.count == 553) {
				// The account being added (delete mode may have left another one here).
				editAccount = new SettingEntry();
				// The new account takes the code and text of the chosen row. commFlag "1" means it
				// also needs a communication password.
				editAccount.code = record.codes[record.padding];
				editAccount.extra = record.texts[record.padding];
				editAccount.commPasswordRequired = record.commFlag != null && record.commFlag.compareTo("1") == 0;
				app.accountName = record.accountNames;
				app.accountType = record.accountTypes;
				app.SetRequest(554);
			} else if (record.count == 554) {
				editAccount.type = record.accountTypes[record.padding];
				app.SetRequest(555);
			}
		}
		defaultAction(action);
	}

	/**
	 * OK merges the choices and sends the chosen stocks as a type-41 request with requestType 1.
	 * Back returns to the previous screen. Both mark the stock list as changed; other actions do
	 * not.
	 */
	public final void handleStockListAction(int action) {
		if (action == 1001) {
			mergeSelected(myStocks, stockList);
			ProtocolMessage message = new ProtocolMessage((byte) 41, record.selectedIndex, canvas);
			message.items = AppConfig.filterItems(myStocks, true);
			message.count = message.items.length;
			message.requestType = 1;
			message.setRequestTask(new ResponseHandler(), null);
			RequestSender.getInstance(false).sendRequest(message);
		} else {
			if (action != 1002) {
				defaultAction(action);
				return;
			}
			for (int n = 0; n < stockList.size(); n++) {
				stockList.elementAt(n);
			}
			app.DisplayForward(canvas);
		}
		app.stocksChanged = true;
	}

	/**
	 * Handles OK and back on the trade forms (layout 50). OK checks the fields of the current form
	 * and opens the next request. Back clears the label on the input forms, or restores the saved
	 * row index on 518/522. Everything then goes to defaultAction.
	 */
	public final void handleTradeAction(int action) {
		if (action == 1001) {
			resetSelection();
			if (record.count == 511 || record.count == 514 || record.count == 700) {
				// 修改密码
				if (record.count == 700 && !App.Jylogin) {
					if (inputA == "") {
						showAlert("\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801\uff01", (byte) 0, (byte) 0);
					} else if (inputB == "") {
						showAlert("\u63d0\u793a\u4fe1\u606f", "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", (byte) 0,
								(byte) 0);
					} else if (inputB.compareTo(inputC) != 0) {
						showAlert("\u63d0\u793a\u4fe1\u606f",
								"\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u5339\u914d\uff01", (byte) 0,
								(byte) 0);
					} else {
						app.SetRequest(515);
					}
				} else if (inputA == "") {
					showMessage("\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801\uff01");
				} else if (inputB == "") {
					showMessage("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				} else if (inputB.compareTo(inputC) != 0) {
					showMessage("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u5339\u914d\uff01");
				} else {
					app.SetRequest(515);
				}
			} else if (record.count == 161) {
				if (inputB.length() != 8) {
					showMessage("\u8d77\u59cb\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
				} else if (inputC.length() != 8) {
					showMessage("\u7ed3\u675f\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
				} else if (passwordInput.length() == 0) {
					showMessage("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
				} else {
					app.BankIndent = QuoteConfig.bankCodes[inputPosition];
					app.FetchPassword = passwordInput;
					app.SetRequest(902);
				}
			} else if (record.count == 565) {
				if (inputB.compareTo(inputC) != 0) {
					showMessage("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u5339\u914d\uff01");
				} else {
					app.SetRequest(566);
				}
			} else if (record.count == 159 || record.count == 160) {
				// 银证转账
				app.BankDirection = "0";
				// Transfer direction is "0", or "1" for 160. The password is stored as the bank
				// password on 159 and as the fund password on 160.
				app.BankIndent = QuoteConfig.bankCodes[inputPosition];
				app.MONEYTYPE = QuoteConfig.moneyTypes[moneyIndex];
				if (record.count == 159) {
					app.BANKPASSWORD = passwordInput;
				} else {
					app.FetchPassword = passwordInput;
				}
				double volume;
				try {
					// A missing or non-numeric amount asks for the amount again.
					volume = Double.parseDouble(inputA);
				} catch (Exception e) {
					volume = 0L;
					showMessage("\u8bf7\u8f93\u5165\u91d1\u989d\uff01");
					return;
				}
				// The amount is stored as the double's text; for example, "100" becomes "100.0".
				app.BANKVOLUME = volume + "";
				if (record.count == 160) {
					app.BankDirection = "1";
				}
				if (inputA.compareTo("") == 0) {
					showMessage("\u8bf7\u8f93\u5165\u91d1\u989d\uff01");
				} else if (passwordInput.compareTo("") == 0) {
					showMessage("\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
				} else {
					app.SetRequest(901);
				}
			} else if (record.count == 509 || record.count == 507 || record.count == 508) {
				// Both dates must be 8 characters. Paging is reset, so the results start from the
				// first page.
				if (inputA.length() != 8) {
					showMessage("\u8d77\u59cb\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
				} else if (inputB.length() != 8) {
					showMessage("\u7ed3\u675f\u65e5\u671f\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
				} else {
					resetPaging();
					record.label = "";
					if (record.count == 509) {
						app.SetRequest(516);
					} else if (record.count == 507) {
						app.SetRequest(517);
					} else if (record.count == 508) {
						app.SetRequest(548);
					}
				}
			} else if (record.count == 513) {
				// Password rows 0, 1 and 2 open 700, 511 and 514.
				switch (record.padding) {
				case 0:
					app.SetRequest(700);
					break;

				case 1:
					app.SetRequest(511);
					break;

				case 2:
					app.SetRequest(514);
					break;

				default:
					break;
				}
			} else if (record.count == 501 || record.count == 502) {
				if (inputA == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801\uff01", (byte) 0,
							(byte) 0);
				} else {
					record.contentType = 1;
					record.label = "";
					tradeFlag = "1";
					app.dealAccountName = "";
					// The row index is saved in app.startPos, so back from 518/522 can restore it.
					app.startPos = record.selectedIndex;
					record.selectedIndex = 0;
					if (record.count == 501) {
						app.SetRequest(518);
					} else {
						app.SetRequest(522);
					}
				}
			} else if (record.count == 518 || record.count == 522) {
				// A row of the holdings list gives the account name, account type and available
				// number used by the next step (count + 1).
				app.dealAccountName = record.dataTable[record.padding][0];
				app.dealAccountType = record.dataTable[record.padding][1];
				app.availableNum = record.dataTable[record.padding][2];
				app.SetRequest(record.count + 1);
			} else if (record.count == 519 || record.count == 523) {
				if (inputA == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u4ef7\u683c\uff01", (byte) 0,
							(byte) 0);
				} else if (inputB == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u6570\u91cf\uff01", (byte) 0,
							(byte) 0);
				} else {
					try {
						// The quantity must parse as an int; the price is passed on as typed.
						Integer.parseInt(inputB);
					} catch (Exception e) {
						showAlert("\u63d0\u793a\u4fe1\u606f",
								"\u6570\u91cf\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01",
								(byte) 0, (byte) 0);
						return;
					}
					record.label = "";
					app.dealPrice = inputA;
					app.dealNum = inputB;
					if (record.count == 519) {
						app.SetRequest(520);
					} else {
						app.SetRequest(524);
					}
				}
			} else if (record.count == 520) {
				record.label = "";
				app.direction = "B";
				app.SetRequest(521);
			} else if (record.count == 524) {
				record.label = "";
				app.direction = "S";
				app.SetRequest(525);
			} else if (record.count == 503 || record.count == 610) {
				record.contentType = 1;
				app.SetRequest(526);
			} else if (record.count == 504 || record.count == 529) {
				record.contentType = 1;
				// Stops with a message when the table has fewer columns than the account or code
				// column needs.
				if (record.dataTable[0].length <= accountColumn || record.dataTable[0].length <= record.codeColumn) {
					showMessage("\u6ca1\u6709\u53ef\u4e70\u5356\u7684\u80a1\u7968\u8bb0\u5f55\uff01");
					return;
				}
				currentValue = record.dataTable[record.padding + 1][record.codeColumn];
				app.dealAccountName = record.dataTable[record.padding + 1][accountColumn];
				app.SetRequest(528);
			} else if (record.count == 528) {
				record.contentType = 1;
				tradeFlag = "0";
				inputA = currentValue;
				app.startPos = record.selectedIndex;
				record.selectedIndex = 0;
				// Row 0 opens buying and row 1 selling for the stock chosen on 504/529. Any other
				// row resets the choice to 0.
				if (record.padding == 0) {
					app.direction = "B";
					app.gTitle = QuoteConfig.menuItemTable[4][0];
					app.SetRequest(518);
				} else if (record.padding == 1) {
					app.direction = "S";
					app.gTitle = QuoteConfig.menuItemTable[4][1];
					app.SetRequest(522);
				} else {
					record.padding = 0;
				}
			} else if (record.count == 526) {
				// 批量撤单
				String entrusts = "";
				// Each checked entry adds ",date,id;", so two entries give ",d1,i1;,d2,i2;". The
				// combined string is sent with 527.
				for (int n = 0; n < record.checked.length; n++) {
					if (record.checked[n]) {
						entrusts = entrusts + "," + record.entrustDates[n] + "," + record.entrustIds[n] + ";";
					}
				}
				if (entrusts == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u8bf7\u9009\u62e9\u8981\u64a4\u6d88\u7684\u59d4\u6258\u8bb0\u5f55\uff01",
							(byte) 0, (byte) 0);
				} else {
					record.selectedIndex = 0;
					app.commBatchEntrust = entrusts;
					app.SetRequest(527);
				}
			} else if (record.count == 560) {
				// The chosen price base returns to 302 or 602 if the saved screen was one of
				// those; otherwise 546 opens.
				settings.priceBase = record.padding;
				if (savedRecord.count != 302 && savedRecord.count != 602) {
					app.SetRequest(546);
				} else {
					App.isDisplay = true;
					app.SetRequest(savedRecord.count);
				}
			} else if (record.count == 555) {
				if (inputA == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u8bf7\u8f93\u5165\u4ea4\u6613\u8d26\u53f7\uff01",
							(byte) 0, (byte) 0);
				} else if (inputB == "") {
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801\uff01",
							(byte) 0, (byte) 0);
				} else if (inputC == "" && editAccount.commPasswordRequired) {
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u8bf7\u8f93\u5165\u901a\u8baf\u5bc6\u7801\uff01",
							(byte) 0, (byte) 0);
				} else {
					// The new account keeps its number in hint, the trade password in prefix and,
					// when needed, the communication password in suffix.
					editAccount.hint = inputA;
					tradePassword = editAccount.prefix = inputB;
					if (editAccount.commPasswordRequired) {
						commPassword = editAccount.suffix = inputC;
					}
					app.SetRequest(208);
				}
			} else if (record.count == 557) {
				// Login needs the trade password and, when the account asks for it, the
				// communication password. A missing one moves the cursor back to its field.
				if (currentAccount.commPasswordRequired) {
					record.label = "";
					if (inputA == "") {
						showAlert("\u63d0\u793a\u4fe1\u606f",
								"\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801\uff01",
								(byte) 0, (byte) 0);
						record.scale = 1;
					} else if (inputB == "") {
						showAlert("\u63d0\u793a\u4fe1\u606f",
								"\u8bf7\u8f93\u5165\u901a\u8baf\u5bc6\u7801\uff01",
								(byte) 0, (byte) 0);
						record.scale = 2;
					} else {
						currentAccount.prefix = inputA;
						currentAccount.suffix = inputB;
						app.SetRequest(558);
					}
				} else if (inputA.length() == 0) {
					showAlert("\u63d0\u793a\u4fe1\u606f",
							"\u8bf7\u8f93\u5165\u4ea4\u6613\u5bc6\u7801\uff01",
							(byte) 0, (byte) 0);
					record.scale = 1;
				} else {
					currentAccount.prefix = inputA;
					currentAccount.suffix = "";
					app.SetRequest(558);
				}
			}
		} else if (action == 1002) {
			// Back clears the typed label on these input forms.
			if (record.count != 507 && record.count != 509 && record.count != 501 && record.count != 519 && record.count != 508 && record.count != 502
					&& record.count != 523 && record.count != 511 && record.count != 521 && record.count != 525 && record.count != 565 && record.count != 555
					&& record.count != 557 && record.count != 514 && record.count != 700) {
				if (record.count == 518 || record.count == 522) {
					record.selectedIndex = app.startPos;
				}
			} else {
				record.label = "";
			}
		}
		defaultAction(action);
	}

	/**
	 * Sends an action code to the handler of the current layout, then repaints the canvas in every
	 * case.
	 */
	public final void handleAction(int action) {
		switch (record.layout) {
		case 0:
			handleMenuAction(action);
			break;

		case 10:
			handleTableAction(action);
			break;

		case 11:
			handleChartKey(action);
			break;

		case 12:
			handleKlineKey(action);
			break;

		case 20:
			handleTextAction(action);
			break;

		case 30:
			handleStockListAction(action);
			break;

		case 50:
			handleTradeAction(action);
			break;

		case 55:
			handleAccountAction(action);
			break;

		default:
			defaultAction(action);
			break;
		}
		canvas.refreshScreen();
	}

	/**
	 * Fallback for actions no screen handler took. Back returns to the previous screen. OK opens
	 * the quote menu 110 from the quote screens, 873 from 813 and 874 from 814.
	 */
	public static void defaultAction(int action) {
		// On 59 every key acts as back.
		if (record.count == 59) {
			action = 1002;
		}
		if (action == 1002) {
			// Leaving 6 or 212 clears app.SelfStock.
			if (record.count == 6 || record.count == 212) {
				app.SelfStock = null;
			}
			app.DisplayForward(canvas);
		} else if (action == 1001
				&& (record.count == 3 || record.count == 4 || record.count == 1 || record.count == 2 || record.count == 209 || record.count == 10 || record.count == 11)) {
			app.SetRequest(110);
		}
		if (action == 1001 && record.count == 813) {
			app.SetRequest(873);
		}
		if (action == 1001 && record.count == 814) {
			// Menu 874 (添加, 修改, 删除) acts on the line chosen here.
			alarmTop = record.version;
			alarmOffset = record.padding;
			app.SetRequest(874);
		}
	}

	/**
	 * Clears the server-paging state that navigateList and updatePaging keep: position, known end
	 * and offsets.
	 */
	public static void resetPaging() {
		record.selectedIndex = 0;
		record.height = 0;
		record.offset = 0;
		record.scrollOffset = 0;
		record.selected = false;
		record.highlighted = false;
	}

	/**
	 * On the main menu, indexes from 10 up move one place further, unless AppConfig.fromText
	 * equals the literal tested. For example, 10 becomes 11, so table entry 10 is never reached.
	 */
	public static int mapMenuIndex(int index) {
		if (record.count == 0) {
			if (AppConfig.fromText.compareTo("38cfw") != 0 && index >= 10) {
				index++;
			}
		}
		return index;
	}

	/**
	 * Shows the on-screen keyboard and clears the toggle that dispatchAction sets.
	 */
	public void beginInput() {
		keyboard.setVisible(true);
		panelToggled = false;
	}

	/**
	 * Sets the per-screen flags before a screen is shown: which screens are cacheable, which are
	 * not repeating lists and which return to themselves.
	 */
	public static void initPageFlags() {
		if (record.count == 814 || record.count == 6 || record.count == 212 || record.count == 8) {
			record.cacheable = true;
		}
		if (record.count == 2 || record.count == 10 || record.count == 3 || record.count == 1) {
			record.repeat = false;
			record.returnScreen = record.count;
		}
		if (record.count == 2) {
			record.refreshable = false;
		}
		// The ranking's market, put back by App.DisplayForward when back returns to this page.
		if (record.count == 212) {
			previousType = typeIndex;
		}
		if (record.count == 9) {
			record.cacheable = false;
		}
		if (record.count == 813 && AppConfig.stockTable != null && AppConfig.stockTable.length > 1) {
			record.cacheable = true;
		}
		// mode is back to 0 on every screen entry; moveSelection sets it to 1 when going back to a
		// parent page.
		record.mode = 0;
	}

	/** 按 inputA 中逗号分隔的代码发送自选股请求 */
	public final void sendStockRequest(int mode) {
		// Sends the codes in inputA, each ended by a comma, as a type-41 request. mode 0 also
		// sends the position in inputB, with an empty position sent as 0.
		requestPending = true;
		ProtocolMessage message = new ProtocolMessage((byte) 41, record.selectedIndex, canvas);
		if (inputB.compareTo("") == 0) {
			inputB = "0";
		}
		// The item count is the number of commas, and at least 1 when inputA is not empty.
		// "111,222," gives two items. A part after the last comma is not sent, so "111,222" sends
		// only "111".
		message.count = 0;
		if (inputA.length() > 0) {
			for (int n = 0; n < inputA.length(); n++) {
				if (inputA.charAt(n) == ',') {
					message.count++;
				}
			}
			if (message.count == 0) {
				message.count = 1;
			}
			message.items = new PriceFormatter[message.count];
			if (message.count == 1) {
				message.items[0] = new PriceFormatter();
				// One code of the batch form still ends with its comma, which is not part of it.
				message.items[0].text = inputA.indexOf(',') < 0 ? inputA : inputA.substring(0, inputA.indexOf(','));
			} else {
				int index = 0;
				int start = 0;
				// Each comma closes one code, which runs from the character after the previous
				// comma.
				for (int n = 0; n < inputA.length(); n++) {
					if (inputA.charAt(n) == ',') {
						message.items[index] = new PriceFormatter();
						message.items[index].text = inputA.substring(start, n);
						start = n + 1;
						n++;
						index++;
					}
				}
			}
			message.requestType = mode;
			try {
				// A position that is not a number shows an alert and sends nothing.
				if (mode == 0) {
					message.position = Integer.parseInt(inputB);
				}
			} catch (Exception e) {
				showAlert("\u63d0\u793a\u4fe1\u606f", "\u4f4d\u7f6e\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\uff01",
						(byte) 0, (byte) 0);
				return;
			}
			message.setRequestTask(new ResponseHandler(), null);
			RequestSender.getInstance(false).sendRequest(message);
			return;
		}
	}

	/**
	 * Takes the search result at padding. Depending on the screen the search came from, it goes to
	 * the buy form (501), the sell form (502), the stock request of 122, or the screen in
	 * app.ShowType.
	 */
	public final void selectSearchResult() {
		DataRecord parent = record.parent;
		// From the buy or sell form, the form's parent record is restored, and the code is put
		// into inputA for 518 or 522.
		if (parent.count == 501) {
			DataRecord grandParent = parent.parent;
			record.restore(grandParent);
			tradeFlag = "0";
			app.dealAccountName = "";
			inputA = app.quotes[record.padding].text;
			app.SetRequest(518);
			return;
		}
		if (parent.count == 502) {
			DataRecord grandParent = parent.parent;
			record.restore(grandParent);
			tradeFlag = "0";
			app.dealAccountName = "";
			inputA = app.quotes[record.padding].text;
			app.SetRequest(522);
			return;
		}
		if (parent.count == 122) {
			record.restore(parent);
			tradeFlag = "0";
			inputA = app.quotes[record.padding].text;
			codeChanged = true;
			sendStockRequest(requestMode);
			return;
		}
		record.restore(parent);
		currentValue = app.quotes[record.padding].text;
		codeChanged = true;
		// When the search started from 8, the stock is also added to settings and searchShown is
		// cleared, so initScreen keeps the list.
		if (app.ShowType == 8) {
			settings.addStock(app.quotes[record.padding]);
			searchShown = false;
		}
		app.SetRequest(app.ShowType);
	}

	/**
	 * Sends a type-99 request with the current code from 519 or 523. silent is passed to both the
	 * message and RequestSender.
	 */
	public static void sendTradeQuery(boolean silent) {
		ProtocolMessage message = null;
		if (record.count == 519 || record.count == 523) {
			message = new ProtocolMessage((byte) 99, record.selectedIndex, canvas);
			message.code = currentValue;
		}
		message.silent = silent;
		message.setRequestTask(new ResponseHandler(), null);
		RequestSender.getInstance(silent).sendRequest(message);
	}

	/**
	 * Draws the cursor lines and the frame of the info panel, and returns how many values fit on
	 * one panel page. When the values do not fit, the panel is paged and a timer turns the pages.
	 */
	public final int drawChartFrame(Graphics graphics, int offset, int count) {
		chartX = infoPanelX();
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId == 0 ? 1 : 0]);
		// At speed 12 the cursor point's pixel position is read from columns 0 (x) and 1 (y) of
		// its data row.
		if (record.speed == 12) {
			int lineY = Integer.parseInt(record.dataTable[chartIndex + 1][1]) + baseX;
			graphics.drawLine(ProtocolMessage.chartLeft, lineY, ProtocolMessage.chartRight, lineY);
			int lineX = Integer.parseInt(record.dataTable[chartIndex + 1][0]);
			graphics.drawLine(lineX, ProtocolMessage.chartTop + baseX, lineX, ProtocolMessage.chartBottom + baseX);
		} else {
			drawCrosshair(graphics);
		}
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId]);
		int height;
		int rows;
		// Each value takes two text lines. If the panel would be taller than
		// ProtocolMessage.chartBottom, it shows chartAreaHeight / (2 × font height) values per
		// page.
		if ((height = font.getHeight() * count * 2) > ProtocolMessage.chartBottom) {
			// 信息框放不下时分页轮播
			rows = chartAreaHeight / (font.getHeight() * 2);
			// Pages are rounded up: 7 values at 3 per page give 3 pages, and the last page is one
			// value (7 - 6) high.
			if (count % rows == 0) {
				record.minCount = count / rows;
			} else {
				record.minCount = count / rows + 1;
			}
			if (record.columns == record.minCount - 1) {
				height = (count - record.columns * rows) * font.getHeight() * 2;
			} else {
				height = rows * font.getHeight() * 2;
			}
			startChartTimer();
		} else {
			rows = count;
			// One page: the chart timer a cursor move restarts (restartChartTimer) stays on it.
			record.minCount = 1;
		}
		graphics.fillRect(chartX, baseX + 1, infoWidth, height);
		graphics.setColor(QuoteConfig.zeroWhiteColors[AppConfig.styleId == 0 ? 1 : 0]);
		graphics.drawRect(chartX, baseX + 1, infoWidth, height);
		return rows;
	}

	/**
	 * Creates the page timer only when none exists or chartTimerReset asks for a new one, so
	 * repeated paints keep the running timer. Its UpdateTask of type 8 fires every 4 seconds.
	 */
	public final void startChartTimer() {
		if (chartTimerReset || chartTimer == null) {
			chartTimerReset = false;
			if (chartTimer != null) {
				chartTimer.cancel();
				chartTimer = null;
			}
			chartTimer = new Timer();
			UpdateTask task = new UpdateTask(canvas, 8, 0);
			long period = 4000L;
			chartTimer.schedule(task, period, period);
		}
	}

	/**
	 * Always starts a new 4-second timer and returns to the first panel page, so the pages turn
	 * again from the start after each cursor move.
	 */
	public static void restartChartTimer() {
		if (chartTimer != null) {
			chartTimer.cancel();
			chartTimer = null;
		}
		chartTimer = new Timer();
		UpdateTask task = new UpdateTask(canvas, 8, 0);
		long period = 4000L;
		chartTimer.schedule(task, period, period);
		record.columns = 0;
	}

	/** 滚动显示跑马灯文字 */
	public final void drawTicker(Graphics graphics, int y) {
		// The timer is created once. Its period is settings.refreshSeconds, passed as given.
		if (tickerTimer == null) {
			tickerTimer = new Timer();
			UpdateTask task = new UpdateTask(canvas, 1, 0);
			tickerTimer.schedule(task, 10L, settings.refreshSeconds);
		}
		// Text is drawn at screenWidth - tickerOffset. The offset is kept below text width +
		// screen width, so the text enters from the right and leaves completely on the left.
		tickerOffset %= font.stringWidth(tickerText) + canvas.screenWidth;
		// Once the offset passes the text width, the next line is appended to the current one.
		// After the last line it starts again from the first two.
		if (tickerOffset >= font.stringWidth(tickerText)) {
			tickerIndex++;
			if (tickerIndex < tickerCount) {
				tickerText = (String) tickerLines.elementAt(tickerIndex);
			} else {
				tickerIndex = 0;
				tickerText = (String) tickerLines.elementAt(tickerIndex);
			}
			if (tickerIndex + 1 > tickerCount - 1) {
				tickerIndex = 0;
				tickerText = (String) tickerLines.elementAt(tickerIndex) + (String) tickerLines.elementAt(tickerIndex + 1);
				tickerOffset = font.stringWidth(tickerText) + canvas.screenWidth;
			} else {
				tickerText = tickerText + (String) tickerLines.elementAt(tickerIndex + 1);
				tickerOffset = canvas.screenWidth;
			}
		}
		tickerOffset %= font.stringWidth(tickerText) + canvas.screenWidth;
		graphics.drawString(tickerText, canvas.screenWidth - tickerOffset, y, 0);
	}

	/**
	 * Marks each item of all whose code equals a code in selected. Nothing is unmarked, and every
	 * match of a duplicated code is marked.
	 */
	public static void markSelected(Vector selected, Vector all) {
		if (selected != null && selected.size() > 0 && all != null && all.size() > 0) {
			for (int n = 0; n < selected.size(); n++) {
				PriceFormatter chosen = (PriceFormatter) selected.elementAt(n);
				for (int m = 0; m < all.size(); m++) {
					PriceFormatter item;
					if ((item = (PriceFormatter) all.elementAt(m)).text.compareTo(chosen.text) == 0) {
						item.flagged = true;
					}
				}
			}
		}
	}

	/**
	 * Returns the flagged items of items in a new Vector, in list order.
	 */
	public static Vector selectedItems(Vector items) {
		Vector result = new Vector<>();
		int size = items.size();
		for (int n = 0; n < size; n++) {
			PriceFormatter item;
			if ((item = (PriceFormatter) items.elementAt(n)).flagged) {
				result.addElement(item);
			}
		}
		return result;
	}

	/**
	 * Brings target, in practice myStocks, in line with the flags on the loaded page. Stocks
	 * flagged here are added, and stocks unflagged here are removed. With an empty target,
	 * myStocks is simply rebuilt from stockList's flagged items.
	 */
	public final void mergeSelected(Vector target, Vector source) {
		if (target != null && target.size() > 0) {
			for (int n = 0; n < target.size(); n++) {
				PriceFormatter existing = (PriceFormatter) target.elementAt(n);
				for (int m = 0; m < source.size(); m++) {
					PriceFormatter item = (PriceFormatter) source.elementAt(m);
					boolean known = isSelected(item);
					// For example, myStocks [A] with the page [A unflagged, B flagged] removes A
					// and adds B, giving [B]. isSelected looks at myStocks, so a stock just added
					// is not added twice.
					if (item.text.compareTo(existing.text) != 0) {
						if (item.flagged && !known) {
							target.addElement(item);
						}
					} else if (!item.flagged && known) {
						// After a removal, n steps back so that the entry moved into place n is
						// not skipped.
						target.removeElementAt(n);
						n--;
					}
				}
			}
			return;
		}
		myStocks = selectedItems(stockList);
	}

	/**
	 * Searches myStocks, which must not be null, for the same code.
	 */
	public final boolean isSelected(PriceFormatter item) {
		for (int n = 0; n < myStocks.size(); n++) {
			PriceFormatter chosen;
			if ((chosen = (PriceFormatter) myStocks.elementAt(n)).text.compareTo(item.text) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks keyCode up among the 8 slots of priceTable[0]. On a match it stores action as that
	 * slot's function in priceTable[1] and returns it; otherwise it returns -1.
	 */
	public static int keyStates(int action, int keyCode) {
		for (int n = 0; n < 8; n++) {
			if (priceTable[0][n] == keyCode) {
				priceTable[1][n] = action;
				return priceTable[1][n];
			}
		}
		return -1;
	}

	/**
	 * Pauses the MIDlet around the platform call request. Any failure shows an alert instead.
	 */
	public final void dialNumber(String number) {
		try {
			app.pauseApp();
			app.platformRequest("tel:" + number);
			app.resumeRequest();
			return;
		} catch (Exception e) {
			showAlert("\u786e\u8ba4\u4fe1\u606f",
					"\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u62e8\u6253\u7535\u8bdd\u7684\u529f\u80fd", (byte) 0,
					(byte) 0);
			return;
		}
	}

	/**
	 * Sets the screen paging after a server page of trade rows arrives. Row 0 of message.rows is
	 * the header, so anchor is rows.length - 1 data rows.
	 */
	public static void updatePaging(int received, ProtocolMessage message) {
		// Pages are anchor / (rowsPerPage - 1) rounded up. For example, 10 rows (9 data) with 5
		// rows per screen give (9 + 3) / 4 = 3.
		record.minCount = message.rows != null ? (message.rows.length - 1 + rowsPerPage - 1 - 1) / (rowsPerPage - 1) : 0;
		record.anchor = message.rows != null ? message.rows.length - 1 : 0;
		// A page fetched by moving up (highlighted) opens on its last screen and last row; any
		// other page opens at the top.
		record.columns = record.highlighted ? record.minCount - 1 : 0;
		record.padding = record.highlighted ? record.anchor - 1 : 0;
		if (record.highlighted) {
			record.scrollOffset = record.scrollOffset - record.minCount;
			return;
		}
		if (!record.selected) {
			// offset grows only when the furthest page fetched so far is extended.
			if (record.scrollOffset == record.offset) {
				record.offset = record.offset + record.minCount;
			}
			// The end is known once the position (at least 1) plus the received count reaches
			// height. For example, 21 + 5 - 1 = 25 against 25.
			if ((record.selectedIndex == 0 ? record.selectedIndex + 1 : record.selectedIndex) + received - 1 >= record.height) {
				record.selected = true;
			}
		}
	}

	/** 计算每个条目折行后的起始行号 */
	public final void buildLineIndex() {
		// Runs under the canvas lock, which keeps drawTextList from reading lines or lineStarts
		// while they are rebuilt.
		synchronized (canvas) {
			if (record.lines != null) {
				record.lines.removeAllElements();
				record.lines = null;
			}
			record.lineStarts = null;
			if (record.rows > 0) {
				record.lineStarts = new int[record.rows + 1];
				int line = 0;
				for (int item = 0; item < record.rows; item++) {
					Vector wrapped;
					if ((wrapped = wrapText((item + 1) + ". " + record.titles[item], screenWidth))
							!= null && wrapped.size() > 0) {
						record.lineStarts[item] = line;
						line += wrapped.size();
						wrapped.removeAllElements();
					}
				}
				// lineStarts ends with the total line count. Titles wrapping to 2, 1 and 3 lines
				// give [0, 2, 3, 6].
				record.lineStarts[record.rows] = line;
			}
		}
	}

	/**
	 * Copies length bytes from offset into a new byteBuffer and returns the offset after them; for
	 * example, offset 4 and length 3 return 7.
	 */
	public final int copyBytes(byte[] source, int offset, int length) {
		byteBuffer = new byte[length];
		for (int n = 0; n < length; n++) {
			byteBuffer[n] = source[offset];
			offset++;
		}
		return offset;
	}

	/** 主菜单：按屏幕大小选择图标菜单或文字菜单 */
	public final void loadMenuImages() {
		// Chooses between the icon grid and the text menu of the main menu. The large icon is
		// tried first and the small one next. A grid needs three icons to fit both across the
		// width and down the free height.
		if (record.count == 0) {
			if (selectImage == null) {
				try {
					selectImage = Image.createImage("/res/select.png");
				} catch (IOException e) {
					System.out.println("DrawToBase:DoTnum\r\n" + e.getMessage());
				}
			}
			if (smallSelectImage == null) {
				try {
					smallSelectImage = Image.createImage("/res/select1.png");
				} catch (IOException e) {
					System.out.println("DrawToBase:DoTnum2\r\n" + e.getMessage());
				}
			}
			// The free height leaves out the bottom bar, one text row and one pixel.
			int availableHeight = contentHeight() - bottomBarHeight - rowHeight - 1;
			if (selectImage.getWidth() * 3 < screenWidth && selectImage.getHeight() * 3 < availableHeight) {
				textMenu = false;
				menuReady = true;
			} else {
				textMenu = true;
				int width = smallSelectImage.getWidth();
				int height = smallSelectImage.getHeight();
				if (width * 3 < screenWidth && height * 3 < availableHeight) {
					selectImage = smallSelectImage;
					textMenu = false;
					menuReady = true;
				} else {
					menuReady = false;
					textMenu = true;
				}
			}
			if (!textMenu && menuReady) {
				try {
					// The background is loaded and scaled to the grid area only once.
					if (menuBackground == null) {
						menuBackground = Image.createImage("/res/bg.png");
						menuBackground = scaleImage(menuBackground, screenWidth, contentHeight() - bottomBarHeight - rowHeight);
					}
				} catch (IOException e) {
					System.out.println("DrawToBase:DoTnum3\r\n" + e.getMessage());
				}
				buildImageMenu();
				return;
			}
			// The text menu drops the icon images.
			selectImage = null;
			smallSelectImage = null;
		}
	}

	/**
	 * Fills the nine grid slots from images 1 to 9, then puts image 153 in the third slot.
	 */
	public final void buildImageMenu() {
		int imageCount = 0;
		int fontCount = 0;
		App.ImageMenu = new Image[9];
		App.MenuFont = new Image[9];
		for (int n = 0; n < 9; n++) {
			if (record.count == 0) {
				App.ImageMenu[imageCount++] = app.getImage(n + 1);
				if (!textMenu) {
					App.MenuFont[fontCount++] = app.getImageMenu(n + 1);
					// The grid selection starts on the middle slot, 4.
					record.padding = 4;
				}
			}
		}
		App.ImageMenu[2] = app.getImage(153);
		App.MenuFont[2] = app.getImageMenu(153);
	}

	/**
	 * Prepares the current record when its screen is entered. It stops timers and resets selection
	 * and input, then each layout decides whether to show what it has or to load first.
	 */
	public final void initScreen() {
		stopTimers();
		tickerOn = false;
		resetState();
		resetSelection();
		resetInputState();
		record.counts = null;
		// Only 557 and 700, the password screens, use secure input.
		if (record.count != 557 && record.count != 700) {
			AppConfig.secureInput = false;
		} else {
			AppConfig.secureInput = true;
		}
		switch (record.layout) {
		case 0:
			if (record.menuItems != null && record.menuItems.length >= 0) {
				// Menu pages are the item count / rowsPerPage, rounded up.
				record.minCount = (record.menuItems.length + rowsPerPage - 1) / rowsPerPage;
			}
			loadMenuImages();
			return;

		case 10:
			if (record.count != 9 && record.count != 606 && record.count != 607 && record.count != 608) {
				initColumns();
			}
			// The detail screen keeps its text position, or starts at 0 without a step.
			if (record.count == 1) {
				if (priceFormatter.step <= 0) {
					detailScroll = 0;
				} else {
					detailScroll = priceFormatter.position;
				}
			} else if (record.count == 194) {
				record.lines = wrapText(helpText, screenWidth);
				return;
			}
			updateDisplay();
			// needsLoad is cleared once used, so a screen is not loaded again until it is set
			// anew.
			if (record.needsLoad) {
				record.needsLoad = false;
				if (!record.loaded) {
					switchPage(false);
					return;
				}
			}
			break;

		case 11:
			record.returnScreen = record.count;
			initColumns();
			if (record.needsLoad) {
				record.needsLoad = false;
				// A chart already loaded, or with status other than 0 outside full screen, is
				// shown without loading.
				if (priceFormatter.status != 0 && !settings.fullScreen || record.loaded) {
					break;
				}
				switchPage(false);
				return;
			}
			break;

		case 12:
			record.returnScreen = record.count;
			initColumns();
			record.sameChart = true;
			if (priceFormatter != null) {
				// A new market drops the cached points. A new sort index with cached points asks
				// for a different chart; no points ask for a first one.
				if (record.lastMarket != settings.marketType) {
					priceFormatter.dataCount = 0;
				}
				if (record.lastSort != settings.sortIndex && priceFormatter.dataCount > 0) {
					record.sameChart = false;
				}
			}
			record.lastMarket = settings.marketType;
			record.lastSort = settings.sortIndex;
			// Zoom returns to 3 on every entry.
			record.zoom = 3;
			if (record.needsLoad) {
				record.needsLoad = false;
				if (priceFormatter.dataCount == 0) {
					requestChart(0);
					return;
				}
				if (!record.sameChart) {
					requestChart(1);
					return;
				}
			}
			break;

		case 20:
			if (record.count == 11) {
				initColumns();
			} else if (record.speed == 3 || record.speed == 0) {
				// Paged and table lists always load when they have no content yet.
				record.needsLoad = true;
				initColumns();
			}
			ProtocolMessage.pageStart = record.version;
			if (record.contentType == 0) {
				record.columns = 0;
				record.minCount = 0;
				record.infoPage = app.InfoPage;
				if (record.count == 301 || record.count == 302 || record.count == 11 || record.count == 303 || record.count == 450) {
					record.texts = app.InfoId;
				}
			}
			if (record.needsLoad && (record.contentType == 0 || record.speed == 3)) {
				record.needsLoad = false;
				startCol = 0;
				endCol = 0;
				switchPage(false);
				return;
			}
			break;

		case 30:
			// Stock lists always pass this check. The first entry after a search pick only sets
			// searchShown and keeps the list.
			record.needsLoad = true;
			if (record.needsLoad) {
				record.needsLoad = false;
				// The entry after a pick from a search only sets searchShown again and keeps the list.
				if (!searchShown) {
					searchShown = true;
					return;
				}
				if (!record.loaded) {
					switchPage(false);
					return;
				}
			}
			break;

		case 32:
			// At start-up, before settings are started, the grid is prepared and a type-46 request
			// is sent. Later entries go straight to the main menu.
			if (!settings.started) {
				menuReady = true;
				loadMenuImages();
				ProtocolMessage message = new ProtocolMessage((byte) 46, record.selectedIndex, canvas);
				RequestSender.getInstance().sendRequest(message);
				return;
			}
			menuReady = true;
			app.SetRequest(0);
			return;

		case 50:
			record.needsLoad = true;
			if (record.needsLoad && record.contentType == 0) {
				record.needsLoad = false;
				switchPage(false);
				return;
			}
			// Trade screens with content show dataTable as their table.
			record.tableText = record.dataTable;
			return;

		case 55:
			// The account list uses the number of accounts as its row count.
			if (record.count == 550 && entryList != null) {
				record.needsLoad = true;
				record.anchor = entryList.size();
			} else {
				record.needsLoad = true;
			}
			if (record.count != 552) {
				record.texts = app.InfoId;
			}
			if (record.count == 554) {
				// The account types the branch chosen on 553 offers: names shown, codes sent.
				record.typeNames = app.accountName;
				record.accountTypes = app.accountType;
			}
			if (record.needsLoad && record.contentType == 0) {
				record.needsLoad = false;
				switchPage(false);
				return;
			}
			break;

		default:
			break;
		}
	}
}
