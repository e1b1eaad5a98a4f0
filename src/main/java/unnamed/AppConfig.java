/*
 * Holds the application's settings as one lazily created instance, with defaults set in the
 * constructor and some text read from bundled resource files. loadFromDisk fills it in a fixed
 * order: resource files, then saved login data, then the settings record, which it rewrites from
 * current values when reading fails. saveAndRelease writes settings and login data back and drops
 * the instance. Static helpers keep a running traffic count and its start month in their own
 * record stores. The rest are string helpers for price text, '|' separated tables and "\r\n"
 * separated rows; many fields are static and so outlive any one instance.
 */
package unnamed;

import TZT.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

// AppConfig - 应用配置
public final class AppConfig {

	// ==== 登录状态 ====
	public static String password = "";
	
	// ==== 服务器 ====
	public String serverAddress;
	public int serverPort;
	
	public boolean autoLogin;
	public int timeout;
	public int sessionId;
	
	public static String stockData = "";
	
	public int pageSize;
	public int rowSpacing;
	public int listGap;
	public int colorDepth;
	/**
	 * Saved with a length prefix; null is saved as length 0 and stays null on load.
	 */
	public byte[] cachedBlob; // 缓存数据
	
	public boolean soundEnabled = false;
	public boolean vibrateEnabled;
	public static boolean notifyEnabled;
	public boolean fullScreen;
	public boolean showChart;
	public boolean showTrend;
	public boolean showVolume;
	public boolean showQuote;
	
	public int sortMode;
	public int alertMode;
	public int displayMode;
	public int refreshMode = 1;
	/**
	 * Points at the same array as QuoteConfig.precisionTable, so loading writes straight into that
	 * table; the record holds no row sizes, so the table's shape must match at save and load.
	 */
	public int[][] layoutTable;
	
	public static String[][] stockTable; 
	
	public int priceBase;
	public static int maxVolume;
	public int secondaryLimit;
	public int fontSize;
	public int[] priceLimits;
	
	public String selectedCode = "0";
	public int selectedRow = 0;
	public int selectedCol = 0;
	public int focusIndex = 0;
	public int lastRecordIndex = -1;
	public int refreshInterval;
	public int refreshSeconds = 30;
	public int sortColumn;
	public int scrollX;
	public int scrollY;
	public Vector stockList;
	public static byte styleId;
	public static String fromText;  // /code/from.code 内容
	public static String titleText; // /code/title.code 内容
	public static String urlText;   // /code/url.code 内容
	/**
	 * Rows split out of stockData by parseStockRows, header row first.
	 */
	public static Vector stockLines = new Vector();
	public String[] labels;
	
	public static boolean initialized;
	
	

	/**
	 * Store for the settings record only; login data, traffic counts and the month stamp each use
	 * their own store.
	 */
	private static String storeName = "c8guolian01";
	private static AppConfig instance = null;
	
	

	/**
	 * After saveAndRelease the next call builds a new object that holds defaults only, so
	 * loadFromDisk has to run again to get stored values back.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Reads no record store; building an instance also resets the static styleId and rereads the
	 * three static resource texts, title.code as UTF-16 and the others byte by byte.
	 */
	private AppConfig() {
		// 默认值初始化
		sessionId = 0;
		stockList = new Vector();
		serverAddress = "203.0.113.3";
		serverPort = 7778;

		showQuote = true;
		showChart = false;
		autoLogin = true;
		refreshInterval = 5;
		fullScreen = true;
		timeout = 30;
		pageSize = 32;
		rowSpacing = 28; 
		listGap = 10; 
		refreshMode = 1;
		refreshSeconds = 30;
		sortColumn = 0;
		colorDepth = 16;
		cachedBlob = null;
		sortMode = 1;
		displayMode = 1;
		alertMode = 0;
		layoutTable = QuoteConfig.precisionTable;
		labels = new String[] { "", "" };
		styleId = 0;
		scrollX = 0;
		scrollY = 0;
		fromText = readResourceText("/code/from.code");
		titleText = readResourceUtf16("/code/title.code");
		urlText = readResourceText("/code/url.code");
	}

	/** 读资源 + RMS恢复 -> 填充到对象里 */
	public final void loadFromDisk() throws Exception {
		// 读服务器配置
		try {
			// A failure anywhere in this try keeps what was set before it, so a bad key.code still
			// leaves the address read and the price table at its defaults.
			serverAddress = readResourceText("/code/address.code");

			// Must come before parseConfigLine, which writes into the 2 by 8 table created here.
			initDefaultPrices();
			String keyConfig = readResourceText("/code/key.code");
			parseConfigLine(keyConfig);
		} catch (Exception e) {
			// 资源读取失败时保留默认值
		}

		
		try {
			loadSavedCredentials();
		} catch (Exception e) {
			throw new Exception("读取密码配置错误");
		}
		
		
		// Depends on readType, so it has to follow loadSavedCredentials, which sets it.
		if (App.readType )
			App.mobileType = "1";
		else
			App.mobileType = "2";
		
		
		try {
			try {
				// An unreadable record, or a missing store since it is opened without create,
				// leads to deleting the store; the outer catch then writes a fresh record from
				// current values, i.e. defaults plus what the resource files set.
				loadSettings();
			} catch (Exception e) {
				RecordStore.deleteRecordStore(this.storeName);
				throw new Exception("读取系统配置错误");
			}

		} catch (Exception e) {
			try {

				saveSettings();

			} catch (Exception e1) {
				throw new Exception("初始化系统配置错误,请重启软件!");
			}

		}

		// The stock list is not part of the settings record, so every load resets it to the
		// one-entry default.
		stockList = createDefaultStocks();
	}

	/** 从资源文件读取密码配置 */
	private void loadCredentials() throws Exception {
		password = readResourceText("/code/pw.code");
		App.mobileCode = readResourceText("/code/mobile.code");
		// A missing resource reads as "0", one character long, so both flags become false; a
		// mobile code longer than 5 characters turns both on.
		App.isSavePW = App.mobileCode.length() > 5;
		App.readType = App.isSavePW;
	}

	/** 从RMS读取保存的账号密码 */
	private void loadSavedCredentials() throws Exception {
		try {
			// Opened without create, so on first run this throws and the catch below seeds the
			// store from the resource files.
			RecordStore rs = RecordStore.openRecordStore("p7guolian01", false);
			try {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				if (!re.hasNextElement()) {

				} else {

					byte[] raw = re.nextRecord();

					String auth = ProtocolMessage.decodeString(raw, 0, raw.length, false);

					// 格式: 手机号\r[0|1密码]\n[0|1]
					int idx1 = auth.indexOf("\r");
					int idx2 = auth.indexOf("\n");
					App.mobileCode = auth.substring(0, idx1);
					String savePwFlag = auth.substring(idx1 + 1, idx1 + 2);
					password = auth.substring(idx1 + 2, idx2);
					if (savePwFlag.compareTo("0") == 0) {
						App.isSavePW = false;
					} else {
						App.isSavePW = true;
					}

					String readTypeFlag = auth.substring(idx2 + 1,
							auth.length());
					// The last flag is inverted, "0" meaning readType true, matching
					// saveCredentials.
					if (readTypeFlag.compareTo("0") == 0) {
						App.readType = true;
					} else {
						App.readType = false;
					}

				}
				re.destroy();
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			// 没有账号密码情况兼容
			loadCredentials();
			saveCredentials();
		}
	}

	/** 保存账号密码到RMS */
	public static void saveCredentials() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("p7guolian01", true);
		try {

			String readTypeFlag = App.readType ? "0" : "1";
			String passwordPart = App.isSavePW ? "1" + password : "0";
			String credentials = App.mobileCode + "\r" + passwordPart + "\n" + readTypeFlag;
			byte[] auth = ProtocolMessage.encodeFixed(credentials, credentials.length());
			// The first save adds a record; later saves overwrite record 1, so the store keeps one
			// record.
			int protoVariant = (rs.getNumRecords() == 0) ? 0 : 1;
			switch (protoVariant) {
			case 0: {

				rs.addRecord(auth, 0, auth.length);

			}
				break;
			case 1:
				rs.setRecord(1, auth, 0, auth.length);
				break;
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	/** 记录流量 */
	public static void recordFlow(int flow, int type) throws Exception {
		// Type 1 adds the amount to the first count and the total, type 2 to the second count and
		// the total, type 3 rewrites the stored values unchanged; any other type returns without
		// touching the store.
		if (type != 1 && type != 2 && type != 3)
			return;
		int fw = flow;

		String date = "";
		long updownCount = 0;
		long transCount = 0;
		long total = 0;

		RecordStore rs = RecordStore.openRecordStore("Flow", true);
		try {
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (!re.hasNextElement()) {
				// An empty store starts a new count today, with the starting month stamped by
				// writeDate.
				date = formatToday();
				// The month the counting starts in, for the monthly clear on page 59.
				writeDate();
				total = fw;
				if (type == 1) {
					updownCount = fw;
				} else if (type == 2) {
					transCount = fw;
				}
			} else {
				byte[] auth = re.nextRecord();
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(auth, 0, auth.length));
				// Type 3 reads the values but adds nothing, so the amount is ignored.
				if (type == 3) {
					date = dis.readUTF();
					updownCount = Long.parseLong(dis.readUTF());
					transCount = Long.parseLong(dis.readUTF());
					total = Long.parseLong(dis.readUTF());
				} else {
					date = dis.readUTF();
					updownCount = Long.parseLong(dis.readUTF());
					transCount = Long.parseLong(dis.readUTF());
					total = Long.parseLong(dis.readUTF() + "");
					total += fw;
					if (type == 1) {
						updownCount += fw;
					} else {
						transCount += fw;
					}
				}
			}
		} catch (Exception e) {
			// If reading fails partway, the date becomes today while any counts already read are
			// kept.
			date = formatToday();
		}

		// 保存
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeUTF(date);
		dos.writeUTF(updownCount + "");
		dos.writeUTF(transCount + "");
		dos.writeUTF(total + "");
		byte[] auth = baos.toByteArray();

		try {

			switch ((rs.getNumRecords() == 0) ? 0 : 1) {
			case 0: {

				rs.addRecord(auth, 0, auth.length);

			}
				break;
			case 1:
				rs.setRecord(1, auth, 0, auth.length);
				break;

			}

		} catch (Exception e) {
			// 写入失败忽略
		} finally {
			rs.closeRecordStore();
		}
	}

	/** 加载流量记录 */
	public static Vector loadFlow() throws Exception {
		String date = "";
		long updownCount = 0;
		long transCount = 0;
		long total = 0;
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore("Flow", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				byte[] auth = re.nextRecord();
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(auth, 0, auth.length));
				date = dis.readUTF();
				updownCount = Long.parseLong(dis.readUTF());
				transCount = Long.parseLong(dis.readUTF());
				total = Long.parseLong(dis.readUTF());
			}
		} catch (Exception e) {
			date = formatToday();
		} finally {
			rs.closeRecordStore();
		}

		long[] flow = { updownCount, transCount, total };
		Vector r = new Vector();
		r.addElement(date);
		r.addElement(flow);
		return r;
	}

	/** 重置流量记录 */
	public final void resetStore() {
		try {
			// Clearing the store and restamping the month must come before recordFlow below, so it
			// finds an empty store.
			RecordStore.deleteRecordStore("Flow");
			writeDate();
		} catch (Exception e) {
			// 异常处理
		}
		// The counts of this run so far go too, and the counting starts again today (统计起始).
		RequestSender.bytesSent = RequestSender.bytesReceived = 0;
		try {
			// On the empty store this takes the first-record path: date today, every count 0.
			recordFlow(0, 1);
		} catch (Exception e) {
			System.out.println("AppConfig:resetStore\r\n" + e.getMessage());
		}
	}

	/** 读取日期 */
	public static String readDate() throws RecordStoreNotOpenException,
			RecordStoreException {
		String date = "";
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("date", true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				byte[] auth = re.nextRecord();
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(auth, 0, auth.length));
				date = dis.readUTF();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage() + "读取readDate ＲＭＳ失败");
		} finally {
			rs.closeRecordStore();
		}
		return date;
	}

	private static void writeDate() throws RecordStoreNotOpenException,
			RecordStoreException {
		TimeZone tZone = TimeZone.getTimeZone("GMT+08:00");
		tZone = TimeZone.getDefault();
		// The calendar uses the device default zone, assigned on the line above.
		Calendar c = Calendar.getInstance(tZone);
		// Only the month is kept, 1-based, e.g. "3" for March.
		String date = (c.get(Calendar.MONTH) + 1) + "";
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("date", true);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(date);
			byte[] auth = baos.toByteArray();

			switch ((rs.getNumRecords() == 0) ? 0 : 1) {
			case 0: {

				rs.addRecord(auth, 0, auth.length);
			}
				break;
			case 1:
				rs.setRecord(1, auth, 0, auth.length);
				break;

			}

		} catch (Exception e) {
			System.out.println(e.getMessage() + " 写入writeDate ＲＭＳ失败");
		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Pads month and day to two digits: month 3, day 7 give the year then "-03-07"; month 11, day
	 * 25 give the year then "-11-25"; the four branches cover each padded or unpadded pair.
	 */
	public static String formatToday() {
		TimeZone tZone = TimeZone.getDefault();
		Calendar c = Calendar.getInstance(tZone);
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

		String date = null;
		if (c.get(Calendar.MONTH) + 1 <= 9 && c.get(Calendar.DAY_OF_MONTH) <= 9) {
			date = year + "-" + "0" + month + "-" + "0" + day;
		} else if (c.get(Calendar.MONTH) + 1 > 9
				&& c.get(Calendar.DAY_OF_MONTH) > 9) {
			date = year + "-" + month + "-" + day;
		} else if (c.get(Calendar.MONTH) + 1 <= 9
				&& c.get(Calendar.DAY_OF_MONTH) > 9) {
			date = year + "-" + "0" + month + "-" + day;
		} else if (c.get(Calendar.MONTH) + 1 > 9
				&& c.get(Calendar.DAY_OF_MONTH) <= 9) {
			date = year + "-" + month + "-" + "0" + day;
		}
		return date;
	}

	/**
	 * Order matters only in that both stores are written before the instance is dropped; a failure
	 * in either throws and leaves the instance in place.
	 */
	public final void saveAndRelease() throws Exception {
		saveSettings();
		saveCredentials();
		instance = null;
	}

	// -----------watch操作-----------------------------
	public static PriceFormatter[] filterItems(Vector source, boolean watchOnly) {
		Vector filtered = new Vector();
		int count = source.size();
		for (int i = 0; i < count; i++) {
			PriceFormatter sr = (PriceFormatter) source.elementAt(i);
			if (watchOnly) {
				if (sr.flagged) {
					filtered.addElement(sr);
				}
			} else if (!watchOnly && !sr.flagged) {
				filtered.addElement(sr);
			}
		}
		PriceFormatter[] result = new PriceFormatter[filtered.size()];
		filtered.copyInto(result);
		return result;
	}

	// -----------自选股操作-----------------------------
	public static int addIfAbsent(Vector vect, PriceFormatter sr) {
		int i;
		for (i = 0; i < vect.size(); i++) {
			if (((PriceFormatter) vect.elementAt(i)).text.compareTo(sr.text) == 0)
				break;
		}
		if (i == vect.size())
			vect.addElement(sr);
		return i; // 已有或新加入项的下标
	}

	// 加股票到收藏
	public final int addStock(PriceFormatter item) {
		return addIfAbsent(stockList, item);
	}

	// -----------------------------------------------
	private final void loadSettings() throws Exception {
		RecordStore rs = RecordStore.openRecordStore(storeName, false);
		try {
			RecordEnumeration filter = rs.enumerateRecords(null, null, false);
			if (filter.hasNextElement()) {
				byte[] config = filter.nextRecord();
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(config, 0, config.length));
				dis.readInt();
				sessionId = dis.readInt();
				serverAddress = dis.readUTF();
				serverPort = dis.readInt();
				autoLogin = dis.readBoolean();
				fullScreen = dis.readBoolean();
				refreshInterval = dis.readInt();
				timeout = dis.readInt();
				pageSize = dis.readInt();
				rowSpacing = dis.readInt();
				listGap = dis.readInt();

				int len = layoutTable.length;
				for (int i = 0; i < len; i++) {
					if (layoutTable[i] != null) {
						for (int k = 0; k < layoutTable[i].length; k++)
							layoutTable[i][k] = dis.readShort();
					}
				}

				// Fields stored as one byte keep only the low 8 bits and read back signed, so a
				// value of 200 comes back as -56.
				colorDepth = dis.readByte();
				int bCount = dis.readInt();
				if (bCount > 0) {
					cachedBlob = new byte[bCount];
					dis.read(cachedBlob);
				}

				sortMode = dis.readByte();
				displayMode = dis.readByte();
				alertMode = dis.readByte();
				scrollX = dis.readByte();
				scrollY = dis.readByte();
				styleId = dis.readByte();
				priceBase = dis.readInt();

				maxVolume = dis.readInt();
				lastRecordIndex = dis.readInt();

				showTrend = dis.readBoolean();
				fontSize = dis.readInt();

				// The eight pairs are interleaved, row 0 then row 1 for each index.
				for (int i = 0; i < 8; i++) {
					RequestCodes.priceTable[0][i] = dis.readInt();
					RequestCodes.priceTable[1][i] = dis.readInt();
				}

				showVolume = dis.readBoolean();
				showQuote = dis.readBoolean();
				selectedCode = dis.readUTF();

				// -------------------------------------
				refreshMode = dis.readInt();
				refreshSeconds = dis.readInt();
				sortColumn = dis.readInt();
				showChart = dis.readBoolean();
				soundEnabled = dis.readBoolean();
				vibrateEnabled = dis.readBoolean();
				notifyEnabled = dis.readBoolean();

				stockData = dis.readUTF();
				// An empty stored text gets the header row; it is appended to stockLines without
				// clearing the list first.
				if (stockData == null || stockData.length() <= 0) {
					stockData = "代码|名称|上破价|下破价|状态|\r\n ";
					stockLines.addElement("代码|名称|上破价|下破价|状态|");
				} else {
					parseStockRows(stockData);
				}
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	/** 保存设置到RMS */
	public final void saveSettings() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// Format marker, read back and ignored by loadSettings.
		dos.writeInt(0x0101);
		dos.writeInt(sessionId);
		dos.writeUTF(serverAddress);
		dos.writeInt(serverPort);
		dos.writeBoolean(autoLogin);
		dos.writeBoolean(fullScreen);
		dos.writeInt(refreshInterval);
		dos.writeInt(timeout);
		dos.writeInt(pageSize);
		dos.writeInt(rowSpacing);
		dos.writeInt(listGap);

		int len = layoutTable.length;
		for (int i = 0; i < len; i++) {
			if (layoutTable[i] != null) {
				for (int k = 0; k < layoutTable[i].length; k++)
					dos.writeShort(layoutTable[i][k]);
			}
		}

		dos.writeByte(colorDepth);
		int bCount = cachedBlob == null ? 0 : cachedBlob.length;
		dos.writeInt(bCount);
		if (bCount > 0) {
			dos.write(cachedBlob);
		}

		dos.writeByte(sortMode);
		dos.writeByte(displayMode);
		dos.writeByte(alertMode);
		dos.writeByte(scrollX);
		dos.writeByte(scrollY);
		dos.writeByte(styleId);
		dos.writeInt(priceBase);

		dos.writeInt(maxVolume);
		dos.writeInt(lastRecordIndex);

		dos.writeBoolean(showTrend);
		dos.writeInt(fontSize);

		for (int i = 0; i < 8; i++) {
			dos.writeInt(RequestCodes.priceTable[0][i]);
			dos.writeInt(RequestCodes.priceTable[1][i]);
		}

		dos.writeBoolean(showVolume);
		dos.writeBoolean(showQuote);
		dos.writeUTF(selectedCode);

		// ----------------------------------------------
		dos.writeInt(refreshMode);
		dos.writeInt(refreshSeconds);
		dos.writeInt(sortColumn);
		dos.writeBoolean(showChart);
		dos.writeBoolean(soundEnabled);
		dos.writeBoolean(vibrateEnabled);
		dos.writeBoolean(notifyEnabled);

		// An empty stockData is replaced before writing, so a later load always finds at least the
		// header.
		if (stockData == null || stockData.length() <= 0) {
			stockData = "代码|名称|上破价|下破价|状态|\r\n ";
			stockLines.addElement("代码|名称|上破价|下破价|状态|");
		}
		dos.writeUTF(stockData);

		byte[] config = baos.toByteArray();

		// Opened with create, so this also serves after loadFromDisk deleted the store.
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		try {
			switch ((rs.getNumRecords() == 0) ? 0 : 1) {
			case 0: {
				rs.addRecord(config, 0, config.length);

			}
				break;
			case 1:
				rs.setRecord(1, config, 0, config.length);

				break;
			}

		} finally {
			rs.closeRecordStore();
		}
	}

	/**
	 * Builds a fresh one-item list, market 16 with code "1A0001", each time it is called.
	 */
	private static Vector createDefaultStocks() {
		Vector r = new Vector();
		PriceFormatter sr = null;

		sr = new PriceFormatter();
		sr.marketCode = 16;
		sr.text = "1A0001";
		sr.suffix = "上证指数";
		r.addElement(sr);

		return r;
	}

	/**
	 * Each byte becomes one char, so only single-byte text comes through as stored; any failure, a
	 * missing resource included, returns "0".
	 */
	public String readResourceText(String path) {
		try {
			InputStream is = getClass().getResourceAsStream(path);
			try {
				StringBuffer sb = new StringBuffer();
				int c;
				while ((c = is.read()) != -1)
					sb.append((char) c);
				return sb.toString();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * Skips the 2-byte mark, then joins bytes low first: 0x41 then 0x00 give 'A'; any failure
	 * returns "".
	 */
	public final String readResourceUtf16(String path) {
		String result = "";

		try {
			InputStream is = getClass().getResourceAsStream(path);
			try {
				// 跳过开头两个字节(BOM)
				is.skip(2);

				StringBuffer str = new StringBuffer();
				int c;
				while ((c = is.read()) != -1) {
					c |= (is.read() << 8);

					str.append((char) c);
				}
				result = str.toString();
			} catch (Exception e1) {

			} finally {
				is.close();
			}
		} catch (Exception e) {
			return "";
		}

		return result;
	}

	/**
	 * Creates a new 2 by 8 table each call, with both rows holding the same constant.
	 */
	public static void initDefaultPrices() {
		RequestCodes.priceTable = new int[2][8];
		for (int a = 0; a < 8; a++) {
			RequestCodes.priceTable[0][a] = 0xfffffc18;
		}
		System.arraycopy(RequestCodes.priceTable[0], 0, RequestCodes.priceTable[1], 0, 8);
	}

	/** 解析 key.code 的首行，以|分隔 */
	private void parseConfigLine(String text) {
		
		// Only the first line is read and each field must end in '|'; text after the last '|' is
		// dropped. All 15 slots are parsed, so fewer fields throw on a null, and a 16th field
		// overflows the array; loadFromDisk catches either.
		String[] parameterArray = new String[15];
		int parameterCount = 0;
		StringBuffer temp = new StringBuffer();
		char chr;
		for (int i = 0; i < text.length(); i++) {
			chr = text.charAt(i);
			if (chr == '\n' || chr == '\r')
				break;
			if (chr == '|') {
				parameterArray[parameterCount] = temp.toString();
				temp.delete(0, temp.length());
				parameterCount = parameterCount + 1;
			} else
				temp.append(chr);
		}

		priceBase = Integer.parseInt(parameterArray[0]);
		maxVolume = Integer.parseInt(parameterArray[1]);
		secondaryLimit = Integer.parseInt(parameterArray[2]);
		showTrend = parameterArray[3].compareTo("1") == 0;
		priceLimits = new int[2];
		priceLimits[0] = Integer.parseInt(parameterArray[4]);
		priceLimits[1] = Integer.parseInt(parameterArray[5]);
		fontSize = Integer.parseInt(parameterArray[6]);

		// 其余各项为 "a,b" 数值对
		for (int i = 7; i < parameterArray.length; i++) {
			int x = parameterArray[i].indexOf(",");
			int d1 = Integer.parseInt(parameterArray[i].substring(0, x));
			int d2 = Integer.parseInt(parameterArray[i].substring(x + 1,
					parameterArray[i].length()));
			// The first number goes to row 1 and the second to row 0: field 7 "3,4" sets
			// priceTable[1][0] to 3 and priceTable[0][0] to 4.
			RequestCodes.priceTable[1][i - 7] = d1;
			RequestCodes.priceTable[0][i - 7] = d2;
		}
	}

	/** 解析以|分隔、按行组织的表格文本，首行为表头 */
	public static String[][] parseTable(String content) {
		int lineCount = ProtocolMessage.countChar(content, 13);
		int columnPtr = 0;
		String[][] contentArray = null;

		if (content == null)
			return null;

		int rowPtr = 0;
		int rowCount = 0;
		int columnCount = 0;
		int b = 1;

		String[] lineArray = new String[30];
		char chr;
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < content.length(); i++) {
			chr = content.charAt(i);

			if (chr == '\n' || chr == '\r') {
				if (columnCount == 0) {
					// 第一行读入完成了
					rowCount = rowPtr;
					columnCount = 1;
					// The header may hold at most 30 fields, the size of lineArray.
					contentArray = new String[lineCount][rowCount];
					System.arraycopy(lineArray, 0, contentArray[0], 0,
							rowCount);
					rowPtr = 0;
					columnPtr++;
				} else {
					b = 1;
					rowPtr = 0;
				}
			} else if (chr == '|' && b != 0) {
				if (columnCount != 0) {
					contentArray[columnPtr][rowPtr] = line.toString();

					if (rowPtr == rowCount - 1) {
						columnPtr++;
						b = 0;
					}
					rowPtr = (rowPtr + 1) % rowCount;

				} else {
					lineArray[rowPtr] = line.toString();
					rowPtr++;
				}

				line.delete(0, line.length());
			} else {
				if (b != 0)
					line.append(chr);
			}
		}
		return contentArray;
	}

	/** 按 \r\n 拆分数据，逐行放入 stockLines */
	public static void parseStockRows(String s_S) {
		stockLines.removeAllElements();
		while (s_S.indexOf("\r\n") != -1) {
			String subStockData = s_S.substring(0, s_S.indexOf("\r\n"));
			stockLines.addElement(subStockData);
			s_S = s_S.substring(s_S.indexOf("\r\n") + 2);
		}
	}

	/**
	 * Returns the price scaled by (100 plus or minus deviation) percent, cut to two decimals:
	 * "12.34" with 10 and true gives 1234*110 = 135740, then "13" + "." + "57", i.e. "13.57";
	 * "1234" gives "1357.40". Any "-" returns "-".
	 */
	public static String adjustPrice(String source, int deviation, boolean b) {
		String ss = null;
		String StrSrc = null;
		StrSrc = null;

		if (source.indexOf("-") != -1) {
			return "-";
		}

		if (source.indexOf(".") == -1) {

			if (b == true)
				StrSrc = "" + Integer.parseInt(source) * (100 + deviation);
			else
				StrSrc = "" + Integer.parseInt(source) * (100 - deviation);
			if (StrSrc.length() <= 2)
				StrSrc = "0" + StrSrc;
			ss = StrSrc.substring(0, StrSrc.length() - 2) + "."
					+ StrSrc.substring(StrSrc.length() - 2);
		} else {
			String ss1 = null;
			String ss2 = null;
			int i1 = source.indexOf(".");
			int i2 = source.length() - i1 - 1;

			ss1 = source.substring(0, source.indexOf("."));
			ss2 = source.substring(source.indexOf(".") + 1);

			source = ss1 + ss2;

			if (b == true)
				StrSrc = "" + Integer.parseInt(source) * (100 + deviation);
			else
				StrSrc = "" + Integer.parseInt(source) * (100 - deviation);

			if (StrSrc.length() <= 2 + i2)
				StrSrc = "0" + StrSrc;

			// 小数部分最多保留两位
			ss = StrSrc.substring(StrSrc.length() - 2 - i2, StrSrc.length());
			if (ss.length() > 2) {
				ss = ss.substring(0, 2);
			}

			ss = StrSrc.substring(0, StrSrc.length() - 2 - i2) + "."
					+ ss;
		}
		return ss;

	}

	/**
	 * Any "-" in either string returns true; otherwise fractions are zero-padded to equal length
	 * and the dots removed before comparing as ints: "12.5" against "12.35" compares 1250 with
	 * 1235 and returns true.
	 */
	public static boolean greaterThan(String price, String lastPrice) {
		if ((price.indexOf("-") == -1) && (lastPrice.indexOf("-") == -1)) {

			if (price == null || price.indexOf(".") == -1) {
				price = price + ".0";
			}
			if (lastPrice == null || lastPrice.indexOf(".") == -1) {
				lastPrice = lastPrice + ".0";
			}
			String i = null;
			String j = null;
			String k = "";
			int t = 0;
			int len1 = price.length();
			int len2 = lastPrice.length();
			int m = price.indexOf(".");
			int n = lastPrice.indexOf(".");

			// 补零对齐小数位后去掉小数点比较
			if (len1 - m > len2 - n) {
				t = len1 - m - (len2 - n);
				for (int a = 0; a < t; a++) {
					k = k + "0";
				}
				i = price.substring(0, price.indexOf("."));
				j = price.substring(price.indexOf(".") + 1);
				price = i + j;

				i = lastPrice.substring(0, lastPrice.indexOf("."));
				j = lastPrice.substring(lastPrice.indexOf(".") + 1);
				lastPrice = i + j + k;
			} else if (len1 - m < len2 - n) {

				t = len2 - n - (len1 - m);
				for (int a = 0; a < t; a++) {
					k = k + "0";
				}

				i = price.substring(0, price.indexOf("."));
				j = price.substring(price.indexOf(".") + 1);
				price = i + j + k;

				i = lastPrice.substring(0, lastPrice.indexOf("."));
				j = lastPrice.substring(lastPrice.indexOf(".") + 1);
				lastPrice = i + j;
			} else {
				i = price.substring(0, price.indexOf("."));
				j = price.substring(price.indexOf(".") + 1);
				price = i + j;
				i = lastPrice.substring(0, lastPrice.indexOf("."));
				j = lastPrice.substring(lastPrice.indexOf(".") + 1);
				lastPrice = i + j;
			}
			
			if (Integer.parseInt(price) > Integer.parseInt(lastPrice)) {
				return true;
			}

		} else {
			return true;
		}

		return false;

	}
	
	/**
	 * Inverse of parseStockRows: every element gets a trailing "\r\n", and an empty vector gives
	 * "".
	 */
	public static String joinLines(Vector vect) {
		String str = "";
		int count = vect.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				str += vect.elementAt(i) + "\r\n";
			}
		}
		return str;
	}
	/** Set while a trading password field is shown (pages 557 and 700). */
	public static boolean secureInput;
	/** K-line moving averages (form 451), custom day and minute periods (form 433). */
	public int avgLine1 = 5;
	public int avgLine2 = 10;
	public int avgLine3 = 20;
	public int dayLinePeriod;
	public int minuteLinePeriod;
	/** K-line period type (menu 5) and indicator (menu 203). */
	public int marketType;
	public int sortIndex;
	/** Items one page of a text list moves by. */
	public int pageJump = 10;
	/** Whether a picked table row opens the stock menu (110) instead of the intraday chart (4). */
	public boolean menuMode;
	/** Whether the first-start request (type 46) has been made. */
	public boolean started;

	/** K-line page size choice (0 to 4). */
	public int pageSizeIndex;
	/** Notice texts; a type -1 reply stores its notice in entry 1. */
	public String[] notices = new String[2];

	/** Whether a finished trade login (status 100) hands the fund canvas back to the main page. */
	public boolean returnAfterLogin;
}
