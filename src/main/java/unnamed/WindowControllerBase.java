package unnamed;

/** Controls how a window draws behind the system bars. */
public abstract class WindowControllerBase {
    public abstract void setEdgeToEdge(boolean enabled);
}
