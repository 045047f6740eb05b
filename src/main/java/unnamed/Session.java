package unnamed;

public final class Session {
    public SessionListener listener;
}
