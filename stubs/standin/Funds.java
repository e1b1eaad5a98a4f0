/*
 * The open-end fund part of the stand-in server (StandIn.java): it answers the requests of the
 * fund canvas (TradeSession) from the funds, fund clients, fund accounts and holdings of the data
 * file, and keeps the orders and deals made through it. It is no copy of any real server.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Funds {
    /** Funds: code, name, registrar code, registrar name, type, risk level, net value in thousandths, 认购 or 申购. */
    final List<String[]> funds = new ArrayList<String[]>();
    /** The risk level a phone number's client bears. */
    final Map<String, Integer> clients = new HashMap<String, Integer>();
    /** Fund accounts: phone, registrar code, fund account. */
    final List<String[]> accounts = new ArrayList<String[]>();
    /** Holdings: phone, fund code, shares, dividend mode (0 shares, 1 cash). */
    final List<String[]> holdings = new ArrayList<String[]>();
    /** Orders: phone, date, number, fund code, business, amount or shares, status (已报, 已成, 已撤). */
    final List<String[]> orders = new ArrayList<String[]>();
    /** Deals: phone, date, fund code, business, amount, shares. */
    final List<String[]> deals = new ArrayList<String[]>();
    /** The trade account each phone number logged in with last (StandIn's account row). */
    final Map<String, String[]> loggedIn = new HashMap<String, String[]>();

    static final String[] RISK = { "", "安全型", "保守型", "稳健型", "积极型", "激进型" };
    /** The fund types of 基金查询's FUNDTYPE by their index ("" for 全部). */
    static final String[] TYPES = { "", "股票", "债券", "货币", "混合" };

    /** Takes the fund lines of the data file; false for any other line. */
    boolean load(String[] field) {
        if (field[0].equals("fund")) {
            funds.add(field);
        } else if (field[0].equals("fundclient")) {
            clients.put(field[1], Integer.valueOf(field[2]));
        } else if (field[0].equals("fundaccount")) {
            accounts.add(field);
        } else if (field[0].equals("fundholding")) {
            holdings.add(field);
        } else {
            return false;
        }
        return true;
    }

    /** The fund requests: every type TradeSession sends; -106 only with its text body, -122 (134) only with its paging (the stock side sends both without). */
    static boolean handles(int type, Map<Integer, byte[]> request) {
        return type >= -124 && type <= -103 && type != -123 && type != -105 && (type != -106 || request.containsKey(62)) && (type != -122 || request.containsKey(9))
                || type == -68 || type == -67 || type == -64 || type == -63;
    }

    int answer(int type, String phone, Map<Integer, byte[]> request, Map<Integer, byte[]> reply) throws IOException {
        Map<String, String> body = body(request.get(62));
        String[] cash = loggedIn.get(phone);
        if (cash == null) {
            reply.put(12, StandIn.wide("请先登录交易帐户"));
            return -1;
        }
        int start = request.containsKey(9) && StandIn.littleEndian(request.get(9), 0, 4) > 0 ? StandIn.littleEndian(request.get(9), 0, 4) - 1 : 0;
        int size = request.containsKey(10) ? StandIn.littleEndian(request.get(10), 0, 4) : 1000;
        String code = body.containsKey("FUNDCODE") ? body.get("FUNDCODE") : "";
        String[] fund = fund(code);
        StringBuilder table = new StringBuilder();
        List<String> rows = new ArrayList<String>();
        switch (type) {
        case -63: // 193 the funds in their offering, to subscribe
        case -111: // 145 a fund by its code, or every fund (of the type 基金查询 sends)
            // 145 starts with the registrar code (its lookup reads the registrar and the name from
            // columns 0 and 2); 193 starts with the fund code and hides the registrar code.
            String kind = body.containsKey("FUNDTYPE") ? TYPES[Integer.parseInt(body.get("FUNDTYPE"))] : "";
            for (String[] f : funds) {
                if (type == -63 ? f[8].equals("认购") : (code.length() == 0 || f[1].equals(code)) && (kind.length() == 0 || f[5].equals(kind))) {
                    rows.add((type == -63 ? f[1] + "|" + f[2] + "|" + f[3] : f[3] + "|" + f[1] + "|" + f[2]) + "|" + f[4] + "|" + f[5] + "|"
                            + RISK[Integer.parseInt(f[6])] + "|" + StandIn.price(Long.parseLong(f[7])) + "|");
                }
            }
            if (rows.isEmpty() && type == -111) {
                return list("查无记录|", rows, 0, size, "", reply);
            }
            if (type == -63) {
                return list("基金代码|基金名称|公司代码|基金公司|类型|风险等级|净值|", rows, start, size,
                        "JJDMIndex=0\rJJMCIndex=1\rDisVisibleIndex=2\r", reply);
            }
            return list("公司代码|基金代码|基金名称|基金公司|类型|风险等级|净值|", rows, start, size,
                    "JJGSDM=0\rJJDMIndex=1\rJJMCIndex=2\rJJGSMC=3\r", reply);
        case -124: // 132 the cash the logged-in account can use
            rows.add("人民币|" + StandIn.price(Long.parseLong(cash[8])) + "|");
            return list("币种|可用资金|", rows, 0, size, "UsableIndex=1\r", reply);
        case -119: // 137 the holdings
            for (String[] h : holdings) {
                if (h[1].equals(phone) && Long.parseLong(h[3]) > 0) {
                    String[] f = fund(h[2]);
                    rows.add(f[1] + "|" + f[2] + "|" + h[3] + "|" + h[3] + "|" + StandIn.price(Long.parseLong(f[7])) + "|"
                            + StandIn.price(Long.parseLong(h[3]) * Long.parseLong(f[7])) + "|" + (h[4].equals("1") ? "现金分红" : "份额分红") + "|");
                }
            }
            return list("基金代码|基金名称|份额|可用份额|净值|市值|分红方式|", rows, start, size, "FundCodeIndex=0\rJJKYIndex=3\r", reply);
        case -122: // 134 today's orders, to cancel
        case -121: // 135 the orders between two dates
            for (String[] o : newestFirst(orders)) {
                if (o[1].equals(phone) && (type == -122 ? o[2].equals(today()) : between(o[2], body))) {
                    rows.add(o[2] + "|" + o[3] + "|" + o[4] + "|" + fund(o[4])[2] + "|" + o[5] + "|" + o[6] + "|" + o[7] + "|");
                }
            }
            reply.put(15, new byte[] { 2 });
            reply.put(39, StandIn.number(1, 2));
            return list("委托日期|委托编号|基金代码|基金名称|业务|金额份额|状态|", rows, start, size, "JJMCIndex=3\rJJWTNUM=5\r", reply);
        case -120: // 136 the deals between two dates
            for (String[] d : newestFirst(deals)) {
                if (d[1].equals(phone) && between(d[2], body)) {
                    rows.add(d[2] + "|" + d[3] + "|" + fund(d[3])[2] + "|" + d[4] + "|" + d[5] + "|" + d[6] + "|");
                }
            }
            return list("成交日期|基金代码|基金名称|业务|金额|份额|", rows, start, size, "", reply);
        case -107: // 149 the fund accounts
            for (String[] a : accounts) {
                if (a[1].equals(phone)) {
                    rows.add(a[2] + "|" + company(a[2]) + "|" + a[3] + "|");
                }
            }
            return list("公司代码|基金公司|基金账号|", rows, start, size, "", reply);
        case -64: // 192 the registrars to open an account with
            List<String> seen = new ArrayList<String>();
            for (String[] f : funds) {
                if (!seen.contains(f[3])) {
                    seen.add(f[3]);
                    rows.add(f[3] + "|" + f[4] + "|");
                }
            }
            return list("公司代码|基金公司|", rows, start, size, "JJGSDM=0\rJJGSMC=1\r", reply);
        case -106: // 150 the stock accounts that can trade this fund
            if (fund == null) {
                reply.put(12, StandIn.wide("没有该基金"));
                return -1;
            }
            table.append("股东账号|类型|\r");
            int count = 0;
            for (String[] a : owner.accounts) {
                if (a[1].equals(phone)) {
                    table.append(a[5]).append('|').append(a[4]).append("|\r");
                    count++;
                }
            }
            reply.put(49, StandIn.wide(fund[2]));
            reply.put(22, StandIn.wide(StandIn.price(Long.parseLong(fund[7]))));
            reply.put(10, StandIn.number(count, 4));
            reply.put(13, StandIn.wide(table.toString()));
            return 0;
        case -68: // 188 the fund's risk level against the client's
            if (fund == null) {
                reply.put(12, StandIn.wide("没有该基金"));
                return -1;
            }
            reply.put(62, ("fund_risklevel=" + fund[6] + "\rfund_risklevel_name=R" + fund[6] + "\rclient_risklevel=" + client(phone) + "\r").getBytes("ISO-8859-1"));
            return 0;
        case -67: // 189 the client's risk level
            reply.put(12, StandIn.wide(has(phone, null) ? "您的风险承受能力等级为：" + RISK[client(phone)] : "无此基金帐户，请先开户"));
            return 0;
        case -112: // 144 subscribe, 139 purchase: an amount of money
        case -117:
        case -110: // 146 subscribe, 147 purchase, 148 redeem through a stock account
        case -109:
        case -108:
            boolean byStock = type >= -110;
            if (byStock) {
                code = body.get("FUNDCODE");
                fund = fund(code);
                cash = owner.account(phone, body.get("WTACCOUNT"));
            }
            String amount = byStock ? body.get("VOLUME") : body.get("MONEY");
            if (fund == null || cash == null) {
                reply.put(12, StandIn.wide(fund == null ? "没有该基金" : "没有该股东账号"));
                return -1;
            }
            if (type == -108) {
                return redeem(phone, fund, amount, cash, reply);
            }
            boolean subscribe = type == -112 || type == -110;
            if (!byStock && !has(phone, fund[3])) {
                reply.put(12, StandIn.wide("无此基金帐户，请先开户"));
                return -1;
            }
            if (!fund[8].equals(subscribe ? "认购" : "申购")) {
                reply.put(12, StandIn.wide(subscribe ? "该基金不在认购期" : "该基金暂停申购"));
                return -1;
            }
            long money = thousandths(amount);
            if (money <= 0 || money > Long.parseLong(cash[8])) {
                reply.put(12, StandIn.wide(money <= 0 ? "金额错误" : "可用资金不足"));
                return -1;
            }
            cash[8] = Long.toString(Long.parseLong(cash[8]) - money);
            if (subscribe) {
                // A subscription waits for the offering to end: the order stays open and can be cancelled.
                order(phone, fund[1], "认购", amount, "已报");
                reply.put(12, StandIn.wide("认购委托已受理，委托编号" + orders.get(orders.size() - 1)[3]));
                return 0;
            }
            long shares = money / Long.parseLong(fund[7]);
            held(phone, fund[1])[3] = Long.toString(Long.parseLong(held(phone, fund[1])[3]) + shares);
            order(phone, fund[1], "申购", amount, "已成");
            deal(phone, fund[1], "申购", StandIn.price(money), shares);
            reply.put(12, StandIn.wide("申购成功，确认份额" + shares));
            return 0;
        case -116: // 140 redeem: the shares in record 22
            if (fund == null) {
                reply.put(12, StandIn.wide("没有该基金"));
                return -1;
            }
            return redeem(phone, fund, StandIn.text(request.get(22)), cash, reply);
        case -115: // 141 cancel an order by its number
            for (String[] o : orders) {
                if (o[1].equals(phone) && o[3].equals(body.get("ContactID"))) {
                    if (!o[7].equals("已报")) {
                        reply.put(12, StandIn.wide("该委托" + o[7] + "，不能撤单"));
                        return -1;
                    }
                    o[7] = "已撤";
                    String[] account = owner.account(phone, o[8]);
                    account[8] = Long.toString(Long.parseLong(account[8]) + thousandths(o[6]));
                    reply.put(12, StandIn.wide("撤单成功"));
                    return 0;
                }
            }
            reply.put(12, StandIn.wide("没有该委托"));
            return -1;
        case -114: // 142 the dividend mode of a holding
            if (fund == null || Long.parseLong(held(phone, code)[3]) == 0) {
                reply.put(12, StandIn.wide("未持有该基金"));
                return -1;
            }
            held(phone, code)[4] = body.get("FHTYPE").equals("1") ? "1" : "0";
            order(phone, code, "分红方式", body.get("FHTYPE").equals("1") ? "现金分红" : "份额分红", "已成");
            reply.put(12, StandIn.wide("分红方式已改为" + (body.get("FHTYPE").equals("1") ? "现金分红" : "份额分红")));
            return 0;
        case -113: // 143 conversion to a fund of the same registrar
            String[] from = fund(body.get("OFUNDCODE")), to = fund(body.get("IFUNDCODE"));
            long volume = thousandths(body.get("Volume")) / 1000;
            if (from == null || to == null || !from[3].equals(to[3])) {
                reply.put(12, StandIn.wide("只能转换为同一基金公司的基金"));
                return -1;
            }
            if (volume <= 0 || volume > Long.parseLong(held(phone, from[1])[3])) {
                reply.put(12, StandIn.wide("可转换份额不足"));
                return -1;
            }
            long into = volume * Long.parseLong(from[7]) / Long.parseLong(to[7]);
            held(phone, from[1])[3] = Long.toString(Long.parseLong(held(phone, from[1])[3]) - volume);
            held(phone, to[1])[3] = Long.toString(Long.parseLong(held(phone, to[1])[3]) + into);
            order(phone, from[1], "转换", Long.toString(volume), "已成");
            deal(phone, to[1], "转换", StandIn.price(volume * Long.parseLong(from[7])), into);
            reply.put(12, StandIn.wide("转换成功：" + volume + "份" + from[2] + "转为" + into + "份" + to[2]));
            return 0;
        case -103: // 153 open an account with a registrar
            String registrar = body.containsKey("JJDJGSDM") ? body.get("JJDJGSDM") : "";
            if (company(registrar) == null) {
                reply.put(12, StandIn.wide("没有该基金公司"));
                return -1;
            }
            if (has(phone, registrar)) {
                reply.put(12, StandIn.wide("已有该基金公司的基金账户"));
                return -1;
            }
            // The account the client typed (one registered with the company before), else a new one.
            String number = body.containsKey("JJTADM") && body.get("JJTADM").length() > 0 ? body.get("JJTADM") : registrar + phone.substring(phone.length() - 6);
            accounts.add(new String[] { "fundaccount", phone, registrar, number });
            reply.put(12, StandIn.wide("开户成功，基金账号" + number));
            return 0;
        default:
            reply.put(12, StandIn.wide("暂不支持该功能"));
            return -1;
        }
    }

    StandIn owner;

    Funds(StandIn owner) {
        this.owner = owner;
    }

    int redeem(String phone, String[] fund, String amount, String[] cash, Map<Integer, byte[]> reply) throws IOException {
        long shares = thousandths(amount) / 1000;
        if (shares <= 0 || shares > Long.parseLong(held(phone, fund[1])[3])) {
            reply.put(12, StandIn.wide(shares <= 0 ? "份额错误" : "可赎回份额不足"));
            return -1;
        }
        long money = shares * Long.parseLong(fund[7]);
        held(phone, fund[1])[3] = Long.toString(Long.parseLong(held(phone, fund[1])[3]) - shares);
        cash[8] = Long.toString(Long.parseLong(cash[8]) + money);
        order(phone, fund[1], "赎回", Long.toString(shares), "已成");
        deal(phone, fund[1], "赎回", StandIn.price(money), shares);
        reply.put(12, StandIn.wide("赎回成功，赎回金额" + StandIn.price(money)));
        return 0;
    }

    /**
     * A table reply: 62 the column keys, 10 the row count, 13 the header (first page only) and
     * the rows of one page.
     */
    static int list(String header, List<String> rows, int start, int size, String keys, Map<Integer, byte[]> reply) throws IOException {
        StringBuilder table = new StringBuilder(start == 0 ? header + "\r" : "");
        for (int i = start; i < rows.size() && i < start + size; i++) {
            table.append(rows.get(i)).append('\r');
        }
        reply.put(62, keys.getBytes("ISO-8859-1"));
        reply.put(10, StandIn.number(Math.max(rows.size(), 1), 4));
        reply.put(13, StandIn.wide(table.toString()));
        return 0;
    }

    static Map<String, String> body(byte[] text) throws IOException {
        Map<String, String> body = new HashMap<String, String>();
        if (text != null) {
            for (String line : StandIn.text(text).split("\r\n")) {
                if (line.indexOf('=') > 0) {
                    body.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                }
            }
        }
        return body;
    }

    String[] fund(String code) {
        for (String[] f : funds) {
            if (f[1].equals(code)) {
                return f;
            }
        }
        return null;
    }

    String company(String registrar) {
        for (String[] f : funds) {
            if (f[3].equals(registrar)) {
                return f[4];
            }
        }
        return null;
    }

    int client(String phone) {
        return clients.containsKey(phone) ? clients.get(phone) : 1;
    }

    /** Whether the client has a fund account with this registrar (any, for null). */
    boolean has(String phone, String registrar) {
        for (String[] a : accounts) {
            if (a[1].equals(phone) && (registrar == null || a[2].equals(registrar))) {
                return true;
            }
        }
        return false;
    }

    String[] held(String phone, String code) {
        for (String[] h : holdings) {
            if (h[1].equals(phone) && h[2].equals(code)) {
                return h;
            }
        }
        String[] h = { "fundholding", phone, code, "0", "0" };
        holdings.add(h);
        return h;
    }

    void order(String phone, String code, String business, String amount, String status) {
        orders.add(new String[] { "order", phone, today(), Integer.toString(5001 + orders.size()), code, business, amount, status,
                loggedIn.get(phone)[5] });
    }

    void deal(String phone, String code, String business, String money, long shares) {
        deals.add(new String[] { "deal", phone, today(), code, business, money, Long.toString(shares) });
    }

    static List<String[]> newestFirst(List<String[]> list) {
        List<String[]> reversed = new ArrayList<String[]>(list);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    static boolean between(String date, Map<String, String> body) {
        return date.compareTo(body.get("BEGINDATE")) >= 0 && date.compareTo(body.get("ENDDATE")) <= 0;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    /** A decimal amount as thousandths: "1000.5" gives 1000500; -1 when it is no number. */
    static long thousandths(String amount) {
        try {
            return Math.round(Double.parseDouble(amount) * 1000);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
