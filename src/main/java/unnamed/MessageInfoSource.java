package unnamed;

/** A source of message infos for the schema runtime. */
public interface MessageInfoSource {
}
