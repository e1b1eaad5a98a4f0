package TZT;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import standin.StandIn;
import unnamed.AppConfig;

/**
 * Runs the MIDlet in MicroEmulator without a screen, on a 240x320 device with its record stores
 * in memory, as the program runs in its host; each test class gets its own JVM.
 */
public final class Emulator {

    public static App start() throws Exception {
        // A second start in this JVM (a later test of the class, or a failed test run again)
        // closes the program started before, as its exit does, so that one program runs. Its
        // classes stay loaded (the system class loader, so that tests see the program's fields):
        // the pages it kept are dropped, so that the new program builds its own, as on a new launch.
        App old = App.GetIns();
        if (old != null) {
            old.destroyApp(true);
            old.notifyDestroyed();
            App.CurrentCanvas = null;
            App.CurrentMainCanvas = null;
        }
        Headless.main(new String[] { "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240",
                "320", "--appclassloader", "system", "TZT.App" });
        return waitFor(old);
    }

    /** Starts the MIDlet past its disclaimer, with the stand-in in mode 2 (see standIn). */
    public static App startOnStandIn() throws Exception {
        App app = start();
        unnamed.RequestCodes.canvas.keyPressed(42);
        standIn(2);
        return app;
    }

    /** Closes the running MIDlet the way the host does and starts it again on the same stores. */
    public static App relaunch() throws Exception {
        App old = App.GetIns();
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return waitFor(old);
    }

    /**
     * Starts the stand-in server on a free loopback port and points the settings at it, in
     * connection mode 2 (raw frames) or 1 (HTTP).
     */
    public static StandIn standIn(int mode) throws Exception {
        StandIn standIn = new StandIn(0, "stubs/standin.txt").start();
        AppConfig settings = AppConfig.getInstance();
        settings.serverAddress = "127.0.0.1";
        settings.serverPort = standIn.port();
        settings.priceBase = mode;
        return standIn;
    }

    /** Opens 委托交易 on the home menu: the trade account list, the first request of a session. */
    public static void openTrading() throws Exception {
        for (int i = 0; i < 5; i++) {
            unnamed.RequestCodes.canvas.keyPressed(-2);
            Thread.sleep(50); // keys as typed: the host's repaint queue races with a burst of repaints
        }
        unnamed.RequestCodes.canvas.keyPressed(42);
        settle();
    }

    /**
     * Starts the MIDlet and the stand-in, and logs in to trading with the first account of the
     * preset phone number (10012345, trade password 666666): the trade menu (500) is shown.
     */
    public static void logInToTrading() throws Exception {
        startOnStandIn();
        openTrading();
        unnamed.RequestCodes.canvas.keyPressed(42);
        type("666666");
        unnamed.RequestCodes.canvas.keyPressed(42);
        settle();
        org.junit.Assert.assertEquals(500, unnamed.RequestCodes.record.count);
    }

    /** Types on the keypad of the current page once it is drawn; it reads the field as it draws. */
    public static void type(String keys) throws Exception {
        Thread.sleep(400);
        for (int i = 0; i < keys.length(); i++) {
            unnamed.RequestCodes.canvas.keyPressed(keys.charAt(i));
            Thread.sleep(50);
        }
        Thread.sleep(400);
    }

    /** Waits until the requests queued so far are answered. */
    public static void settle() throws Exception {
        Thread.sleep(200);
        // A request is under way while it is queued and, once sent, until its reply is handled.
        for (int i = 0; i < 100 && (unnamed.RequestSender.getInstance(false).queueSize() > 0
                || unnamed.RequestCodes.record.focusable); i++) {
            Thread.sleep(100);
        }
        // The reply is handled, and the page drawn, after it has left the queue.
        Thread.sleep(500);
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
