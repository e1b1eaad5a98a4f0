package TZT;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class TrafficResetCancelTest {

    /** A cancelled 流量清零 leaves nothing armed for the next OK on the system menu. */
    @Test
    public void aCancelledTrafficResetClearsNothingLater() throws Exception {
        App app = Emulator.start();
        StockAlertPage page = RequestCodes.canvas;
        page.keyPressed(42);
        app.SetRequest(104);
        for (int i = 0; i < 11; i++) {
            page.keyPressed(-2); // 12. 流量清零
        }
        page.keyPressed(42);
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(35);
        assertFalse(RequestCodes.confirmReset);
    }
}
