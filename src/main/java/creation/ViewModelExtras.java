package creation;

/**
 * The extras a view model is created with (lifecycle 2.5's CreationExtras). lifecycle-viewmodel
 * 2.3.1 has none, so this holds nothing.
 */
public abstract class ViewModelExtras {
}
