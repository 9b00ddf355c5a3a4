/*
 * A no-argument function whose mode chooses what it produces for lazy view-model creation. Mode 0
 * yields ViewModelExtras: from owner used as an optional supplier function, else from the lazily
 * resolved store owner when that is an i_2, else EmptyExtras.INSTANCE. Any other mode yields a
 * ViewModelProvider.Factory from the store owner's e(), falling back to owner as a Fragment's
 * default factory.
 */
package app.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import creation.EmptyExtras;
import creation.ViewModelExtras;

import kotlin.jvm.functions.Function0;

import intrinsics.Checks;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

public final class ViewModelLazyOwnerLambda
    extends Lambda implements Function0 {
    public final int mode;
    /**
     * Its type depends on mode: a Function0 or null for mode 0, and a Fragment otherwise when the
     * fallback is needed; the wrong type fails with ClassCastException.
     */
    public final Object owner;
    public final Lazy viewModelLazy;

    public ViewModelLazyOwnerLambda(Object owner, Lazy viewModelLazy, int mode) {
        super(0);
        this.mode = mode;
        this.owner = owner;
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final Object invoke() {
        Object result;
        Object instance = null;
        androidx.lifecycle.i_2 holder = null;
        Object result1;
        switch (mode) {
            case 0:
                Function0 extras = (Function0) owner;
                if (extras != null && (result = extras.invoke()) != null) {
                    return (ViewModelExtras) result;
                }

                // getValue resolves the lazy on first use, so the store owner is looked up only
                // when owner supplies no extras.
                ViewModelStoreOwner innerResult = (ViewModelStoreOwner) viewModelLazy.getValue();
                androidx.lifecycle.i_2 factoryOwner;
                if (innerResult instanceof androidx.lifecycle.i_2) {
                    factoryOwner = (androidx.lifecycle.i_2) innerResult;
                } else {
                    factoryOwner = null;
                }
                if (factoryOwner != null) {
                    instance = factoryOwner.i();
                }

                // A null from i() is replaced by EmptyExtras.INSTANCE, so this branch never
                // returns null.
                if (instance == null) {
                    result1 = EmptyExtras.INSTANCE;
                } else {
                    result1 = instance;
                }
                return result1;
            default:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) viewModelLazy.getValue();
                if (viewModelStoreOwner instanceof androidx.lifecycle.i_2) {
                    holder = (androidx.lifecycle.i_2) viewModelStoreOwner;
                }
                ViewModelProvider.Factory viewModelStore = null;
                if (holder != null) {
                    viewModelStore = holder.e();
                }
                if (viewModelStore == null) {
                    Fragment fragment = ((Fragment) this.owner);
                    viewModelStore = fragment.getDefaultViewModelProviderFactory();
                }
                Checks.checkExpressionNotNull(viewModelStore, "(owner as? HasDefaultVie\u2026tViewModelProviderFactory");
                return viewModelStore;
        }
    }
}
