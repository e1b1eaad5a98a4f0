package unnamed;

/**
 * The second parameter of ProtocolMessage.setRequestTask; every caller passes null.
 */
public interface SessionCallback {
}
