/*
 * Stand-in for the Xiaomi push SDK's packet: the channel it came on and its command.
 */
package unnamed;

public final class PushPacket {
    public final int channelId;
    public final String command;

    public PushPacket(int channelId, String command) {
        this.channelId = channelId;
        this.command = command;
    }
}
