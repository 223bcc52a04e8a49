package androidx.databinding;

/**
 * The interface that the data-binding compiler generates in an app that has binding layouts; the
 * test binding of PagerLibraryTest needs it to compile against ViewDataBinding.
 */
public interface DataBindingComponent {
}
