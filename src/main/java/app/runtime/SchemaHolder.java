package app.runtime;

public final class SchemaHolder {
    public static final SchemaImpl fullSchema;
    public static final SchemaImpl liteSchema;

    static {
        // The full schema stays null when its class is not available.
        SchemaImpl schemaImpl = null;
        try {
            schemaImpl = (SchemaImpl) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
        }
        fullSchema = schemaImpl;
        liteSchema = new SchemaImpl();
    }
}
