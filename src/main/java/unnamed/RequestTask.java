/*
 * Overridable body and reply hooks that a ProtocolMessage delegates to; these defaults supply
 * nothing.
 */
package unnamed;

public class RequestTask
{
    public RequestTask()
    {
    }

    public byte[] getBody() throws Exception
    {
        return null;
    }

    public boolean parseResponse() throws Exception
    {
        return false;
    }

    public void onMessage(ProtocolMessage message)
    {
    }
}
