package unnamed;

/**
 * Request body and reply parser of the quote and trade pages (StockMenu, StockAlertPage): they
 * attach one to a message with setRequestTask before queueing it.
 */
public class ResponseHandler extends RequestTask
{
    private ProtocolMessage message;

    public ResponseHandler()
    {
    }

    public void onMessage(ProtocolMessage message)
    {
        this.message = message;
    }

    /** The header records every request starts with. */
    public byte[] getBody() throws Exception
    {
        // The body records of each page's request come with the market-data issue.
        message.encodeRequest(message.type);
        message.store.finish();
        return message.store.toByteArray();
    }

    // parseResponse stays RequestTask's until the reply codec: comes with the market-data issue.
}
