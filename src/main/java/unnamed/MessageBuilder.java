/*
 * Builder that exposes its default instance and implements clone by returning a copy.
 */
package unnamed;

public final class MessageBuilder extends MessageBuilderBase implements DefaultInstanceSource {

	@Override
	public final ProtoMessage getDefaultInstance() {
		return this.defaultInstance;
	}

	@Override
	public final Object clone() {
		return this.copy();
	}

	public MessageBuilder(ProtoMessage message) {
		super(message);
	}
}
