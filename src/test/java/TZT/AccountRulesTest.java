package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ProtocolMessage;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class AccountRulesTest {

    /**
     * A phone number with no trade account is led from 委托交易 to adding one; a broker that asks
     * the communication password gets it on 555, and the account added logs in at once.
     */
    @Test
    public void aFirstAccountIsAddedWithItsCommunicationPasswordAndLogsIn() throws Exception {
        Emulator.start();
        StockAlertPage page = RequestCodes.canvas;
        page.keyPressed(42);
        Emulator.standIn(2);
        App.mobileCode = "13900000000";
        AppConfig.password = "888888";
        Emulator.openTrading();
        assertEquals("no account: the brokers", 552, RequestCodes.record.count);
        page.keyPressed(-2);
        page.keyPressed(42); // 样例证券
        Emulator.settle();
        page.keyPressed(42); // 样例证券北京营业部
        page.keyPressed(42); // 上海A股
        assertEquals(555, RequestCodes.record.count);
        Emulator.type("40002222");
        page.keyPressed(-2);
        Emulator.type("555555");
        page.keyPressed(-2);
        Emulator.type("888888");
        page.keyPressed(42);
        Emulator.settle();
        Emulator.settle();
        assertTrue(App.Jylogin);
        assertEquals("40002222", RequestCodes.currentAccount.hint);
        assertEquals(500, RequestCodes.record.count);
    }
}
