/*
 * Checks menu navigation on the home page without the server. OK (42) opens a menu and its items,
 * and back (35) returns one level at a time. A tap opens an item by its row. Back on the home page
 * shows an exit confirmation that back dismisses and OK accepts, closing the MIDlet.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class NavigationTest {

    @Test
    public void menusOpenAndBackReturnsThenExitAsksFirst() throws Exception {
        App app = Emulator.start();
        StockAlertPage page = RequestCodes.canvas;
        page.keyPressed(42);

        for (int i = 0; i < 3; i++) {
            page.keyPressed(-2); // down to 4. 行情分析
        }
        page.keyPressed(42);
        assertEquals(101, RequestCodes.record.count);
        assertEquals("行情分析", RequestCodes.record.title);
        page.keyPressed(42); // its first item, 大盘分析
        assertEquals(201, RequestCodes.record.count);
        assertEquals(12, RequestCodes.record.menuItems.length);
        page.keyPressed(35);
        assertEquals(101, RequestCodes.record.count);
        page.keyPressed(35);
        assertEquals(0, RequestCodes.record.count);

        int row = 6; // 7. 系统功能, tapped
        // The formula skips one row height above the first item and aims at the middle of the row.
        // With row 6, y is 7 × rowHeight + rowHeight / 2.
        int y = (row + 1) * RequestCodes.rowHeight + RequestCodes.rowHeight / 2;
        page.pointerPressed(120, y);
        page.pointerReleased(120, y);
        assertEquals(104, RequestCodes.record.count);
        page.keyPressed(35);

        page.keyPressed(35); // back on the home page asks to confirm the exit
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(35); // and back keeps the program open
        assertFalse(RequestCodes.record.enabled);
        assertEquals(app, App.GetIns());
        page.keyPressed(35);
        page.keyPressed(42);
        Thread.sleep(300);
        assertNull("OK closes the MIDlet", App.GetIns());
    }
}
