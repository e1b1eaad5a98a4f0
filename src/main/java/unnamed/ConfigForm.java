/*
 * Builds one MIDP form whose items depend on a numeric form type, and on submit checks the entries
 * and copies them into AppConfig, App statics or StockAlertPage statics. The constructor picks the
 * items for the type and keeps them in fields. submit and goBack switch on the same stored type to
 * read those fields back, so each submit branch relies on the items its constructor branch
 * created. Types 401, 402, 403, 404 and 406, and any unhandled type, end by saving settings and
 * calling DisplayForward. Types 300, 407, 408 and 409 return earlier after issuing their own
 * request or page change. A failed check returns false and leaves a message in errorMessage.
 */
package unnamed;

import TZT.App;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Configuration and input form; the form type selects which fields are built
 * and how they are submitted.
 */
public final class ConfigForm extends Form {
    /**
     * The page to return to. A form built from another ConfigForm takes over that form's parent,
     * so a chain of forms opened from one StockAlertPage shares it, and type 407 casts it back to
     * StockAlertPage.
     */
    public Displayable parent;
    /**
     * Set once in the constructor; selects the branch in the constructor, submit and goBack.
     */
    private int formType;
    /**
     * Construction time in milliseconds, read only by isDebounceElapsed.
     */
    private long openedAt;

    /**
     * Sized per type, with fixed slot indices per type (for 401: 0 address, 1 port, 2 password).
     * submit reads them by these indices, so a slot can hold a field that was never appended to
     * the form.
     */
    private TextField[] textFields;
    private ChoiceGroup mainChoice;    // connection method / realtime refresh / key function / color scheme
    private ChoiceGroup secondaryChoice;
    private ChoiceGroup tertiaryChoice;
    private ChoiceGroup serverChoice;
    private ChoiceGroup speedChoice;
    private ChoiceGroup liveChoice;
    private ChoiceGroup adjustChoice;
    private ChoiceGroup resetChoice;
    /**
     * Stays empty until a submit branch fails; it then holds the message of the check that failed.
     */
    public String errorMessage;
    private App app = App.GetIns();

    /** True if 700ms have elapsed since the form was opened */
    public final boolean isDebounceElapsed() {
        // The comparison is strict: a form opened at 10000 and checked at 10700 gives 700, which
        // is not above 700, so the result is false; at 10701 it is true.
        if (System.currentTimeMillis() - openedAt > 700L) {
            return true;
        } else {
            return false;
        }
    }

    /** Extract XML attribute value from a tag string */
    private static String getAttribute(String tag, String attrName) {
        int startIdx;
        // Looks for the exact text attrName followed by =". For tag <f name="acc"> and attrName
        // "name", startPos skips the name plus the two characters =" and lands on the a of acc.
        if ((startIdx = tag.indexOf(attrName + "=\"")) >= 0) {
            int startPos = startIdx + attrName.length() + 2;
            int endIdx;
            // The value runs up to the next double quote, so a value cannot itself contain a
            // quote.
            if ((endIdx = tag.indexOf("\"", startPos)) >= 0) {
                return tag.substring(startPos, endIdx);
            }
        }
        // A missing attribute and a missing closing quote both give "", so callers cannot tell
        // absence from an empty value.
        return "";
    }


    /**
     * Constructs a configuration form based on the form type.
     *
     * @param formType  form type code
     * @param previous  preceding Displayable: a StockAlertPage, or a
     *                  ConfigForm whose parent is taken over
     */
    public ConfigForm(int formType, Displayable previous) {
        // Starts with an empty title; each case sets its own, and the default case leaves the
        // title empty and adds no items.
        super("");
        // previous must be a StockAlertPage or a ConfigForm; any other non-null type makes the
        // cast below throw ClassCastException.
        if (previous instanceof StockAlertPage) {
            this.parent = previous;
        } else {
            ConfigForm cf = (ConfigForm) previous;
            this.parent = cf.parent;
        }
        this.errorMessage = "";
        this.formType = formType;
        // Start of the window checked by isDebounceElapsed.
        this.openedAt = System.currentTimeMillis();

        AppConfig config = AppConfig.getInstance();

        switch (formType) {
            case 300:
                this.setTitle("\u8f6f\u4ef6\u6ce8\u518c");
                this.textFields = new TextField[1];
                String mobile = "";
                // The phone field is prefilled only when mobileType is "2", readType is false and
                // the stored code is longer than three characters; otherwise it starts empty.
                if (App.mobileType.compareTo("2") == 0 && !App.readType && App.mobileCode.length() > 3) {
                    mobile = App.mobileCode;
                }
                // Constraint 3 is TextField.PHONENUMBER, limited to 16 characters.
                this.textFields[0] = new TextField("\u624b\u673a(\u5c0f\u7075\u901a)\u53f7\u7801", mobile, 16, 3);
                this.append(this.textFields[0]);
                break;

            case 401:
                this.setTitle("\u7f51\u7edc\u8fde\u63a5");
                // Type 1 is ChoiceGroup.EXCLUSIVE, so exactly one connection mode stays selected.
                this.mainChoice = new ChoiceGroup("\u7f51\u7edc\u8fde\u63a5\u65b9\u5f0f", 1);
                for (int i = 0; i < QuoteConfig.connectionModes.length; i++) {
                    this.mainChoice.append(QuoteConfig.connectionModes[i], null);
                }
                // priceBase serves as the index into connectionModes. An index outside the list
                // throws, the exception is swallowed, and the group keeps its default selection.
                try {
                    this.mainChoice.setSelectedIndex(config.priceBase, true);
                } catch (Exception e) {
                }
                this.append(this.mainChoice);
                // Type 2 is ChoiceGroup.MULTIPLE; its single box mirrors config.showTrend, which
                // submit writes back.
                this.secondaryChoice = new ChoiceGroup("\u7f51\u7edc\u8fde\u63a5\u9009\u9879", 2);
                this.secondaryChoice.append("\u767b\u5f55\u65f6\u8ba9\u6211\u9009\u62e9\u7f51\u7edc", null);
                this.secondaryChoice.setSelectedIndex(0, config.showTrend);
                this.append(this.secondaryChoice);
                this.textFields = new TextField[3];
                // 65538 is TextField.PASSWORD combined with NUMERIC, so entry is masked and
                // numeric; the field is prefilled only when App.isSavePW is set.
                this.textFields[2] = new TextField("\u901a\u8baf\u5bc6\u7801", App.isSavePW ? AppConfig.password : "", 16, 65538);
                this.append(this.textFields[2]);
                this.tertiaryChoice = new ChoiceGroup("\u901a\u8baf\u5bc6\u7801\u9009\u9879", 2);
                this.tertiaryChoice.append("\u8bb0\u4f4f\u901a\u8baf\u5bc6\u7801", null);
                this.tertiaryChoice.setSelectedIndex(0, App.isSavePW);
                this.append(this.tertiaryChoice);
                this.serverChoice = new ChoiceGroup("\u670d\u52a1\u5668\u9009\u9879", 2);
                this.serverChoice.append("\u81ea\u52a8\u66f4\u65b0\u670d\u52a1\u5668\u5730\u5740", null);
                this.serverChoice.setSelectedIndex(0, config.showQuote);
                // Port and address fields are always built from config, even when they are not
                // appended. submit still reads them and, when they are hidden, writes the current
                // values back unchanged.
                this.textFields[1] = new TextField("\u670d\u52a1\u5668\u7aef\u53e3", Integer.toString(config.serverPort), 5, 2);
                this.textFields[0] = new TextField("\u670d\u52a1\u5668\u5730\u5740", config.serverAddress, 256, 0);
                this.append(this.serverChoice);
                if (StockAlertPage.showServerFields) {
                    this.append(this.textFields[1]);
                    this.append(this.textFields[0]);
                }
                break;

            case 402:
                this.setTitle("\u6309\u952e\u8bbe\u7f6e");
                // Text only; submit for this type resets the key table through
                // AppConfig.initDefaultPrices and saves.
                this.append("\u70b9\u51fb[\u786e\u5b9a]\u5c06\u6e05\u9664\u5f53\u524d\u6240\u6709\u529f\u80fd\u6309\u952e\u7684\u529f\u80fd,\u5e76\u5f53\u9996\u6b21\u70b9\u51fb\u6bcf\u4e2a\u529f\u80fd\u6309\u952e\u65f6\u4f1a\u8ba9\u4f60\u91cd\u65b0\u6307\u5b9a\u5b83\u7684\u529f\u80fd.\n\u70b9\u51fb[\u8fd4\u56de]\u4fdd\u7559\u5f53\u524d\u6309\u952e\u8bbe\u7f6e.");
                break;

            case 403:
                this.setTitle("\u884c\u60c5\u53c2\u6570");
                this.textFields = new TextField[6];
                // Each MULTIPLE checkbox decides whether the interval field after it is checked
                // and stored on submit.
                this.mainChoice = new ChoiceGroup("\u5b9e\u65f6\u884c\u60c5\u5237\u65b0", 2);
                this.mainChoice.append("\u662f\u5426\u5b9a\u65f6\u5237\u65b0", null);
                this.mainChoice.setSelectedIndex(0, config.autoLogin);
                this.append(this.mainChoice);
                // NUMERIC with a limit of three characters; submit still enforces the narrower
                // ranges.
                this.textFields[0] = new TextField("\u95f4\u9694(\u79d2)", Integer.toString(config.refreshInterval), 3, 2);
                this.append(this.textFields[0]);
                this.secondaryChoice = new ChoiceGroup("\u5b9e\u65f6\u8d70\u52bf\u5237\u65b0", 2);
                this.secondaryChoice.append("\u662f\u5426\u5b9a\u65f6\u5237\u65b0", null);
                this.secondaryChoice.setSelectedIndex(0, config.fullScreen);
                this.append(this.secondaryChoice);
                this.textFields[1] = new TextField("\u95f4\u9694(\u79d2)", Integer.toString(config.timeout), 3, 2);
                this.append(this.textFields[1]);
                this.textFields[3] = new TextField("\u9ed8\u8ba4\u547d\u4ee4\u4ee3\u7801(\u80a1\u7968\u4ee3\u7801)", config.selectedCode, 6, 0);
                this.append(this.textFields[3]);
                this.textFields[4] = new TextField("\u8d44\u8baf\u5185\u5bb9\u6761\u6570", Integer.toString(config.refreshMode), 3, 2);
                this.append(this.textFields[4]);
                this.speedChoice = new ChoiceGroup("\u5728\u7ebf\u64ad\u62a5\u6eda\u52a8\u901f\u5ea6", 1);
                this.speedChoice.append("\u5feb", null);
                this.speedChoice.append("\u4e2d", null);
                this.speedChoice.append("\u6162", null);
                // Only 10 and 100 map to the outer choices, and any other stored value shows the
                // middle one. submit turns the middle choice into 50, so a stored 30 is shown as
                // middle and saved back as 50.
                switch (config.refreshSeconds) {
                    case 10: this.speedChoice.setSelectedIndex(0, true); break;
                    case 100: this.speedChoice.setSelectedIndex(2, true); break;
                    default: this.speedChoice.setSelectedIndex(1, true); break;
                }
                this.append(this.speedChoice);
                this.liveChoice = new ChoiceGroup("\u5b9e\u65f6\u64ad\u62a5", 2);
                this.liveChoice.append("\u662f\u5426\u5f00\u542f\u5b9e\u65f6\u64ad\u62a5", null);
                this.liveChoice.setSelectedIndex(0, config.soundEnabled);
                this.append(this.liveChoice);
                this.adjustChoice = new ChoiceGroup("K\u7ebf\u9664\u6743", 1);
                this.adjustChoice.append("\u4e0d\u9664\u6743", null);
                this.adjustChoice.append("\u5411\u524d\u9664\u6743", null);
                this.adjustChoice.append("\u5411\u540e\u9664\u6743", null);
                // A sortColumn outside 0..2 selects nothing explicitly, and the EXCLUSIVE group
                // keeps its default.
                switch (config.sortColumn) {
                    case 0: this.adjustChoice.setSelectedIndex(0, true); break;
                    case 1: this.adjustChoice.setSelectedIndex(1, true); break;
                    case 2: this.adjustChoice.setSelectedIndex(2, true); break;
                }
                this.append(this.adjustChoice);
                this.resetChoice = new ChoiceGroup("\u5b9e\u65f6\u884c\u60c5\u5237\u65b0", 2);
                this.resetChoice.append("\u6062\u590d\u9ed8\u8ba4\u5747\u7ebf", null);
                // Always starts unticked, so the averages are reset only when the user ticks the
                // box on this visit.
                this.resetChoice.setSelectedIndex(0, false);
                this.append(this.resetChoice);
                break;

            case 409:
                this.setTitle(this.app.gTitle);
                // Tags of the current info page start at attribute index 3, and form item n stands
                // for tag n+3; submit relies on this pairing. The loop stops at the first null
                // tag.
                for (int i = 3; i < StockAlertPage.record.attributes[this.app.InfoPage].length; i++) {
                    String tag = StockAlertPage.record.attributes[this.app.InfoPage][i];
                    if (tag == null) break;
                    String type = getAttribute(tag, "type");
                    String title = getAttribute(tag, "title");
                    String name = getAttribute(tag, "name");
                    if (type.compareTo("string") == 0) {
                        // A plain label; submit skips it because it is neither a TextField nor a
                        // ChoiceGroup.
                        this.append(title);
                    } else if (type.compareTo("text") == 0) {
                        // A missing or non-numeric maxlength makes getAttribute return something
                        // Integer.valueOf cannot parse, and the NumberFormatException leaves the
                        // constructor.
                        int maxLen = Integer.valueOf(getAttribute(tag, "maxlength"));
                        String val = getAttribute(tag, "value");
                        this.append(new TextField(title, val, maxLen, TextField.ANY));
                    } else if (type.compareTo("password") == 0) {
                        int maxLen = Integer.valueOf(getAttribute(tag, "maxlength"));
                        String val = getAttribute(tag, "value");
                        // 65536 is TextField.PASSWORD, which masks input of any kind.
                        this.append(new TextField(title, val, maxLen, 65536));
                    } else if (type.compareTo("select") == 0) {
                        ChoiceGroup cg = new ChoiceGroup(title, 1);
                        // Options are comma-separated: for "A,B,C" the loop appends A and B, and
                        // the remaining C is appended after the loop.
                        String options = getAttribute(tag, "option");
                        int pos = 0;
                        int comma = options.indexOf(',', pos);
                        while (comma >= 0) {
                            cg.append(options.substring(pos, comma), null);
                            pos = comma + 1;
                            comma = options.indexOf(',', pos);
                        }
                        if (comma != options.length()) {
                            cg.append(options.substring(pos, options.length()), null);
                        }
                        this.append(cg);
                    }
                    // A tag of another type gets an empty item, so that submit pairs each later
                    // item with its own tag.
                    if (this.size() == i - 3) {
                        // With tags at indices 3 and 4, where tag 3 has an unknown type, the size
                        // after tag 3 is still 0, so "" is appended and tag 4's item lands at
                        // index 1.
                        this.append("");
                    }
                }
                break;

            case 407:
                this.setTitle("\u5207\u6362\u80a1\u7968");
                this.textFields = new TextField[1];
                // Constraint 0 is TextField.ANY, limited to 16 characters.
                this.textFields[0] = new TextField("\u4ee3\u7801\u3001\u4e2d\u6587\u540d\u79f0\u6216\u62fc\u97f3\u9996\u5b57", "", 16, 0);
                this.append(this.textFields[0]);
                break;

            case 408:
                this.setTitle("\u8f6f\u4ef6\u767b\u5f55");
                this.textFields = new TextField[2];
                String phone = "";
                if (App.mobileType.compareTo("2") == 0 && !App.readType && App.mobileCode.length() > 3) {
                    phone = App.mobileCode;
                }
                this.textFields[0] = new TextField("\u624b\u673a(\u5c0f\u7075\u901a)\u53f7\u7801", phone, 16, 3);
                this.append(this.textFields[0]);
                this.textFields[1] = new TextField("\u901a\u8baf\u5bc6\u7801", App.isSavePW ? AppConfig.password : "", 16, 65538);
                this.append(this.textFields[1]);
                // Index 0 means remember the password; submit reads only isSelected(0).
                this.secondaryChoice = new ChoiceGroup("\u767b\u5f55\u9009\u9879", 1);
                this.secondaryChoice.append("\u767b\u5f55\u5e76\u8bb0\u4f4f\u5bc6\u7801", null);
                this.secondaryChoice.append("\u767b\u5f55\u4e0d\u8bb0\u4f4f\u5bc6\u7801", null);
                if (App.isSavePW) {
                    this.secondaryChoice.setSelectedIndex(0, true);
                } else {
                    this.secondaryChoice.setSelectedIndex(1, true);
                }
                this.append(this.secondaryChoice);
                break;

            case 902:
                this.setTitle("\u63d0\u793a\u4fe1\u606f");
                // Only a waiting notice; submit has no branch for 902, so it falls through to
                // saving settings.
                this.append("\n\u6b63\u5728\u8bf7\u6c42\u6570\u636e\n\u8bf7\u60a8\u7a0d\u5019 ...");
                break;

            case 406:
                this.setTitle("\u663e\u793a\u8bbe\u7f6e");
                this.mainChoice = new ChoiceGroup("\u8272\u5f69\u65b9\u6848", 1);
                this.mainChoice.append("\u9ed1\u5e95\u767d\u5b57", null);
                this.mainChoice.append("\u767d\u5e95\u9ed1\u5b57", null);
                this.mainChoice.setSelectedIndex(AppConfig.styleId, true);
                this.append(this.mainChoice);
                this.tertiaryChoice = new ChoiceGroup("\u5b57\u4f53\u5927\u5c0f", 1);
                this.tertiaryChoice.append("\u5c0f\u5b57\u4f53", null);
                this.tertiaryChoice.append("\u7cfb\u7edf\u9ed8\u8ba4", null);
                this.tertiaryChoice.append("\u5927\u5b57\u4f53", null);
                // A fontSize outside 0..2 is ignored here in the same way.
                try {
                    this.tertiaryChoice.setSelectedIndex(config.fontSize, true);
                } catch (Exception e) {
                }
                this.append(this.tertiaryChoice);
                break;

            case 404:
                this.setTitle("\u53d1\u73b0\u65b0\u6309\u952e");
                this.append("\u7cfb\u7edf\u53d1\u73b0\u4e86\u672a\u6307\u5b9a\u529f\u80fd\u7684\u6309\u952e,\u60a8\u53ef\u4ee5\u81ea\u5df1\u6307\u5b9a\u5b83\u7684\u5177\u4f53\u529f\u80fd,\u4f7f\u64cd\u4f5c\u66f4\u65b9\u4fbf.");
                // submit maps these seven choices to action codes by index, so their order must
                // match the switch there.
                this.mainChoice = new ChoiceGroup("\u6b64\u6309\u952e\u529f\u80fd", 1);
                this.mainChoice.append("\u786e\u5b9a", null);
                this.mainChoice.append("\u8fd4\u56de", null);
                this.mainChoice.append("\u5220\u9664\u6216\u9009\u62e9", null);
                this.mainChoice.append("\u4e3b\u83dc\u5355", null);
                this.mainChoice.append("\u5207\u6362\u80a1\u7968", null);
                this.mainChoice.append("\u952e\u76d8\u5207\u6362", null);
                this.mainChoice.append("\u65e0\u4f5c\u7528", null);
                this.mainChoice.setSelectedIndex(0, true);
                this.append(this.mainChoice);
                break;

            default:
                break;
        }
    }

    /**
     * User submission — parses input and processes form-type-specific logic.
     *
     * @return true on success, false if validation failed (errorMessage set)
     */
    public final boolean submit() {
        // Each branch reads the items its constructor branch built; a type with no branch goes
        // straight to the save at the end.
        AppConfig config = AppConfig.getInstance();
        switch (this.formType) {
            case 401: { // network connection
                // The address field is read even when hidden, in which case it holds
                // config.serverAddress, so an empty stored address fails here too.
                if (this.textFields[0].getString().length() <= 0) {
                    this.errorMessage = "\u670d\u52a1\u5668\u5730\u5740\u9519\u8bef";
                    return false;
                }
                int i = 0;
                try {
                    // Only parsing is checked; no range test is made on the port.
                    i = Integer.parseInt(this.textFields[1].getString());
                } catch (Exception e) {
                    this.errorMessage = "\u670d\u52a1\u5668\u7aef\u53e3\u9519\u8bef";
                    return false;
                }
                // A new address list is used from the next request on, also after login, which
                // otherwise keeps the host it picked.
                if (!this.textFields[0].getString().equals(config.serverAddress)) {
                    RequestSender.serverHost = null;
                }
                config.serverAddress = this.textFields[0].getString();
                config.serverPort = i;
                config.priceBase = this.mainChoice.getSelectedIndex();
                config.showTrend = this.secondaryChoice.isSelected(0);
                config.showQuote = this.serverChoice.isSelected(0);
                // saveCredentials runs before saveSettings. If the later save fails, the
                // credentials are already stored and the in-memory config keeps the new values.
                AppConfig.password = this.textFields[2].getString();
                App.isSavePW = this.tertiaryChoice.isSelected(0);
                try {
                    AppConfig.saveCredentials();
                } catch (Exception e2) {
                    this.errorMessage = "\u901a\u8baf\u5bc6\u7801\u5b58\u50a8\u5f02\u5e38";
                    return false;
                }
                break; // save config below
            }

            case 406: // display settings
                // The index is 0 or 1, so the byte cast keeps it unchanged.
                AppConfig.styleId = (byte)this.mainChoice.getSelectedIndex();
                config.fontSize = this.tertiaryChoice.getSelectedIndex();
                // Applied at once, before saveSettings, so a failed save leaves the new font size
                // in effect.
                StockAlertPage.applyFontSize(config.fontSize);
                break; // save config below

            case 403: { // realtime quote settings
                // The defaults matter only if the matching box is ticked, and then the parsed
                // value replaces them; ticked with "2" fails because 2 is below 3.
                int i = 45;
                int j = 3;
                if (this.mainChoice.isSelected(0)) {
                    try {
                        // A parse failure and an out-of-range value end in the same catch and
                        // message.
                        if ((i = Integer.parseInt(this.textFields[0].getString())) < 3 || i > 600) throw new Exception();
                    } catch (Exception e3) {
                        this.errorMessage = "\u5373\u65f6\u884c\u60c5\u5237\u65b0\u95f4\u9694\u5e94\u5728[3,600]\u79d2\u4e4b\u95f4";
                        return false;
                    }
                }
                if (this.secondaryChoice.isSelected(0)) {
                    try {
                        if ((j = Integer.parseInt(this.textFields[1].getString())) < 30 || j > 600) throw new Exception();
                    } catch (Exception e4) {
                        this.errorMessage = "\u8d70\u52bf\u5237\u65b0\u95f4\u9694\u5e94\u5728[30,600]\u79d2\u4e4b\u95f4";
                        return false;
                    }
                }
                // The news item count is checked before any setting changes.
                try {
                    // Parsed here only to validate it; the value is parsed again when it is
                    // stored.
                    Integer.parseInt(this.textFields[4].getString());
                } catch (Exception e5) {
                    this.errorMessage = "\u8d44\u8baf\u5185\u5bb9\u6761\u6570\u9519\u8bef";
                    return false;
                }
                // From here on config changes in memory; only the final save below can still fail.
                config.selectedCode = this.textFields[3].getString();
                config.refreshMode = Integer.parseInt(this.textFields[4].getString());
                switch (this.speedChoice.getSelectedIndex()) {
                    case 0: config.refreshSeconds = 10; break;
                    case 1: default: config.refreshSeconds = 50; break;
                    case 2: config.refreshSeconds = 100; break;
                }
                // An unticked box keeps the stored interval instead of writing the default of 45
                // or 3.
                config.autoLogin = this.mainChoice.isSelected(0);
                if (config.autoLogin) {
                    config.refreshInterval = i;
                }
                config.fullScreen = this.secondaryChoice.isSelected(0);
                if (config.fullScreen) {
                    config.timeout = j;
                }
                // pageSize is set to 16 on every save from this form, whatever the items hold.
                config.pageSize = 16;
                config.soundEnabled = this.liveChoice.isSelected(0);
                // Turning live broadcast off cancels a running tickerTimer; turning it on starts
                // nothing here.
                if (!config.soundEnabled && StockAlertPage.tickerTimer != null) {
                    StockAlertPage.tickerTimer.cancel();
                }
                config.sortColumn = this.adjustChoice.getSelectedIndex();
                // ProtocolMessage.deviceId receives the three default average-line values 5, 10
                // and 20 only when the box is ticked; otherwise it is left as it is.
                if (this.resetChoice.isSelected(0)) {
                    ProtocolMessage.deviceId = "\r\nAvgLine1=5\r\nAvgLine2=10\r\nAvgLine3=20\r\n";
                }
                break; // save config below
            }

            case 300: // registration
                // Returns without saveSettings; control passes to the request chosen below.
                App.mobileCode = this.textFields[0].getString().trim();
                App.isReg = true;
                this.app.DisplayForward(this);
                // showTrend, set by the first checkbox of type 401, selects request 560 with a
                // title from QuoteConfig.menuItemTable; otherwise request 546 is issued.
                if (config.showTrend) {
                    this.app.gTitle = QuoteConfig.menuItemTable[2][1];
                    this.app.SetRequest(560);
                } else {
                    this.app.SetRequest(546);
                }
                return true;

            case 402: // key mapping reset
                // Resets the key table, then falls through to the settings save.
                AppConfig.initDefaultPrices();
                break;

            case 407: // search by stock code
                // Whitespace is trimmed; an empty entry just leaves the form without opening
                // anything.
                String selected = this.textFields[0].getString().trim();
                this.app.DisplayForward(this);
                if (selected.length() > 0) {
                    ((StockAlertPage)this.parent).openStock(selected, false);
                }
                return true; // no config save, return directly

            case 408: // login — save login credentials
                // Stores the number, the password and the remember flag in statics, and sets
                // mobileType to "2" with readType false, so a later form of type 300 or 408
                // prefills this number. It returns without saveSettings.
                App.mobileCode = this.textFields[0].getString().trim();
                AppConfig.password = this.textFields[1].getString();
                App.isSavePW = this.secondaryChoice.isSelected(0);
                App.readType = false;
                this.app.DisplayForward(this);
                App.mobileType = "2";
                App.isReg = false;
                if (config.showTrend) {
                    this.app.gTitle = QuoteConfig.menuItemTable[2][1];
                    this.app.SetRequest(560);
                } else {
                    this.app.SetRequest(546);
                }
                return true;

            case 409: // dynamic form — collect form data and submit
                // Items are walked by index and paired with tag index i1+3, which holds only
                // because the constructor padded every skipped tag with an item.
                int count = this.size();
                // Restarts on each submit with a leading CRLF, then adds one name=value line per
                // field. A text field acc holding 123 and a select t on its second option give
                // "\r\nacc=123\r\nt=1\r\n".
                StockAlertPage.formParams = "\r\n";
                for (int i1 = 0; i1 < count; i1++) {
                    Item item = this.get(i1);
                    if (item instanceof TextField) {
                        TextField tf = (TextField)item;
                        String paramName = getAttribute(StockAlertPage.record.attributes[this.app.InfoPage][i1 + 3], "name");
                        StockAlertPage.formParams = StockAlertPage.formParams + paramName + "=" + tf.getString() + "\r\n";
                    } else if (item instanceof ChoiceGroup) {
                        ChoiceGroup cg = (ChoiceGroup)item;
                        String paramName = getAttribute(StockAlertPage.record.attributes[this.app.InfoPage][i1 + 3], "name");
                        // Sends the selected index, not the option label.
                        StockAlertPage.formParams = StockAlertPage.formParams + paramName + "=" + cg.getSelectedIndex() + "\r\n";
                    }
                }
                this.app.DisplayForward(this);
                // The current record's count is used as the request code.
                this.app.SetRequest(StockAlertPage.record.count);
                return true;

            case 404: // new key assignment — assign function to unmapped key
                // Only the first of the 8 slots that matches is changed. If none matches, nothing
                // changes, but settings are still saved.
                for (int k = 0; k < 8; k++) {
                    // A slot qualifies when row 1 holds -1000 while row 0 holds anything else.
                    if (StockAlertPage.priceTable[1][k] == -1000 && StockAlertPage.priceTable[0][k] != -1000) {
                        int action = 0;
                        switch (this.mainChoice.getSelectedIndex()) {
                            case 0: action = 1001; break; // confirm
                            case 1: action = 1002; break; // back
                            case 2: action = 1004; break; // delete or select
                            case 3: action = 1003; break; // main menu
                            case 4: action = 1010; break; // switch stock
                            case 5: action = 1020; break; // keyboard toggle
                            case 6: action = -1001; break; // no action
                        }
                        StockAlertPage.priceTable[1][k] = action;
                        break;
                    }
                }
                break; // save config below

            default:
                break;
        }
        try {
            // Reached by types 401, 402, 403, 404, 406 and any unhandled type such as 902.
            // DisplayForward runs only after a successful save, so on failure the form stays open
            // with errorMessage set.
            config.saveSettings();
            this.app.DisplayForward(this);
            return true;
        } catch (Exception e5) {
            this.errorMessage = "\u914d\u7f6e\u5b58\u50a8\u5f02\u5e38";
            return false;
        }
    }

    /**
     * Go back — always returns true. Registration and login forms also
     * restore the previous page.
     */
    public final boolean goBack() {
        // Other types change no state.
        switch (this.formType) {
            case 300: // registration
            case 408: // login
                // Pops one level of the record tree; this assumes the current record has a parent.
                StockAlertPage.record = StockAlertPage.record.parent;
                // 560 nodes are never returned to; back skips past them, as on the canvas.
                if (StockAlertPage.record.count == 560) {
                    StockAlertPage.record = StockAlertPage.record.parent;
                }
                // The login is abandoned: the next refusal keeps its own page to come back to.
                StockAlertPage.savedRecord = null;
                break;

            default:
                break;
        }
        return true;
    }

}
