package app.fragments;

import androidx.fragment.app.v_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.y0_2;

import creation.EmptyExtras;
import creation.ViewModelExtras;

import functions.Producer;

import intrinsics.Checks;

import lang.LazyImpl;
import lang.LazyValue;

import runtime.BaseLambda;

/**
 * Producer used by a lazy view model lookup; mode 0 yields creation extras, any other mode yields
 * the view model store.
 */
public final class ViewModelLazyOwnerLambda
    extends BaseLambda implements Producer {
    public final int mode;
    public final Object owner;
    public final LazyValue viewModelLazy;

    public ViewModelLazyOwnerLambda(Object owner, LazyImpl viewModelLazy, int mode) {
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
                Producer extras = (Producer) owner;
                // Explicit extras from the owner producer take priority; only a null producer or a
                // null result falls back to the lazy owner.
                if (extras != null && (result = extras.invoke()) != null) {
                    return (ViewModelExtras) result;
                }

                y0_2 innerResult = (y0_2) viewModelLazy.getValue();
                androidx.lifecycle.i_2 factoryOwner;
                if (innerResult instanceof androidx.lifecycle.i_2) {
                    factoryOwner = (androidx.lifecycle.i_2) innerResult;
                } else {
                    factoryOwner = null;
                }
                if (factoryOwner != null) {
                    instance = factoryOwner.i();
                }

                // When the owner offers no extras, the empty extras object is returned rather than
                // null.
                if (instance == null) {
                    result1 = EmptyExtras.INSTANCE;
                } else {
                    result1 = instance;
                }
                return result1;
            default:
                y0_2 viewModelStoreOwner = (y0_2) viewModelLazy.getValue();
                if (viewModelStoreOwner instanceof androidx.lifecycle.i_2) {
                    holder = (androidx.lifecycle.i_2) viewModelStoreOwner;
                }
                v0_2 viewModelStore = null;
                if (holder != null) {
                    viewModelStore = holder.e();
                }
                // The fragment's own store is the fallback when the lazy owner is not an i_2 or
                // returns null.
                if (viewModelStore == null) {
                    v_2 fragment = ((v_2) this.owner);
                    viewModelStore = fragment.e();
                }
                // Throws if both lookups give null, so callers never receive a null store.
                Checks.checkExpressionNotNull(viewModelStore, "(owner as? HasDefaultVie\u2026tViewModelProviderFactory");
                return viewModelStore;
        }
    }
}
