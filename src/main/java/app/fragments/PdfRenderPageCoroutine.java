package app.fragments;

import continuation.Completion;

import coroutines.SuspendBlock;

import functions.TwoArgFunction;

import lang.UnitValue;

/**
 * Renders one page on the view model's scope.
 */
public final class PdfRenderPageCoroutine extends SuspendBlock implements TwoArgFunction {

    public final PdfViewModel viewModel;
    /**
     * Zero-based index; renderPage adds one before opening.
     */
    public final int pageIndex;

    public PdfRenderPageCoroutine(PdfViewModel viewModel, int pageIndex, Completion completion) {
        super(completion);
        this.viewModel = viewModel;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        PdfRenderPageCoroutine sub = (PdfRenderPageCoroutine) create(p1, (Completion) p2);
        UnitValue ret = UnitValue.INSTANCE;
        sub.invokeSuspend(ret);
        return ret;
    }

    @Override
    public final Completion create(Object value, Completion completion) {
        return new PdfRenderPageCoroutine(viewModel, pageIndex, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.e_2.T(result);

        // Rendering işlemi tek bir thread üzerinde yapıldığı için senkron çağırıyoruz.
        viewModel.renderPage(pageIndex);
        return UnitValue.INSTANCE;
    }
}
