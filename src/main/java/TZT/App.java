/*
 * Runs the MIDlet and routes between its screens. On the first startApp it loads configuration,
 * font size and images, then opens the first page; later calls put back the screen saved by
 * pauseApp. SetRequest turns a request id either into a ConfigForm dialog or into a StockAlertPage
 * state, then links the new DataRecord onto a back path built from the record that was current
 * before. DisplayForward walks that path back, and setDisplay records which screen is the current
 * or main canvas before handing it to the Display. Static fields hold what the pages share: the
 * single instance, the current canvases, images and login flags.
 */
package TZT;

import java.util.Stack;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.FundTradeCanvas;
import unnamed.ProtocolMessage;
import unnamed.AppConfig;
import unnamed.StockAlertPage;
import unnamed.ConfigForm;
import unnamed.RequestSender;
import unnamed.DataRecord;
import unnamed.PriceFormatter;

/**
 * Only one instance is used; the constructor publishes it for GetIns, and it receives the commands
 * of every screen passed to AddCom.
 */
public class App extends MIDlet implements CommandListener {

	public Command ComOk = new Command("确定", Command.OK, 0);
	public Command ComCancel = new Command("返回", Command.CANCEL, 1);
	/**
	 * Command type 5 is Command.HELP in MIDP; showDialog adds this command only to dialog 408.
	 */
	public Command regCmd = new Command("注册", 5, 2);
	/**
	 * Tells the first startApp, which must run init, apart from a resume after pauseApp.
	 */
	private boolean started = false;
	/**
	 * Set by the constructor and cleared by DoExit, so GetIns returns null before construction and
	 * after exit.
	 */
	private static App instance;
	/**
	 * The ConfigForm that showDialog opened last; commandAction and DisplayForward compare the
	 * command's source against it.
	 */
	private static ConfigForm dialog;
	/**
	 * The error form from showMessage; any command on it returns to dialog.
	 */
	private static Form messageForm;
	/**
	 * Captured by pauseApp and shown again by the next startApp.
	 */
	private static Displayable pausedScreen;
	/** The screen setDisplay made current last. */
	private Displayable shownScreen;
	public static Displayable CurrentCanvas; // 当前界面
	/**
	 * SetRequest stores only a FundTradeCanvas here, for request 701, and commandAction relies on
	 * that when it casts.
	 */
	public static Displayable CurrentMainCanvas; // 当前主界面
	/**操作的对象图象*/
	public static Image ImageSelect; //选中
	public static Image ImageUnSelect; //未选中
	public static Image[] ImageArrows; // 上下左右箭头
	/**
	 * The first index picks a row and the second index picks 0 flat, 1 down or 2 up. Both rows
	 * share the up and down images; only the flat image differs.
	 */
	public static Image[][] ImageUpDown; // 涨跌标识
	public static Image[] ImageMenu; // [16]菜单图标
	public static Image[] MenuFont; // [4]菜单字符
	public static String mobileCode; // 手机型号

	public static boolean isSavePW = false; // 是否记住交易密码
	public static boolean isPWChecked; // 是否已经验证交易密码
	public static boolean Jylogin; // 是否登陆交易帐户成功
	public static boolean isReg; // 是否注册成功
	public static boolean readType = false; // 0 简洁 1 详细
	public static boolean isDisplay = false; // 0不显示 1 显示
	public static String mobileType; // 0 移动电信 2 联通
	public static boolean ifRequest; // 判断是否请求数据

	/** 提示信息，提示内容 */
	public String gTitle, infoID = null, infoStr = null;
	public byte InfoPage = -1; // 如果页面不是StockAlertPage 则设为-1

	/** 资金信息 CellIndex 封装 */
	public String BankDirection;
	public String BANKPASSWORD = ""; // 银行密码
	public String CellIndex; // 保存i,以便刷新数据时使用
	public String needCheck;
	public String BANKVOLUME;
	/** StkCellItem Cell[6] 封装 */
	public String BankIndent;
	public String MONEYTYPE;
	public String FetchPassword = "";
	/**
	 * boolean讯息 true:返回true boolean busy ---繁忙判断（请稍候）
	 */
	public boolean busy = false;
	/** int操作 提示类别;风险测评,数据转换 */
	public int ShowType; // 0 fail 1 riskPref 2 convertData
	/** 股票专用 */
	public PriceFormatter[] quotes;// 股票列表
	public PriceFormatter[] stock;
	/** 提醒,防止覆盖static还在使用的从服务器传回的数据 */
	public String[] InfoId;// ID DetailNews
	public String[] accountType;// 证券账户,货币帐号
	public String[] accountName;// 交易账户名
	public String[] lableName;// DataDict
	/** 委托下单，一键交易，追加委托单 封装 */
	public String price; // 价格
	public String availableNum; // 可买入(卖出)数目
	public String dealAccountName; // 名称（交易账户或货币基金）
	public String dealAccountType; // 交易账户类型（ 资金账户：资金账户号 货币基金：基金账号 ）
	public String dealNum; // 数量
	public String dealPrice; // 委托的时的价格
	public String direction; // 委托类型（买入、卖出）
	public int stockIndex; // 股票在StkCellItem[]中位置
	public int accountIndex; // 货币基金账号在accountType[]中位置
	public int contractIndex; // 合约在CellContractItem[]中位置
	public int drawIndex; // 用户在CellUserNum[]中的位置
	public int startPos = 0; // 窗口在窗口大小及行大小一定情况下0+
	public String commBatchEntrust; // 批量委托:-1一键交易;1 2 追加委托
	/** 委托查询，委托记录，历史委托，在StkCellItem[].length范围内 封装 */
	public int appendIndex; // 追加委托在StkCellItem[22]中位置

	public int SelfTotle; // 自选股数目
	public int RankTotle; // 排行榜数目
	/** 自选股 */
	public String[][] SelfStock;
	// [股票代码,股票名称,相对前收盘价涨跌比例,最新价].length;
	public int[] SelfStockColor; // 各个股票的涨跌标示

	public int SelfSortStartPos;
	public String[][] RankStock; // 深圳1,上海2
	public int[] RankStockColor;// 涨还是跌

	/** 风格类别 */
	public int style; // 20xx 通用 0暗 1亮
	public static byte temppm;

	public static App GetIns() {
		return instance;
	}

	/**
	 * Resets the login and registration flags and publishes this object before the host calls
	 * startApp.
	 */
	public App() {
		isPWChecked = false;
		Jylogin = false;
		isReg = false;
		ifRequest = true;
		mobileType = "1";
		instance = this;
	}

	public void startApp() {
		if (!started) {
			started = true;
			instance.init();
		} else
			restoreDisplay();
	}

	/**
	 * Remembers the shown screen so that startApp can bring it back on resume.
	 */
	public void pauseApp() {
		savePausedScreen();
	}

	/**
	 * Goes through setDisplay rather than the Display directly, so the current-canvas bookkeeping
	 * and the 701 step back still apply on resume.
	 */
	private static void restoreDisplay() {
		instance.setDisplay(pausedScreen);
	}

	/**
	 * Both steps share one try block, so if shutdown throws, the configuration is not saved; the
	 * exception is only printed, and exit goes on.
	 */
	public void destroyApp(boolean unconditional) {
		try {
			RequestSender.getInstance(false).shutdown();
			AppConfig.getInstance().saveAndRelease();
		} catch (Exception e) {
			System.out.println("App:destroyApp\r\n" + e.getMessage());
		}
	}

	/**
	 * 注册Command响应。（Form窗口）
	 * 
	 * @param comm
	 * @param disp
	 */
	public void commandAction(Command comm, Displayable disp) {
		if (disp == dialog) {
			// Commands that arrive before the dialog's debounce period has passed are dropped.
			if (!dialog.isDebounceElapsed()) {
				return;
			}
			if (comm == ComOk) {
				// When submit succeeds nothing more happens here. When it fails, the error is
				// shown on a separate form, and any command on that form comes back to this
				// dialog.
				if (!dialog.submit()) {
					showMessage("错误信息", dialog.errorMessage);
					return;
				}
			} else if (comm == regCmd) {
				// Opens a new dialog for id 300, which replaces dialog.
				SetRequest(300);
				return;
			} else {
				// Cancel undoes the dialog's own state, then DisplayForward shows the canvas that
				// was current when the dialog opened.
				dialog.goBack();
				DisplayForward(dialog);
				return;
			}
		} else if (disp == messageForm) {
			// Only reached when the source is not the dialog or the message form. Soft keys become
			// key codes: OK becomes 42 (Canvas.KEY_STAR) and any other command becomes 35
			// (KEY_POUND). The main canvas gets the code through keyPressed, other screens through
			// dealKey.
			setDisplay(dialog);
		} else if (CurrentCanvas instanceof StockAlertPage) {
			if (disp == CurrentMainCanvas) {
				((FundTradeCanvas) CurrentMainCanvas).keyPressed(comm == ComOk ? 42 : 35);
				return;
			}
			((StockAlertPage) CurrentCanvas).dealKey(comm == ComOk ? 42 : 35);
		}
	}

	/**
	 * Canvas  初始化
	 */
	private void init() {
		try {
			// A read failure is only printed, and startup goes on with whatever AppConfig already
			// holds.
			AppConfig.getInstance().loadFromDisk(); // 读取配置
		} catch (Exception e) { // 读取信息出错报告异常
			System.out.println("App:DoInit\r\n" + e.getMessage()); // 接着进行余下操作
		}
		StockAlertPage.applyFontSize(AppConfig.getInstance().fontSize); // 设置字体大小
		loadImages(); // 载入图形
		// The post-increment compares the old value: with sessionId 2 the test passes and the
		// field becomes 3, and a later call with 3 shows no disclaimer.
		SetFirstRequest(AppConfig.getInstance().sessionId++ < 3); // 判断是否是进行免责声明
	}

	/**
	 * 软件退出
	 */
	public static void DoExit() {
		// Traffic is recorded as kind 1 for bytes sent and kind 2 for bytes received before the
		// sender is shut down.
		try {
			AppConfig.recordFlow(RequestSender.bytesSent, 1);
			AppConfig.recordFlow(RequestSender.bytesReceived, 2);
		} catch (Exception e) {
			System.out.println("App:DoExit\r\n" + e.getMessage());
		}
		instance.destroyApp(true);
		instance.notifyDestroyed();
		// From here on GetIns returns null.
		instance = null;
	}

	/**
	 *  设置登陆。
	 *  后又会判断是否是免责声明。
	 * @param readDuty true--显示免责条款
	 */
	public void SetFirstRequest(boolean readDuty) {
		// SetRequest(0) runs first because it creates a StockAlertPage as CurrentCanvas when none
		// exists, which the cast below needs.
		SetRequest(0);
		if (readDuty) { // 需要阅读免责条款
			((StockAlertPage) CurrentCanvas).showAlert("免责条款",
					AppConfig.getInstance().readResourceUtf16("/code/duty.code"),
					(byte) 0, (byte) 1);
		}
	}

	/**
	 * 加载一些灰色小图片。
	 * 涨、跌、持平标志。
	 */
	private void loadImages() {
		// The loads share one try block, so the first failing image stops the rest, and those
		// entries stay null.
		try {
			// 操作对象图象
			ImageArrows = new Image[2];
			ImageArrows[0] = Image.createImage("/res/arrow1.png");
			ImageArrows[1] = Image.createImage("/res/arrow2.png");
			ImageSelect = Image.createImage("/res/sel.png");
			ImageUnSelect = Image.createImage("/res/unsel.png");
			// 风格图象
			ImageUpDown = new Image[2][];
			// 暗涨红跌绿色图片
			ImageUpDown[0] = new Image[3];
			ImageUpDown[0][2] = Image.createImage("/res/up.png");
			ImageUpDown[0][0] = Image.createImage("/res/none.png");
			ImageUpDown[0][1] = Image.createImage("/res/down.png");
			// 亮涨绿跌红色图片
			ImageUpDown[1] = new Image[3];
			// The second row reuses the up and down images; only its flat marker is loaded
			// separately.
			ImageUpDown[1][2] = ImageUpDown[0][2];
			ImageUpDown[1][0] = Image.createImage("/res/nonew.png");
			ImageUpDown[1][1] = ImageUpDown[0][1];
			// 菜单
			ImageMenu = new Image[16];
			getImage(ImageMenu.length);
		} catch (Exception e) {
			System.out.println("App:LoadImage\r\n" + e.getMessage());
		}
	}

	/**
	 * 菜单界面专用。返回 已点击的小图标的大图片。
	 * @param Index 位置 在总 个数中的位置。
	 * @return 图片
	 */
	public Image getImage(int Index) { // 获得需要的大图标
		// For example, Index 3 loads /res/3.png. On failure the error is printed and null is
		// returned, so callers must allow for null.
		try {
			return Image.createImage("/res/" + Index + ".png");
		} catch (Exception e) {
			System.out.println("App:getImage\r\n" + e.getMessage());
		}
		return null;
	}

	/**
	 * 菜单界面专用。 菜单界面的小图标
	 * @param Index
	 * @return
	 */
	public Image getImageMenu(int Index) {
		try {
			// For example, Index 3 loads /res/3z.png; this also returns null on failure.
			return Image.createImage("/res/" + Index + "z.png");
		} catch (Exception e) {
			System.out.println("App:getImageMenu\r\n" + e.getMessage());
		}
		return null;
	}

	/**
	 * 添加监听。
	 * @param CH 要添加的窗口
	 */
	public void AddCom(Displayable CH) {
		// Both Cancel and OK are added, so commandAction sees every soft key of the screen.
		CH.setCommandListener(this);
		CH.addCommand(ComCancel);
		CH.addCommand(ComOk);
	}

	/**
	 * 显示一个Form
	 * @param id
	 */
	private void showDialog(int id) {
		// Passing CurrentCanvas lets DisplayForward return to it when the dialog is cancelled.
		dialog = new ConfigForm(id, CurrentCanvas);
		AddCom(dialog);
		if (id == 408) {
			dialog.addCommand(regCmd);
		}
		setDisplay(dialog);
	}

	/**
	 * 显示一个Form
	 * @param title 界面标题
	 * @param content 界面内容
	 */
	public void showMessage(String title, String content) {
		// A new form is built on each call, and dialog is left as it was so the user can return to
		// it.
		messageForm = new Form(title);
		messageForm.append(content);
		AddCom(messageForm);
		setDisplay(messageForm);
	}

	/**
	 * 设置显示界面。前往指定界面。极其关键的函数。
	 * @param id
	 */
	public final void SetRequest(int id) {
		// 是否是要提示交易密码等信息
		switch (id) {
		// Ids 300, 401 to 404 and 406 to 409 open a dialog. Id 405 is not in the list, so it takes
		// the page path below.
		case 300:
		case 401:
		case 402:
		case 403:
		case 404:
		case 406:
		case 407:
		case 408:
		case 409: {// 需要交易密码状态
			showDialog(id);
			return;
		}
		}
		if (id >= 410 && id <= 432) {
			showDialog(id);
			return;
		}
		// 进行页面的转向并刷新页面
		StockAlertPage page;
		// Request 701 reuses the main FundTradeCanvas, resetting its static pageId to 0, or
		// creates one. CurrentCanvas is not changed on this path.
		if (id == 701) {// 交易首页，可以建仓和平仓。
			if (CurrentMainCanvas instanceof FundTradeCanvas) {
				page = (FundTradeCanvas) CurrentMainCanvas;
				FundTradeCanvas.pageId = 0;
			} else {
				page = new FundTradeCanvas(this, CurrentCanvas);
				CurrentMainCanvas = page;
			}
		} else if (CurrentCanvas instanceof StockAlertPage) {
			page = (StockAlertPage) CurrentCanvas;
		} else {
			page = new StockAlertPage();
			CurrentCanvas = page;
		}
		// Read before prepare and createState run, so it is the record that was in force when the
		// request began.
		DataRecord previous = StockAlertPage.record;
		page.prepare(); // 预刷新页面
		DataRecord current = page.createState(id); // 核心函数
		// 根据前一界面设置返回路径
		link: if (previous != null && previous != current) {
			DataRecord temp;
			// The default parent is the previous record; the cases below override it.
			current.setParent(previous);
			switch (current.count) {
			case 0:
				current.setParent(null);
				break link;
			// These ids keep one copy on the back path. The walk unlinks the earlier record with
			// the same count: for root←3←7(previous) and current 3, record 7 is re-parented to
			// root, giving root←7←3. If no earlier copy exists, the break leads on to the fallback
			// rules.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 30:
			case 203:
			case 209:
			case 212: {
				temp = current;
				for (DataRecord p = previous; p != null; p = p.parent) {
					if (p.count == current.count) {
						temp.setParent(p.parent);
						break link;
					}
					temp = p;
				}
				break;
			}
			// A 500 replaces a previous 500. Otherwise the records above the earlier 500 are
			// re-hung onto that 500's parent: for root←500←520←530 and current 500, the result is
			// root←520←530←500. Plain break, so the fallback rules run after this.
			case 500: {
				if (previous.count == 500) {
					current.setParent(previous.parent);
					break link;
				}
				temp = previous;
				Stack stack = new Stack();
				stack.push(temp);
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count == 500) {
						temp = temp.parent;
						break;
					}
					stack.push(temp);
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
				break;
			}
			// The new record replaces the previous one on the path.
			case 545:
				current.setParent(previous.parent);
				break link;
			// Replaces the previous record, unless that record is 545 or 560, in which case the
			// new record stays under it.
			case 546:
				if (previous.count != 545 && previous.count != 560) {
					current.setParent(previous.parent);
				}
				break link;
			// Records with count 500 between the previous one and the nearest 550 or 551 are not
			// pushed, so they drop off the path. The chain is rebuilt on the parent of that 550 or
			// 551.
			case 551: {
				temp = previous;
				Stack stack = new Stack();
				if (temp != null && temp.count != 500) {
					stack.push(temp);
				}
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count != 500) {
						if (temp.count == 550 || temp.count == 551) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
				break link;
			}
			// The previous record itself is not pushed, and records 552 to 555 are skipped. The
			// walk stops at a 550 or 551 and keeps it as the base, so the new record comes back to
			// that list.
			case 556: {
				temp = previous;
				Stack stack = new Stack();
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					// 条件设置,为了可以跳过多个重复界面
					if (temp.count != 555 && temp.count != 554
							&& temp.count != 553 && temp.count != 552) {
						if (temp.count == 550 || temp.count == 551) {
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp); // 设置到正确的DataRecord
				break link;
			}
			case 210:
				// An account deleted stacks on the 删除帐号 list (550): closing its result shows the
				// list again, asked for anew (contentType 0), its first row chosen.
				previous.contentType = 0;
				previous.padding = 0;
				break link;
			// Replaces the previous record, unless that record is 545.
			case 560:
				if (previous.count != 545) {
					current.setParent(previous.parent);
				}
				break link;
			default:
				break;
			}
			// The parent becomes the grandparent of the 901 record, or its parent when that
			// parent's count is 0. This assumes a 901 record always has a parent.
			if (previous.count == 901) {
				temp = previous.parent;
				if (temp.count != 0) {
					temp = temp.parent;
				}
				current.setParent(temp);
			} else if (previous.count == 301 && current.count != 301) {
				temp = previous;
				do {
					if ((temp = temp.parent) == null) {
						break link;
					}
				} while (!temp.active || temp.count == 301);
				current.setParent(temp);
			} else if (previous.count == 11 && current.count != 11) {
				temp = previous;
				do {
					if ((temp = temp.parent) == null) {
						break link;
					}
				} while (!temp.active || temp.count == 11);
				current.setParent(temp);
			} else if (previous.count == 7 && current.count != 7) {
				temp = previous;
				Stack stack = new Stack();
				stack.push(temp);
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count != 204 && temp.count != 212) {
						if (temp.count == 7) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if (previous.count == 201 && current.count != 201) {
				temp = previous;
				Stack stack = new Stack();
				stack.push(temp);
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count != 4) {
						if (temp.count == 201) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if (previous.count == 6 && current.count != 6) {
				temp = previous;
				Stack stack = new Stack();
				stack.push(temp);
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count == 6) {
						temp = temp.parent;
						break;
					}
					stack.push(temp);
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if (previous.count >= 550 && previous.count <= 558
					&& (current.count < 552 || current.count > 558)) {
				temp = previous;
				Stack stack = new Stack();
				if (temp.count < 550 && temp.count > 558) {
					stack.push(temp);
				}
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count > 558 || temp.count < 552) {
						if (temp.count == 550 || temp.count == 551) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if ((previous.count <= 506 && previous.count >= 505)
					|| previous.count == 508 || previous.count == 510
					|| previous.count == 511 || previous.count == 565
					|| (previous.count == 503 && current.count != 526)
					|| previous.count == 527
					|| (previous.count == 504 && current.count != 528)) {
				current.setParent(previous.parent);
			} else if (previous.count == 517
					|| (previous.count == 507 && current.count != 517)) {
				temp = previous;
				do {
					if ((temp = temp.parent) == null) {
						break link;
					}
				} while (!temp.active || temp.count == 507);
				current.setParent(temp);
			} else if (previous.count == 516
					|| (previous.count == 509 && current.count != 516)) {
				temp = previous;
				do {
					if ((temp = temp.parent) == null) {
						break link;
					}
				} while (!temp.active || temp.count == 509);
				current.setParent(temp);
			} else if (previous.count == 520
					|| (previous.count == 518 && current.count != 519 && current.count != 9)
					|| (previous.count == 529 && current.count != 528)
					|| (previous.count == 528 && current.count != 518 && current.count != 522)) {
				temp = previous;
				Stack stack = new Stack();
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count != 519 && temp.count != 518
							&& temp.count != 529 && temp.count != 528) {
						if (temp.count == 501 || temp.count == 504) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if (previous.count == 524
					|| (previous.count == 522 && current.count != 523 && current.count != 9)) {
				temp = previous;
				Stack stack = new Stack();
				for (temp = temp.parent; temp != null; temp = temp.parent) {
					if (temp.count != 523 && temp.count != 522
							&& temp.count != 529 && temp.count != 528) {
						if (temp.count == 502 || temp.count == 504) {
							temp = temp.parent;
							break;
						}
						stack.push(temp);
					}
					if (!temp.active) {
						break;
					}
				}
				while (!stack.isEmpty()) {
					DataRecord previousTemp = (DataRecord) stack.pop();
					previousTemp.setParent(temp);
					temp = previousTemp;
				}
				current.setParent(temp);
			} else if (previous.count == 526) {
				current.setParent(previous.parent);
			} else if ((previous.count != 518 && previous.count != 522) || current.count != 9) {
				if (!previous.active) {
					temp = previous;
					do {
						if ((temp = temp.parent) == null) {
							break link;
						}
					} while (!temp.active);
					current.setParent(temp);
				} else
					current.setParent(previous);
			} else {
				current.setParent(previous.parent);
			}
		}
		StockAlertPage.canvas = page;
		// The page is shown only when it is a tracked canvas and createState left current as the
		// active record. Record 813 is shown without initScreen.
		if ((CurrentCanvas == page || CurrentMainCanvas == page) && StockAlertPage.record == current) {
			setDisplay(page);
			if (StockAlertPage.record.count != 813) {
				page.initScreen(); // 请求网络，刷新数据
			}
		}
		// Drawn once initScreen has built the node: a paint beside it would meet its tables half built.
		page.enter();
	}

	/**
	 * 返回(或被调用)。<br>
	 * 向父界面转去，并进行解析数据，更新画面。<br>
	 * @param Current 当前界面
	 */
	public void DisplayForward(Displayable Current) {
		if (Current instanceof StockAlertPage) {
			StockAlertPage Info = (StockAlertPage) Current;
			// A root record has nowhere to return to, so the method does nothing.
			if (StockAlertPage.record.parent == null) {
				return;
			}
			int id = StockAlertPage.record.count;
			// After a redirect, records 209 and 4 refresh in place instead of moving back.
			if ((id == 209 || id == 4) && Info.redirected) {
				Info.redirected = false;
				Info.initScreen(); // 小界面跳转后刷新
				return;
			}
			Info.prepare();
			StockAlertPage.record = StockAlertPage.record.parent;
			if (StockAlertPage.record.count == 560) {
				StockAlertPage.record = StockAlertPage.record.parent;
			}
			ProtocolMessage.counter = StockAlertPage.record.kind;

			// For ids other than 450, 301, 302, 303 and 11, consecutive ancestors with the same
			// count are skipped: from 5←8←8 with id 8, the record lands on 5.
			if (id != 450 && id != 301 && id != 303 && id != 302 && id != 11) {
				while (id == StockAlertPage.record.count) {
					StockAlertPage.record = StockAlertPage.record.parent;
				}
			}
			// Asks for the trade login, with no return after it, so the method then carries on
			// with the record as it now stands.
			if ((id == 550 && StockAlertPage.record.count == 500
					&& !Jylogin)
					|| (id == 553 && StockAlertPage.record.count == 550 && StockAlertPage.entryList == null)) { // 如果帐户交易未登陆
				SetRequest(0); // 发送交易登陆请求
			}
			if (id == 500 && StockAlertPage.record.count == 208) {
				StockAlertPage.record = StockAlertPage.record.parent;
			}

			// Steps back one more record when stockData holds at most one char 13.
			if (id == 814
					&& StockAlertPage.record.parent.count == 813
					&& ProtocolMessage
							.countChar(AppConfig.stockData, 13) <= 1) { // 如果路径下没有组合列表，则返回到最热组合
				StockAlertPage.record = StockAlertPage.record.parent;
			}

			// Records 701, 504, 503, 601 and 610 are rebuilt through SetRequest. The others are
			// refreshed in place and returned straight away.
			if (StockAlertPage.record.count != 701
					&& StockAlertPage.record.count != 504
					&& StockAlertPage.record.count != 503
					&& StockAlertPage.record.count != 601
					&& StockAlertPage.record.count != 610) {
				// previousType is the market of the ranking opened last (-1 none), put back on
				// returning to 212.
				if (StockAlertPage.previousType != -1
						&& StockAlertPage.record.count == 212) {
					StockAlertPage.typeIndex = StockAlertPage.previousType;
				}
				Info.update();
				Info.initScreen(); // 刷新相应页面
				Info.enter();
				return;
			} else {
				SetRequest(StockAlertPage.record.count);
			}
		} else if (Current == dialog) {
			// A cancelled dialog returns to the canvas it was opened from.
			CurrentCanvas = dialog.parent;
            setDisplay(CurrentCanvas);
		}
	}

	/**
	 * 前端显示Canvas
	 * @param newCurrent
	 */
	public final void setDisplay(Displayable newCurrent) {
		// Bringing CurrentCanvas back while record 701 is active steps back through
		// DisplayForward, which may in turn call SetRequest and this method again.
		if (newCurrent == CurrentCanvas) {
			CurrentCanvas = newCurrent;
			if (StockAlertPage.record.count == 701) {
				DisplayForward(CurrentCanvas);
			}
		} else if (newCurrent == CurrentMainCanvas)
			CurrentMainCanvas = newCurrent;
		else
			CurrentCanvas = newCurrent;
		// The screen shown last stays as it is: the host would tell it that it is hidden after
		// telling it that it is shown, and its timed refresh would stop.
		if (newCurrent == shownScreen)
			return;
		shownScreen = newCurrent;
		Display.getDisplay(instance).setCurrent(newCurrent);
	}

	/** 保存当前 */
	private static void savePausedScreen() {
		// Reads the Display itself, so it holds whatever was shown, even a screen not set through
		// setDisplay.
		pausedScreen = Display.getDisplay(instance).getCurrent();
	}

	public Displayable GetCurrentCanvas() {
		return CurrentCanvas;
	}
	/** Set when the my-stocks selection changed. */
	public boolean stocksChanged;
}
