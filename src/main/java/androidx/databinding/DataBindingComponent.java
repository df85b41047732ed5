package androidx.databinding;

/**
 * The app's binding component. No layout names a binding adapter that needs an instance, so it
 * has no methods.
 */
public interface DataBindingComponent {
}
