/*
 * Builds the request bytes for one fund-trading exchange and parses its reply; the message type
 * given to the constructor chooses both. A caller constructs it, calls buildBody for the bytes to
 * send, and once the reply has arrived calls checkResult, which reads tagged records through the
 * inherited getRecordBytes and decode helpers. Inputs come from shared static state:
 * AppConfig2.tabNames, pendingInput, selectedIndex and menuTable, plus the fields of sink. Results
 * land in message, riskLevelName, lastResult, width, height, depth and weight, and in
 * AppConfig2.scrollMax and scrollStep. Every builder calls encodeRequest with its type, adds
 * fields, then calls finish before toByteArray.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class TradeSession extends ProtocolMessage {
   /**
    * Starts empty; parseRiskLevel first sets it to null and parseRiskLevelName replaces it only
    * when record 12 arrives.
    */
   public String riskLevelName = "";
   public String lastResult = "";
   /**
    * Holds the last text body built by the branches that keep it in a field instead of a local
    * variable.
    */
   private String requestBody = "";

   /**
    * Each instance takes the next value of the shared nextSerial counter. The canvas must also be
    * a MessageListener, or the cast throws ClassCastException. Building an instance also records
    * its type as AppConfig2.activeTab.
    */
   public TradeSession(byte type, int attempt, Canvas hostCanvas) {
      this.type = type;
      this.state = 0;
      this.retries = attempt;
      ++nextSerial;
      this.serial = nextSerial;
      this.listener = (MessageListener)hostCanvas;
      AppConfig2.activeTab = type;
   }

   /**
    * Every parser called here returns true, so false comes only from the default branch, including
    * types -114 and -113 that buildBody can encode. Type 100 returns true without reading any
    * record. Decoding and number-parsing exceptions pass out to the caller.
    */
   public final boolean checkResult() throws Exception {
      System.out.println(new StringBuffer().append("get <- ").append(this.type).toString());
      switch(this.type) {
      case -117:
         return this.parseRiskLevelName();
      case -116:
         return this.parseRiskLevelName();
      case -115:
         return this.parseRiskLevelName();
      case -112:
         return this.parseRiskLevelName();
      case -111:
         return this.parseResponseFields();
      case -110:
         return this.parseRiskLevelName();
      case -109:
         return this.parseRiskLevelName();
      case -108:
         return this.parseRiskLevelName();
      case -107:
         return this.parseResponseFields();
      case -106:
         return this.parseFundData();
      case -103:
         return this.parseRiskLevelName();
      case -102:
         return this.parseResponseFields();
      case -68:
         return this.parseRiskLevel();
      case -67:
         return this.parseRiskLevelName();
      case -66:
         return this.parseRiskLevelName();
      case -65:
         return this.parseResponseFields();
      case -64:
         return this.parseResponseFields();
      case -63:
         return this.parseResponseFields();
      case 100:
         return true;
      case -122:
         return this.parseResponseFields();
      case -121:
         return this.parseResponseFields();
      case -120:
         return this.parseResponseFields();
      case -119:
         return this.parseResponseFields();
      case -124:
         return this.parseResponseFields();
      default:
         return false;
      }
   }

   /**
    * Returns null for any type without a branch. Types -65 and -63 share buildPlainRequest and are
    * encoded under their own type.
    */
   public final byte[] buildBody() throws Exception {
      System.out.println(new StringBuffer().append("set -> ").append(this.type).toString());
      switch(this.type) {
      case -117:
         // Types -117 and -112 build the same body and differ only in the request type passed on.
         this.requestBody = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nJJDJGSDM=").append(AppConfig2.pendingInput).append("\r\nMONEY=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
         // buildTradeRequest casts its int to a byte, so 139 becomes 139 - 256 = -117, the same as
         // this.type. Likewise 140, 144, 146, 147 and 148 below give -116, -112, -110, -109 and
         // -108.
         return this.buildTradeRequest(139, this.requestBody);
      case -116:
         this.requestBody = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nJJDJGSDM=").append(AppConfig2.pendingInput).append("\r\n").toString();
         return this.buildTradeRequest(140, this.requestBody);
      case -115:
         return this.buildContactRequest();
      case -114:
         return this.buildConversionRequest();
      case -113:
         return this.buildTransferRequest();
      case -112:
         this.requestBody = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nJJDJGSDM=").append(AppConfig2.pendingInput).append("\r\nMONEY=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
         return this.buildTradeRequest(144, this.requestBody);
      case -111:
         return this.buildFundCodeRequest();
      case -110:
         // The account comes from menuTable row selectedIndex + 1, so selectedIndex 0 reads row 1
         // and row 0 is never used; column 1 is sent as the account type and column 0 as the
         // account. The row must exist, or the lookup throws.
         this.requestBody = new StringBuffer().append("\r\nWTACCOUNTTYPE=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][1]).append("\r\nWTACCOUNT=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][0]).append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nVOLUME=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
         return this.buildTradeRequest(146, this.requestBody);
      case -109:
         this.requestBody = new StringBuffer().append("\r\nWTACCOUNTTYPE=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][1]).append("\r\nWTACCOUNT=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][0]).append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nVOLUME=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
         return this.buildTradeRequest(147, this.requestBody);
      case -108:
         this.requestBody = new StringBuffer().append("\r\nWTACCOUNTTYPE=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][1]).append("\r\nWTACCOUNT=").append(AppConfig2.menuTable[AppConfig2.selectedIndex + 1][0]).append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nVOLUME=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
         return this.buildTradeRequest(148, this.requestBody);
      case -107:
         return this.buildSimpleRequest();
      case -106:
         // 150: the fund code typed on page 22; the reply lists the stock accounts that can trade it.
         this.encodeRequest((byte)-106);
         this.requestBody = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\n").toString();
         // This request carries only the body, with no itemGap or retries fields.
         this.store.addField(this.encodeFixed(this.requestBody, this.requestBody.length()), 62, false);
         this.store.finish();
         return this.store.toByteArray();
      case -103:
         return this.buildInfoRequest();
      case -102:
         return this.buildFundQueryRequest();
      case -68:
         return this.buildPurchaseRequest();
      case -67:
         return this.buildAccountRequest();
      case -66:
         return this.buildRiskRequest();
      case -65:
      case -63:
         return this.buildPlainRequest(this.type);
      case -64:
         // (byte)192 is 192 - 256 = -64, matching this case's type.
         return this.buildCodedRequest(192);
      case 100:
         return this.buildOrderRequest();
      case -124:
         return this.buildBasicRequest124();
      case -122:
         return this.buildQuoteRequest();
      case -121:
         return this.buildFundNameRequest();
      case -120:
         return this.buildDateRangeRequest();
      case -119:
         return this.buildBasicRequest119();
      default:
         return null;
      }
   }

   private byte[] buildFundCodeRequest() throws Exception {
      this.encodeRequest((byte)-111);
      String body = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\n").toString();
      // 基金查询 (debugMode off) also sends the type chosen on page 11: 0 全部, 1 股票, 2 债券, 3 货币,
      // 4 混合. The lookups by code leave it out (their selectors are other choices).
      if (!AppConfig2.debugMode) {
         body = new StringBuffer().append(body).append("FUNDTYPE=").append(AppConfig2.selectedIndex).append("\r\n").toString();
      }
      System.out.println(body);
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      // Here retries is the attempt number that was passed to the constructor.
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   /**
    * This builder, like buildQuoteRequest, buildBasicRequest119, buildBasicRequest124,
    * buildPlainRequest and buildCodedRequest, sends only itemGap and retries after the type.
    */
   private byte[] buildSimpleRequest() throws Exception {
      this.encodeRequest((byte)-107);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildQuoteRequest() throws Exception {
      this.encodeRequest((byte)-122);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildFundNameRequest() throws Exception {
      this.encodeRequest((byte)-121);
      // buildFundNameRequest and buildDateRangeRequest send the same date-range body taken from
      // tabNames[0] and tabNames[1]; they differ only in the type and in when the body is printed.
      String body = new StringBuffer().append("\r\nBEGINDATE=").append(AppConfig2.tabNames[0]).append("\r\nENDDATE=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildDateRangeRequest() throws Exception {
      this.encodeRequest((byte)-120);
      String body = new StringBuffer().append("\r\nBEGINDATE=").append(AppConfig2.tabNames[0]).append("\r\nENDDATE=").append(AppConfig2.tabNames[1]).append("\r\n").toString();
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      System.out.println(body);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildBasicRequest119() throws Exception {
      this.encodeRequest((byte)-119);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildBasicRequest124() throws Exception {
      this.encodeRequest((byte)-124);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildPlainRequest(int requestType) throws Exception {
      this.encodeRequest((byte)requestType);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildCodedRequest(int requestType) throws Exception {
      this.encodeRequest((byte)requestType);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildOrderRequest() throws Exception {
      this.encodeRequest((byte)100);
      // sink.type must parse as a decimal int, or NumberFormatException is thrown; it is sent in
      // two bytes.
      this.store.addField(this.intToBytes(Integer.parseInt(sink.type), 2), 1, false);
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      // Among the builders, only this one sends sink.prefix under tag 3.
      this.store.addField(this.encodeFixed(sink.prefix, sink.prefix.length()), 3, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      // Tag 10 carries maxRetries here, where the other paging builders send AppConfig2.itemGap.
      this.store.addField(this.intToBytes(this.maxRetries, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildContactRequest() throws Exception {
      this.encodeRequest((byte)-115);
      // The fund account is read from sink.hint rather than from a typed value; tabNames must hold
      // at least three entries.
      String body = new StringBuffer().append("\r\nContactID=").append(AppConfig2.tabNames[0]).append("\r\nFundAccount=").append(sink.hint).append("\r\nENTRUSTDATE=").append(AppConfig2.tabNames[1]).append("\r\nFUNDCODE=").append(AppConfig2.tabNames[2]).append("\r\n").toString();
      System.out.println(body);
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   /**
    * The body is printed before encodeRequest starts the message.
    */
   private byte[] buildTradeRequest(int requestType, String body) throws Exception {
      System.out.println(body);
      this.encodeRequest((byte)requestType);
      // tabNames[1] is also sent alone under tag 22, even for type -116, whose body has no MONEY
      // line; for types -110 to -108 it is the volume.
      this.store.addField(this.encodeFixed(AppConfig2.tabNames[1], AppConfig2.tabNames[1].length()), 22, false);
      this.store.addField(this.encodeFixed("B", "B".length()), 24, false);
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildInfoRequest() throws Exception {
      this.encodeRequest((byte)-103);
      // The listener must be a FundTradeCanvas, or the cast throws. tabNames must hold at least
      // five entries. The six keys before JJDJGSDM are sent with empty values.
      String body = new StringBuffer().append("\r\nJJGDXM=\r\nJJGDLB=\r\nJJSEX=\r\nJJYZBM=\r\nJJADDRESS=\r\nJJTELPHONE=\r\nJJDJGSDM=").append(AppConfig2.tabNames[4]).append("\r\nJJTADM=").append(((FundTradeCanvas) this.listener).pageRenderer.fundAccount).append("\r\n").toString();
      System.out.println(body);
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildFundQueryRequest() throws Exception {
      this.encodeRequest((byte)-102);
      String body = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\n").toString();
      System.out.println(body);
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.intToBytes(AppConfig2.itemGap, 4), 10, false);
      this.store.addField(this.intToBytes(this.retries, 4), 9, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildAccountRequest() throws Exception {
      this.encodeRequest((byte)-67);
      this.store.addField(this.intToBytes(Integer.parseInt(sink.type), 2), 1, false);
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildPurchaseRequest() throws Exception {
      this.encodeRequest((byte)-68);
      // Field 22 is fixed in the body; the fund code and JJDJGSDM come from tabNames[0] and
      // pendingInput.
      this.requestBody = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nJJDJGSDM=").append(AppConfig2.pendingInput).append("\r\nbusiness_flag=22").toString();
      // The sink fields go before the body here; buildRiskRequest puts its body first.
      this.store.addField(this.intToBytes(Integer.parseInt(sink.type), 2), 1, false);
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.addField(this.encodeFixed(this.requestBody, this.requestBody.length()), 62, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildRiskRequest() throws Exception {
      this.encodeRequest((byte)-66);
      // The value sent is whatever AppConfig2.scrollMax holds. parseRiskLevel and
      // parseRiskLevelName write that value from replies.
      String body = new StringBuffer().append("\r\nclient_risklevel=").append(AppConfig2.scrollMax).append("\r\n").toString();
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.intToBytes(Integer.parseInt(sink.type), 2), 1, false);
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildConversionRequest() throws Exception {
      this.encodeRequest((byte)-114);
      // FHTYPE is the raw selectedIndex of the current choice list.
      String body = new StringBuffer().append("\r\nFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nFHTYPE=").append(AppConfig2.selectedIndex).append("\r\n").toString();
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      // Conversion and transfer send hint, sessionToken and terminalId but not sink.type.
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   private byte[] buildTransferRequest() throws Exception {
      this.encodeRequest((byte)-113);
      // The outgoing fund, the incoming fund and the volume come from tabNames[0], [1] and [2], in
      // that order.
      String body = new StringBuffer().append("\r\nOFUNDCODE=").append(AppConfig2.tabNames[0]).append("\r\nIFUNDCODE=").append(AppConfig2.tabNames[1]).append("\r\nVolume=").append(AppConfig2.tabNames[2]).append("\r\n").toString();
      this.store.addField(this.encodeFixed(body, body.length()), 62, false);
      this.store.addField(this.encodeFixed(sink.hint, sink.hint.length()), 2, false);
      this.store.addField(this.encodeFixed(sink.sessionToken, sink.sessionToken.length()), 4, false);
      this.store.addField(this.encodeFixed(sink.terminalId, sink.terminalId.length()), 46, false);
      this.store.finish();
      return this.store.toByteArray();
   }

   /**
    * Every path returns true. A missing record stops the parse early and leaves the later fields
    * as they were.
    */
   private boolean parseFundData() throws Exception {
      this.response = this.getRecordBytes(49);
      if(this.response == null) {
         return true;
      } else {
         // lastResult is set only when record 49 is present.
         this.lastResult = this.decodeString(this.response, 0, this.response.length, true);
         this.response = this.getRecordBytes(22);
         if(this.response == null) {
            return true;
         } else {
            this.decodeString(this.response, 0, this.response.length, false);
            this.response = this.getRecordBytes(10);
            if(this.response == null) {
               return true;
            } else {
               // Record 10 holds a four-byte row count; zero or less means no table is parsed.
               // Otherwise parseTable gets the count plus one, so 3 gives 4.
               this.offset = this.decodeInt(this.response, 0, 4);
               if(this.offset <= 0) {
                  return true;
               } else {
                  this.response = this.getRecordBytes(13);
                  if(this.response == null) {
                     return true;
                  } else {
                     String tableText = this.decodeString(this.response, 0, this.response.length, true);
                     this.parseTable(tableText, this.offset + 1);
                     return true;
                  }
               }
            }
         }
      }
   }

   /**
    * Each record from 62 to 40 is optional; an absent one leaves its field at the value it held
    * before.
    */
   private boolean parseResponseFields() throws Exception {
      this.response = this.getRecordBytes(62);
      if(this.response != null) {
         this.message = this.decodeString(this.response, 0, this.response.length, false);
      }

      // The line break is added even when record 62 is absent, so message then gains "\r\n" on top
      // of its earlier value.
      this.message = new StringBuffer().append(this.message).append("\r\n").toString();
      this.response = this.getRecordBytes(15);
      if(this.response != null) {
         // width and height are read from one-byte records, and depth and weight from two-byte
         // records.
         this.width = this.decodeInt(this.response, 0, 1);
      }

      this.response = this.getRecordBytes(16);
      if(this.response != null) {
         this.height = this.decodeInt(this.response, 0, 1);
      }

      this.response = this.getRecordBytes(39);
      if(this.response != null) {
         this.depth = this.decodeInt(this.response, 0, 2);
      }

      this.response = this.getRecordBytes(40);
      if(this.response != null) {
         this.weight = this.decodeInt(this.response, 0, 2);
      }

      // The table tail works as in parseFundData: count from record 10, then record 13 is parsed
      // with the count plus one.
      this.response = this.getRecordBytes(10);
      if(this.response == null) {
         return true;
      } else {
         this.offset = this.decodeInt(this.response, 0, 4);
         if(this.offset <= 0) {
            return true;
         } else {
            this.response = this.getRecordBytes(13);
            if(this.response == null) {
               return true;
            } else {
               String tableText = this.decodeString(this.response, 0, this.response.length, true);
               this.parseTable(tableText, this.offset + 1);
               return true;
            }
         }
      }
   }

   // Reads "key=value\r" pairs from the text record; the added offsets are the key lengths.
   private boolean parseRiskLevel() throws Exception {
      // Cleared first, so a reply without record 62 leaves null rather than a name from an earlier
      // reply.
      this.riskLevelName = null;
      this.response = this.getRecordBytes(62);
      if(this.response != null) {
         this.message = this.decodeString(this.response, 0, this.response.length, false);
         // For text "fund_risklevel=3\r", levelStart points just past the '=', and the level text
         // is "3".
         int levelStart = this.message.indexOf("fund_risklevel=") + 15;
         // 13 is '\r'. Each value must end with one; otherwise indexOf returns -1 and substring
         // throws.
         int levelEnd = this.message.indexOf(13, levelStart);
         String levelText = this.message.substring(levelStart, levelEnd);
         // A non-numeric level throws NumberFormatException, which leaves checkResult.
         AppConfig2.scrollMax = Integer.parseInt(levelText);
         // Each search starts after the previous value, so the keys must arrive in this order.
         int nameStart = this.message.indexOf("fund_risklevel_name=", levelEnd) + 20;
         int nameEnd = this.message.indexOf(13, nameStart);
         this.riskLevelName = this.message.substring(nameStart, nameEnd);
         int clientStart = this.message.indexOf("client_risklevel=", nameEnd) + 17;
         int clientEnd = this.message.indexOf(13, clientStart);
         String clientText = this.message.substring(clientStart, clientEnd);
         // The client's own level goes to scrollStep, while the fund's level went to scrollMax.
         AppConfig2.scrollStep = Integer.parseInt(clientText);
      }

      return true;
   }

   private boolean parseRiskLevelName() throws Exception {
      // Record 11 is read as a four-byte int into AppConfig2.scrollMax. Many reply types,
      // including -117, -110 and -67, reach this parser.
      AppConfig2.scrollMax = this.decodeInt(this.getRecordBytes(11), 0, 4);
      this.response = this.getRecordBytes(12);
      if(this.response != null) {
         // The name is replaced only when record 12 is present; otherwise the earlier value stays.
         this.riskLevelName = this.decodeString(this.response, 0, this.response.length, true);
      }

      return true;
   }
}
