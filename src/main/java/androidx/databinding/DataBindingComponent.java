package androidx.databinding;

/**
 * What the Android build generates for a module with data binding and no instance binding adapters: the component
 * handed to the binding classes. No binding adapter of this app needs an instance, so it has no members.
 */
public interface DataBindingComponent {
}
