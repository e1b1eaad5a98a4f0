/*
 * Holds constant tables: pairs of colors chosen by a style index, Chinese titles for menus,
 * columns and markets, and numeric ids and codes kept in arrays beside those titles. The only
 * logic, pickChangeColor, compares a value with a reference and returns a color int, reading the
 * two-entry color arrays at AppConfig.styleId. Several tables are linked only by position, such as
 * index codes to index names and bank names to bank codes, so an entry added to one list must go
 * at the same place in its partner.
 */
package unnamed;

public final class QuoteConfig {

    /**
     * A zero value counts as unchanged, so 0 against a reference of 1050 gives the white/blue
     * color, not green; a value above the reference gives the same constant that fills redColors.
     */
    public static final int pickChangeColor(long value, long reference)
    {
       if (value == reference || value == 0L)
	  return whiteBlueColors[AppConfig.styleId];
       if (value > reference)
	  return 16711680;
       else
	  return greenColors[AppConfig.styleId];
    }

    public static final String[] sideCodes = {"B0", "B1"};

    /**
     * Every color array holds two entries, one per style, so AppConfig.styleId must be 0 or 1
     * wherever these arrays are indexed.
     */
    public static final int[] zeroWhiteColors = {0, 16777215};
    public static final int[] whiteZeroColors = {16777215, 0};
    public static final int[] priceLightColors = {2105599, 10858239};
    public static final int[] priceDarkColors = {6320287, 8388608};
    public static final int[] yellowWhiteColors = {16776960, 16777215};
    private static final int[] redBlackColors = {6748646, 0};
    public static final int[] smallGreyBlueColors = {13412, 33741};
    public static final int[] yellowRedColors = {16776960, 16711680};
    public static final int[] redColors = {16711680, 16711680};
    public static final int[] greenColors = {65280, 39168};
    public static final int[] whiteBlueColors = {16777215, 255};
    public static final int[] yellowGreyColors = {16776960, 10027161};
    public static final int[] cyanColors = {65535, 39321};

    /**
     * Eight rows of four ints; only row 5 has a nonzero last column.
     */
    public static final int[][] precisionTable = {
	{   5,    20,    0,    0},
	{   5,    20,    0,    0},
	{  12,    26,    9,    0},
	{   5,    14,    0,    0},
	{  10,    20,    0,    0},
	{   9,     3,    3,    1},
	{  12,    26,    0,    0},
	{  20,   200,  200,    0}
    };

    public static final String[] connectionModes =
    {
	"WAP方式连接",
	"WAP或NET（自动选择）",
	"NET方式连接",
	"WAP方式连接(电信)"
    };



    private static final String[] sortTypeTitles = {"时间", "最新价", "均价", "成交量", "涨跌"};
    private static final String[] tableTitles = {"时间", "开盘", "最高", "最低", "收盘", "成交量"};
    private static final String[] dialogButtonTitles = { "确定", "返回", "放弃" };
    public static final String[] modeCodes = { "0", "1", "2" };

    public static final byte[] indexes = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
    /**
     * Both rows hold twelve entries matched by position, so a code and its name must be added or
     * removed together; the same names, in the same order, form menuItemTable[5].
     */
    public static final String[][] indexCodeTable = {
       {
	  // 大盘指数代码
	   "1A0001", "1A0002", "1A0003", "1B0007",
	   "2A01",   "2A02",   "2A03",
	   "2C01",   "2C02",   "2C03","399004","1A0300"
       },
       {
	  // 大盘指数名称
	   "上证指数", "A股指数", "B股指数", "上证180",
	   "深证成指", "成份A指", "成份B指",
	   "深证综指", "深证A指", "深证B指","深证100","沪深300"
       }
    };

    // 各类报价表的表头
    public static final String[][] columnHeaders = {
       {
	  "代码", "最新", "涨跌", "幅度", "昨收", "开盘", "最高", "最低", "均价", "总手",
	  "总额",
	  "现手", "换手", "委比", "委差", "内盘", "外盘", "卖五", "卖四", "卖三",
	  "卖二", "卖一", "买一", "买二", "买三", "买四", "买五",
       },
       {
	  "代码", "最新", "涨跌", "幅度",
	  "昨收", "开盘", "最高", "最低", "总手", "总额", "委买", "委卖",
	  "委比", "委差", "上涨", "平盘", "下跌",
       },
       {
	  "代码", "最新", "涨跌",
	  "幅度", "昨收", "开盘", "最高", "最低",
	  "震幅", "卖出", "买入",
       },
       {
	  "代码", "最新", "涨跌", "幅度", "前结",
	  "开盘", "最高",
	  "最低", "委比",
	  "委差", "卖价",
	  "买价", "总手",
	  "总持", "现手",
	  "日增",
	  "内盘", "外盘",
       }
    };


    // 菜单类型ID
    public static final int[] menuIds = {
       0, 101, 104, 106, 500, 201, 5, 203, 204, 7, 404,
       250, 1020, 1021, 1022, 1023, 1024, 110, 120, 121, 122, 304,
       580, 873, 874
    };
    /**
     * Holds 25 titles, as many as menuIds holds ids; 技术指标 and 预警菜单 each appear twice.
     */
    public static final String[] mainMenuTitles = {
       "投 资 通", "行情分析", "系统功能", "帮助说明", "委托交易", "大盘分析", "周期类型",
       "技术指标", "排名类型", "排名市场", "技术指标", "大盘行情", "报价分析", "沪深股票",
       "外汇牌价", "国内期货", "外盘行情", "行情菜单", "通讯密码", "帐户管理", "自选设置",
       " 基金净值", "银证转帐", "预警菜单", "预警菜单"
    };
    private static final String[] selfTitles = {
       "自选股票", "行情分析", "排名分析", "委托交易", "热门版块", "资讯信息", "沪深股票",
       "期货行情", "基金行情", "外汇牌价", "外盘行情", "系统功能", "充值管理", "帮助说明",
       "退出软件"
    };
    private static final String[] analysisMenuTitles = {
       "返回首页(0)", "四道力方决策", "成交明细(1)", "分价量表(2)", "最新行情(3)", "分时走势(4)",
       "K线分析(5)", "自选股票(6)", "财务数据(7)", "加为自选(8)", "排名分析(9)", "个股资料(10)",
       "删除自选(11)", "移动自选(12)", "宝塔线", "历史分时"
    };
    /**
     * Sixteen ids, as many as analysisMenuTitles has titles; with 209 removed they equal the
     * fifteen ids of pageGroupIds[5]. The id 5 appears twice, at positions 6 and 14.
     */
    public static final int[] pageIds = {
			 0,  209,    1,   2,   3,    4,   5,   6,   10,  606,  7, 11,
       		 607,   609,  5,  611
    };

    /**
     * Rows are reached by index, 25 in all, and settingsItems takes row 8. Rows 0 to 4 have the
     * same lengths as pageGroupIds rows 0 to 4 (9, 8, 15, 4, 15), while pageGroupIds[5] has the
     * length of row 17, the analysis menu, not row 5.
     */
    public static final String[][] menuItemTable = {
       { "外盘行情", "基金净值", "wap网站", "行情分析", "自选股票", "委托交易", "系统功能",
	 "资讯平台", "退出系统" },

       // 1 行情菜单
       { "大盘分析", "沪深股票","国内期货", "外汇市场", "市场排名","模糊查询",
	 "板块概念", "港股行情" },

       // 2 系统功能
       { "好友推荐", "网络连接", "自选设置", "行情参数", "通讯密码", "帐户管理",
	 "显示设置", "自定义K线", "自定义均线",
	 "客服电话", "流量统计", "流量清零", "行情预警",
	 "免责条款", "关于本软件..."
       },

       // 3 帮助说明
       { "热键帮助", "使用说明", "免责条款", "关于本软件..." },
       // 委托交易
       { "买入股票", "卖出股票", "查询委托", "撤销委托", "查询股票", "查询资金",
	 "当日成交", "历史成交", "查询配号", "查询流水", "股东资料", "银证转帐",
	 "修改密码", "开放式基金", "重新登录",
       },
       // 大盘指数
       {
	  "上证指数", "A股指数", "B股指数", "上证180",
	  "深证成指", "成份A指", "成份B指", "深证综指",
	  "深证A指", "深证B指","深证100","沪深300"
       },
       // K线周期
       {
	  "日线", "五分钟", "十五分钟", "三十分钟", "六十分钟", "周线", "月线"
       },

       // K线指标
       {
	  "成交量平均", "MACD", "相对强弱指标", "威廉%R指标", "KDJ", "PSY", "布林线"
       },
       // 排名分析类型
       { "涨幅", "跌幅", "振幅(前)", "振幅(后)", "成交量(前)", "成交量(后)", "量比(前)",
	 "量比(后)", "总金额(前)", "总金额(后)", "委比(前)", "委比(后)", "换手率(前)", "换手率(后)","报价(前)","报价(后)" },
       // 市场排名
       { "上证A股", "上证B股", "深证A股", "深证B股", "上证债券", "深证债券",
	 "封闭式基金", "开放式基金", "中小盘股", "权证","基本汇率","交叉汇率","期汇市场" ,"大连期货","上海期货","郑州期货","自选股票"},
       // 指标菜单
       { "价格均线", "成交量平均", "MACD", "RSI", "威廉%R指标", "KDJ", "PSY", "布林线" },
       // 最新行情
       { "最新行情", "分时走势", "K线分析" },
       { "沪深股票", "外汇牌价", "国内期货", "外盘行情" },

		// 沪深股票
		{
	  "上证A股", "上证B股", "深证A股", "深证B股", "上证债券", "深证债券",
	  "封闭式基金", "开放式基金", "中小盘股", "权证"
	},

		// 外汇牌价
		{"基本汇率", "交叉汇率", "期汇市场"},
		// 国内期货
		{"大连期货", "上海期货", "郑州期货"},
		{"国际指数", "LME", "CBOT", "NYMEX", "COMEX", "TOCOM", "IPE",
		 "NYBOT", "贵金属", "SICOM", "港股主板", "港股指数"},
		// 分析菜单
       { "返回首页(0)", "成交明细(1)", "分价量表(2)", "最新行情(3)", "分时走势(4)", "K线分析(5)",
	 "自选股票(6)", "财务数据(7)",  "加为自选(8)", "排名分析(9)", "个股资料(10)", "删除自选(11)","移动自选","宝塔线", "历史分时"},

       // 修改通讯密码
       { "修改通讯密码" },
       // 交易帐户
       { "添加交易帐户", "删除交易帐户" },
       // 添加/删除股票
       {"添加自选股","删除自选股","批量添加","批量删除"},

       { "上证债券", "深证债券", "封闭式基金", "开放式基金" },
       // 银证转帐
       { "卡转证券", "证券转卡", "转账流水" },
       { "开启", "暂停", "设置" },
       { "添加", "修改", "删除" },
    };


    public static final String[] passwordLabels = {
       "交易密码"
    };

    public static final String[] marketKeys = {
	"MARKET.6.",
	"MARKET.8.",
	"MARKET.7.62.",
	"MARKET.7.",
	"MARKET.1.55.14",
	"MARKET.9.",
	"money"
    };

    // 各菜单对应的命令编号
    public static final int [][] pageGroupIds = {
       { 303,           303,       305, 101,           6,         500,     104, 301, 9},

	  {201, 303,303,303,7,407,450,303},

       { 194,         401, 122, 403,    120,      121,     406 ,  433,  451, 56, 59 ,750,813,604,601},
       { 603, 602, 604, 601},

	  { 501, 502, 503, 610,504,505, 506, 507,508, 509,510,580,513,701,512},

	 {0, 1, 2, 3, 4, 5,6, 10, 606, 7, 11, 607,  609,  5, 611},
       { 159,  160, 161  }
    };

    /**
     * Not in ascending order, since 3 comes after 5 and 6 and 16 comes before 15. It holds 29 ids
     * with gaps, such as 4, 9 and 10.
     */
    public static final byte[] sortedFieldIds = {
       1, 2, 5, 6, 3, 7, 8, 11,
	 16, 15,
	  20, 21, 22,
	  23, 24, 25, 26, 27,
	  28, 29, 30, 31, 32,
	  33, 34, 35, 36,
	  38, 39
    };

    /**
     * Twelve pairs in which both halves are equal: pair k holds k at positions 2k and 2k+1.
     */
    public static final byte [] pairIndexes = {
       0, 0,
       1, 1,
       2, 2,
       3, 3,
       4, 4,
       5, 5,
       6, 6,
       7, 7,
       8, 8,
       9, 9,
      10, 10,
      11, 11
    };

    /**
     * Refers to row 8 of menuItemTable, the sixteen ranking types from 涨幅 to 报价(后). It shares that
     * array instead of copying it, and a row inserted before index 8 would change what this holds.
     */
    public static final String[] settingsItems = menuItemTable[8];

   /**
    * Holds 29 short names. The first 16 follow menuItemTable[9] in order, the next 12 follow
    * menuItemTable[16], and the last, 自选股票, is the final entry of row 9, so that row's 17th entry
    * sits at index 28 here, not at 16.
    */
   public static final String[] shortMarketNames = {
       // 上证A股,上证B股,深证A股
       "上A", "上B", "深A",
	 // 深证B股,上证债券,深证债券
	 "深B", "上债", "深债",
	 // 封闭式基金,开放式基金,中小盘股
	 "封闭基金", "开放基金","中小盘",
	 // 权证,基本汇率,交叉汇率
	 "权证", "基汇", "交汇",
	 // 期汇市场,大连期货,上海期货,郑州期货
	 "期汇", "大连", "上海", "郑州",
	  // 国际指数,LME,CBOT
	  "国际指数", "LME", "CBOT",
	  // NYMEX,COMEX,TOCOM
	  "NYMEX", "COMEX", "TOCOM",
	  // IPE,NYBOT,贵金属
	  "IPE", "NYBOT", "贵金属",
	  // SICOM,港股主板,港股指数
	  "SICOM", "港股主板", "港股指数",
	  "自选股票",
	};

    /**
     * Banks for transfers (pages 159-161) and their codes, currencies and their money types: the
     * names are drawn, the code and money type at the same place travel as BankIndent and MONEYTYPE.
     */
    public static final String[] tabPageTitles = {"工商银行", "农业银行", "中国银行", "建设银行", "交通银行"};
    /**
     * Each code is its bank's index plus one, so 农业银行 at index 1 pairs with "2".
     */
    public static final String[] bankCodes = {"1", "2", "3", "4", "5"};
    public static final String[] tradeTitles = {"人民币", "美元", "港币"};
    /**
     * Unlike bankCodes, each money type equals its index: 美元 at index 1 pairs with "1".
     */
    public static final String[] moneyTypes = {"0", "1", "2"};
}
