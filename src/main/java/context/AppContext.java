package context;

/** The application-level context an analytics tracker is created for. */
public interface AppContext {
}
