// Stand-in for the immutable list the Play Billing Library keeps its parameter lists in: an
// unmodifiable copy.
package app.billing.util;

import java.util.AbstractList;
import java.util.Collection;

public final class ImmutableList<E> extends AbstractList<E> {
    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    public static <E> ImmutableList<E> copyOf(Collection<? extends E> collection) {
        return new ImmutableList<>(collection.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
