package unnamed;

/** The protocol buffer runtime's single entry point. */
public final class SchemaRuntime {
    public static final SchemaRuntime INSTANCE = new SchemaRuntime();

    private SchemaRuntime() {
    }
}
