/*
 * Follows a login that lets the user pick the network. The test ticks that option on the network
 * settings form and enters a wrong password, so opening trading is refused and the login form is
 * asked for. After the login, connection page 560 lists four modes with the current one selected.
 * Moving up picks the HTTP mode, which carries the login, sets priceBase to 1 and answers the
 * account request again. The mode is still set after a relaunch.
 */
package TZT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class NetworkChoiceTest {

    /**
     * With 登录时让我选择网络 ticked on 401 the login offers the connection modes on 560, the one in
     * use chosen; the one picked there carries the login and is kept.
     */
    @Test
    public void theNetworkChosenAtLoginCarriesItAndIsKept() throws Exception {
        App app = Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(104);
        page.keyPressed(-2); // 2. 网络连接
        page.keyPressed(42);
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((ChoiceGroup) form.get(1)).setSelectedIndex(0, true); // 登录时让我选择网络
        ((TextField) form.get(2)).setString("000000"); // refused: the login is asked for
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);
        // The home menu is put back before openTrading, whose five downs count from its first
        // item.
        app.SetRequest(0);
        Emulator.openTrading();
        app.commandAction(app.ComOk, Emulator.current());
        Thread.sleep(300);
        form = (ConfigForm) Emulator.current();
        ((TextField) form.get(0)).setString("13800000000");
        ((TextField) form.get(1)).setString("123456");
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(600);

        assertEquals(560, RequestCodes.record.count);
        assertEquals("网络连接", RequestCodes.record.title);
        assertEquals(4, RequestCodes.record.lines.size());
        // padding is the selected line's index, so this reads the mode in use, set to 2 (raw
        // frames) by startOnStandIn.
        assertEquals("NET方式连接", RequestCodes.record.lines.elementAt(RequestCodes.record.padding));
        page.keyPressed(-1); // WAP或NET (HTTP to the server)
        page.keyPressed(42);
        Emulator.settle();
        assertTrue(App.isPWChecked);
        assertEquals(1, AppConfig.getInstance().priceBase);
        assertEquals("the accounts, asked for again over HTTP", 550, RequestCodes.record.count);
        assertEquals(2, RequestCodes.entryList.size());

        Emulator.relaunch();
        assertEquals("kept", 1, AppConfig.getInstance().priceBase);
        assertFalse(AppConfig.getInstance().showTrend);
    }
}
