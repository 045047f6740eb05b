/*
 * Stand-in for the Xiaomi push SDK's received packet envelope: carries one packet.
 */
package unnamed;

public final class PacketEnvelope {
    public final PushPacket packet;

    public PacketEnvelope(PushPacket packet) {
        this.packet = packet;
    }
}
