package unnamed;

/**
 * Told of each packet the push connection receives.
 */
public interface PacketListener {
    void onPingReceived(PacketEnvelope envelope);
}
