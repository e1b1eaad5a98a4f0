package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

public class SystemRulesTest {

    /**
     * A cancelled 流量清零 arms nothing; a server address changed on 401 after login serves the
     * next request; a phone number with no trade account is led from 委托交易 to adding one, a
     * broker that asks the communication password gets it on 555, and the account logs in at once.
     */
    @Test
    public void resetCancelAddressAfterLoginAndFirstAccount() throws Exception {
        App app = Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(104);
        for (int i = 0; i < 11; i++) {
            page.keyPressed(-2); // 12. 流量清零
        }
        page.keyPressed(42);
        assertTrue(RequestCodes.record.enabled);
        page.keyPressed(35);
        assertFalse(RequestCodes.confirmReset);

        // Logged in to a server at another loopback address, where nothing listens now.
        App.isPWChecked = true;
        AppConfig.getInstance().serverAddress = "127.0.0.2";
        RequestSender.serverHost = "127.0.0.2";
        StockAlertPage.showServerFields = true;
        app.SetRequest(401);
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((TextField) form.get(6)).setString("127.0.0.1");
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);

        App.mobileCode = "13900000000";
        AppConfig.password = "888888";
        app.SetRequest(0);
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
