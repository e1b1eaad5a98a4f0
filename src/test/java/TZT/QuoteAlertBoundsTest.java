package TZT;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.RequestCodes;

public class QuoteAlertBoundsTest {

    @Test
    public void aLineWithOnlyALowerBoundFiresNoRise() throws Exception {
        Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        Emulator.standIn(2);
        QuoteAlertTest.alertList();
        QuoteAlertTest.edit(0, "600036", "", "30"); // 招商银行 at 34.79: above its lower bound
        QuoteAlertTest.edit(0, "600000", "", "11"); // 浦发银行 at 10.41: below it
        App.GetIns().DisplayForward(RequestCodes.canvas);
        QuoteAlertTest.switchAlerts(); // 开启
        App.GetIns().SetRequest(0); // the checks are made on any page but 813, every 5 s
        for (int i = 0; i < 150 && AppConfig.stockData.indexOf("600000|浦发银行||11|已报|") < 0; i++) {
            Thread.sleep(100);
        }
        assertTrue("浦发银行 下破", AppConfig.stockData.indexOf("600000|浦发银行||11|已报|") >= 0);
        assertTrue("招商银行 not 上破", AppConfig.stockData.indexOf("600036|招商银行||30|未报|") >= 0);
    }
}
