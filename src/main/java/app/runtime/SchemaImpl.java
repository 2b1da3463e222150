package app.runtime;

/** The schema of map fields for lite protocol messages (the full runtime supplies its own). */
public class SchemaImpl {
}
