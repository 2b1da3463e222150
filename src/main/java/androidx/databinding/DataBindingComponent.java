package androidx.databinding;

/**
 * The component through which bindings reach instance binding adapters. The data-binding compiler
 * writes this type into each app that uses data binding; this app has no instance adapters, so it
 * declares none.
 */
public interface DataBindingComponent {
}
