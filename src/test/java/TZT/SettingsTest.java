/*
 * Changes two settings forms from menu 104 and checks that they persist. The network form, item 0,
 * is set to index 1 for HTTP. The display form is set to 白底黑字 and 大字体. The font changes at once.
 * After Emulator.relaunch, AppConfig holds the stored choices, and 委托交易 then lists its accounts
 * over HTTP.
 */
package TZT;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Font;

import org.junit.Test;

import unnamed.AppConfig;
import unnamed.ConfigForm;
import unnamed.RequestCodes;
import unnamed.StockAlertPage;

public class SettingsTest {

    @Test
    public void settingsSurviveARestartAndServeTheNextRequest() throws Exception {
        App app = Emulator.startOnStandIn();
        StockAlertPage page = RequestCodes.canvas;
        app.SetRequest(104);
        page.keyPressed(-2); // 2. 网络连接
        page.keyPressed(42);
        Thread.sleep(300);
        ConfigForm form = (ConfigForm) Emulator.current();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true); // WAP或NET (HTTP to the server)
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        Thread.sleep(300);

        // After the network form, five more -2 presses reach item 7 of the same menu.
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(-2);
        page.keyPressed(-2); // 7. 显示设置
        page.keyPressed(42);
        Thread.sleep(300);
        form = (ConfigForm) Emulator.current();
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true); // 白底黑字
        ((ChoiceGroup) form.get(1)).setSelectedIndex(2, true); // 大字体
        Thread.sleep(800);
        app.commandAction(app.ComOk, form);
        // The large font applies as soon as the display form is saved, before any relaunch.
        assertEquals(Font.SIZE_LARGE, RequestCodes.font.getSize());

        Emulator.relaunch();
        assertEquals(1, AppConfig.getInstance().priceBase);
        assertEquals(2, AppConfig.getInstance().fontSize);
        assertEquals(1, AppConfig.styleId);
        RequestCodes.canvas.keyPressed(42);
        Emulator.openTrading();
        // Two entries in entryList show that the trading request went out over HTTP, as saved
        // before the relaunch.
        assertEquals("accounts listed over HTTP", 2, RequestCodes.entryList.size());
    }
}
