package TZT;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.RequestSender;
import unnamed.StockAlertPage;

public class NetworkAddressTest {

    /** A server address changed on form 401 after login serves the next request. */
    @Test
    public void aNewAddressServesTheNextRequestAfterLogin() throws Exception {
        App app = Emulator.start();
        RequestCodes.canvas.keyPressed(42);
        Emulator.standIn(2);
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
        Emulator.openTrading();
        assertEquals(2, RequestCodes.entryList.size());
    }
}
