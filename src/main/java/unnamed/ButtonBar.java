package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The fund canvas's list cursor and button stacks.
 * <p>
 * The main list and the query sub-list (pages 0 and 39) are paged: cursor is the chosen row of the
 * whole list, pageNumber the 1-based page it is on and selectedIndex its row on that page. A page
 * holds rowsPerPage rows, which the canvas sets before each paint and reads to map taps to rows.
 * <p>
 * The button stacks of the list pages are chosen through menuSelection, which counts from the last
 * label: for {"刷新", "申购", "撤单", "下一页", "上一页"} 0 is 上一页 and 4 is 刷新. The list
 * handlers also put action codes (100 and up, 1008) into it before they confirm.
 */
public final class ButtonBar {

    public static int pageNumber = 1;
    public static int selectedIndex = 0;

    public int cursor = 0;
    public int rowsPerPage = 1;
    public int menuSelection = 0;

    private FundTradeCanvas canvas;

    public ButtonBar(FundTradeCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Draws the page of labels that holds the cursor, one row every rowHeight pixels from (x, y),
     * with "&gt;" before the chosen row and the page as "n/m" at the top right when there are
     * several. A cursor past the end of the list leaves the page as it was.
     */
    public final void drawButtons(Graphics g, String[] labels, int x, int y, int rowHeight, int visibleRows) {
        if (cursor < labels.length) {
            pageNumber = cursor / rowsPerPage + 1;
            selectedIndex = cursor % rowsPerPage;
        }
        int pages = (labels.length + rowsPerPage - 1) / rowsPerPage;
        if (pages > 1) {
            String pageInfo = new StringBuffer().append(pageNumber).append("/").append(pages).toString();
            g.setColor(AppConfig2.colorTableA[0], AppConfig2.colorTableA[1], AppConfig2.colorTableA[2]);
            g.drawString(pageInfo, canvas.getWidth() - AppConfig2.font.stringWidth(pageInfo), 0, Graphics.TOP | Graphics.LEFT);
        }
        int first = (pageNumber - 1) * rowsPerPage;
        for (int i = first; i < labels.length && i < first + rowsPerPage; i++) {
            int top = y + (i - first) * rowHeight;
            if (i == cursor) {
                g.setColor(AppConfig2.colorHighlight);
                g.drawString(">", x - AppConfig2.cursorWidth, top, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(AppConfig2.colorTableB[0], AppConfig2.colorTableB[1], AppConfig2.colorTableB[2]);
            }
            g.drawString(labels[i], x, top, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws labels as a stack of buttons buttonHeight high in the box (x, y, width, height), the
     * first label on top, and keeps the box in AppConfig2.buttonArea for the tap test. The button
     * menuSelection points at is highlighted.
     */
    public final void drawButtons(Graphics g, String[] labels, int x, int y, int width, int height, int buttonHeight) {
        AppConfig2.buttonArea[0] = x;
        AppConfig2.buttonArea[1] = y;
        AppConfig2.buttonArea[2] = width;
        AppConfig2.buttonArea[3] = height;
        for (int i = 0; i < labels.length; i++) {
            int top = y + i * buttonHeight;
            if (labels.length - 1 - i == menuSelection) {
                g.setColor(AppConfig2.colorHighlight);
            } else {
                g.setColor(AppConfig2.colorTableH[0], AppConfig2.colorTableH[1], AppConfig2.colorTableH[2]);
            }
            g.fillRect(x, top, width, buttonHeight - 1);
            g.setColor(0);
            g.drawString(labels[i], x + width / 2, top + 1, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Moves the cursor over a list of labels: up and down one row, wrapping at the ends, left and
     * right one page. Other keys leave it.
     */
    public final void handleKey(int keyCode, String[] labels) {
        int last = labels.length - 1;
        if (keyCode >= -4 && keyCode <= -1 && cursor > last) {
            cursor = last;
        }
        switch (keyCode) {
        case -1:
            cursor = cursor > 0 ? cursor - 1 : last;
            break;
        case -2:
            cursor = cursor < last ? cursor + 1 : 0;
            break;
        case -3:
            cursor -= rowsPerPage;
            if (cursor < 0) {
                cursor = 0;
            }
            break;
        case -4:
            cursor += rowsPerPage;
            if (cursor > last) {
                cursor = last;
            }
            break;
        }
    }

    /**
     * Moves menuSelection over a button stack: up to the button above (a higher value), down to
     * the one below, wrapping at the ends. An action code in menuSelection is left for the confirm
     * that follows; an arrow key starts again from 0.
     */
    public final void handleMenu(int keyCode, String[] labels) {
        int count = labels.length;
        if (keyCode != -1 && keyCode != -2) {
            return;
        }
        if (menuSelection < 0 || menuSelection >= count) {
            menuSelection = 0;
        }
        if (keyCode == -1) {
            menuSelection = (menuSelection + 1) % count;
        } else {
            menuSelection = (menuSelection + count - 1) % count;
        }
    }

    /**
     * Applies a key to a text field and returns the new text: a digit is appended, and so is any
     * other printable character unless digitsOnly is set; left (-3) and clear (-8) delete the last
     * character. Every other key leaves the text as it is.
     */
    public final String editText(int key, String text, boolean digitsOnly) {
        if (key == -3 || key == -8) {
            return text.length() > 0 ? text.substring(0, text.length() - 1) : text;
        }
        if (key >= 48 && key <= 57 || !digitsOnly && key >= 33 && key <= 126) {
            return new StringBuffer().append(text).append((char) key).toString();
        }
        return text;
    }

    /** Draws the label of the confirm soft key at the bottom left, just above the button bar. */
    public static void draw(Graphics g, String label) {
        g.setColor(AppConfig2.colorTableA[0], AppConfig2.colorTableA[1], AppConfig2.colorTableA[2]);
        g.drawString(label, 1, ScreenLayout.screenHeight - RequestCodes.bottomBarHeight, Graphics.BOTTOM | Graphics.LEFT);
    }
}
