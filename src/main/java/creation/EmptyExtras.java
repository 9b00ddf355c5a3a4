package creation;

/**
 * The empty extras (lifecycle 2.5's CreationExtras.Empty).
 */
public final class EmptyExtras extends ViewModelExtras {
    public static final EmptyExtras INSTANCE = new EmptyExtras();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private EmptyExtras() {
    }
}
