/*
 * Checks that the tower line indicator, picked from the quote menu, draws a K-line with many more
 * level steps than the plain day K-line of the same stock. plateaus counts the rows of dataTable
 * whose y in column 1 equals that of the row before. The test needs the tower count to exceed the
 * plain count by more than ten.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class TowerLineTest {

    @Test
    public void theTowerLineOfMenu110HoldsItsLevelWhileTheClosesStayInItsBlock() throws Exception {
        Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        Emulator.type("05"); // the day K-line of the current stock
        page.keyPressed(42);
        Emulator.settle();
        int plain = plateaus();

        page.keyPressed(42); // 行情菜单 (110)
        for (int i = 0; i < 13; i++) {
            page.keyPressed(-2);
        }
        page.keyPressed(42); // 14. 宝塔线: 周期类型 (5)
        assertEquals(5, RequestCodes.record.count);
        page.keyPressed(42); // 日线: 技术指标 (203)
        page.keyPressed(42);
        Emulator.settle();
        assertEquals(209, RequestCodes.record.count);
        int tower = plateaus();
        assertTrue(plain + " points level with the one before on the closes, " + tower + " on the tower line",
                tower > plain + 10);
    }

    /** The points of the K-line (its rows' y, column 1) drawn level with the point before. */
    private static int plateaus() {
        String[][] rows = RequestCodes.record.dataTable;
        int count = 0;
        // Starts at 2, so row 1 is only ever the previous row in a comparison and row 0 is never
        // compared.
        for (int i = 2; i < rows.length; i++) {
            count += rows[i][1].equals(rows[i - 1][1]) ? 1 : 0;
        }
        return count;
    }
}
