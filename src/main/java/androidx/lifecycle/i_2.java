package androidx.lifecycle;

import creation.EmptyExtras;
import creation.ViewModelExtras;

/**
 * HasDefaultViewModelProviderFactory as lifecycle 2.5 has it: the default factory (e) and the
 * default creation extras (i). lifecycle 2.3.1's interface has the factory only, so the extras
 * default to the empty ones.
 */
public interface i_2 extends HasDefaultViewModelProviderFactory {

    /**
     * The extras default to the shared empty instance, so i() never returns null.
     */
    default ViewModelExtras i() {
        return EmptyExtras.INSTANCE;
    }

    /**
     * Returns the same factory as getDefaultViewModelProviderFactory().
     */
    default ViewModelProvider.Factory e() {
        return getDefaultViewModelProviderFactory();
    }
}
