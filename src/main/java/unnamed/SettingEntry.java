package unnamed;

/**
 * Setting item data class — all fields public for direct field access.
 */
public final class SettingEntry {

    public String name;
    public String value;
    public String hint;
    public String extra;
    public boolean isGroup;
    public boolean hasList;
    public String prefix;
    public String suffix;
    /**
     * Sent with every fund request (records 4 and 46). Nothing fills them, so they go empty: the
     * trade login (558) keeps the account's communication password in suffix and sends it as record 4.
     */
    public String sessionToken = "";
    public String terminalId = "";
    /** A trade account: broker code, account type, whether a communication password is asked, ticked in a list. */
    public String code = "";
    public String type = "";
    public boolean commPasswordRequired;
    public boolean checked;

    public SettingEntry() {
        this.name = "";
        this.value = "";
        this.hint = "";
        this.extra = "";
        this.prefix = "";
        this.suffix = "";
        this.isGroup = false;
        // hasList is the only flag that starts true. Every String field starts empty rather than
        // null.
        this.hasList = true;
    }
} // end unnamed.SettingEntry
