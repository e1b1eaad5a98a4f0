/*
 * Callbacks for a request's owner: error text, a message filter and load progress.
 */
package unnamed;

public interface MessageListener

{

    public abstract void showError(String s);

    public abstract boolean shouldHandle(ProtocolMessage message);

    public abstract void onResult(boolean loading, boolean redraw, int progress);

}
