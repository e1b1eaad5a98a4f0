package TZT;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator without a screen, on a 240x320 device with its record stores
 * in memory, as the program runs in its host; each test class gets its own JVM.
 */
public final class Emulator {

    public static App start() throws Exception {
        Headless.main(new String[] { "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240",
                "320", "--appclassloader", "system", "TZT.App" });
        return waitFor(null);
    }

    /** Closes the running MIDlet the way the host does and starts it again on the same stores. */
    public static App relaunch() throws Exception {
        App old = App.GetIns();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return waitFor(old);
    }

    public static Displayable current() {
        return Display.getDisplay(App.GetIns()).getCurrent();
    }

    private static App waitFor(App old) throws Exception {
        for (int i = 0; i < 100; i++) {
            App app = App.GetIns();
            if (app != null && app != old && Display.getDisplay(app).getCurrent() != null) {
                Thread.sleep(200);
                return app;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("the MIDlet did not start");
    }
}
