package app.component;

import android.content.Context;

import app.dependency.ComponentDependency;

/** A component bound to an app context, kept under the app's persistence key, with its dependency. */
public class ContextComponent {
    public final Context context;
    public final String persistenceKey;
    public final ComponentDependency dependency;

    /**
     * Stores the three references as given, with no null check, so a null argument stays null in
     * the field.
     */
    public ContextComponent(Context context, String persistenceKey, ComponentDependency dependency) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.dependency = dependency;
    }
}
