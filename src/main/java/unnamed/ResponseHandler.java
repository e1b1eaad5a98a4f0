package unnamed;

import TZT.App;

import java.util.Vector;

/**
 * Request body and reply parser of the quote and trade pages (StockMenu, StockAlertPage): they
 * attach one to a message with setRequestTask before queueing it. pageType gives the type a page
 * sends when it is refreshed.
 */
public class ResponseHandler extends RequestTask
{
    private ProtocolMessage message;

    public ResponseHandler()
    {
    }

    /** The type of the request page sends when it is refreshed, 0 for a page that sends none. */
    public static byte pageType(int page)
    {
        switch (page)
        {
        case 3: // the quote of the current stock
            return 43;
        case 4: // the intraday chart of the current stock, of today or of queryDate
            return 83;
        case 209: // the K-line of the current stock: period, indicator, zoom, page
            return 84;
        case 1: // its trade details, its price-volume table, its finance text
            return 44;
        case 2:
            return 35;
        case 10:
            return 37;
        case 212: // a ranking: market typeIndex, order sortColumn
            return 39;
        case 6: // my stocks with their quotes
            return 38;
        case 8: // my stocks by code and name, to tick for a delete
            return 40;
        case 303: // the market directories, the sectors, the news
        case 450:
        case 301:
        case 11: // the company text of the current stock (node "F10." and its code)
            return 16;
        case 546: // software login, or the registration of form 300
            return App.isReg ? (byte) -50 : (byte) -52;
        case 550: // the trade accounts of this phone number
            return -53;
        case 558: // trade login with the chosen account
            return 100;
        case 566: // change of the communication password (form 565)
            return -51;
        case 518: // the accounts that can buy the code typed on 501, with what they can spend
            return -106;
        case 522: // the accounts that hold the code typed on 502, with what they can sell
            return -105;
        case 519: // the latest price of the code to buy or sell
        case 523:
            return 99;
        case 504: // positions
            return 117;
        case 505: // funds
            return 114;
        case 506: // today's deals
            return 115;
        case 503: // today's orders, to see, to pick for a cancel (610), to tick (526)
        case 610:
        case 526:
            return 120;
        case 527: // the cancel of the orders ticked on 526: the result, or back
            return -123;
        case 515: // change of the trade password (form 700): the result, or back
            return -123;
        case 510: // shareholder data
            return 116;
        case 517: // between the two dates of a form: history deals (507), 配号 (508), 流水 (509)
            return 122;
        case 548:
            return 123;
        case 516:
            return 125;
        case 901: // a bank transfer of form 159 or 160: the result, or back
            return -123;
        case 902: // the bank transfers between the two dates of form 161
            return -122;
        case 521: // the order: buy
            return 110;
        case 525: // sell
            return 112;
        case 552: // the brokers accounts can be added with
            return -56;
        case 553: // the branches of the broker chosen, with the account types it offers
            return -55;
        case 208: // the account typed on 555 added to this phone number's accounts
            return -48;
        case 210: // the account chosen on 550 in delete mode removed
            return -46;
        case 194: // 好友推荐: the friend's number typed on the page
            return -62;
        }
        return 0;
    }

    public void onMessage(ProtocolMessage message)
    {
        this.message = message;
    }

    /**
     * The header records, then the communication password as record 6 with a login or a
     * registration, and with every request until the server has accepted it.
     */
    public byte[] getBody() throws Exception
    {
        message.encodeRequest(message.type);
        if (message.type == -51)
        {
            // The old password typed on form 565 in place of the saved one, the new one as record 3.
            message.store.addField(ProtocolMessage.encodeFixed(RequestCodes.inputA, RequestCodes.inputA.length()), 6, false);
            message.store.addField(ProtocolMessage.encodeFixed(RequestCodes.inputB, RequestCodes.inputB.length()), 3, false);
        }
        else if (!App.isPWChecked || message.type == -52 || message.type == -50)
            message.store.addField(ProtocolMessage.encodeFixed(AppConfig.password, AppConfig.password.length()), 6, false);
        if (message.type == -106 || message.type == -105 || message.type == 99)
            // The code: typed on 501/502 for the account list, kept in currentValue from then on.
            message.store.addField(ProtocolMessage.encodeUtf(message.type == 99 ? RequestCodes.currentValue : RequestCodes.inputA), 20, false);
        if (message.type == -123 && RequestCodes.record.count == 527)
            // 40 the orders to cancel, ",date,number;" each.
            message.store.addField(ProtocolMessage.encodeUtf(App.GetIns().commBatchEntrust), 40, false);
        else if (message.type == -123 && RequestCodes.record.count == 901)
        {
            // A transfer: 51 its direction (0 bank to securities, 1 back), 52 the bank, 53 the
            // money type, 54 the amount, then 55 the bank password (159) or 56 the funds password (160).
            App app = App.GetIns();
            message.store.addField(ProtocolMessage.encodeUtf(app.BankDirection), 51, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.BankIndent), 52, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.MONEYTYPE), 53, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.BANKVOLUME), 54, false);
            if (app.BankDirection.equals("0"))
                message.store.addField(ProtocolMessage.encodeUtf(app.BANKPASSWORD), 55, false);
            else
                message.store.addField(ProtocolMessage.encodeUtf(app.FetchPassword), 56, false);
        }
        else if (message.type == -123)
        {
            // 38 the old trade password, 39 the new one.
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.inputA), 38, false);
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.inputB), 39, false);
        }
        if (message.type == 122 || message.type == 123 || message.type == 125 || message.type == -122)
        {
            // 49 the first day, 50 the last (yyyymmdd): typed on 507-509 in inputA and inputB, on
            // 161 in inputB and inputC, where 52 the bank and 56 the funds password go too.
            boolean transfers = message.type == -122;
            message.store.addField(ProtocolMessage.encodeUtf(transfers ? RequestCodes.inputB : RequestCodes.inputA), 49, false);
            message.store.addField(ProtocolMessage.encodeUtf(transfers ? RequestCodes.inputC : RequestCodes.inputB), 50, false);
            if (transfers)
            {
                message.store.addField(ProtocolMessage.encodeUtf(App.GetIns().BankIndent), 52, false);
                message.store.addField(ProtocolMessage.encodeUtf(App.GetIns().FetchPassword), 56, false);
            }
        }
        if (message.type == 110 || message.type == 112)
        {
            // An order: 20 the code, 37 the account it is made with, 38 the price, 39 the quantity.
            App app = App.GetIns();
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.currentValue), 20, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.dealAccountName), 37, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.dealPrice), 38, false);
            message.store.addField(ProtocolMessage.encodeUtf(app.dealNum), 39, false);
        }
        if (message.type == 100 || message.type == -106 || message.type == -105 || message.type == 99 || message.type == 110
            || message.type == 112 || message.type >= 114 && message.type <= 125 || message.type == -123 || message.type == -122)
        {
            // The account as TradeSession sends it: 1 type, 2 number, 3 trade password, 4 its
            // communication password.
            SettingEntry account = RequestCodes.currentAccount;
            message.store.addField(ProtocolMessage.intToBytes(Integer.parseInt(account.type), 2), 1, false);
            message.store.addField(ProtocolMessage.encodeFixed(account.hint, account.hint.length()), 2, false);
            message.store.addField(ProtocolMessage.encodeFixed(account.prefix, account.prefix.length()), 3, false);
            message.store.addField(ProtocolMessage.encodeFixed(account.suffix, account.suffix.length()), 4, false);
        }
        if (message.type == -55)
            // 44 the code of the broker chosen (on 552, or the first of /code/qs.code).
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.record.texts[App.GetIns().appendIndex]), 44, false);
        if (message.type == -48 || message.type == -46)
        {
            // The account added or removed: 1 type, 2 number, 3 trade password, 4 communication
            // password, 44 its broker's code, 45 its branch.
            SettingEntry account = RequestCodes.editAccount;
            message.store.addField(ProtocolMessage.intToBytes(Integer.parseInt(account.type), 2), 1, false);
            message.store.addField(ProtocolMessage.encodeUtf(account.hint), 2, false);
            message.store.addField(ProtocolMessage.encodeUtf(account.prefix == null ? "" : account.prefix), 3, false);
            message.store.addField(ProtocolMessage.encodeUtf(account.suffix == null ? "" : account.suffix), 4, false);
            message.store.addField(ProtocolMessage.encodeUtf(account.code), 44, false);
            message.store.addField(ProtocolMessage.encodeUtf(account.extra), 45, false);
        }
        if (message.type == -62)
            // 46 the number of the friend the software is recommended to.
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.inputA), 46, false);
        if (message.type == 43 || message.type == 44 || message.type == 35 || message.type == 37 || message.type == 32
            || message.type == 16 && RequestCodes.record.count == 11 && RequestCodes.record.infoPage < 0)
            // What was typed: a code, a name or pinyin initials, in UTF-8 (type 32: on the picker 8, or the code of an alert;
            // type 16: 个股资料, whose stock is found from it as a quote's).
            message.store.addField(ProtocolMessage.encodeUtf(message.type == 32 ? message.code : RequestCodes.currentValue), 20, false);
        if (message.type == 83 || message.type == 84)
        {
            // A chart of the code to show (20), drawn as a picture of 49: its width and height,
            // 4 bytes each (the screen's width, the body between the header and the bottom bar).
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.currentValue), 20, false);
            byte[] size = new byte[8];
            System.arraycopy(ProtocolMessage.intToBytes(RequestCodes.screenWidth, 4), 0, size, 0, 4);
            System.arraycopy(ProtocolMessage.intToBytes(RequestCodes.baseY, 4), 0, size, 4, 4);
            message.store.addField(size, 49, false);
        }
        if (message.type == 83 && RequestCodes.queryDate.length() > 0)
            // 50 the day of a past intraday chart (历史分时, form 611), yyyymmdd.
            message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.queryDate), 50, false);
        if (message.type == 84)
        {
            // 51 the period: the item of menu 5 (marketType), the custom ones after the fixed
            // ones, with 52 the days and 53 the minutes of form 433; 54 the indicator of menu 203
            // (sortIndex); 55 the zoom (1 to 6, the larger the fewer points); 56 the page, 1 the
            // latest points and each next one earlier; 57 the moving averages of form 451
            // ("AvgLine1=5" lines, ProtocolMessage.deviceId); 61 1 for the 宝塔线 of menu 110
            // (queryFlag), drawn in place of the closes, else 0.
            AppConfig settings = RequestCodes.settings;
            message.store.addField(ProtocolMessage.intToBytes(settings.marketType, 1), 51, false);
            message.store.addField(ProtocolMessage.intToBytes(settings.dayLinePeriod, 4), 52, false);
            message.store.addField(ProtocolMessage.intToBytes(settings.minuteLinePeriod, 4), 53, false);
            message.store.addField(ProtocolMessage.intToBytes(settings.sortIndex, 1), 54, false);
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.record.zoom, 1), 55, false);
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.chartPage, 4), 56, false);
            message.store.addField(ProtocolMessage.encodeUtf(ProtocolMessage.deviceId), 57, false);
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.queryFlag, 1), 61, false);
        }
        if (message.type == 16 || message.type == 38 || message.type == 39 || message.type == 44)
        {
            // Paging: 23 the first row asked (1 the first; a page's start, record.version, or for
            // the trade details detailScroll rows on), 24 the rows the screen shows (a table's
            // header line takes one of them).
            int start = message.type == 44 ? RequestCodes.detailScroll + 1 : RequestCodes.record.version;
            message.store.addField(ProtocolMessage.intToBytes(start, 4), 23, false);
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.rowsPerPage, 4), 24, false);
        }
        if (message.type == -58)
        {
            // The quote check of the alerts: 45 the codes of the alert lines, in their order, joined by ','.
            String[][] alerts = AppConfig.parseTable(AppConfig.stockData);
            StringBuffer codes = new StringBuffer();
            for (int i = 1; i < alerts.length; i++)
                codes.append(i > 1 ? "," : "").append(alerts[i][0]);
            message.store.addField(ProtocolMessage.encodeUtf(codes.toString()), 45, false);
        }
        if (message.type == 16)
        {
            // 36 the node asked for: the entry chosen on the list before (record.texts and
            // infoPage), or the root the menu set (app.infoID).
            String node = RequestCodes.record.infoPage >= 0 && RequestCodes.record.texts != null
                ? RequestCodes.record.texts[RequestCodes.record.infoPage] : App.GetIns().infoID;
            if (RequestCodes.record.count == 11 && RequestCodes.record.infoPage < 0)
            {
                // 个股资料 of the current stock, under its name (the reply names a stock typed).
                node = "F10." + RequestCodes.currentValue;
                RequestCodes.record.title = RequestCodes.priceFormatter.suffix;
            }
            if (node == null)
                node = "";
            if (RequestCodes.formParams != null)
            {
                // 22 the fields of form 409 (name=value lines), once, with the request it makes.
                message.store.addField(ProtocolMessage.encodeUtf(RequestCodes.formParams), 22, false);
                RequestCodes.formParams = null;
            }
            // The page shows that node: its handlers test infoCode for some markets.
            RequestCodes.infoCode = node;
            message.store.addField(ProtocolMessage.encodeFixed(node, node.length()), 36, false);
        }
        if (message.type == 41)
        {
            // My stocks changed: 33 the codes joined by ',', 34 0 to add or move, 1 to delete,
            // 35 the position to put them at (1 the first, 0 the end).
            StringBuffer codes = new StringBuffer();
            for (int i = 0; i < message.count; i++)
                codes.append(i > 0 ? "," : "").append(message.items[i].text);
            message.store.addField(ProtocolMessage.encodeFixed(codes.toString(), codes.length()), 33, false);
            message.store.addField(ProtocolMessage.intToBytes(message.requestType, 1), 34, false);
            message.store.addField(ProtocolMessage.intToBytes(message.position, 4), 35, false);
        }
        if (message.type == 39)
        {
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.typeIndex, 1), 31, false);
            message.store.addField(ProtocolMessage.intToBytes(RequestCodes.sortColumn, 1), 32, false);
        }
        message.store.finish();
        return message.store.toByteArray();
    }

    /** Fills the fields the page's handler reads from the reply records; false for an unknown reply. */
    public boolean parseResponse() throws Exception
    {
        switch (message.type)
        {
        case -52: // logins, the registration and the password change answer with status and text alone
        case -50:
        case 100:
        case -51:
        case 110: // orders and the trade password: the result is the text of record 12
        case 112:
        case -123:
            return true;
        case 114: // the account's tables: 13 (a header line), for positions 41 the code column, 42 the account column
        case 115:
        case 116:
        case 117:
        case 120:
        case 122:
        case 123:
        case 125:
        case -122:
            message.rows = table(13);
            if (message.type == 117)
            {
                message.width = message.getRecordBytes(41)[0];
                message.height = message.getRecordBytes(42)[0];
            }
            return true;
        case -106: // 13 the accounts (account|type|what it can use|), 20 the code, 22 its latest price
        case -105:
            message.rows = table(13);
            message.version = new String(message.getRecordBytes(20));
            message.price = ProtocolMessage.decodeString(message.getRecordBytes(22), 0, message.getRecordBytes(22).length, true);
            return true;
        case 99: // 22 the latest price, 21 the stock's name
            message.price = ProtocolMessage.decodeString(message.getRecordBytes(22), 0, message.getRecordBytes(22).length, true);
            ProtocolMessage.stockName = ProtocolMessage.decodeString(message.getRecordBytes(21), 0, message.getRecordBytes(21).length, true);
            return true;
        case 43:
        case 32: // the stock typed on the picker 8, or the code of an alert (815), found as for a quote
            return quote();
        case 83: // a chart: the stock as a quote tells it (none or several match: no 14)
        case 84:
            quote();
            if (message.getRecordBytes(14) == null)
                return true;
            // 40 its kind (11 intraday, 12 K-line); 13 the rows the cursor reads (a K-line's
            // first two columns the x and y of its point); 16 a byte a row (1 rose, 2 fell); 14
            // the pictures (StockAlertPage.applyPayload).
            ProtocolMessage.flagByte = message.getRecordBytes(40)[0];
            message.rows = table(13);
            byte[] rises = message.getRecordBytes(16);
            message.ids = new int[rises.length];
            for (int i = 0; i < rises.length; i++)
                message.ids[i] = rises[i];
            // 58 the chart's area in the picture: left, right, top, bottom; the points across it
            // (a K-line: its points and one) and those with data; 4 bytes each.
            byte[] area = message.getRecordBytes(58);
            ProtocolMessage.chartLeft = ProtocolMessage.decodeInt(area, 0, 4);
            ProtocolMessage.chartRight = ProtocolMessage.decodeInt(area, 4, 4);
            ProtocolMessage.chartTop = ProtocolMessage.decodeInt(area, 8, 4);
            ProtocolMessage.chartBottom = ProtocolMessage.decodeInt(area, 12, 4);
            ProtocolMessage.pointCount = ProtocolMessage.decodeInt(area, 16, 4);
            ProtocolMessage.chartDataCount = ProtocolMessage.decodeInt(area, 20, 4);
            // 60 "1" when a K-line's page holds its earliest point: no page before it.
            if (message.type == 84)
                RequestCodes.endFlag = new String(message.getRecordBytes(60));
            return true;
        case 44: // trade details: 30 four values a row (time hhmm, price, hands, 1 bought or 2 sold),
            // 10 the rows the stock has, 23 the place of the first row sent (1 the first)
            if (!stock())
                return true;
            long[] ticks = values();
            message.flags = ticks.length / 4;
            message.values = new int[message.flags][4];
            for (int i = 0; i < ticks.length; i++)
                message.values[i / 4][i % 4] = (int) ticks[i];
            message.length = ProtocolMessage.decodeInt(message.getRecordBytes(10), 0, 4);
            message.retries = ProtocolMessage.decodeInt(message.getRecordBytes(23), 0, 4) - 1;
            return true;
        case 35: // the price-volume table: 30 price and hands, a pair a price level; 10 the hands in all
            if (stock())
            {
                message.quoteValues = values();
                message.length = message.quoteValues.length / 2;
                message.flags = ProtocolMessage.decodeInt(message.getRecordBytes(10), 0, 4);
            }
            return true;
        case 37: // the finance text: 27 (UTF-16LE)
            if (stock())
            {
                byte[] text = message.getRecordBytes(27);
                message.financeText = ProtocolMessage.decodeString(text, 0, text.length, true);
            }
            return true;
        case 40: // my stocks: 13 code|name|market| a line, as several matches of a search are sent
            quote();
            ProtocolMessage.counter = message.count;
            return true;
        case 16: // a directory node: 40 its kind (0 a list, 2 a text, 3 a table of stocks) and 13 its table
            if (RequestCodes.record.count == 11 && message.getRecordBytes(40) == null)
                // 个股资料 of a text that several stocks match (13) or none: as a quote's.
                return quote();
            if (RequestCodes.record.count == 11)
                // 个股资料: the stock it is of, as a quote tells it.
                stock();
            ProtocolMessage.flagByte = message.getRecordBytes(40)[0];
            // 10 the entries or rows of the whole node, of which 13 holds a page.
            byte[] total = message.getRecordBytes(10);
            if (total != null)
                ProtocolMessage.counter = ProtocolMessage.decodeInt(total, 0, 4);
            String[][] node = table(13);
            message.entryCount = node == null ? 0 : node.length - 1;
            if (ProtocolMessage.flagByte == 0)
            {
                // A list: title|id|form flag|form fields| a line; the ids are what the next request names.
                message.infoIds = new String[message.entryCount];
                message.entries = new Vector();
                for (int i = 0; i < message.entryCount; i++)
                {
                    message.infoIds[i] = node[i + 1][1];
                    // The cells after the flag are the fields of form 409 (ConfigForm reads them from 3 on).
                    message.entries.addElement(node[i + 1]);
                }
            }
            else if (ProtocolMessage.flagByte == 2)
            {
                message.labels = new String[] { node == null ? "" : node[1][0] };
            }
            else
            {
                message.rows = node;
                byte[] moves = message.getRecordBytes(16);
                message.ids = new int[moves == null ? 0 : moves.length];
                for (int i = 0; i < message.ids.length; i++)
                    message.ids[i] = moves[i];
                message.pageTotal = 1;
            }
            return true;
        case 41: // my stocks changed: the result is the text of record 12
        case -48: // an account added or removed, a recommendation sent: the same
        case -46:
        case -62:
            return true;
        case -56: // 13 the brokers: name|code| a line
        case -55: // 13 the branches: name|code| a line; 44 "1" when the accounts ask the communication password, 45 the account types: code|name| a line
            String[][] list = table(13);
            if (list == null || list.length < 2)
                return true;
            message.labels = new String[list.length - 1];
            message.infoIds = new String[list.length - 1];
            message.names = new String[list.length - 1];
            for (int i = 0; i < message.labels.length; i++)
            {
                // A broker is asked for by its code; a branch is kept by its name.
                message.labels[i] = list[i + 1][0];
                message.infoIds[i] = list[i + 1][message.type == -56 ? 1 : 0];
                message.names[i] = list[i + 1][1];
            }
            if (message.type == -55)
            {
                message.commFlag = new String(message.getRecordBytes(44));
                String[][] types = table(45);
                message.options = new String[types.length - 1];
                message.choices = new String[types.length - 1];
                for (int i = 0; i < message.options.length; i++)
                {
                    message.options[i] = types[i + 1][0];
                    message.choices[i] = types[i + 1][1];
                }
            }
            return true;
        case -58: // the quote check of the alerts: 13 a row a code asked, in its order (market and code|name|change|last|)
            message.rows = table(13);
            message.pageTotal = 1;
            return true;
        case 38: // my stocks, as a ranking is sent
        case 39: // a ranking: 13 the table (a header line, the code last), 16 a byte a row (1 rose, 2 fell), 10 the stocks ranked
            message.rows = table(13);
            byte[] moves = message.getRecordBytes(16);
            message.ids = new int[moves == null ? 0 : moves.length];
            for (int i = 0; i < message.ids.length; i++)
                message.ids[i] = moves[i];
            ProtocolMessage.counter = ProtocolMessage.decodeInt(message.getRecordBytes(10), 0, 4);
            message.pageTotal = 1;
            return true;
        case -53: // record 13: a header line, then code|branch|type|account|communication password asked (1)|
            message.entryList = null;
            String[][] rows = table(13);
            if (rows != null && rows.length > 1)
            {
                message.entryList = new Vector();
                for (int i = 1; i < rows.length; i++)
                {
                    SettingEntry account = new SettingEntry();
                    account.code = rows[i][0];
                    account.extra = rows[i][1];
                    account.type = rows[i][2];
                    account.hint = rows[i][3];
                    account.commPasswordRequired = rows[i][4].equals("1");
                    message.entryList.addElement(account);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A stock's quote: 20 its code, 21 its name (UTF-16LE), 25 its market, 26 the decimals shown,
     * 30 its values, 4 bytes each (prices in thousandths), in the order RequestCodes.updateDisplay
     * reads them. No record 20 when no stock has the code asked for; record 13 instead when
     * several stocks match a name or pinyin initials.
     */
    private boolean quote() throws Exception
    {
        // A chart's record 13 holds its rows, not stocks to choose from.
        String[][] found = message.getRecordBytes(14) == null ? table(13) : null;
        if (found != null)
        {
            // Several stocks match: record 13 lists them (code|name|market|), to choose from.
            message.count = found.length - 1;
            message.items = new PriceFormatter[message.count];
            for (int i = 0; i < message.count; i++)
            {
                message.items[i] = new PriceFormatter();
                message.items[i].text = found[i + 1][0];
                message.items[i].suffix = found[i + 1][1];
                message.items[i].marketCode = (byte) Integer.parseInt(found[i + 1][2]);
            }
            return true;
        }
        if (!stock())
            return true;
        message.quoteValues = values();
        return true;
    }

    /**
     * The stock a reply is about: 20 its code, 21 its name, 25 its market, 26 the decimals shown,
     * into version, extra, mode and items[0]; count 0 and false without record 20.
     */
    private boolean stock() throws Exception
    {
        byte[] code = message.getRecordBytes(20);
        message.count = code == null ? 0 : 1;
        if (code == null)
            return false;
        PriceFormatter stock = new PriceFormatter();
        stock.text = message.version = new String(code);
        byte[] name = message.getRecordBytes(21);
        stock.suffix = message.extra = ProtocolMessage.decodeString(name, 0, name.length, true);
        stock.marketCode = ProtocolMessage.mode = message.getRecordBytes(25)[0];
        stock.precision = message.getRecordBytes(26)[0];
        message.items = new PriceFormatter[] { stock };
        return true;
    }

    /** Record 30: values of 4 bytes each. */
    private long[] values() throws Exception
    {
        byte[] values = message.getRecordBytes(30);
        long[] numbers = new long[values.length / 4];
        for (int i = 0; i < numbers.length; i++)
            numbers[i] = ProtocolMessage.decodeInt(values, i * 4, 4);
        return numbers;
    }

    /** A table record: UTF-16LE lines, each ending with CR, cells ending with '|'. */
    private String[][] table(int id) throws Exception
    {
        byte[] text = message.getRecordBytes(id);
        if (text == null)
            return null;
        return AppConfig.parseTable(ProtocolMessage.decodeString(text, 0, text.length, true));
    }
}
