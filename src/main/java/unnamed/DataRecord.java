/*
 * Holds the state of one screen or list node as public fields that other code reads and writes
 * directly, and a parent reference links nodes into a chain leading back to earlier screens. Only
 * the constructor defaults and the two parent setters carry logic, and neither the fields nor
 * those methods use any locking.
 */
package unnamed;

import java.util.Vector;

public final class DataRecord
{
    public int version;
    public int kind;
    public int count;
    public boolean active;
    /**
     * Link to the node this one hangs under; setParent and restore refuse only the direct
     * self-link and do not walk the rest of the chain.
     */
    public DataRecord parent;
    public String title;
    public String subtitle;
    public int width;
    public String label;
    public int height;
    public int left;
    public boolean visible;
    public char separator;
    public boolean enabled;
    public String hint;
    /**
     * items, listeners, children and the other Vector and array fields start null, so code that
     * fills them must create them first.
     */
    public Vector items;
    public byte alignment;
    public byte style;
    public int spacing;
    public int padding;
    public int margin;
    public int columns;
    public int selectedIndex;
    public boolean focusable;
    public boolean scrollable;
    public int scrollOffset;
    public boolean pressed;
    public byte flags;
    public int[][] cellValues;
    public String[] options;
    public boolean dirty;
    public String[][] tableText;
    public int[][] tableValues;
    public int[] widths;
    public int[] heights;
    public int[] indices;
    public Vector listeners;
    public boolean loaded;
    public int tick;
    public int frame;
    public boolean repeat;
    public byte mode;
    public int startPos;
    public int endPos;
    public int totalCount;
    public int pageIndex;
    public boolean cancelled;
    public int[][] matrix;
    public int level;
    public int[] ids;
    public Vector children;
    public int score;
    public byte direction;
    public byte speed;
    public int lives;
    public byte[] payload;
    public String[] names;
    public String[][] entries;
    public boolean locked;
    public byte[] buffer;
    /**
     * Static, so one palette table is shared by every DataRecord instead of being held per node;
     * assigning it through any record changes it for all.
     */
    public static byte[][] palette;
    public String[] texts;
    public String[] captions;
    public String[] typeNames;
    public String[] typeIds;
    public String caption;
    public int scale;
    public int rotation;
    public int anchor;
    public int offset;
    public boolean highlighted;
    public boolean selected;
    public String[][] cellLabels;
    public String[] groups;
    public boolean[] checked;
    public int[] counts;
    public int[][] grid;
    public int depth;
    public String[] keys;
    public String[] values;
    public int maxCount;
    public int minCount;

    public int layout;
    public int contentType;
    public boolean needsLoad;
    public boolean inputMode;
    public boolean cacheable;
    public boolean refreshable;
    public int returnScreen;
    public boolean returnOnClose;
    /** The open dialog: its wrapped text lines (null when closed), title and 1-based page. */
    public Vector dialog;
    public String messageTitle;
    public int messagePage;
    public String[] menuItems;
    public String[][] dataTable;
    public int rows;
    public int cursor;
    public String[] titles;
    public byte[] pageNumbers;
    public String[][] attributes;
    public Vector lines;
    public int[] lineStarts;
    public int[] reds;
    public int[] greens;
    public int[] blues;
    public int[][] columnFlags;
    public int columnIndex;
    public int codeColumn;
    public String[] codes;
    public String commFlag;
    public String[] accountNames;
    public String[] accountTypes;
    public String[] entrustDates;
    public String[] entrustIds;
    public byte[] imageData;
    public int infoPage;
    public int zoom;
    public boolean sameChart;
    public int lastMarket;
    public int lastSort;

    /**
     * After a search pick (page 9): this list hangs under node, so back from it returns to node
     * (for a code typed on 501 or 502 the trade menu, the form the code was typed on being left).
     */
    public final void restore(DataRecord node)
    {
        // Passing this record itself leaves parent as it was, since setParent ignores a self-link;
        // passing null clears it.
        setParent(node);
    }

    public String[] labels;
    public String[] header;
    public int columnCount;
    public int columnPage;
    public boolean leftAligned;
    public boolean highlightRow;
    public int[][] tableColors;
    public boolean menuEnabled;
    public int inputType;
    public Vector infoEntries;
    public int totalPages;
    public int pageSize;

    /** The progress (0 to 100) a request last reported through onResult. */
    public int status;

    public DataRecord()
    {
        super();
        // Only version and scale start at non-default values (1); the other assignments repeat
        // Java's defaults, and every field not listed here starts at 0, false or null, with
        // separator at char 0.
        this.version = 1;
        this.selectedIndex = 0;
        this.focusable = false;
        this.scrollable = false;
        this.pressed = false;
        this.scale = 1;
        this.rotation = 0;
        this.offset = 0;
        this.highlighted = false;
        this.selected = false;
    }

    /**
     * Assigns record as parent unless it is this same object, in which case the call does nothing
     * and the previous parent stays; null is accepted.
     */
    public final void setParent(DataRecord record)
    {
        if (record != this)
        {
            this.parent = record;
        }
    }
}
