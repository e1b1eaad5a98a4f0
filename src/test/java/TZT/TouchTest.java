/*
 * Drives the app with pointer events only, through taps on the bottom bar and on the on-screen
 * keypad. The first test opens the keyboard and taps 600000 key by key. It checks that the
 * keyboard closes by itself after six digits and that the intraday chart (4) of that code opens; a
 * tap on 首 then returns to page 0. A three-digit code followed by confirm also gives the chart,
 * and loading an absent image yields null. tap finds the centre of a bar cell from the screen
 * width and bar height, and key finds a keypad button by its caption.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GuiUtil;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;
import unnamed.ToggleButton;
import unnamed.TouchKeyboard;

public class TouchTest {

    @Test
    public void theBottomBarAndTheTouchKeyboardOpenAStock() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        Thread.sleep(300);

        tap(page, 1); // 键
        Thread.sleep(300);
        TouchKeyboard keyboard = RequestCodes.keyboard;
        assertTrue(keyboard.visible);
        for (int i = 0; i < "600000".length(); i++) {
            ToggleButton key = key(keyboard, "600000".substring(i, i + 1));
            // Press and release at the centre of the key, well inside its bounds.
            page.pointerPressed(key.posX + key.width / 2, key.posY + key.height / 2);
            page.pointerReleased(key.posX + key.width / 2, key.posY + key.height / 2);
        }
        assertFalse(keyboard.visible);
        assertEquals("600000", RequestCodes.currentValue);
        assertEquals("the intraday chart of the typed code", 4, RequestCodes.record.count);

        Emulator.settle(); // taps and keys but # wait for the chart's reply
        tap(page, 19); // 首
        assertEquals(0, RequestCodes.record.count);

        // A shorter code goes on 确定, and the tap ends on the keyboard, not on the menu below it.
        tap(page, 1);
        Thread.sleep(300);
        for (int i = 0; i < 4; i++) {
            ToggleButton key = key(keyboard, new String[] { "6", "0", "0", "confirm" }[i]);
            page.pointerPressed(key.posX + key.width / 2, key.posY + key.height / 2);
            page.pointerReleased(key.posX + key.width / 2, key.posY + key.height / 2);
        }
        assertFalse(keyboard.visible);
        assertEquals("the chart, as for a code of six", 4, RequestCodes.record.count);
        Emulator.settle();

        assertNull("a missing image", GuiUtil.loadImage("/key/none"));
    }

    /** Taps button i of the bottom bar: even i on the upper row, odd on the lower. */
    private static void tap(StockAlertPage page, int i) {
        // The bar has ten columns of two buttons each, so i / 2 picks the column; for example i =
        // 19 on a 240-wide screen gives cellWidth 24 and x = 9 * 24 + 12 = 228.
        int cellWidth = RequestCodes.screenWidth / 10;
        int x = i / 2 * cellWidth + cellWidth / 2;
        // With a bar 40 high, odd i gives contentHeight - 20 + 2 (lower row) and even i gives
        // contentHeight - 40 + 2 (upper row).
        int y = page.contentHeight() - RequestCodes.bottomBarHeight / (i % 2 + 1) + 2;
        page.pointerPressed(x, y);
        page.pointerReleased(x, y);
    }

    private static ToggleButton key(TouchKeyboard keyboard, String caption) {
        for (int i = 0; i < keyboard.numKeys.length; i++) {
            // Buttons are found through the shared imageCache by the ids in numKeys; an id with no
            // cached entry is skipped.
            ToggleButton key = (ToggleButton) TouchKeyboard.imageCache.get(keyboard.numKeys[i]);
            if (key != null && caption.equals(key.caption)) {
                return key;
            }
        }
        // A caption that no key carries fails the test with that caption in the message.
        throw new AssertionError("no key " + caption);
    }
}
