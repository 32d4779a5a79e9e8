package androidx.databinding;

/** Stand-in for the AndroidX data binding runtime (not served here): the binding component type. */
public interface DataBindingComponent {
}
