/*
 * A stand-in for the quote and trading server the client talks to, which can't be had here. It
 * is no copy of that server: it speaks the client's wire format (RequestSender, RecordTable) on
 * one loopback port and answers each request from its own small data file (stubs/standin.txt).
 * A connection that starts with "POST" is served as HTTP (connection mode 1), one that starts
 * with the frame mark 0x87 0x21 as raw frames (mode 2).
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StandIn {
    /** The cipher key of the client's requests (RequestSender.rc4Transform). */
    static final String KEY = "KEY_PLACEHOLDER";
    /** Status of a rejected communication password: the client forgets the saved one. */
    static final int WRONG_PASSWORD = -19992;
    /** The message of an empty list of my stocks (38, a ranking of them). */
    static final String NO_STOCKS = "目前没有自选股";

    private final ServerSocket server;
    /** Phone number to communication password. */
    final Map<String, String> users = new HashMap<String, String>();
    /** Stocks: code, name, pinyin initials, market, decimals, then prices in thousandths and volumes. */
    final List<String[]> stocks = new ArrayList<String[]>();
    /** Directory nodes by id: kind (list, stocks, text or form), title, then the ids of a list's entries, a table's codes or the text. */
    final Map<String, String[]> nodes = new HashMap<String, String[]>();
    /** Positions: account number, code, quantity held. */
    final List<String[]> positions = new ArrayList<String[]>();
    /** Orders left open: account number, code, B or S, price in thousandths, quantity, date, number. */
    final List<String[]> orders = new ArrayList<String[]>();
    /** Deals: account number, code, B or S, price in thousandths, quantity, date (yyyymmdd). */
    final List<String[]> deals = new ArrayList<String[]>();
    /** Bank links: account number, bank code, bank password, bank balance in thousandths. */
    final List<String[]> banks = new ArrayList<String[]>();
    /** Bank transfers: account number, date, direction (0 to the securities account, 1 to the bank), bank code, amount in thousandths. */
    final List<String[]> transfers = new ArrayList<String[]>();
    /** 配号 of subscriptions: account number, date, code, name, first number, how many numbers. */
    final List<String[]> allotments = new ArrayList<String[]>();
    /** Each phone number's list of my stocks, codes in order. */
    final Map<String, List<String>> myStocks = new HashMap<String, List<String>>();
    /** The stocks of each market of 排名市场 (its index in the client's list), codes. */
    final Map<Integer, List<String>> ranks = new HashMap<Integer, List<String>>();
    /** Trade accounts: phone, broker code, branch, type, account number, trade password, comm flag. */
    final List<String[]> accounts = new ArrayList<String[]>();
    String ticker = "";
    /** The last request of each phone number's client in its run, as compared to tell a timed refresh (see answer). */
    final Map<String, String> lastRequest = new HashMap<String, String>();
    /** The seed of the generated chart series. */
    long seed;
    /** Each stock's finance text by its code, its lines joined by newlines. */
    final Map<String, String> finance = new HashMap<String, String>();
    /** The open-end funds, their clients' accounts and holdings, and the orders made on them. */
    final Funds funds = new Funds(this);
    /** Brokers: code, name, communication password asked (1), the account types offered (code:name joined by ','). */
    final List<String[]> brokers = new ArrayList<String[]>();
    /** Branches: broker code, name. */
    final List<String[]> branches = new ArrayList<String[]>();
    /** The numbers each phone number has recommended the software to. */
    final Map<String, List<String>> recommended = new HashMap<String, List<String>>();

    public StandIn(int port, String dataFile) throws IOException {
        load(dataFile);
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        StandIn standIn = new StandIn(args.length > 0 ? Integer.parseInt(args[0]) : 7778,
                args.length > 1 ? args[1] : "stubs/standin.txt");
        System.out.println("stand-in server on 127.0.0.1:" + standIn.port());
        standIn.serve();
    }

    /** The communication password of a registered phone number, null for an unknown one. */
    public synchronized String password(String phone) {
        return users.get(phone);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Serves connections on a background thread until close. */
    public StandIn start() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        });
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void close() throws IOException {
        server.close();
    }

    void serve() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        connection(socket);
                    }
                });
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void connection(Socket socket) {
        try {
            PushbackInputStream in = new PushbackInputStream(socket.getInputStream(), 4);
            OutputStream out = socket.getOutputStream();
            byte[] start = new byte[4];
            int n = new DataInputStream(in).read(start);
            if (n <= 0) {
                return;
            }
            in.unread(start, 0, n);
            if (n == 4 && new String(start, "ISO-8859-1").equals("POST")) {
                http(new DataInputStream(in), out);
            } else {
                DataInputStream data = new DataInputStream(in);
                byte[] frame;
                while ((frame = readFrame(data)) != null) {
                    out.write(answer(frame));
                    out.flush();
                }
            }
        } catch (Exception e) {
            System.out.println("stand-in: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // gone
            }
        }
    }

    private void http(DataInputStream in, OutputStream out) throws Exception {
        int length = 0;
        String line;
        while ((line = readLine(in)).length() > 0) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] frame = new byte[length];
        in.readFully(frame);
        byte[] reply = answer(frame);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(reply);
        out.flush();
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** One frame: 0x87 0x21, the body length (4 bytes little-endian), the body; null at the end. */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[6];
        try {
            in.readFully(header);
        } catch (IOException e) {
            return null;
        }
        byte[] frame = new byte[6 + littleEndian(header, 2, 4)];
        System.arraycopy(header, 0, frame, 0, 6);
        in.readFully(frame, 6, frame.length - 6);
        return frame;
    }

    /** Deciphers a request frame, answers it and returns the reply frame (not enciphered). */
    synchronized byte[] answer(byte[] frame) throws IOException {
        byte[] body = new byte[frame.length - 6];
        System.arraycopy(frame, 6, body, 0, body.length);
        Map<Integer, byte[]> request = readTable(cipher(body));
        Map<Integer, byte[]> reply = new TreeMap<Integer, byte[]>();
        int type = request.get(0)[0];
        String phone = text(request.get(5));
        int status;
        String password = users.get(phone);
        if (request.containsKey(6) && type != -50 && type != -51 && (password == null || !password.equals(text(request.get(6))))) {
            status = WRONG_PASSWORD;
            reply.put(12, wide(password == null ? "该手机号码尚未注册" : "通讯密码错误，请重新登录"));
        } else {
            status = answer(type, phone, request, reply);
        }
        reply.put(8, request.get(8));
        reply.put(11, number(status, 4));
        reply.put(7, ("S" + phone).getBytes("ISO-8859-1"));
        // The ticker goes with a reply the client takes to a page's first request, not to its timed refreshes (which
        // would start it again): a refresh asks what the client asked last, but for the serial (8), the cookie (7, none
        // before a run's first reply) and the password (6, sent until one is accepted).
        if (!request.containsKey(7)) {
            lastRequest.remove(phone);
        }
        Map<Integer, byte[]> asked = new TreeMap<Integer, byte[]>(request);
        asked.keySet().removeAll(Arrays.asList(6, 7, 8));
        String previous = lastRequest.put(phone, new String(writeTable(asked), "ISO-8859-1"));
        if (status >= 0 && !lastRequest.get(phone).equals(previous)) {
            reply.put(48, wide(ticker));
        }
        byte[] table = writeTable(reply);
        byte[] out = new byte[6 + table.length];
        out[0] = (byte) 0x87;
        out[1] = 0x21;
        System.arraycopy(number(table.length, 4), 0, out, 2, 4);
        System.arraycopy(table, 0, out, 6, table.length);
        return out;
    }

    /** Fills the reply records of one request and returns its status. */
    private int answer(int type, String phone, Map<Integer, byte[]> request, Map<Integer, byte[]> reply)
            throws IOException {
        if (Funds.handles(type, request)) {
            return funds.answer(type, phone, request, reply);
        }
        switch (type) {
        case -52: // software login: the password was checked above
            return 0;
        case -50: // registration of a new phone number with its communication password
            if (users.containsKey(phone)) {
                reply.put(12, wide("该手机号码已注册"));
                return -1;
            }
            users.put(phone, text(request.get(6)));
            return 0;
        case 43: // the quote of one stock, found by its code, its name or its pinyin initials
        case 83: // its intraday chart, of today or of a past day (50)
        case 84: // its K-line: period, indicator, zoom, page and moving averages
        case 32: // a stock typed on the picker of my stocks, found the same way
            List<String[]> found = search(text(request.get(20)));
            if (found.size() == 1) {
                quote(found.get(0), reply);
                if (type == 83) {
                    intraday(found.get(0), request, reply);
                } else if (type == 84) {
                    kline(found.get(0), request, reply);
                }
            } else if (found.size() > 1) {
                StringBuilder list = new StringBuilder("代码|名称|市场|\r");
                for (String[] match : found) {
                    list.append(match[1]).append('|').append(match[2]).append('|').append(match[4]).append("|\r");
                }
                reply.put(13, wide(list.toString()));
            }
            return 0;
        case 39: // a ranking of one market's stocks (28 my stocks) in one order
            List<String> market = request.get(31)[0] == 28 ? mine(phone) : ranks.get((int) request.get(31)[0]);
            return ranking(market, request.get(32)[0], request, reply);
        case 16: // a directory node: its entries, its stocks with their quotes, or its text
            String id = text(request.get(36));
            if (id.startsWith("F10.") && request.get(20) != null) {
                // 个股资料 of what was typed (20), found as for a quote: one stock's text under
                // its code, with the stock; else the stocks that match, or none.
                List<String[]> stock = search(text(request.get(20)));
                if (stock.size() != 1) {
                    return answer(43, phone, request, reply);
                }
                id = "F10." + stock.get(0)[1];
                quote(stock.get(0), reply);
                if (!nodes.containsKey(id)) {
                    // A stock without a company text says so, as one without finance data does.
                    reply.put(40, new byte[] { 2 });
                    reply.put(13, wide("正文|\r" + stock.get(0)[2] + "：暂无个股资料|\r"));
                    reply.put(10, number(1, 4));
                    return 0;
                }
            }
            String[] node = nodes.get(id);
            if (node == null) {
                reply.put(12, wide("暂无此栏目"));
                return -1;
            }
            List<String> rest = java.util.Arrays.asList(node).subList(4, node.length);
            if (node[2].equals("stocks")) {
                reply.put(40, new byte[] { 3 });
                table(rest, request, reply);
            } else if (node[2].equals("text") || node[2].equals("form")) {
                // A text, one item in all (10): a form node's (it asks form 409 first) is made
                // from the fields it sends (22).
                reply.put(40, new byte[] { 2 });
                reply.put(13, wide("正文|\r" + (node[2].equals("text") ? rest.get(0) : form(text(request.get(22)))) + "|\r"));
                reply.put(10, number(1, 4));
            } else {
                // A page of the entries: title, id, 1 for a form node and that form's fields.
                reply.put(40, new byte[] { 0 });
                StringBuilder list = new StringBuilder("名称|编号|表单|字段|字段|\r");
                for (String child : page(rest, request, 0)) {
                    String[] entry = nodes.get(child);
                    list.append(entry[3]).append('|').append(child).append(entry[2].equals("form") ? "|1|" : "|0|");
                    // Every line has the header's cells: two field cells, empty where there is none.
                    for (int i = 4; i < 6; i++) {
                        list.append(entry[2].equals("form") && i < entry.length ? entry[i] : "").append('|');
                    }
                    list.append('\r');
                }
                reply.put(13, wide(list.toString()));
                reply.put(10, number(rest.size(), 4));
            }
            return 0;
        case 44: // trade details of a stock, a page of them
        case 35: // its price-volume table
        case 37: // its finance text
            List<String[]> matched = search(text(request.get(20)));
            if (matched.size() != 1) {
                return 0;
            }
            details(type, matched.get(0), request, reply);
            return 0;
        case 38: // my stocks with their quotes, in their order; none is told as a message
            if (mine(phone).isEmpty()) {
                reply.put(12, wide(NO_STOCKS));
                return -1;
            }
            table(mine(phone), request, reply);
            return 0;
        case 40: // my stocks by code, name and market, to tick on the picker
            StringBuilder picker = new StringBuilder("代码|名称|市场|\r");
            for (String code : mine(phone)) {
                String[] stock = search(code).get(0);
                picker.append(stock[1]).append('|').append(stock[2]).append('|').append(stock[4]).append("|\r");
            }
            reply.put(13, wide(picker.toString()));
            return 0;
        case -58: // the quote check of the alerts: a row for each code asked (45), in its order
            StringBuilder check = new StringBuilder("代码|名称|涨跌|最新|\r");
            for (String code : text(request.get(45)).split(",")) {
                List<String[]> match = search(code);
                if (match.size() == 1 && match.get(0)[1].equals(code)) {
                    String[] stock = match.get(0);
                    long prev = Long.parseLong(stock[6]), last = Long.parseLong(stock[10]);
                    check.append(stock[4].equals("16") ? "SH" : "SZ").append(code).append('|').append(stock[2]).append('|')
                            .append(price(last - prev)).append('|').append(price(last)).append("|\r");
                } else {
                    check.append("--").append(code).append("|--|--|--|\r");
                }
            }
            reply.put(13, wide(check.toString()));
            return 0;
        case 41: // my stocks changed: add or move codes to a position, or delete them
            return changeMine(mine(phone), text(request.get(33)).split(","), request.get(34)[0],
                    littleEndian(request.get(35), 0, 4), reply);
        case -53: // the trade accounts of this phone number
            StringBuilder table = new StringBuilder("券商|营业部|类型|帐号|通讯密码|\r");
            int count = 0;
            for (String[] account : accounts) {
                if (account[1].equals(phone)) {
                    table.append(account[2]).append('|').append(account[3]).append('|').append(account[4]).append('|')
                            .append(account[5]).append('|').append(account[7]).append("|\r");
                    count++;
                }
            }
            if (count > 0) {
                reply.put(13, wide(table.toString()));
            }
            return 0;
        case -51: // change of the communication password: the old one, then the new one
            if (!text(request.get(6)).equals(users.get(phone))) {
                reply.put(12, wide("原通讯密码错误"));
                return -1;
            }
            users.put(phone, text(request.get(3)));
            reply.put(12, wide("通讯密码修改成功"));
            return 0;
        case -106: // the account that buys: the shares its cash can buy
        case -105: // the account that sells: the shares of the code it holds
        case 99: // the latest price of a code
        case 110: // orders
        case 112:
            return trade(type, phone, request, reply);
        case -123: // the cancel of open orders (40), or a change of the trade password: the old one (38) for the new one (39)
            String[] trading = account(phone, text(request.get(2)));
            if (request.containsKey(40)) {
                int cancelled = 0;
                for (String order : text(request.get(40)).split(";")) {
                    String[] dateAndNumber = order.split(",");
                    for (int i = orders.size() - 1; i >= 0; i--) {
                        if (trading != null && orders.get(i)[0].equals(trading[5]) && orders.get(i)[6].equals(dateAndNumber[2])) {
                            orders.remove(i);
                            cancelled++;
                        }
                    }
                }
                reply.put(12, wide("已撤销" + cancelled + "笔委托"));
                return 0;
            }
            if (request.containsKey(51)) {
                return transfer(trading, request, reply);
            }
            if (trading == null || !trading[6].equals(text(request.get(38)))) {
                reply.put(12, wide("原交易密码错误"));
                return -1;
            }
            trading[6] = text(request.get(39));
            reply.put(12, wide("交易密码修改成功"));
            return 0;
        case 114: // the account's funds, positions, deals and orders
        case 115:
        case 117:
        case 120:
        case 116: // shareholder data
        case 122: // between two dates (49, 50): history deals, 配号, 流水, bank transfers
        case 123:
        case 125:
        case -122:
            return query(type, phone, request, reply);
        case 100: // trade login: the account's trade password, and the communication password where asked
            String[] account = account(phone, text(request.get(2)));
            if (account == null || !account[6].equals(text(request.get(3)))
                    || account[7].equals("1") && !text(request.get(4)).equals(users.get(phone))) {
                reply.put(12, wide(account == null ? "帐号不存在" : "交易密码错误"));
                return -1;
            }
            funds.loggedIn.put(phone, account);
            return 0;
        case -56: // the brokers accounts can be added with
            StringBuilder list = new StringBuilder("券商|代码|\r");
            for (String[] broker : brokers) {
                list.append(broker[2]).append('|').append(broker[1]).append("|\r");
            }
            reply.put(13, wide(list.toString()));
            return 0;
        case -55: // the branches of a broker (44), whether it asks the communication password, its account types
            return branches(text(request.get(44)), reply);
        case -48: // an account added: 44 broker, 45 branch, 1 type, 2 number, 3 trade password, 4 communication password
            return addAccount(phone, request, reply);
        case -46: // an account removed: 2 its number
            String[] removed = account(phone, text(request.get(2)));
            if (removed == null) {
                reply.put(12, wide("帐号不存在"));
                return -1;
            }
            accounts.remove(removed);
            reply.put(12, wide("帐号" + removed[5] + "已删除"));
            return 0;
        case -62: // 好友推荐: the software recommended to the number in 46
            String friend = text(request.get(46));
            if (!friend.matches("1[0-9]{10}")) {
                reply.put(12, wide("请输入正确的手机号码"));
                return -1;
            }
            if (users.containsKey(friend)) {
                reply.put(12, wide("该号码已是本软件用户"));
                return -1;
            }
            if (!recommended.containsKey(phone)) {
                recommended.put(phone, new ArrayList<String>());
            }
            if (recommended.get(phone).contains(friend)) {
                reply.put(12, wide("已向该号码推荐过本软件"));
                return -1;
            }
            recommended.get(phone).add(friend);
            reply.put(12, wide("已向" + friend + "发送推荐短信"));
            return 0;
        default:
            reply.put(12, wide("暂不支持该功能"));
            return -1;
        }
    }

    /** The branches of a broker (13), whether its accounts ask the communication password (44) and its account types (45). */
    int branches(String code, Map<Integer, byte[]> reply) throws IOException {
        String[] broker = broker(code);
        StringBuilder list = new StringBuilder("营业部|代码|\r");
        int count = 0;
        for (String[] branch : branches) {
            if (branch[1].equals(code)) {
                list.append(branch[2]).append('|').append(code).append("|\r");
                count++;
            }
        }
        if (broker == null || count == 0) {
            return 0;
        }
        StringBuilder types = new StringBuilder("类型|名称|\r");
        for (String type : broker[4].split(",")) {
            types.append(type.replace(':', '|')).append("|\r");
        }
        reply.put(13, wide(list.toString()));
        reply.put(44, broker[3].getBytes("ISO-8859-1"));
        reply.put(45, wide(types.toString()));
        return 0;
    }

    /** Adds a trade account to a phone number's accounts, with no cash yet. */
    int addAccount(String phone, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        String[] broker = broker(text(request.get(44)));
        String number = text(request.get(2));
        if (broker == null || number.length() == 0) {
            reply.put(12, wide("券商或帐号错误"));
            return -1;
        }
        if (account(phone, number) != null) {
            reply.put(12, wide("该帐号已存在"));
            return -1;
        }
        if (broker[3].equals("1") && !text(request.get(4)).equals(users.get(phone))) {
            reply.put(12, wide("通讯密码错误"));
            return -1;
        }
        accounts.add(new String[] { "account", phone, broker[1], text(request.get(45)),
                Integer.toString(littleEndian(request.get(1), 0, 2)), number, text(request.get(3)), broker[3], "0" });
        reply.put(12, wide("帐号" + number + "已添加"));
        return 0;
    }

    String[] broker(String code) {
        for (String[] broker : brokers) {
            if (broker[1].equals(code)) {
                return broker;
            }
        }
        return null;
    }

    /** The stock with this code; else those with this name, or whose pinyin initials start so. */
    List<String[]> search(String key) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] stock : stocks) {
            if (stock[1].equals(key)) {
                found.clear();
                found.add(stock);
                return found;
            }
            if (stock[2].equals(key) || key.length() > 0 && stock[3].startsWith(key.toUpperCase())) {
                found.add(stock);
            }
        }
        return found;
    }

    /**
     * The quote records of a stock: 20 code, 21 name, 25 market, 26 decimals, 30 the values in the
     * client's label order (code, last, change, change again for the percent, previous close,
     * open, high, low, average, volume in hands, amount in ten thousands, last hands, turnover and
     * bid-ask ratio in hundredths of a percent, bid-ask difference, sells and buys at the bid and
     * ask, five ask and five bid prices), then the volumes of those ten prices.
     */
    void quote(String[] stock, Map<Integer, byte[]> reply) throws IOException {
        int prev = Integer.parseInt(stock[6]), open = Integer.parseInt(stock[7]), high = Integer.parseInt(stock[8]);
        int low = Integer.parseInt(stock[9]), last = Integer.parseInt(stock[10]);
        int hands = Integer.parseInt(stock[11]), amount = Integer.parseInt(stock[12]);
        int tick = 10;
        int[] book = new int[10];
        int bids = 0, asks = 0;
        for (int i = 0; i < 5; i++) {
            book[i] = hands / (40 + 7 * i) + 1; // asks, the fifth first
            book[5 + i] = hands / (35 + 9 * i) + 1;
            asks += book[i];
            bids += book[5 + i];
        }
        int[] values = { 0, last, last - prev, last - prev, prev, open, high, low,
                hands == 0 ? 0 : (int) (amount * 10000L * 1000 / (hands * 100L)), hands, amount, hands % 97 + 1,
                hands / 1000, (bids - asks) * 10000 / (bids + asks), bids - asks, hands / 2, hands - hands / 2,
                last + 5 * tick, last + 4 * tick, last + 3 * tick, last + 2 * tick, last + tick,
                last, last - tick, last - 2 * tick, last - 3 * tick, last - 4 * tick };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int value : values) {
            out.write(number(value, 4), 0, 4);
        }
        for (int volume : book) {
            out.write(number(volume, 4), 0, 4);
        }
        reply.put(20, stock[1].getBytes("ISO-8859-1"));
        reply.put(21, wide(stock[2]));
        reply.put(25, new byte[] { (byte) Integer.parseInt(stock[4]) });
        reply.put(26, new byte[] { (byte) Integer.parseInt(stock[5]) });
        reply.put(30, out.toByteArray());
    }

    /** The trading minutes of a day: 09:30 to 11:30, then 13:01 to 15:00. */
    static final int MINUTES = 241;

    /**
     * The intraday chart of a stock (type 83): a minute a point, from its open to its last price
     * within its low and high, or for a past day (50, yyyymmdd) around its previous close. Rows:
     * time (the day asked for heads that column), price, average price, volume.
     */
    void intraday(String[] stock, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        String day = text(request.get(50));
        java.util.Random random = new java.util.Random(seed + stock[1].hashCode() + (day == null ? 0 : day.hashCode()));
        long prev = Long.parseLong(stock[6]);
        long open = Long.parseLong(stock[7]), last = Long.parseLong(stock[10]);
        long low = Long.parseLong(stock[9]), high = Long.parseLong(stock[8]);
        if (day != null) {
            open = prev + prev * (random.nextInt(41) - 20) / 1000;
            last = prev + prev * (random.nextInt(61) - 30) / 1000;
            low = Math.min(open, last) - prev / 100;
            high = Math.max(open, last) + prev / 100;
        }
        long[] walk = walk(random, MINUTES, prev / 600);
        long[] price = new long[MINUTES];
        long[] volume = new long[MINUTES];
        StringBuilder rows = new StringBuilder(day == null ? "时间" : day).append("|价格|均价|成交量|\r");
        byte[] rises = new byte[MINUTES];
        long sum = 0, hands = 0;
        for (int i = 0; i < MINUTES; i++) {
            // The walk bent to end where it starts: the day runs from open to last.
            price[i] = Math.max(low, Math.min(high, open + (last - open) * i / (MINUTES - 1) + walk[i] - walk[MINUTES - 1] * i / (MINUTES - 1)));
            volume[i] = Long.parseLong(stock[11]) / MINUTES / 2 + random.nextInt((int) Math.min(Integer.MAX_VALUE, Long.parseLong(stock[11]) / MINUTES) + 1);
            sum += price[i] * volume[i];
            hands += volume[i];
            int minute = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + i - 120;
            rows.append(minute / 600).append(minute / 60 % 10).append(minute % 60 / 10).append(minute % 10).append('|')
                    .append(price(price[i])).append('|').append(price(hands == 0 ? price[i] : sum / hands)).append('|')
                    .append(volume[i]).append("|\r");
            rises[i] = (byte) (price[i] > prev ? 1 : price[i] < prev ? 2 : 0);
        }
        chart(11, price, prev, MINUTES, MINUTES, null, request, reply);
        reply.put(13, wide(rows.toString()));
        reply.put(16, rises);
    }

    /** The names of the indicators of menu 203, in its order. */
    static final String[] INDICATORS = { "VOL5", "MACD", "RSI6", "W%R10", "KDJ-K", "PSY12", "BOLL" };

    /**
     * The K-line of a stock (type 84): 200 points ending at its last price, of the period asked
     * (51: 0 day, 1-4 5/15/30/60 minutes, 5 week, 6 month, 7 the days of 52 or else the minutes
     * of 53, 8 the minutes of 53). Zoom z (55) shows 10 x (7 - z) points a page, page 1 (56) the
     * latest. Rows: x and y of the point, its date (or day and time), open, high, low, close,
     * volume, the three moving averages of 57 and the indicator of 54. With 61 set (宝塔线) the
     * picture is the tower line instead of the closes and their averages.
     */
    void kline(String[] stock, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        int period = request.get(51)[0], days = littleEndian(request.get(52), 0, 4), minutes = littleEndian(request.get(53), 0, 4);
        int[] units = { 1, -5, -15, -30, -60, 5, 21 };
        int unit = period < units.length ? units[period] : period == 7 && days > 0 ? days : -Math.max(1, minutes);
        int count = 200;
        java.util.Random random = new java.util.Random(seed + stock[1].hashCode() + unit);
        long last = Long.parseLong(stock[10]);
        long[] close = new long[count], open = new long[count], high = new long[count], low = new long[count], volume = new long[count];
        long[] walk = walk(random, count, last / (unit > 0 ? 60 : 300));
        for (int i = 0; i < count; i++) {
            close[i] = last + walk[i] - walk[count - 1];
            open[i] = i == 0 ? close[i] : close[i - 1] + (random.nextInt(11) - 5) * last / 2000;
            high[i] = Math.max(open[i], close[i]) + random.nextInt(5) * last / 1000;
            low[i] = Math.min(open[i], close[i]) - random.nextInt(5) * last / 1000;
            volume[i] = Long.parseLong(stock[11]) / 2 + random.nextInt((int) Math.min(Integer.MAX_VALUE, Long.parseLong(stock[11])));
        }
        int[] averages = { 5, 10, 20 };
        for (String line : text(request.get(57)).split("\r\n")) {
            if (line.matches("AvgLine[123]=[0-9]+") && Integer.parseInt(line.substring(9)) > 0) {
                averages[line.charAt(7) - '1'] = Integer.parseInt(line.substring(9));
            }
        }
        int indicator = request.get(54)[0];
        int shown = 10 * (7 - request.get(55)[0]);
        int end = Math.max(count - (littleEndian(request.get(56), 0, 4) - 1) * shown, shown);
        int start = end - shown;
        boolean tower = request.get(61) != null && request.get(61)[0] == 1;
        long[] points = java.util.Arrays.copyOfRange(tower ? tower(close) : close, start, end);
        int[][] xy = chart(12, points, -1, shown + 1, shown, tower ? null : averages(close, averages, start, end), request, reply);
        StringBuilder rows = new StringBuilder("x|y|").append(unit > 0 ? "日期" : "时间").append("|开盘|最高|最低|收盘|成交量|MA")
                .append(averages[0]).append("|MA").append(averages[1]).append("|MA").append(averages[2]).append('|')
                .append(INDICATORS[indicator]).append("|\r");
        byte[] rises = new byte[shown];
        long ema12 = close[0], ema26 = close[0], k = 50000;
        for (int i = 0; i < end; i++) {
            ema12 = (ema12 * 11 + close[i] * 2) / 13;
            ema26 = (ema26 * 25 + close[i] * 2) / 27;
            long highest = high[i], lowest = low[i], rise = 0, move = 0, up = 0;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                highest = Math.max(highest, high[j]);
                lowest = Math.min(lowest, low[j]);
            }
            for (int j = Math.max(1, i - 11); j <= i; j++) {
                rise += j > i - 6 ? Math.max(0, close[j] - close[j - 1]) : 0;
                move += j > i - 6 ? Math.abs(close[j] - close[j - 1]) : 0;
                up += close[j] > close[j - 1] ? 1 : 0;
            }
            long rsv = highest == lowest ? 50000 : (close[i] - lowest) * 100000 / (highest - lowest);
            k = (k * 2 + rsv) / 3;
            if (i < start) {
                continue;
            }
            long[] values = { average(volume, i, 5), ema12 - ema26, move == 0 ? 50000 : rise * 100000 / move, 100000 - rsv, k,
                    up * 100000 / 12, average(close, i, 20) };
            rows.append(xy[i - start][0]).append('|').append(xy[i - start][1]).append('|').append(label(count - 1 - i, unit))
                    .append('|').append(price(open[i])).append('|').append(price(high[i])).append('|').append(price(low[i]))
                    .append('|').append(price(close[i])).append('|').append(volume[i]);
            for (int average : averages) {
                rows.append('|').append(i + 1 < average ? "--" : price(average(close, i, average)));
            }
            rows.append('|').append(indicator == 0 ? Long.toString(values[0]) : price(values[indicator])).append("|\r");
            rises[i - start] = (byte) (close[i] >= open[i] ? 1 : 2);
        }
        reply.put(13, wide(rows.toString()));
        reply.put(16, rises);
        reply.put(60, (start == 0 ? "1" : "0").getBytes("ISO-8859-1"));
    }

    /**
     * The tower line (宝塔线) of the closes: it keeps its level while a close stays within the last
     * block (between the level before and the close that set it) and moves to a close that leaves
     * it, up or down.
     */
    static long[] tower(long[] close) {
        long[] tower = new long[close.length];
        long low = close[0], high = close[0];
        tower[0] = close[0];
        for (int i = 1; i < close.length; i++) {
            tower[i] = tower[i - 1];
            if (close[i] > high || close[i] < low) {
                low = Math.min(close[i], tower[i - 1]);
                high = Math.max(close[i], tower[i - 1]);
                tower[i] = close[i];
            }
        }
        return tower;
    }

    /** A random walk of count steps, each at most step either way. */
    static long[] walk(java.util.Random random, int count, long step) {
        long[] walk = new long[count];
        for (int i = 1; i < count; i++) {
            walk[i] = walk[i - 1] + (random.nextInt(201) - 100) * step / 100;
        }
        return walk;
    }

    /** The average of the count values up to and with values[end]. */
    static long average(long[] values, int end, int count) {
        long sum = 0;
        int from = Math.max(0, end - count + 1);
        for (int i = from; i <= end; i++) {
            sum += values[i];
        }
        return sum / (end - from + 1);
    }

    /** The moving averages of the points start to end, a row each. */
    static long[][] averages(long[] close, int[] counts, int start, int end) {
        long[][] lines = new long[counts.length][end - start];
        for (int n = 0; n < counts.length; n++) {
            for (int i = start; i < end; i++) {
                lines[n][i - start] = average(close, i, counts[n]);
            }
        }
        return lines;
    }

    /**
     * The label of the point back points before the latest: a K-line of days (unit of them) its
     * trading day, yyyymmdd, the latest being today or the last weekday; one of minutes (-unit) its
     * day and time, mmdd hhmm.
     */
    static String label(int back, int unit) {
        int minutes = unit < 0 ? back * -unit : 0;
        int days = unit > 0 ? back * unit : minutes / 240;
        java.util.Calendar day = java.util.Calendar.getInstance();
        for (int n = -1; n < days; n++) {
            while (n >= 0 || weekend(day)) {
                day.add(java.util.Calendar.DAY_OF_MONTH, -1);
                if (!weekend(day)) {
                    break;
                }
            }
        }
        if (unit > 0) {
            return new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
        }
        int minute = 240 - minutes % 240;
        minute = minute <= 120 ? 9 * 60 + 30 + minute : 13 * 60 + minute - 120;
        return new java.text.SimpleDateFormat("MMdd").format(day.getTime()) + String.format(" %02d%02d", minute / 60, minute % 60);
    }

    static boolean weekend(java.util.Calendar day) {
        int weekday = day.get(java.util.Calendar.DAY_OF_WEEK);
        return weekday == java.util.Calendar.SATURDAY || weekday == java.util.Calendar.SUNDAY;
    }

    /**
     * Draws a chart as the client shows it below its header: a picture of the size asked for (49),
     * the points as a polyline, the lines beside them and a line at base (when not negative) on a
     * blank black background, as the client's dark theme draws its cursor in white. Puts it in 14 followed by the 4 bytes the client skips, the kind in 40 and
     * in 58 the area (left, right, top, bottom), the points across it and those with data. An
     * intraday point i stands at left + i x width / across, as the client puts its cursor; the
     * K-line's points in the middle of equal steps. Returns the x and y of each point.
     */
    static int[][] chart(int kind, long[] points, long base, int across, int withData, long[][] lines,
            Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        int width = littleEndian(request.get(49), 0, 4), height = littleEndian(request.get(49), 4, 4);
        int left = 2, right = width - 3, top = 2, bottom = height - 3;
        long min = base >= 0 ? base : Long.MAX_VALUE, max = base >= 0 ? base : Long.MIN_VALUE;
        for (long[] line : lines == null ? new long[][] { points } : lines) {
            for (long value : line) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        for (long value : points) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        max = Math.max(max, min + 1);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(java.awt.Color.BLACK);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(java.awt.Color.DARK_GRAY);
        graphics.drawRect(left, top, right - left, bottom - top);
        int[][] xy = new int[points.length][2];
        int[] xs = new int[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = xy[i][0] = kind == 11 ? left + i * (right - left) / across : left + (2 * i + 1) * (right - left) / (2 * points.length);
        }
        if (base >= 0) {
            int y = (int) (bottom - (base - min) * (bottom - top) / (max - min));
            graphics.drawLine(left, y, right, y);
        }
        java.awt.Color[] colors = { java.awt.Color.YELLOW, java.awt.Color.MAGENTA, java.awt.Color.GREEN };
        for (int n = 0; lines != null && n < lines.length; n++) {
            graphics.setColor(colors[n % colors.length]);
            graphics.drawPolyline(xs, ys(lines[n], min, max, top, bottom), points.length);
        }
        int[] ys = ys(points, min, max, top, bottom);
        for (int i = 0; i < points.length; i++) {
            xy[i][1] = ys[i];
        }
        graphics.setColor(java.awt.Color.WHITE);
        graphics.drawPolyline(xs, ys, points.length);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        png.write(new byte[4], 0, 4);
        reply.put(14, png.toByteArray());
        reply.put(40, new byte[] { (byte) kind });
        ByteArrayOutputStream area = new ByteArrayOutputStream();
        for (int value : new int[] { left, right, top, bottom, across, withData }) {
            area.write(number(value, 4), 0, 4);
        }
        reply.put(58, area.toByteArray());
        return xy;
    }

    /** The y of each value between min (at bottom) and max (at top). */
    static int[] ys(long[] values, long min, long max, int top, int bottom) {
        int[] ys = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            ys[i] = (int) (bottom - (values[i] - min) * (bottom - top) / (max - min));
        }
        return ys;
    }

    /** The trading requests, made with a logged-in account (records 2 and 3). */
    int trade(int type, String phone, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        String[] account = account(phone, text(request.get(2)));
        if (account == null || !account[6].equals(text(request.get(3)))) {
            reply.put(12, wide("交易密码错误"));
            return -1;
        }
        List<String[]> found = search(text(request.get(20)));
        if (found.size() != 1) {
            reply.put(12, wide("没有找到该股票"));
            return -1;
        }
        String[] stock = found.get(0);
        long last = Long.parseLong(stock[10]);
        String[] held = position(account[5], stock[1]);
        reply.put(20, stock[1].getBytes("ISO-8859-1"));
        reply.put(21, wide(stock[2]));
        reply.put(22, wide(price(last)));
        if (type == -106 || type == -105) {
            // What it can buy: whole lots of 100 shares at the latest price.
            long canBuy = Long.parseLong(account[8]) / (last * 100) * 100;
            reply.put(13, wide((type == -106 ? "股东帐号|类型|可买数量|\r" : "股东帐号|类型|可卖数量|\r") + account[5] + "|"
                    + account[4] + "|" + (type == -106 ? Long.toString(canBuy) : held[3]) + "|\r"));
            return 0;
        }
        if (type == 99) {
            return 0;
        }
        long price;
        int quantity;
        try {
            price = Math.round(Double.parseDouble(text(request.get(38))) * 1000);
            quantity = Integer.parseInt(text(request.get(39)));
        } catch (NumberFormatException e) {
            price = quantity = 0;
        }
        boolean buy = type == 110;
        if (quantity <= 0 || price <= 0) {
            reply.put(12, wide("委托价格或数量错误"));
            return -1;
        }
        if (buy && price * quantity > Long.parseLong(account[8])) {
            reply.put(12, wide("可用资金不足"));
            return -1;
        }
        if (!buy && quantity > Integer.parseInt(held[3])) {
            reply.put(12, wide("可卖数量不足"));
            return -1;
        }
        if (buy ? price < last : price > last) {
            orders.add(new String[] { account[5], stock[1], buy ? "B" : "S", Long.toString(price), Integer.toString(quantity),
                    today(), Integer.toString(1000 + orders.size()) });
            reply.put(12, wide("委托已报，价格未到，尚未成交"));
            return 0;
        }
        // Filled at the latest price.
        deals.add(new String[] { account[5], stock[1], buy ? "B" : "S", Long.toString(last), Integer.toString(quantity), today() });
        account[8] = Long.toString(Long.parseLong(account[8]) + (buy ? -last : last) * quantity);
        held[3] = Integer.toString(Integer.parseInt(held[3]) + (buy ? quantity : -quantity));
        reply.put(12, wide("委托成交：" + (buy ? "买入" : "卖出") + quantity + "股，成交价" + price(last)));
        return 0;
    }

    /** The tables of a logged-in account: 114 funds, 115 today's deals, 117 positions, 120 open orders. */
    int query(int type, String phone, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        String[] account = account(phone, text(request.get(2)));
        if (account == null || !account[6].equals(text(request.get(3)))) {
            reply.put(12, wide("交易密码错误"));
            return -1;
        }
        StringBuilder table = new StringBuilder();
        String from = text(request.get(49)), to = text(request.get(50));
        if (type == 116) {
            // The accounts of the phone number, as shareholder accounts of their markets.
            table.append("股东帐号|市场|营业部|\r");
            for (String[] each : accounts) {
                if (each[1].equals(phone)) {
                    table.append(each[5]).append('|').append(each[4].equals("1") ? "上海A股" : "深圳A股").append('|').append(each[3]).append("|\r");
                }
            }
        } else if (type == 122 || type == 125) {
            // Deals between the dates; 流水 (125) adds the bank transfers, each with the cash it moved.
            table.append(type == 122 ? "成交日期|证券代码|证券名称|买卖|成交价|成交数量|\r" : "日期|摘要|发生金额|\r");
            for (String[] deal : deals) {
                if (deal[0].equals(account[5]) && within(deal[5], from, to)) {
                    long amount = Long.parseLong(deal[3]) * Integer.parseInt(deal[4]);
                    table.append(deal[5]).append('|');
                    if (type == 122) {
                        table.append(deal[1]).append('|').append(search(deal[1]).get(0)[2]).append('|').append(deal[2].equals("B") ? "买入" : "卖出")
                                .append('|').append(price(Long.parseLong(deal[3]))).append('|').append(deal[4]).append("|\r");
                    } else {
                        table.append(deal[2].equals("B") ? "买入" : "卖出").append(deal[1]).append('|').append(price(deal[2].equals("B") ? -amount : amount)).append("|\r");
                    }
                }
            }
            for (String[] move : transfers) {
                if (type == 125 && move[0].equals(account[5]) && within(move[1], from, to)) {
                    long amount = Long.parseLong(move[4]);
                    table.append(move[1]).append('|').append(move[2].equals("0") ? "银行转入" : "转出到银行").append('|')
                            .append(price(move[2].equals("0") ? amount : -amount)).append("|\r");
                }
            }
        } else if (type == 123) {
            table.append("日期|证券代码|证券名称|起始配号|配号数量|\r");
            for (String[] allotment : allotments) {
                if (allotment[0].equals(account[5]) && within(allotment[1], from, to)) {
                    table.append(allotment[1]).append('|').append(allotment[2]).append('|').append(allotment[3]).append('|').append(allotment[4])
                            .append('|').append(allotment[5]).append("|\r");
                }
            }
        } else if (type == -122) {
            // The transfers with one bank, asked with the funds password (the trade password here).
            if (!account[6].equals(text(request.get(56)))) {
                reply.put(12, wide("资金密码错误"));
                return -1;
            }
            table.append("日期|业务|银行|金额|\r");
            for (String[] move : transfers) {
                if (move[0].equals(account[5]) && move[3].equals(text(request.get(52))) && within(move[1], from, to)) {
                    table.append(move[1]).append('|').append(move[2].equals("0") ? "卡转证券" : "证券转卡").append('|').append(move[3]).append('|')
                            .append(price(Long.parseLong(move[4]))).append("|\r");
                }
            }
        } else if (type == 114) {
            long value = Long.parseLong(account[8]);
            for (String[] position : positions) {
                if (position[1].equals(account[5])) {
                    value += Long.parseLong(search(position[2]).get(0)[10]) * Integer.parseInt(position[3]);
                }
            }
            table.append("币种|可用资金|资产总值|\r人民币|").append(price(Long.parseLong(account[8]))).append('|').append(price(value)).append("|\r");
        } else if (type == 117) {
            table.append("证券代码|证券名称|持仓|可卖|最新价|股东帐号|\r");
            for (String[] position : positions) {
                if (position[1].equals(account[5]) && !position[3].equals("0")) {
                    String[] stock = search(position[2]).get(0);
                    table.append(stock[1]).append('|').append(stock[2]).append('|').append(position[3]).append('|').append(position[3])
                            .append('|').append(price(Long.parseLong(stock[10]))).append('|').append(account[5]).append("|\r");
                }
            }
            reply.put(41, new byte[] { 0 });
            reply.put(42, new byte[] { 5 });
        } else {
            table.append(type == 115 ? "证券代码|证券名称|买卖|成交价|成交数量|\r" : "委托日期|委托编号|证券代码|证券名称|买卖|委托价|委托数量|\r");
            for (String[] deal : type == 115 ? deals : orders) {
                if (deal[0].equals(account[5]) && (type == 120 || deal[5].equals(today()))) {
                    if (type == 120) {
                        table.append(deal[5]).append('|').append(deal[6]).append('|');
                    }
                    table.append(deal[1]).append('|').append(search(deal[1]).get(0)[2]).append('|').append(deal[2].equals("B") ? "买入" : "卖出")
                            .append('|').append(price(Long.parseLong(deal[3]))).append('|').append(deal[4]).append("|\r");
                }
            }
        }
        reply.put(13, wide(table.toString()));
        return 0;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    /** Whether a date (yyyymmdd) is in the range from - to. */
    static boolean within(String date, String from, String to) {
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    /**
     * A bank transfer of a logged-in account (request records 51-56): 0 from the bank, checked
     * with the link's bank password; 1 to the bank, checked with the funds password (the trade
     * password here). The amount moves between the cash and the bank balance.
     */
    int transfer(String[] account, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        String[] bank = null;
        for (String[] link : banks) {
            if (account != null && link[1].equals(account[5]) && link[2].equals(text(request.get(52)))) {
                bank = link;
            }
        }
        boolean in = text(request.get(51)).equals("0");
        long amount;
        try {
            amount = Math.round(Double.parseDouble(text(request.get(54))) * 1000);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        String refused = bank == null ? "未开通该银行的银证转帐"
                : !text(request.get(53)).equals("0") ? "该币种暂不支持转帐"
                : in ? (!bank[3].equals(text(request.get(55))) ? "银行密码错误" : null)
                : !account[6].equals(text(request.get(56))) ? "资金密码错误" : null;
        if (refused == null && amount <= 0) {
            refused = "转帐金额错误";
        } else if (refused == null && amount > Long.parseLong(in ? bank[4] : account[8])) {
            refused = in ? "银行余额不足" : "可取资金不足";
        }
        if (refused != null) {
            reply.put(12, wide(refused));
            return -1;
        }
        bank[4] = Long.toString(Long.parseLong(bank[4]) + (in ? -amount : amount));
        account[8] = Long.toString(Long.parseLong(account[8]) + (in ? amount : -amount));
        transfers.add(new String[] { account[5], today(), in ? "0" : "1", bank[2], Long.toString(amount) });
        reply.put(12, wide("转帐成功：" + (in ? "转入" : "转出") + price(amount) + "元"));
        return 0;
    }

    /** The position of an account in a code, made empty when there is none. */
    String[] position(String number, String code) {
        for (String[] position : positions) {
            if (position[1].equals(number) && position[2].equals(code)) {
                return position;
            }
        }
        String[] position = { "position", number, code, "0" };
        positions.add(position);
        return position;
    }

    List<String> mine(String phone) {
        if (!myStocks.containsKey(phone)) {
            myStocks.put(phone, new ArrayList<String>());
        }
        return myStocks.get(phone);
    }

    /** Adds or moves the codes to a position (1 the first, 0 the end), or deletes them. */
    int changeMine(List<String> mine, String[] codes, int delete, int position, Map<Integer, byte[]> reply)
            throws IOException {
        for (String code : codes) {
            if (search(code).size() != 1 || !search(code).get(0)[1].equals(code)) {
                reply.put(12, wide("没有代码为" + code + "的股票"));
                return -1;
            }
        }
        if (position < 0 || position > mine.size() + 1) {
            reply.put(12, wide("位置错误，请重新输入！"));
            return -1;
        }
        for (String code : codes) {
            mine.remove(code);
        }
        if (delete == 1) {
            reply.put(12, wide("已从自选股中删除"));
            return 0;
        }
        int at = position == 0 ? mine.size() : Math.min(position - 1, mine.size());
        mine.addAll(at, java.util.Arrays.asList(codes));
        reply.put(12, wide("已加入自选股"));
        return 0;
    }

    /**
     * Ranks the stocks of a market (its rank line, or my stocks) by the order of 排名类型: 0 rise,
     * 1 fall, 2/3 amplitude, 4/5 volume, 8/9 amount, each first descending then ascending; other
     * orders by the code. A market without stocks is told as a message.
     */
    int ranking(List<String> market, int order, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        if (market == null || market.isEmpty()) {
            reply.put(12, wide(market == null ? "该市场暂无股票" : NO_STOCKS));
            return -1;
        }
        List<String[]> ranked = new ArrayList<String[]>();
        for (String code : market) {
            ranked.add(search(code).get(0));
        }
        final int key = order == 0 || order == 1 ? 0 : order == 2 || order == 3 ? 1 : order == 4 || order == 5 ? 2 : order == 8 || order == 9 ? 3 : -1;
        final boolean descending = order % 2 == 0;
        java.util.Collections.sort(ranked, new java.util.Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                long x = measure(a, key), y = measure(b, key);
                return key < 0 ? a[1].compareTo(b[1]) : descending ? Long.compare(y, x) : Long.compare(x, y);
            }
        });
        List<String> codes = new ArrayList<String>();
        for (String[] stock : ranked) {
            codes.add(stock[1]);
        }
        table(codes, request, reply);
        return 0;
    }

    /**
     * The rows of a page the request asks for: from row 23 (1 the first), as many as the screen
     * shows (24) less those it uses for a header; all the rows when it names no page.
     */
    static <T> List<T> page(List<T> rows, Map<Integer, byte[]> request, int header) {
        if (!request.containsKey(23)) {
            return rows;
        }
        int start = Math.max(0, littleEndian(request.get(23), 0, 4) - 1);
        int size = Math.max(1, littleEndian(request.get(24), 0, 4) - header);
        return rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()));
    }

    /** A page of stocks with their quotes (13), a byte a row for rose or fell (16), and the stocks in all (10). */
    void table(List<String> all, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        List<String[]> ranked = new ArrayList<String[]>();
        for (String code : page(all, request, 1)) {
            ranked.add(search(code).get(0));
        }
        StringBuilder table = new StringBuilder("名称|最新|涨跌|幅度|总手|代码|\r");
        byte[] moves = new byte[ranked.size()];
        for (int i = 0; i < ranked.size(); i++) {
            String[] stock = ranked.get(i);
            long prev = Long.parseLong(stock[6]), last = Long.parseLong(stock[10]);
            table.append(stock[2]).append('|').append(price(last)).append('|').append(price(last - prev)).append('|')
                    .append(price((last - prev) * 100000 / prev)).append("%|").append(stock[11]).append('|').append(stock[1]).append("|\r");
            moves[i] = (byte) (last > prev ? 1 : last < prev ? 2 : 0);
        }
        reply.put(13, wide(table.toString()));
        reply.put(16, moves);
        reply.put(10, number(all.size(), 4));
    }

    /**
     * The tables of one stock, derived from its line: 44 its trade details (30 time hhmm, price,
     * hands and 1 bought or 2 sold a row, a page of them, 23 the place of the first, 10 how many
     * in all), 35 its hands at each price from its low to its high (30 price and hands a pair, 10
     * the hands in all), 37 its finance text (27). Each with the stock's records 20, 21, 25, 26.
     */
    void details(int type, String[] stock, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        reply.put(20, stock[1].getBytes("ISO-8859-1"));
        reply.put(21, wide(stock[2]));
        reply.put(25, new byte[] { (byte) Integer.parseInt(stock[4]) });
        reply.put(26, new byte[] { (byte) Integer.parseInt(stock[5]) });
        int open = Integer.parseInt(stock[7]), high = Integer.parseInt(stock[8]), low = Integer.parseInt(stock[9]);
        int last = Integer.parseInt(stock[10]), hands = Integer.parseInt(stock[11]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (type == 37) {
            reply.put(27, wide(finance.containsKey(stock[1]) ? finance.get(stock[1]) : stock[2] + "：暂无财务数据"));
            return;
        }
        if (type == 44) {
            // Thirty deals from the open to the last price, a minute apart from 9:30.
            List<int[]> ticks = new ArrayList<int[]>();
            for (int i = 0; i < 30; i++) {
                int minute = 9 * 60 + 30 + i;
                int price = i == 29 ? last : open + (last - open) * i / 29 + (i % 3 - 1) * (high - low) / 10;
                ticks.add(new int[] { minute / 60 * 100 + minute % 60, price, hands / 1000 % 500 + 7 * i + 1, i % 2 + 1 });
            }
            List<int[]> rows = page(ticks, request, 0);
            for (int[] row : rows) {
                for (int value : row) {
                    out.write(number(value, 4), 0, 4);
                }
            }
            reply.put(23, number(rows.isEmpty() ? 0 : ticks.indexOf(rows.get(0)) + 1, 4));
            reply.put(10, number(ticks.size(), 4));
        } else {
            // Eight price levels from the low to the high; the hands weigh more near the last price.
            int all = 0;
            for (int i = 0; i < 8; i++) {
                int price = low + (high - low) * i / 7;
                int share = hands / (8 + Math.abs(price - last) * 40 / Math.max(1, high - low));
                out.write(number(price, 4), 0, 4);
                out.write(number(share, 4), 0, 4);
                all += share;
            }
            reply.put(10, number(all, 4));
        }
        reply.put(30, out.toByteArray());
    }

    /** The answer of a form node: the quote of the code its field "code" names. */
    String form(String fields) {
        String code = "";
        for (String field : (fields == null ? "" : fields).split("\r\n")) {
            if (field.startsWith("code=")) {
                code = field.substring(5);
            }
        }
        List<String[]> found = search(code);
        if (found.size() != 1) {
            return "没有找到该股票";
        }
        String[] stock = found.get(0);
        return stock[2] + "（" + stock[1] + "）最新" + price(Long.parseLong(stock[10])) + "，昨收" + price(Long.parseLong(stock[6]));
    }

    /** What a ranking orders by: 0 the change in ten-thousandths, 1 the amplitude, 2 volume, 3 amount. */
    static long measure(String[] stock, int key) {
        long prev = Long.parseLong(stock[6]);
        switch (key) {
        case 0:
            return (Long.parseLong(stock[10]) - prev) * 10000 / prev;
        case 1:
            return (Long.parseLong(stock[8]) - Long.parseLong(stock[9])) * 10000 / prev;
        case 2:
            return Long.parseLong(stock[11]);
        default:
            return Long.parseLong(stock[12]);
        }
    }

    /** A price in thousandths as text with two decimals: 10410 gives 10.41. */
    static String price(long thousandths) {
        long hundredths = thousandths / 10;
        return (hundredths < 0 ? "-" : "") + Math.abs(hundredths) / 100 + "." + (Math.abs(hundredths) % 100 < 10 ? "0" : "") + Math.abs(hundredths) % 100;
    }

    /** The trade account of this phone number with this account number, or null. */
    String[] account(String phone, String number) {
        for (String[] account : accounts) {
            if (account[1].equals(phone) && account[5].equals(number)) {
                return account;
            }
        }
        return null;
    }

    private void load(String dataFile) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] field = line.split("\\|", -1);
                if (funds.load(field)) {
                    continue;
                }
                if (field[0].equals("ticker")) {
                    ticker = field[1];
                } else if (field[0].equals("chart")) {
                    seed = Long.parseLong(field[1]);
                } else if (field[0].equals("user")) {
                    users.put(field[1], field[2]);
                } else if (field[0].equals("node")) {
                    nodes.put(field[1], field);
                } else if (field[0].equals("rank")) {
                    ranks.put(Integer.valueOf(field[1]), new ArrayList<String>(java.util.Arrays.asList(field).subList(2, field.length)));
                } else if (field[0].equals("stock")) {
                    stocks.add(field);
                } else if (field[0].equals("position")) {
                    positions.add(field);
                } else if (field[0].equals("account")) {
                    accounts.add(field);
                } else if (field[0].equals("finance")) {
                    finance.put(field[1], String.join("\n", java.util.Arrays.asList(field).subList(2, field.length)));
                } else if (field[0].equals("deal")) {
                    deals.add(java.util.Arrays.copyOfRange(field, 1, field.length));
                } else if (field[0].equals("bank")) {
                    banks.add(field);
                } else if (field[0].equals("allotment")) {
                    allotments.add(java.util.Arrays.copyOfRange(field, 1, field.length));
                } else if (field[0].equals("broker")) {
                    brokers.add(field);
                } else if (field[0].equals("branch")) {
                    branches.add(field);
                }
            }
        } finally {
            reader.close();
        }
    }

    /** The client's cipher: RC4 with its state table starting at 1..256; its own inverse. */
    static byte[] cipher(byte[] in) {
        int size = 256;
        int[] s = new int[size];
        int[] t = new int[size];
        for (int k = 0; k < size; k++) {
            s[k] = k + 1;
            t[k] = KEY.charAt(k % KEY.length());
        }
        for (int j = 0, i = 0; j < size; j++) {
            i = (i + s[j] + t[j]) % size;
            int swap = s[j];
            s[j] = s[i];
            s[i] = swap;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, j = 0, i = 0; n < in.length; n++) {
            j = (j + 1) % size;
            i = (i + s[j]) % size;
            int swap = s[j];
            s[j] = s[i];
            s[i] = swap;
            out[n] = (byte) (in[n] ^ s[(s[j] + s[i]) % size]);
        }
        return out;
    }

    /** The record table: records of a 1-byte id, a 4-byte little-endian length and the bytes. */
    static Map<Integer, byte[]> readTable(byte[] table) {
        Map<Integer, byte[]> records = new HashMap<Integer, byte[]>();
        for (int pos = 0; pos + 5 <= table.length;) {
            int id = table[pos] & 0xff;
            int length = littleEndian(table, pos + 1, 4);
            byte[] data = new byte[length];
            System.arraycopy(table, pos + 5, data, 0, length);
            records.put(id, data);
            pos += 5 + length;
        }
        return records;
    }

    static byte[] writeTable(Map<Integer, byte[]> records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> record : new TreeMap<Integer, byte[]>(records).entrySet()) {
            out.write(record.getKey());
            out.write(number(record.getValue().length, 4), 0, 4);
            out.write(record.getValue(), 0, record.getValue().length);
        }
        return out.toByteArray();
    }

    static int littleEndian(byte[] bytes, int offset, int count) {
        int value = 0;
        for (int n = 0; n < count; n++) {
            value |= (bytes[offset + n] & 0xff) << (8 * n);
        }
        return value;
    }

    static byte[] number(int value, int count) {
        byte[] bytes = new byte[count];
        for (int n = 0; n < count; n++) {
            bytes[n] = (byte) (value >> (8 * n));
        }
        return bytes;
    }

    /** Request strings: ASCII codes and passwords, a search text in UTF-8. */
    static String text(byte[] bytes) throws IOException {
        return bytes == null ? null : new String(bytes, "UTF-8");
    }

    /** Reply texts are UTF-16LE. */
    static byte[] wide(String text) throws IOException {
        return text.getBytes("UTF-16LE");
    }
}
