package app.dependency;

/** A dependency a component is built with; looked up from the app by its class. */
public interface ComponentDependency {
}
